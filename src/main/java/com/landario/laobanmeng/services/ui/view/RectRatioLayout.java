/*
 * Keeps a fixed aspect ratio by rewriting one measure spec before RelativeLayout measures. By
 * default height becomes width / ratio, so width 300 with ratio 0.75 gives height 400; with
 * baseRatio 2, width becomes height / ratio instead.
 */
package com.landario.laobanmeng.services.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 四边固定比例的矩形
 */
public class RectRatioLayout extends RelativeLayout {

	/**
	 * 2 means the height drives the width; any other value lets the width drive.
	 */
	protected int baseRatio = 1;

	protected float ratio = 0.75f;

	public RectRatioLayout(Context context) {
		this(context, null);
	}

	public RectRatioLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RectRatioLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getBaseRatio() {
		return baseRatio;
	}

	public float getRatio() {
		return ratio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	
		// getDefaultSize returns 0 for an UNSPECIFIED spec, so in that case both specs pass
		// through unchanged.
		if (baseRatio == 2) {
			int height = getDefaultSize(0, heightMeasureSpec);
			if (height != 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height / ratio), MeasureSpec.EXACTLY);
			}
		} else {
			int width = getDefaultSize(0, widthMeasureSpec);
			if (width != 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
			}
		}
	

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public void setBaseRatio(int baseRatio) {
		this.baseRatio = baseRatio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

}
