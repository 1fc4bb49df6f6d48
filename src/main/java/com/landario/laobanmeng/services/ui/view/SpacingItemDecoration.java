/*
 * Adds spacing to the left of and below each RecyclerView item. The first item loses its left gap
 * unless includeHeader is set. Otherwise, when includeEdge is off, each item whose position plus
 * one is a multiple of spanCount also loses its left gap.
 */
package com.landario.laobanmeng.services.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义灵活的间隔分割线
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    /** 是否为边缘增加间距 */
    private boolean includeEdge = true;
    /** 是否为头部增加间距 */
    private boolean includeHeader = false;

    public SpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setIncludeHeader(boolean includeHeader) {
        this.includeHeader = includeHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        int childLayoutPosition = parent.getChildLayoutPosition(view);
        if (!includeHeader && childLayoutPosition == 0) {
            outRect.left = 0;
        }
        else if (!includeEdge && ((parent.getChildLayoutPosition(view) + 1) % spanCount == 0)) {
            outRect.left = 0;
        }
    }
}
