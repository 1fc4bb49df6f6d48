/*
 * Small popup offering edit and delete for a product, reporting the choice to one listener and
 * closing after either tap. Callers construct it, call setListener, then show it. With no
 * listener, a tap just dismisses it.
 */
package com.landario.laobanmeng.services.shop.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;

public class ProductEditPopup extends PopupWindow implements View.OnClickListener {

    private TextView editView;
    private TextView deleteView;
    private OnEditActionListener listener;


    public ProductEditPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pop_edit_product, null);
        setContentView(layout);
        deleteView = (TextView) layout.findViewById(R.id.tv_item_del);
        editView = (TextView) layout.findViewById(R.id.tv_item_edit);
        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // A transparent background together with focusable and outside-touchable lets a touch
        // outside the popup, or the back key, dismiss it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns callbacks off.
     */
    public void setListener(OnEditActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_item_del:
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            case R.id.tv_item_edit:
                if (listener != null) {
                    listener.onEdit();
                }
                break;
            default:
                break;
        }
        // Dismissal follows the callback for every clicked id.
        dismiss();
    }

    public interface OnEditActionListener {
        void onEdit();

        void onDelete();
    }

}
