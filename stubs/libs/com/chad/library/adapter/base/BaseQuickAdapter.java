/*
 * Stand-in for BaseRecyclerViewAdapterHelper 1.x (com.chad.library, not served here): a RecyclerView
 * adapter over a list that binds each row through convert(), with header and footer views, a
 * "load more" row and an item click listener. Own code written from the app's callers; only the
 * members they call.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_VIEW = 273;
    private static final int LOADING_VIEW = 546;
    private static final int FOOTER_VIEW = 819;

    private int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private boolean mLoadMoreEnable;
    private int mPageSize = -1;
    private boolean mLoadingMore;
    private RequestLoadMoreListener mLoadMoreListener;
    private OnRecyclerViewItemClickListener mItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one data item to its row. */
    protected abstract void convert(BaseViewHolder helper, T item);

    /** Called after convert. */
    protected void onBindDefViewHolder(BaseViewHolder holder, T item) {
    }

    public List<T> getData() {
        return mData;
    }

    /** All header views sit in one row, so this is 0 or 1. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newStack(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newStack(footer);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    private static LinearLayout newStack(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Shows the loading row once the list holds at least pageSize items. */
    public void openLoadMore(int pageSize, boolean enable) {
        mPageSize = pageSize;
        openLoadMore(enable);
    }

    public void openLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        mLoadingMore = false;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    private boolean isLoadMoreShown() {
        return mLoadMoreEnable && mLoadMoreListener != null && mData.size() >= mPageSize;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + (isLoadMoreShown() ? 1 : 0) + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        int index = position - getHeaderLayoutCount();
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        index -= mData.size();
        if (isLoadMoreShown() && index == 0) {
            return LOADING_VIEW;
        }
        return FOOTER_VIEW;
    }

    /** View type of the data item at this index; 0 unless overridden. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return new BaseViewHolder(mFooterLayout);
            case LOADING_VIEW:
                // A bare centred ProgressBar takes the place of the loading layout the library
                // inflates by default.
                FrameLayout loading = new FrameLayout(parent.getContext());
                loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                loading.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return new BaseViewHolder(loading);
            default:
                final BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
                if (mItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onItemClick(v, holder.getLayoutPosition() - getHeaderLayoutCount());
                        }
                    });
                }
                return holder;
        }
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                // asks for the next page once, until openLoadMore is called again
                if (!mLoadingMore) {
                    mLoadingMore = true;
                    mLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                T item = mData.get(position - getHeaderLayoutCount());
                convert((BaseViewHolder) holder, item);
                onBindDefViewHolder((BaseViewHolder) holder, item);
                break;
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
