package com.landario.laobanmeng.services.adapter;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.MyFellowEntity;

import java.util.List;

public class MyFellowAdapter extends com.chad.library.adapter.base.a_2 {

    public MyFellowAdapter(List data) {
        super(R.layout.item_user_recommend, data);
    }

    /**
     * Only the user name is bound; the data list must hold only MyFellowEntity, or the cast below
     * fails.
     */
    protected void bindFellow(com.chad.library.adapter.base.b helper, MyFellowEntity entity) {
        helper.a(R.id.tv_item_name, entity.getUser_name());
    }

    @Override
    protected void b(com.chad.library.adapter.base.b helper, Object item) {
        bindFellow(helper, (MyFellowEntity) item);
    }
}
