/*
 * Uses the library OptionPicker over a list of strings but swaps in the head_picker header. Its
 * cancel and OK labels call onCancel or onSubmit and then close the picker.
 */
package com.landario.laobanmeng.services.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.landario.laobanmeng.services.R;

import java.util.ArrayList;

/**
 * 选项选择器
 */

public class SimpleOptionPicker extends OptionPicker implements View.OnClickListener {

    private TextView cancelView;
    private TextView titleView;
    private TextView okView;

    public SimpleOptionPicker(Activity activity, ArrayList<String> data) {
        super(activity, data);
    }

    @Override
    protected View makeHeaderView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.head_picker, getRootView(), false);
        cancelView = (TextView) view.findViewById(R.id.tv_picker_cancel);
        titleView = (TextView) view.findViewById(R.id.tv_picker_title);
        okView = (TextView) view.findViewById(R.id.tv_picker_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The picker is dismissed after either action. Only the cancel and OK labels are given
        // this listener, in makeHeaderView; the title view only fills a field.
        switch (v.getId()) {
            case R.id.tv_picker_cancel:
                onCancel();
                break;
            case R.id.tv_picker_ok:
                onSubmit();
                break;
        }
        dismiss();
    }

}
