/*
 * Fills one product row inside an order item: the constructor looks up the row's views and reads
 * the spec format once, and bind writes the cover image, name, spec text, quantity and a two-part
 * price into them. The price shows the sale amount followed by the original amount, smaller and
 * struck through.
 */
package com.landario.laobanmeng.services.shop.orderlist;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoProductEntity;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;

import java.text.MessageFormat;

public class ShopOrderProductHolder {
    LinearLayout layout;
    ImageView coverView;
    TextView titleView;
    TextView specView;
    TextView priceView;
    TextView numView;

    String specFormat;
    String numFormat;

    /**
     * Each id must be present in container, or bind fails on a null view.
     */
    public ShopOrderProductHolder(View container) {
        layout = (LinearLayout) container.findViewById(R.id.ll_item_shop_list_item);
        coverView = (ImageView) container.findViewById(R.id.iv_item_cover);
        titleView = (TextView) container.findViewById(R.id.tv_item_title);
        specView = (TextView) container.findViewById(R.id.tv_item_spec);
        priceView = (TextView) container.findViewById(R.id.tv_item_price);
        numView = (TextView) container.findViewById(R.id.tv_item_num);

        specFormat = container.getContext().getString(R.string.merchant_order_item_spec_format);
        numFormat = "X{0}";
    }

    public void bind(ShopOrderListInfoProductEntity product) {
        MainApp.getInstance().loadImageWithDefault(product.getProd_cover(), coverView);

        titleView.setText(product.getProd_name());
        String spec = MessageFormat.format(specFormat, product.getProd_spec());
        specView.setText(spec);

        // nums is inserted as text, so a quantity of "2" shows as X2 with no number formatting.
        String num = MessageFormat.format(numFormat, product.getNums());
        numView.setText(num);

        // The original price is scaled to 0.8 of the text size and struck through across its whole
        // length.
        SpannableString oldPrice = SpanUtil.applyRelativeSize(new SpannableString(TextFormatUtil.formatYuanString(product.getOrigin_price())), .8f);
        oldPrice.setSpan(new StrikethroughSpan(), 0, oldPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A trailing space separates the sale price from the struck-out original.
        SpannableStringBuilder curPrice = SpanUtil.concat(new SpannableString(TextFormatUtil.formatYuanString(product.getSale_price()) + " "), oldPrice);

        priceView.setText(curPrice);
    }
}
