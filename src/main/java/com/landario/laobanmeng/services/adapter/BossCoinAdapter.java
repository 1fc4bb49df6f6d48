/*
 * Binds coin transaction rows into an XRecyclerView using the item_boss_coin layout. convert casts
 * each item to BossCoinEntity. bindBossCoin fills in the date, title and a signed amount, then
 * tags the content view with the entity and routes its clicks to this adapter.
 */
package com.landario.laobanmeng.services.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.BossCoinEntity;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

import java.util.List;

public class BossCoinAdapter extends XRecyclerAdapter implements View.OnClickListener {

    public BossCoinAdapter(XRecyclerView recyclerView, List data) {
        super(recyclerView, R.layout.item_boss_coin, data);
    }

    private String formatAmount(BossCoinEntity entity) {
        // io_type 1 is shown with a leading em dash and every other value, 0 included, with a
        // plus; e.g. cost 20 gives "—20" or "+20".
        if (entity.getIo_type() == 1) {
            return "\u2014" + entity.getCost();
        } else {
            return "+" + entity.getCost();
        }

    }

    protected void bindBossCoin(BaseViewHolder helper, BossCoinEntity entity) {
        helper.setText(R.id.tv_item_time, entity.getCreate_date());
        helper.setText(R.id.tv_item_title, entity.getTitle());
        helper.setText(R.id.tv_item_num, formatAmount(entity));

        helper.setTag(R.id.ll_item_content, R.id.item_tag, entity);
        helper.setOnClickListener(R.id.ll_item_content, this);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindBossCoin(helper, (BossCoinEntity) item);
    }

    @Override
    public void onClick(View view) {

    }
}
