/*
 * Base for BaseQuickAdapter lists whose rows can be swiped open. Each swipe-interface method
 * forwards to one SwipeItemRecyclerMangerImpl built on this adapter, so the open or closed state
 * of every row lives there. Subclasses register each row with swipeItemManager.bindView while
 * binding.
 */
package com.landario.laobanmeng.services.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.landario.laobanmeng.services.R;

import java.util.List;

public abstract class SwipeBaseAdapter<T> extends BaseQuickAdapter<T>
        implements SwipeAdapterInterface, SwipeItemMangerInterface {
    /**
     * Public and created at field initialisation, so it exists before the constructor body runs
     * and subclasses can call bindView and closeAllItems on it directly.
     */
    public SwipeItemRecyclerMangerImpl swipeItemManager=new SwipeItemRecyclerMangerImpl(this);

    public SwipeBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    // id of the swipe layout inside each item
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public void openItem(int position) {
        swipeItemManager.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        swipeItemManager.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        swipeItemManager.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        swipeItemManager.closeAllItems();
    }

    @Override
    public boolean isOpen(int position) {
        return swipeItemManager.isOpen(position);
    }
}
