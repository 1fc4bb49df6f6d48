/*
 * Builds the common page header from the view_base_header layout: a title plus left and right
 * slots that each hold a text and an image. init inflates the layout and bindViews looks up the
 * children. One shared click listener on the left and right frames then forwards taps to
 * HeaderActionListener by view id. The right-side setters show either the text or the image by
 * hiding the other, and the getters hand out the child views for further styling.
 */
package com.landario.laobanmeng.services.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;

/**
 * 页面头部公共控件
 *
 */
public class HeaderView extends RelativeLayout {

    /**
     * Shared by both side frames; the clicked view's id picks the callback.
     */
    private View.OnClickListener clickListener;

    private FrameLayout rightContainer;

    private FrameLayout  leftContainer;

    private TextView     leftText;
    private TextView     rightText;
    private TextView     titleText;

    private ImageView leftImage;
    private ImageView rightImage;

    private HeaderActionListener actionListener;

    public HeaderView(Context context) {
        super(context);
        init();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Binding must follow inflation, because the frames that get the listener come from the
     * inflated layout.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_base_header, this, true);
        bindViews();
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setHeaderActions are ignored.
                if (actionListener == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.fl_head_left:
                        actionListener.onLeftClick();
                        break;
                    case R.id.fl_head_right:
                        actionListener.onRightClick();
                        break;
                }
            }
        };
        leftContainer.setOnClickListener(clickListener);
        rightContainer.setOnClickListener(clickListener);
    }

    private void bindViews() {
        leftText = (TextView) findViewById(R.id.tv_head_left);
        titleText = (TextView) findViewById(R.id.tv_head_title);
        rightText = (TextView) findViewById(R.id.tv_head_right);

        leftImage = (ImageView) findViewById(R.id.iv_head_left);
        rightImage = (ImageView) findViewById(R.id.iv_head_right);

        leftContainer = (FrameLayout) findViewById(R.id.fl_head_left);
        rightContainer = (FrameLayout) findViewById(R.id.fl_head_right);

    }

    /**
     * Each getter returns the live child view, so callers can change it directly.
     */
    public ImageView getLeftImage() {
        return leftImage;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getRightText() {
        return rightText;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setHeaderActions(HeaderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /**
     * INVISIBLE hides the right text but keeps its space in the layout.
     */
    public void setRightImage(int imageRes) {
        rightImage.setImageResource(imageRes);
        rightText.setVisibility(View.INVISIBLE);
    }

    /**
     * Both right-text setters hide the right image in the same way.
     */
    public void setRightText(int textRes) {
        rightText.setText(textRes);
        rightImage.setVisibility(View.INVISIBLE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightImage.setVisibility(View.INVISIBLE);
    }

    public void setRightTextColor(int textColor) {
        rightText.setTextColor(textColor);
    }

    public void setTitleText(int textRes) {
        titleText.setText(textRes);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * Receives taps on the left and right header frames.
     */
    public interface HeaderActionListener {

        public void onLeftClick();
        public void onRightClick();

    }

}
