package com.landario.laobanmeng.services.ui.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that asks its LoadingListener for more rows when scrolled to the last row, and
 * for a refresh when pulled down at the top (if pull refresh is enabled). No rows are added in
 * front of the adapter's own, so getHeaderCount is 0.
 */
public class XRecyclerView extends RecyclerView {

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private float pullStartY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * Ends a load-more started by this view, so the next scroll to the end may ask again.
     */
    public void loadMoreComplete() {
        loadingData = false;
    }

    public int getHeaderCount() {
        return 0;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled
                || layoutManager == null) {
            return;
        }
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            lastVisible = -1;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            return;
        }
        // Only a list longer than the screen loads more, and only once its last row is shown.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            loadingData = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && loadingListener != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pullStartY = e.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A pull of a tenth of the view's height at the top of the list refreshes.
                    if (pullStartY >= 0 && !canScrollVertically(-1)
                            && e.getRawY() - pullStartY > getHeight() / 10f) {
                        loadingListener.onRefresh();
                    }
                    pullStartY = -1;
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
