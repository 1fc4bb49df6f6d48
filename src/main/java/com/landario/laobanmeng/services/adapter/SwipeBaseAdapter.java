package com.landario.laobanmeng.services.adapter;

import com.landario.laobanmeng.services.R;

import java.util.List;

public abstract class SwipeBaseAdapter<T> extends com.chad.library.adapter.base.a_2<T>
        implements com.daimajia.swipe.b.a_2, com.daimajia.swipe.b.b {
    /**
     * One manager per adapter, built with this adapter; subclasses use it while binding and on
     * clicks.
     */
    public com.daimajia.swipe.a.b swipeItemManager=new com.daimajia.swipe.a.b(this);

    public SwipeBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    // id of the swipe layout inside each item
    @Override
    public int a_(int position) {
        return R.id.swipe;
    }
}
