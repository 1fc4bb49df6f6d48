/*
 * Holds one icon and one text, each given either as an int resource id or as a string (a network
 * path for the icon). Each setter records in a flag which form was set last, so readers check
 * isIconRes or isTextRes before choosing a getter.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

public class IconTextEntity implements Serializable{
    /**
     * Both flags start false, so a new entity reports the path and string forms until a resource
     * setter runs; switching forms leaves the other field's old value in place.
     */
    private boolean isIconRes;//是否是具体图片资源id
    private boolean isTextRes;//是否是具体文字资源id

    private int iconRes;
    private String iconPath;//网络图片地址
    private int textRes;
    private String text;

    public String getIconPath() {
        return iconPath;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public int getTextRes() {
        return textRes;
    }

    public boolean isIconRes() {
        return isIconRes;
    }

    public boolean isTextRes() {
        return isTextRes;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
        isIconRes = false;
    }

    public void setIconRes(int iconRes) {
        isIconRes = true;
        this.iconRes = iconRes;
    }

    public void setText(String text) {
        this.text = text;
        isTextRes = false;
    }

    public void setTextRes(int textRes) {
        isTextRes = true;
        this.textRes = textRes;
    }
}
