/*
 * Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served here): keeps at most one row of a
 * RecyclerView adapter open, across binds and recycling. Own code written from the app's callers.
 */
package com.daimajia.swipe.implments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Only one row can be open at a time here; the library's manager also has a mode that lets several
 * rows stay open at once.
 */
public class SwipeItemRecyclerMangerImpl implements SwipeItemMangerInterface, SwipeLayout.SwipeListener {

    private final RecyclerView.Adapter adapter;
    private final Set<Integer> openPositions = new HashSet<>();
    /** Bound layouts and the position each shows now. */
    private final Map<SwipeLayout, Integer> shownLayouts = new WeakHashMap<>();

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        if (!(adapter instanceof SwipeAdapterInterface)) {
            throw new IllegalArgumentException("adapter must implement SwipeAdapterInterface");
        }
        this.adapter = adapter;
    }

    /** Call while binding a row: shows it open or closed as recorded for this position. */
    public void bindView(View view, int position) {
        int swipeId = ((SwipeAdapterInterface) adapter).getSwipeLayoutResourceId(position);
        SwipeLayout layout = (SwipeLayout) view.findViewById(swipeId);
        if (layout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        shownLayouts.put(layout, position);
        layout.setSwipeListener(null);
        if (openPositions.contains(position)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setSwipeListener(this);
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        Integer position = shownLayouts.get(layout);
        openPositions.clear();
        if (position != null) {
            openPositions.add(position);
        }
        closeAllExcept(layout);
    }

    @Override
    public void onClose(SwipeLayout layout) {
        openPositions.remove(shownLayouts.get(layout));
    }

    @Override
    public void openItem(int position) {
        openPositions.clear();
        openPositions.add(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout keep) {
        for (SwipeLayout layout : shownLayouts.keySet()) {
            if (layout != keep && layout.isOpen()) {
                layout.close(true);
            }
        }
    }

    @Override
    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts.keySet()) {
            if (layout.isOpen()) {
                layout.close(true);
            }
        }
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }
}
