/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework, not served here): a vertical wheel of texts on a
 * ScrollView. The middle row, between two lines, is the selection; scrolling snaps to a row and
 * reports it. Own code written from the app's callers; only the members they call.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint();
    /** Blank rows above and below the items, so every item can reach the middle. */
    private int offset = 1;
    private int selectedIndex;
    private int itemHeight;
    private int textSize = 18;
    private int textColorNormal = 0xFFBBBBBB;
    private int textColorFocus = 0xFF0288CE;
    private boolean lineVisible = true;
    private boolean scrollPending;
    private boolean userScroll;
    private int lastScrollY;
    private OnWheelViewListener listener;

    /** Runs after a touch ends: waits until the scrolling stops, then snaps to the nearest row. */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0 || items.isEmpty()) {
                return;
            }
            selectedIndex = Math.max(0, Math.min(items.size() - 1, Math.round(getScrollY() / (float) itemHeight)));
            smoothScrollTo(0, selectedIndex * itemHeight);
            notifySelected();
        }
    };

    public WheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(0xFF83CDE6);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        rebuild();
    }

    /** Shows these texts with the one at index selected, and reports it once shown. */
    public void setItems(List<String> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        rebuild();
        userScroll = false;
        scrollPending = true;
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                notifySelected();
            }
        });
    }

    private void rebuild() {
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        itemHeight = (int) (textPx * 2.4f);
        container.removeAllViews();
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.setText(i >= 0 && i < items.size() ? items.get(i) : "");
            container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        recolor(selectedIndex);
    }

    private void recolor(int middle) {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i - offset == middle ? textColorFocus : textColorNormal);
        }
    }

    private void notifySelected() {
        if (listener != null && !items.isEmpty()) {
            listener.onSelected(userScroll, selectedIndex, items.get(selectedIndex));
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        rebuild();
    }

    public void setTextColor(int textColorNormal, int textColorFocus) {
        this.textColorNormal = textColorNormal;
        this.textColorFocus = textColorFocus;
        recolor(selectedIndex);
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
        invalidate();
    }

    /** Rows above and below the middle one, 1 to 4; applies to the items set afterwards. */
    public void setOffset(int offset) {
        this.offset = Math.max(1, Math.min(4, offset));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0) {
            recolor(Math.round(t / (float) itemHeight));
        }
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        userScroll = true;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(settleTask);
            postDelayed(settleTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lineVisible && itemHeight > 0) {
            float top = getScrollY() + offset * itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
