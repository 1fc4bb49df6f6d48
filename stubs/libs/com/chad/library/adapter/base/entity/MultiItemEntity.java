/*
 * Stand-in for BaseRecyclerViewAdapterHelper 1.x (com.chad.library, not served here): base of list
 * items that carry their own view type. Own code written from the app's callers.
 */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class MultiItemEntity implements Serializable {

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
