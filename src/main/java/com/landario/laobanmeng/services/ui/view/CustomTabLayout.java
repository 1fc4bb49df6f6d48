/*
 * Implements a two-tab bar in which the left and right items each combine a layout, a label and an
 * icon inflated from one resource. A click on either item toggles that item's selected state and
 * clears the other item. Tapping the selected tab deselects it, and tapping the other tab moves
 * the selection. onClick also calls the registered OnTabClickListener, if there is one. reset
 * clears both sides.
 */
package com.landario.laobanmeng.services.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;

public class CustomTabLayout extends LinearLayout
    implements OnClickListener
{
    private LinearLayout leftLayout;

    private LinearLayout rightLayout;

    private TextView leftText;

    private TextView rightText;

    private ImageView leftImg;

    private ImageView rightImg;

    /**
     * Optional; onClick checks for null before each callback, so clicks still toggle selection
     * when no listener is set.
     */
    private OnTabClickListener onTabClickListener;

    public CustomTabLayout(Context context)
    {
        super(context);
        initView();
    }

    public CustomTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Sets the same flag on the layout, label and icon of one side, so within this method all
     * three views of that side always end up sharing one selected state.
     */
    private void setItemSelected(boolean left, boolean selected)
    {
        if (left)
        {
            leftText.setSelected(selected);
            leftImg.setSelected(selected);
            leftLayout.setSelected(selected);
        }
        else
        {
            rightImg.setSelected(selected);
            rightText.setSelected(selected);
            rightLayout.setSelected(selected);
        }
    }

    /**
     * Only the two item layouts receive this click listener, so onClick sees only their ids.
     */
    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.include_common_tab, this, true);

        leftText = (TextView)findViewById(R.id.tv_item_left);
        rightText = (TextView)findViewById(R.id.tv_item_right);
        leftImg = (ImageView)findViewById(R.id.iv_item_left);
        rightImg = (ImageView)findViewById(R.id.iv_item_right);
        leftLayout = (LinearLayout)findViewById(R.id.ll_item_left);
        rightLayout = (LinearLayout)findViewById(R.id.ll_item_right);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    /**
     * Leaves both sides unselected, whatever their previous state.
     */
    public void reset()
    {
        setItemSelected(false, false);
        setItemSelected(true, false);
    }

    public ImageView getLeftImg()
    {
        return leftImg;
    }

    public LinearLayout getLeftLayout()
    {
        return leftLayout;
    }

    public TextView getLeftText()
    {
        return leftText;
    }

    public OnTabClickListener getOnTabClickListener()
    {
        return onTabClickListener;
    }

    public ImageView getRightImg()
    {
        return rightImg;
    }

    public LinearLayout getRightLayout()
    {
        return rightLayout;
    }

    public TextView getRightText()
    {
        return rightText;
    }

    @Override
    public void onClick(View v)
    {
        // Both states are read before anything changes, so the toggles below use the states from
        // before this click.
        boolean left = leftLayout.isSelected();
        boolean right = rightLayout.isSelected();
        // Toggle the clicked tab and deselect the other one if it was selected
        switch (v.getId())
        {
            // Example: left is unselected and right is selected. A tap here selects the left side
            // and, because right was true, deselects the right side, leaving only left selected.
            case R.id.ll_item_left:
                setItemSelected(true, !left);
                if (right)
                {
                    setItemSelected(false, false);
                    if (onTabClickListener != null)
                    {
                        onTabClickListener.onLeftTabClick(false);
                    }
                }

                if (onTabClickListener != null)
                {
                    onTabClickListener.onRightTabClick(!left);
                }
                break;
            // Mirror of the left case. With left selected and right not, a tap here selects right
            // and clears left. Tapping right while it alone is selected just deselects it.
            case R.id.ll_item_right:
                setItemSelected(false, !right);
                if (left)
                {
                    setItemSelected(true, false);
                    if (onTabClickListener != null)
                    {
                        onTabClickListener.onRightTabClick(false);
                    }
                }

                if (onTabClickListener != null)
                {
                    onTabClickListener.onLeftTabClick(!right);
                }
                break;
        }

    }

    /**
     * Passing null stops the callbacks; selection still toggles on clicks.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener)
    {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener
    {
        void onLeftTabClick(boolean selected);

        void onRightTabClick(boolean selected);
    }
}
