/*
 * Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served here): a row whose last child (the
 * surface) slides left under the finger to reveal its first child (the bottom view, kept at the
 * right edge). Own code written from the app's layouts and callers; only what they use.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    /** Told when the row ends up fully open or fully closed. */
    public interface SwipeListener {
        /**
         * The library's listener also has start-open, start-close, update and hand-release
         * callbacks; here only open and close reach the listener.
         */
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    private int surfaceLeft;
    private boolean open;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                surfaceLeft = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean toOpen = xvel < 0 || (xvel == 0 && -surfaceLeft > getDragDistance() / 2);
                settle(toOpen, true);
            }
        });
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean smooth) {
        settle(true, smooth);
    }

    public void close(boolean smooth) {
        settle(false, smooth);
    }

    private void settle(boolean toOpen, boolean smooth) {
        View surface = getSurfaceView();
        int target = toOpen ? -getDragDistance() : 0;
        if (surface != null && smooth && dragHelper.smoothSlideViewTo(surface, target, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surfaceLeft = target;
            if (surface != null) {
                surface.offsetLeftAndRight(target - surface.getLeft());
            }
        }
        boolean changed = open != toOpen;
        open = toOpen;
        if (changed && swipeListener != null) {
            if (toOpen) {
                swipeListener.onOpen(this);
            } else {
                swipeListener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int width = getWidth() - getPaddingRight();
            // The bottom view stays pinned at the right edge while the surface slides over it,
            // like the library's LayDown mode; the library's default PullOut mode moves the bottom
            // view along with the surface.
            bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(surfaceLeft);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
