/*
 * Sets the inherited ratio to 1 after each parent constructor, so RectRatioLayout makes the
 * derived side equal to the measured one.
 */
package com.landario.laobanmeng.services.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 正方形视图，因为四边边长相等，因此baseRadio无需设置
 */
public class SquareLayout extends RectRatioLayout {

	public SquareLayout(Context context) {
		super(context);
		applySquareRatio();
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		applySquareRatio();
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applySquareRatio();
	}

	private void applySquareRatio() {
		ratio = 1;
	}

}
