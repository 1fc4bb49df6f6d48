/*
 * Measures the grid at its full content height, rather than as a scrolling window, so it can sit
 * inside a ScrollView; it does this by replacing the parent's height spec with an effectively
 * unlimited AT_MOST spec.
 */
package com.landario.laobanmeng.services.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 重新计算高度的网格,用于在ScrollView中显示
 *
 */
public class MeasuredGridView extends GridView {

    public MeasuredGridView(Context context) {
        super(context);
    }

    public MeasuredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
