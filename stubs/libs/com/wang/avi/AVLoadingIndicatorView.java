/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi, not served here): a busy indicator of three dots
 * that pulse in turn while the view is shown. Drawn in code; it takes no XML attributes of its own.
 * Own code written from the app's layouts.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final long PERIOD_MS = 900;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4CAF50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        float radius = Math.min(step, getHeight()) / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            double phase = ((now + i * PERIOD_MS / 3) % PERIOD_MS) / (double) PERIOD_MS;
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, radius * scale, paint);
        }
        if (isShown()) {
            postInvalidateDelayed(32);
        }
    }
}
