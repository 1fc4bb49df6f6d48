/*
 * Shows tabs from TabItemEntity items and keeps one tab selected. convert draws each tab's name
 * and selected state and tags the view with its item. onClick updates the selected flags across
 * all items, tells OnTabSelectedListener, then redraws the list.
 */
package com.landario.laobanmeng.services.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.TabItemEntity;

import java.util.List;

public class TabAdapter<T> extends CommonAdapter<TabItemEntity<T>> implements View.OnClickListener {

    private OnTabSelectedListener listener;

    public TabAdapter(Context context, List<TabItemEntity<T>> data) {
        super(context, R.layout.item_common_tab, data);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        listener = l;
    }

    @Override
    protected void convert(ViewHolder helper, TabItemEntity<T> item, int position) {
        helper.setText(R.id.tv_item_content, item.getTabName());
        // The selected state comes from the entity, so the view only changes once
        // notifyDataSetChanged rebinds it.
        helper.getView(R.id.tv_item_content).setSelected(item.isSelected());
        helper.setOnClickListener(R.id.tv_item_content, this);
        // The tag hands onClick the exact item bound to this view.
        helper.setTag(R.id.tv_item_content, R.id.item_tag, item);
    }

    @Override
    public void onClick(View v) {
        // The tapped item is read back from the item_tag tag. Every item in mDatas equal to it is
        // selected and every other one cleared.
        TabItemEntity selected = (TabItemEntity) v.getTag(R.id.item_tag);
        for (TabItemEntity<T> item : mDatas) {
            if (item.equals(selected)) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        if (listener != null) {
            // The listener runs before the redraw and receives the tapped item.
            listener.onTabSelected(selected);
        }
        // A full refresh is needed because the previously selected tab must be redrawn as cleared
        // too.
        notifyDataSetChanged();
    }

    public interface OnTabSelectedListener {
        public void onTabSelected(TabItemEntity entity);
    }
}
