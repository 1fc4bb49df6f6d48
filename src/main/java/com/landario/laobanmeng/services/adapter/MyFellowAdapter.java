/*
 * Shows each MyFellowEntity in an item_user_recommend row, filling in only the user name; convert
 * casts every item, so the list must hold only that type.
 */
package com.landario.laobanmeng.services.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.MyFellowEntity;

import java.util.List;

public class MyFellowAdapter extends BaseQuickAdapter {

    public MyFellowAdapter(List data) {
        super(R.layout.item_user_recommend, data);
    }

    protected void bindFellow(BaseViewHolder helper, MyFellowEntity entity) {
        helper.setText(R.id.tv_item_name, entity.getUser_name());
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFellow(helper, (MyFellowEntity) item);
    }
}
