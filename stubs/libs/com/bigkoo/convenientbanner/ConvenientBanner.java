/*
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served here): a ViewPager banner
 * over a data list, with page indicator dots, optional endless looping, timed turning and page
 * taps. Own code written from the app's callers; only the members they call.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    /** Pages on each side of the middle when looping. */
    private static final int LOOP_SPAN = 500;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> dots = new ArrayList<>();
    private CBViewHolderCreator<?> holderCreator;
    private List<T> datas = new ArrayList<>();
    private int[] indicatorRes;
    private boolean canLoop = true;
    private long turningMillis;
    private boolean turning;
    private OnItemClickListener itemClickListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && getRealCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < pagerAdapter.getCount() ? next : 0, true);
                postDelayed(this, turningMillis);
            }
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return isLooping() ? getRealCount() * LOOP_SPAN * 2 : getRealCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = position % getRealCount();
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, datas.get(realPosition));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    private int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    private boolean isLooping() {
        return canLoop && getRealCount() > 1;
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<?> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        viewPager.setAdapter(pagerAdapter);
        notifyDataSetChanged();
        return this;
    }

    /** Two drawables: the dot of the other pages, then the dot of the current page. */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorRes) {
        this.indicatorRes = indicatorRes;
        rebuildDots();
        return this;
    }

    /** The dots already sit at the bottom centre, the one alignment there is. */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        // The argument is ignored here; in the library, PageIndicatorAlign also has left and right
        // values that move the dots.
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            this.canLoop = canLoop;
            notifyDataSetChanged();
        }
    }

    /** Rebuilds the pages and dots from the (same) data list and goes back to its first page. */
    public void notifyDataSetChanged() {
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(isLooping() ? getRealCount() * LOOP_SPAN : 0, false);
        rebuildDots();
    }

    public ConvenientBanner<T> startTurning(long millis) {
        stopTurning();
        turningMillis = millis;
        turning = true;
        postDelayed(turnTask, millis);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    private void rebuildDots() {
        indicatorLayout.removeAllViews();
        dots.clear();
        if (indicatorRes == null || getRealCount() < 2) {
            return;
        }
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getRealCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            indicatorLayout.addView(dot);
            dots.add(dot);
        }
        updateDots();
    }

    private void updateDots() {
        if (dots.isEmpty() || getRealCount() == 0) {
            return;
        }
        int current = viewPager.getCurrentItem() % getRealCount();
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(indicatorRes[i == current ? 1 : 0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
