/*
 * Shows a vertical stack of product rows inside a LinearLayout, with one inflated row for each
 * ProductItemEntity and a 1-pixel divider between neighbouring rows. setItemList clears all child
 * views and then calls addItemView for each index. Each row gets a new ProductItemHolder, which
 * looks up the row's image and text views and is then handed the entity. The constructor that
 * takes a list calls init before setItemList because addItemView needs the inflater that init
 * creates.
 */
package com.landario.laobanmeng.services.shop.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.ProductItemEntity;

import java.util.List;

@Deprecated
public class ShopOrderItemView extends LinearLayout {

    /**
     * Created in init from the view's context; addItemView inflates every row with it, so every
     * constructor calls init before anything else.
     */
    private LayoutInflater inflater;

    /**
     * Holds the list passed to setItemList by reference; addItemView reads both the entry and the
     * list size from it by index.
     */
    private List<ProductItemEntity> items;


    public ShopOrderItemView(Context context) {
        super(context);
        init();
    }

    public ShopOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopOrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopOrderItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public ShopOrderItemView(Context context, List<ProductItemEntity> items) {
        super(context);
        init();
        setItemList(items);
    }

    private void init(){
        inflater = LayoutInflater.from(getContext());
        setOrientation(LinearLayout.VERTICAL);
        // Sets full width with height wrapping the rows, whichever constructor built the view.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Appends the row for items[position] and then a divider unless it is the last entry; for
     * example, with 3 items the children end up as row, divider, row, divider, row.
     */
    private void addItemView(int position){
        ProductItemEntity entity = items.get(position);
        // The row is added to this layout as its next child, so it always comes before its divider.
        View view = inflater.inflate(R.layout.item_merchant_order_list_item,ShopOrderItemView.this,false);
        addView(view);
        // A new holder is made for each row and is not kept, so after this call the row's views
        // are reachable only as children of this layout.
        ProductItemHolder holder = new ProductItemHolder();
        holder.bindViews(view);
        holder.bindData(entity);

        if (position != items.size() - 1){
            View divider = new View(getContext());
            // The height is a raw 1 pixel rather than a density-scaled value, so the divider stays
            // one pixel thick on every screen.
            divider.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
            addView(divider);

        }
    }

    /**
     * removeAllViews runs even for a null or empty list, so passing either one leaves the view
     * empty.
     */
    public void setItemList(List<ProductItemEntity> orderEntityList){
        items = orderEntityList;
        removeAllViews();
        if (items != null && !items.isEmpty()){
            for (int i = 0; i < items.size(); i++) {
                addItemView(i);
            }
        }
    }

    /**
     * Caches the row's child views found by id; bindViews has to run before bindData for these
     * fields to be set.
     */
    public class ProductItemHolder {

        private ImageView cover;
        private TextView name;
        private TextView spec;
        private TextView price;
        private TextView num;

        public void bindViews(View view){
            cover = (ImageView) view.findViewById(R.id.iv_item_cover);
            name = (TextView) view.findViewById(R.id.tv_item_name);
            spec = (TextView) view.findViewById(R.id.tv_item_spec);
            price = (TextView) view.findViewById(R.id.tv_item_price);
            num = (TextView) view.findViewById(R.id.tv_item_num);
        }

        public void bindData(ProductItemEntity entity){
        }
    }
}
