package com.landario.laobanmeng.services.ui.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks its LoadingListener for more rows when scrolled to the last row. It
 * offers no pull-to-refresh gesture (every caller turns it off). No rows are added in front of the
 * adapter's own, so getHeaderCount is 0.
 */
public class XRecyclerView extends RecyclerView {

    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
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
                || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Only a list longer than the screen loads more, and only once its last row is shown.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            loadingData = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
