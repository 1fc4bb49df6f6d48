/*
 * Binds MapRouterActivity's map view. The constructor looks up the required view
 * map_router_content as a MapView and stores it on the target, and unbind clears that field and
 * drops the target.
 */
package com.landario.laobanmeng.services.amap;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.amap.api.maps2d.MapView;
import com.landario.laobanmeng.services.R;

public class MapRouterActivityBinding<T extends MapRouterActivity> implements Unbinder {
  protected T target;

  public MapRouterActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mapRouterContent = finder.findRequiredViewAsType(source, R.id.map_router_content, "field 'mapRouterContent'", MapView.class);
  }

  @Override
  public void unbind() {
    if (target != null) {
      target.mapRouterContent = null;
      target = null;
    }
  }
}
