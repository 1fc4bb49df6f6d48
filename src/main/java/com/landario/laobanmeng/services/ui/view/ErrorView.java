/*
 * Inflates the shared error layout into this RelativeLayout and turns taps on its retry text into
 * OnRetryListener.onRetry calls; a tap before a listener is set does nothing.
 */
package com.landario.laobanmeng.services.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;

/**
 * 错误状态视图,提供重试回调
 *
 */
public class ErrorView extends RelativeLayout {

    private TextView     retryText;

    private OnRetryListener retryListener;

    public ErrorView(Context context) {
        super(context);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor. The layout is attached to this view, so findViewById finds the
     * retry text straight after.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_base_error, this, true);
        retryText = (TextView) findViewById(R.id.tv_error_retry);

        retryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    /**
     * Implemented by the screen that reloads when retry is tapped.
     */
    public  interface OnRetryListener {

        public void onRetry();

    }
}
