/*
 * A ViewPager whose finger paging can be switched off: while scrollable is false, it neither
 * intercepts nor handles touches, which leaves them to child and parent views.
 */
package com.landario.laobanmeng.services.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixedViewPager extends ViewPager {

	/**
	 * Starts false, so swiping stays off until setIsScrollabe(true).
	 */
	private boolean scrollable = false;

	public FixedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {		
		if (!scrollable) return false;
		return super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollable) return false;
		return super.onTouchEvent(ev);
	}

	public void setIsScrollabe(boolean scrollable) {
		this.scrollable = scrollable;
	}

}
