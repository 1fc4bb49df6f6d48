/*
 * Adapts a tab definition to the FlycoTabLayout CustomTabEntity interface: the title is resolved
 * from a string resource once at construction, and the two drawable ids are handed back unchanged
 * when the tab layout asks for selected and unselected icons.
 */
package com.landario.laobanmeng.services.entity;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.flyco.tablayout.listener.CustomTabEntity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class TabEntity implements CustomTabEntity {

    private String title;
    private int selectedIconRes;
    private int unSelectedIconRes;

    public TabEntity(Context context, @StringRes int titleRes, @DrawableRes int selectedIconRes, @DrawableRes int unSelectedIconRes) {
        // The resolved text is stored rather than the resource id, so an existing instance keeps
        // the title of the locale active when it was built.
        this.title = context.getResources().getString(titleRes);
        this.selectedIconRes = selectedIconRes;
        this.unSelectedIconRes = unSelectedIconRes;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIconRes;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIconRes;
    }
}
