/*
 * Associates VIP levels 1 to 3 with their badge drawable resources.
 */
package com.landario.laobanmeng.services.enums;

import android.support.annotation.DrawableRes;

import com.landario.laobanmeng.services.R;

public enum VipLevel {

    LEVEL_1(1, R.mipmap.icon_level_1),
    LEVEL_2(2, R.mipmap.icon_level_2),
    LEVEL_3(3, R.mipmap.icon_level_3);

    /**
     * Linear search over values(); getFlagRes(2) returns the id of icon_level_2, while any other
     * level, such as 0 or 4, returns -1, so callers must check for -1 before using the result as a
     * drawable.
     */
    public static int getFlagRes(int level) {
        for (VipLevel minuteType : VipLevel.values()) {
            if (minuteType.getLevel() == level) {
                return minuteType.getRes();
            }
        }
        return -1;
    }

    private int level;
    @DrawableRes
    private int res;

    VipLevel(int level, @DrawableRes int res) {
        this.level = level;
        this.res = res;
    }

    public int getLevel() {
        return level;
    }

    public int getRes() {
        return res;
    }
}
