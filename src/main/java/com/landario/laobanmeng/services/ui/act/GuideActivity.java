/*
 * Shows a first-run guide as a swipeable pager of four full-image pages. Only the last page shows
 * a start button. That button, or the Skip button on any page, opens the login screen and closes
 * the guide so it does not stay behind it.
 */
package com.landario.laobanmeng.services.ui.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.register.LoginActivity;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;

/**
 * des: 启动引导页
 */
public class GuideActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.btnSkip)
    TextView btnSkip;


    /**
     * 设置引导页适配器
     */
    private void initIntent() {
        // The support fragment manager lets the adapter supply GuideFragment pages.
        viewpager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onContentViewReady() {
        initIntent();
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(GuideActivity.this, LoginActivity.class);
                // Finishing here means going back from login does not return to the guide.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
    }

    public class GuidePagerAdapter extends FragmentPagerAdapter {
        /**
         * The array order sets the page order, and its length sets the page count.
         */
        private int[] imageResIds = new int[]{
                R.mipmap.guide_1,
                R.mipmap.guide_2,
                R.mipmap.guide_3,
                R.mipmap.guide_4
        };

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only the final index gets the end flag. With four images that is position 3, which
            // shows the start button.
            if (position == imageResIds.length - 1) {
                return GuideFragment.newInstance(true, imageResIds[position]);
            } else {
                return GuideFragment.newInstance(false, imageResIds[position]);
            }
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }
    }
}
