/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout, not served here): a row of tabs (icon above
 * title) that marks the current one, reports taps and shows a number badge per tab. Its views are
 * built in code; it takes no XML attributes of its own. Own code written from the app's callers;
 * only the members they call.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    /**
     * Title colours are fixed here. FlycoTabLayout's CommonTabLayout takes them from its XML
     * attributes or from setters such as setTextSelectColor.
     */
    private static final int TEXT_SELECT_COLOR = 0xFF1AAD19;
    private static final int TEXT_UNSELECT_COLOR = 0xFF888888;
    private static final int MSG_COLOR = 0xFFF6543E;

    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final ArrayList<View> tabViews = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < this.tabEntities.size(); i++) {
            View tab = createTab(this.tabEntities.get(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != position) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(tab);
        }
        if (currentTab >= tabViews.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    /** One tab: icon and title stacked in the middle, a badge at the top right of the icon. */
    private View createTab(CustomTabEntity entity) {
        FrameLayout tab = new FrameLayout(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setTag("icon");
        column.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setTag("title");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setText(entity.getTabTitle());
        column.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView msg = new TextView(getContext());
        msg.setTag("msg");
        msg.setTextColor(Color.WHITE);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setMinWidth(dp(16));
        msg.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(MSG_COLOR);
        bg.setCornerRadius(dp(8));
        msg.setBackgroundDrawable(bg);
        msg.setVisibility(GONE);
        FrameLayout.LayoutParams msgLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        msgLp.leftMargin = dp(24);
        msgLp.topMargin = dp(2);
        tab.addView(msg, msgLp);
        return tab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    /**
     * Only the title colour and the icon mark the current tab here. The library's CommonTabLayout
     * also draws an indicator under the current tab, which this stub does not have.
     */
    private void updateTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntities.get(i);
            View tab = tabViews.get(i);
            tab.setSelected(selected);
            ((TextView) tab.findViewWithTag("title")).setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            int iconRes = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            ImageView icon = (ImageView) tab.findViewWithTag("icon");
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            }
            icon.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the badge of a tab with this number; 0 or less shows a plain dot. */
    public void showMsg(int position, int num) {
        TextView msg = getMsgView(position);
        if (msg == null) {
            return;
        }
        msg.setText(num > 0 ? (num > 99 ? "99+" : String.valueOf(num)) : "");
        msg.getLayoutParams().height = num > 0 ? dp(16) : dp(8);
        msg.setMinWidth(num > 0 ? dp(16) : dp(8));
        msg.setVisibility(VISIBLE);
        msg.requestLayout();
    }

    public void hideMsg(int position) {
        TextView msg = getMsgView(position);
        if (msg != null) {
            msg.setVisibility(GONE);
        }
    }

    /** Moves a tab's badge by these dp from its place beside the icon. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView msg = getMsgView(position);
        if (msg == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        lp.leftMargin = dp(24 + leftPadding);
        lp.topMargin = Math.max(0, dp(2 - bottomPadding));
        msg.setLayoutParams(lp);
    }

    private TextView getMsgView(int position) {
        if (position < 0 || position >= tabViews.size()) {
            return null;
        }
        return (TextView) tabViews.get(position).findViewWithTag("msg");
    }
}
