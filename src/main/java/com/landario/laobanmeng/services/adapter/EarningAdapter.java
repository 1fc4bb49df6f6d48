/*
 * Binds earning rows into an XRecyclerView, reusing the item_boss_coin layout. convert casts each
 * item to EarningEntity. bindEarning fills in the date, title and a signed amount, then tags the
 * content view with the entity and sends its clicks to this adapter.
 */
package com.landario.laobanmeng.services.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.EarningEntity;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

import java.util.List;

public class EarningAdapter extends XRecyclerAdapter implements View.OnClickListener {

    public EarningAdapter(XRecyclerView recyclerView, List data) {
        super(recyclerView, R.layout.item_boss_coin, data);
    }

    private String formatAmount(EarningEntity entity) {
        // io_type 1 gets a leading em dash and any other value a plus sign, so cost 35 shows as
        // "—35" or "+35".
        if (entity.getIo_type() == 1) {
            return "\u2014" + entity.getCost();
        } else {
            return "+" + entity.getCost();
        }

    }

    protected void bindEarning(BaseViewHolder helper, EarningEntity entity) {
        helper.setText(R.id.tv_item_time, entity.getCreate_date());
        helper.setText(R.id.tv_item_title, entity.getTitle());
        helper.setText(R.id.tv_item_num, formatAmount(entity));

        helper.setTag(R.id.ll_item_content, R.id.item_tag, entity);
        helper.setOnClickListener(R.id.ll_item_content, this);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindEarning(helper, (EarningEntity) item);
    }

    @Override
    public void onClick(View view) {

    }
}
