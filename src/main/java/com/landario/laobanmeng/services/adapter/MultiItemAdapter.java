/*
 * Maps each item's view type to a layout resource for adapters that show several kinds of row.
 * Each row's type comes from the item's own getItemType, and a holder for that type is inflated
 * from the layout registered for it. Subclasses must therefore call putLayoutId for every type
 * their items can return before any holder is created.
 */
package com.landario.laobanmeng.services.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 使用多类型适配器时，提供各个类型与布局的关联
 */

public abstract class MultiItemAdapter<T extends MultiItemEntity> extends
        XRecyclerAdapter<T> {


    private SparseArray<Integer> layoutIds;

    public MultiItemAdapter(XRecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }



    /**
     * The stored Integer is unboxed here. A type with no registered layout yields null and throws
     * on unboxing, as does any lookup before the first putLayoutId call, while layoutIds is still
     * null.
     */
    private int getItemLayoutId(int viewType) {
        return layoutIds.get(viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    /**
     * The map is created lazily on the first registration. Registering the same view type again
     * replaces its layout.
     */
    protected void putLayoutId(int viewType, int layoutId) {
        if (layoutIds == null) {
            layoutIds = new SparseArray<>();
        }
        layoutIds.put(viewType, layoutId);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getItemLayoutId(viewType));
    }
}
