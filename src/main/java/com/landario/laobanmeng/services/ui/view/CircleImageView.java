package com.landario.laobanmeng.services.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle (avatars). A level flag set by setFlagBitmapRes is drawn on the
 * bottom right while setShowVFlag is true (the default).
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();
    private Drawable flag;
    private boolean showVFlag = true;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlagBitmapRes(int resId) {
        flag = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setShowVFlag(boolean showVFlag) {
        this.showVFlag = showVFlag;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f;
        clipPath.reset();
        clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (showVFlag && flag != null) {
            // The flag takes a third of the diameter, in the bottom right corner.
            int size = (int) (radius * 2 / 3);
            flag.setBounds(width - size, height - size, width, height);
            flag.draw(canvas);
        }
    }
}
