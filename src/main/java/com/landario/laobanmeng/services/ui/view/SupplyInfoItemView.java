/*
 * Lays out a list of Items as rows of up to five toggleable labels. setItemList keeps the caller's
 * list, clears the view and inflates one item_supply_info row per five items, and bindRow fills
 * each row. A tap flips a label's selected state and writes it to the Item whose list index is
 * stored in the label's tag. The caller's list, which getItemList returns, therefore holds the
 * current choices.
 */
package com.landario.laobanmeng.services.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.InfoListResEntity.Item;

import java.util.List;

public class SupplyInfoItemView extends LinearLayout implements View.OnClickListener{

    private List<Item> itemList;

    public SupplyInfoItemView(Context context) {
        super(context);
    }

    public SupplyInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupplyInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SupplyInfoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Fills row index with items index * 5 to index * 5 + 4. realItemCount is 5 except on the last
     * row; e.g. 12 items on row 2 give 12 - 10 = 2. Unused labels are set GONE, and the layout's
     * second line is hidden when fewer than three items remain.
     */
    private void bindRow(View parentView, int index) {
        TextView[] textViews = new TextView[5];
        int[] textViewIds = {
            R.id.tv_item_1, R.id.tv_item_2, R.id.tv_item_3, R.id.tv_item_4, R.id.tv_item_5,
        };
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = (TextView) parentView.findViewById(textViewIds[i]);
        }
        //绑定数据
        int realItemCount = 5;
        if (itemList.size() <= (index + 1) * 5) {
            realItemCount = itemList.size() - (index) * 5;
        }

        LinearLayout lastRow = (LinearLayout) parentView.findViewById(R.id.ll_item_row_2);
        if (realItemCount < 3) {
            lastRow.setVisibility(View.GONE);
        } else {
            lastRow.setVisibility(View.VISIBLE);
        }

        for (int i = textViews.length - 1; i >= realItemCount; i--) {
            textViews[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < realItemCount; i++) {
            textViews[i].setText(itemList.get(index * 5 + i).getItem_name());
            // The tag holds the absolute list index that onClick uses.
            textViews[i].setTag(Integer.valueOf(index * 5 + i));
            textViews[i].setOnClickListener(this);
            if(itemList.get(index * 5 + i).isSelected()) {
            	textViews[i].setSelected(true);
            } else {
            	textViews[i].setSelected(false);
            }
        }
    }

    public List<Item> getItemList() {
        return itemList;
    }
    
    @Override
	public void onClick(View view) {
    	// Toggles the label first, then copies its new state to the Item.
    	view.setSelected(!view.isSelected());
    	int position = (Integer) view.getTag();
    	itemList.get(position).setSelected(view.isSelected());
	}

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
        removeAllViews();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A null or empty list leaves the view empty. Otherwise the row count is a rounded-up
        // division by five: 12 items give 3 rows and 10 give 2.
        if (itemList == null || itemList.isEmpty()) return;
        //构建列表视图
        int rowCount = itemList.size() % 5 == 0 ? itemList.size() / 5 : itemList.size() / 5 + 1;
        for (int i = 0; i < rowCount; i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_supply_info, null);
            addView(itemView);
            bindRow(itemView, i);
        }
    }


}
