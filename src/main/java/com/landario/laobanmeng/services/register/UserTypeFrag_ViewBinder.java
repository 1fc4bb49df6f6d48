/*
 * Lets ButterKnife bind a UserTypeFrag by building a UserTypeFragUnbinder from target, finder and
 * source and returning it.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserTypeFrag_ViewBinder implements ViewBinder<UserTypeFrag> {

    @Override
    public Unbinder bind(Finder finder, UserTypeFrag target, Object source) {
        return new UserTypeFragUnbinder<>(target, finder, source);
    }

}
