/*
 * Shows one guide page with its image, plus a start button that appears only when the page is
 * marked as the last one. newInstance stores both values as fragment arguments, and initViews
 * reads them back before inflating the layout and filling the views. Tapping start opens login and
 * finishes the host activity.
 */
package com.landario.laobanmeng.services.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.register.LoginActivity;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.utils.DrawableUtils;
import com.landario.laobanmeng.services.utils.IntentUtil;

/**
 * des: 启动引导页Fragment
 */
public class GuideFragment extends BaseFragment {
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    @BindView(R.id.tv_guide_start)
    TextView tvGuideStart;

    private boolean isEnd;
    private int imageRes;


    /**
     * Values travel through the arguments bundle rather than a constructor, so they survive when
     * the fragment is recreated.
     */
    public static GuideFragment newInstance(boolean isEnd, int imageRes) {
        Bundle arg = new Bundle();
        arg.putBoolean("IsEnd", isEnd);
        arg.putInt("imageRes", imageRes);
        GuideFragment guide = new GuideFragment();
        guide.setArguments(arg);
        return guide;
    }

    private void readArguments() {
        // With no arguments the fields keep their defaults, false and 0. When a key is missing,
        // getBoolean and getInt return the given fallbacks instead.
        if (arguments != null) {
            isEnd = arguments.getBoolean("IsEnd", false);
            imageRes = arguments.getInt("imageRes", R.mipmap.guide_1);
        }
    }


    private void showGuidePage() {
        if (isEnd) {
            // Only the last page shows the button and gets the click handler.
            tvGuideStart.setVisibility(View.VISIBLE);
            tvGuideStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.startActivity(getActivity(), LoginActivity.class);
                    // Finishing the host activity removes the guide from the back stack.
                    getActivity().finish();
                }
            });
        } else {
            tvGuideStart.setVisibility(View.GONE);
        }

        ivGuide.setImageDrawable(DrawableUtils.getDrawable(getContext(), imageRes));
    }


    @Override
    public void initViews() {
        // The arguments must be read before showGuidePage uses them, and the layout must be set
        // before the bound views are touched.
        readArguments();
        setContentLayout(R.layout.frag_guide);
        showGuidePage();
    }
}
