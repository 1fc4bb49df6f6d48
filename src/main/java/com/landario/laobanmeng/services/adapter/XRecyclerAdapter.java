package com.landario.laobanmeng.services.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 在默认适配器上进行适配{@link XRecyclerView}
 */
public abstract class XRecyclerAdapter<T> extends BaseQuickAdapter<T> {


    protected XRecyclerView recyclerView;

    public XRecyclerAdapter(XRecyclerView recyclerView, int layoutResId, List<T> data) {
        super(layoutResId, data);
        this.recyclerView = recyclerView;
    }

    public XRecyclerAdapter(XRecyclerView recyclerView, List<T> data) {
        super(data);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item lookups use the layout position minus getHeaderLayoutCount() and the XRecyclerView header count, not
        // the position argument.
        switch (holder.getItemViewType()) {
            case 0:
                convert((BaseViewHolder) holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount() - recyclerView
                        .getHeaderCount()));
                break;
            // view types reserved by the base adapter
            case 273:
            case 819:
            case 1365:
                break;
            // Only 546 is handed to the base adapter. The other reserved types bind nothing here.
            case 546:
                super.onBindViewHolder(holder, position);
                break;
            // Any other view type binds the item, then also passes the same item to onBindDefViewHolder().
            default:
                convert((BaseViewHolder) holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount() - recyclerView
                        .getHeaderCount()));
                onBindDefViewHolder((BaseViewHolder) holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount() - recyclerView.getHeaderCount()));
                break;
        }

    }


}
