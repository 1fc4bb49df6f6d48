/*
 * Binds the customers of one work order into rows that show name, phone, avatar and a level flag,
 * plus a remark button. The order id given to the constructor and the tapped customer's user id
 * are passed to RemarkActivity when that button is clicked. showRemark controls the button for
 * every row at once and is read at bind time, so a change shows only after the rows are bound
 * again.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.CustomerInfoEntity;
import com.landario.laobanmeng.services.enums.VipLevel;
import com.landario.laobanmeng.services.ui.act.RemarkActivity;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class WorkCustomerAdapter extends CommonAdapter<CustomerInfoEntity> implements View.OnClickListener{

    boolean showRemark = false;

    private String orderId;

    public WorkCustomerAdapter(Context context, List<CustomerInfoEntity> datas, String orderId) {
        super(context, R.layout.item_work_order_work_list, datas);
        this.orderId = orderId;
    }

    @Override
    protected void convert(ViewHolder helper, CustomerInfoEntity item, int position) {
        helper.setText(R.id.tv_item_name, item.getUser_name());
        helper.setText(R.id.tv_item_phone, item.getUser_phone());
        CircleImageView portrait = (CircleImageView) helper.getView(R.id.iv_item_portrait);
        int level = item.getUser_level();
        int resId = VipLevel.getFlagRes(level);
        // A result of -1 means the level has no flag, so the badge is turned off. Rows are
        // recycled, so both branches must set it.
        if ( resId!= -1) {
            portrait.setFlagBitmapRes(resId);
            portrait.setShowVFlag(true);
        } else {
            portrait.setShowVFlag(false);
        }
        MainApp.getInstance().loadPortrait(item.getUser_avatar(), portrait);
        helper.setTag(R.id.ll_item_content, R.id.item_tag, item);
        helper.setOnClickListener(R.id.ll_item_content, this);
        // 最后一项不显示分割线
        if (position == mDatas.size() - 1) {
            helper.setVisible(R.id.view_item_line, false);
        } else {
            helper.setVisible(R.id.view_item_line, true);
        }

        helper.setVisible(R.id.tv_item_remark, showRemark);
        helper.setTag(R.id.tv_item_remark, R.id.item_tag, item);
        helper.setOnClickListener(R.id.tv_item_remark, this);
    }

    @Override
    public void onClick(View v) {
        // Only the remark button has a case; the row content click wired in convert matches
        // nothing and does nothing.
        CustomerInfoEntity item = (CustomerInfoEntity) v.getTag(R.id.item_tag);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tv_item_remark:
                bundle = new Bundle();
                bundle.putString("id",orderId);
                // A row without a tagged customer still opens RemarkActivity, just without
                // evluserId.
                if (item != null) {
                    bundle.putString("evluserId", String.valueOf(item.getUser_id()));
                }
                IntentUtil.startActivityWithBundle((Activity) mContext, RemarkActivity.class, bundle );
             break;
        }
    }
}
