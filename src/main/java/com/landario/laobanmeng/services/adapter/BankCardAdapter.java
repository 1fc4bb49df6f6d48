/*
 * Binds bank card rows in a swipe-to-reveal list and reports delete taps. convert casts each item
 * to BankListEntity. bindBankCard registers the row with swipeItemManager, then fills in the bank
 * name, the logo and a last-four-digits hint. It also stores the entity as a tag on the content
 * and delete views. onClick reads that tag back, and a delete tap hands the card to
 * OnDeleteListener.
 */
package com.landario.laobanmeng.services.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.BankListEntity;

import java.text.MessageFormat;
import java.util.List;

public class BankCardAdapter extends SwipeBaseAdapter implements View.OnClickListener{
    private OnDeleteListener deleteListener;
    /**
     * MessageFormat puts the last four card digits into {0} and the card type into {1}.
     */
    private String tailFormat = "尾号{0} {1}";

    public BankCardAdapter(List data) {
        super(R.layout.item_user_bank, data);
    }

    private String formatCardTail(BankListEntity entity) {
        // A null number, or one shorter than four characters, gets an empty hint so substring
        // cannot go out of range.
        if (entity.getCard_no() == null||entity.getCard_no().length()<4) {
            return "";
        }

        // For a number of length n this takes characters n-4 to n, e.g. "6222001234" gives "1234".
        String tail = entity.getCard_no().substring(entity.getCard_no().length() - 4, entity.getCard_no().length());
        return MessageFormat.format(tailFormat, tail, entity.getCard_type());
    }

    protected void bindBankCard(BaseViewHolder helper, BankListEntity entity) {
        // Swipe state is keyed by data index, so header rows are subtracted from the layout
        // position.
        swipeItemManager.bindView(helper.itemView, helper.getLayoutPosition() - getHeaderLayoutCount());
        helper.setOnClickListener(R.id.rl_item_content, this);
        // The entity is stored under item_tag so onClick can tell which card was tapped.
        helper.setTag(R.id.rl_item_content, R.id.item_tag, entity);

        helper.setOnClickListener(R.id.tv_item_del, this);
        helper.setTag(R.id.tv_item_del, R.id.item_tag, entity);

        helper.setText(R.id.tv_item_bank, entity.getBank_name());
        helper.setText(R.id.tv_item_hint, formatCardTail(entity));
        ImageView logoView = (ImageView) helper.getView(R.id.iv_item_bank);
        MainApp.getInstance().loadImageWithDefault(entity.getBank_logo(), logoView);
    }

    public void setOnDeleteListener(OnDeleteListener l) {
        deleteListener = l;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindBankCard(helper, (BankListEntity) item);
    }

    @Override
    public void onClick(View view) {
        BankListEntity entity= (BankListEntity) view.getTag(R.id.item_tag);
        switch (view.getId()){
            case R.id.tv_item_del:
                // Every open row is closed first, then the listener, if one is set, receives the
                // card.
                swipeItemManager.closeAllItems();
                if(deleteListener!=null){
                    deleteListener.onDelete(entity);
                }
                break;
        }
    }

    public interface OnDeleteListener{
        public void onDelete(BankListEntity entity);
    }
}
