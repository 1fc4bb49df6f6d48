/*
 * Connects the activity to its generated binding. bind passes the finder, target and source to
 * MapRouterActivityBinding and returns that object as the Unbinder the caller uses to undo the
 * binding.
 */
package com.landario.laobanmeng.services.amap;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MapRouterActivity_ViewBinder implements ViewBinder<com.landario.laobanmeng.services.amap
        .MapRouterActivity> {
    @Override
    public Unbinder bind( final Finder finder, final com.landario.laobanmeng.services.amap.MapRouterActivity target,
                      Object source) {
        return new MapRouterActivityBinding<>(target, finder, source);
    }
}
