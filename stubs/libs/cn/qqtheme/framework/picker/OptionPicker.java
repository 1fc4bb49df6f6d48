/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework, not served here): a one-wheel picker over a list
 * of texts that hands the picked index and text to its listener on submit. Own code written from the
 * app's callers; only the members they call.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;

/**
 * The selection starts at the first option and moves only with the wheel. This stub has no setter
 * for the starting item, unlike AndroidPicker's OptionPicker.
 */
public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    protected ArrayList<String> options = new ArrayList<>();
    protected int selectedIndex;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, ArrayList<String> options) {
        super(activity);
        this.options.addAll(options);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        if (options.isEmpty()) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }
        WheelView wheelView = new WheelView(activity);
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView.setTextSize(textSize);
        wheelView.setTextColor(textColorNormal, textColorFocus);
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(lineColor);
        wheelView.setOffset(offset);
        wheelView.setItems(options, selectedIndex);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedIndex = index;
            }
        });
        return wheelView;
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null && !options.isEmpty()) {
            onOptionPickListener.onOptionPicked(selectedIndex, options.get(selectedIndex));
        }
    }
}
