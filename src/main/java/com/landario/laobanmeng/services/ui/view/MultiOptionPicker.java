/*
 * Shows a single CustomWheelView of InfoListResEntity items, optionally followed by a hint text,
 * and the items themselves carry their selected state. setMulti chooses between letting several
 * items stay selected and keeping only one; in single mode each wheel selection clears the flag on
 * every other item. onSubmit only signals the listener, so the caller reads the choices from the
 * item objects, which are the same references it passed in.
 */
package com.landario.laobanmeng.services.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.WheelPicker;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.InfoListResEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项选择器
 */

public class MultiOptionPicker extends WheelPicker {

    private CustomWheelView wheelView;

    /** 列表数据 */
    protected ArrayList<InfoListResEntity.Item> items = new ArrayList<InfoListResEntity.Item>();
    /** 选择位置，-1：未指定 */
    private int selectedIndex = -1;
    /** 提示文本 */
    private String hint = "";

    private boolean multi = true;

    public MultiOptionPicker(Activity activity, List<InfoListResEntity.Item> items) {
        super(activity);
        // addAll copies references into a new list, so setSelected calls made through this list
        // change the caller's item objects.
        this.items.addAll(items);
        lineColor = activity.getResources().getColor(R.color.main_green);
    }

    public void setOnSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    private OnSubmitListener submitListener;

    /**
     * Takes effect at once on a wheel that is already built; otherwise the flag is stored and
     * applied when makeCenterView creates the wheel.
     */
    public void setMulti(boolean multi) {
        this.multi = multi;
        if (wheelView != null)
        wheelView.setMulti(multi);
    }

    @Override
    protected View makeCenterView() {
        if (items.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        wheelView = new CustomWheelView(activity);
        wheelView.setMulti(multi);
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView.setTextSize(textSize);
        wheelView.setTextColors(textColorNormal, textColorFocus);
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(lineColor);
        wheelView.setOffset(offset);
        layout.addView(wheelView);

        TextView hintView = new TextView(activity);
        hintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        hintView.setTextColor(textColorFocus);
        hintView.setTextSize(textSize);
        layout.addView(hintView);

        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
        }
        // A negative index, the default, fills the wheel without choosing a position.
        if (selectedIndex < 0) {
            wheelView.setItems(items);
        }
        else {
            wheelView.setItemsAndSelect(items, selectedIndex);
        }
        wheelView.setOnWheelViewListener(new CustomWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedIndex = index;
                // In single mode every item except the newly selected index is cleared, and
                // invalidate redraws the wheel so the cleared marks disappear. The chosen item's
                // own flag is not touched here.
                if (!multi) {
                    for (int i = 0; i < items.size(); i++) {
                        if (i != selectedIndex) {
                            items.get(i).setSelected(false);
                        }
                    }
                    wheelView.invalidate();
                }
            }
        });
        return layout;
    }

    @Override
    public void onSubmit() {
        if (submitListener != null) {
            submitListener.onOptionsSubmitted();
        }
    }

    public interface OnSubmitListener {
        void onOptionsSubmitted();


    }
}
