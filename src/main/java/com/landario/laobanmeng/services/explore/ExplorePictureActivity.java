/*
 * Shows a swipeable, full-screen gallery of pictures, one ExplorePictureFragment per page, opening
 * at a chosen page. onContentViewReady first copies the launch extras into one of two lists and
 * only then builds the adapter, so the adapter reads a list that is already filled. The "type"
 * extra picks the source: 1 means plain path strings, and any other value means ImageUploadEntity
 * objects. The adapter's page count and page content follow that same choice.
 */
package com.landario.laobanmeng.services.explore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.view.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 显示上传图片界面
 */

public class ExplorePictureActivity extends BaseActivity {

    @BindView(R.id.vp_explore_pic)
    HackyViewPager vp_explore_pic;

    private List<ImageUploadEntity> uploadEntities = new ArrayList<>();
    private List<String> pathList = new ArrayList<>();
    /**
     * Read from the "type" extra. 1 selects pathList, and every other value selects uploadEntities
     * in both getItem and getCount.
     */
    private int pictureType;
    /**
     * Page shown first. getInt gives 0 when the "position" key is missing.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_explore_pic);
    }

    @Override
    public void onContentViewReady() {
        initIntent();
        initViews();
    }

    private void initIntent() {
        // When extras is null both lists stay empty, and the pager shows no pages.
        if (extras != null) {
            pictureType = extras.getInt("type");
            position = extras.getInt("position");
            // Only types 1 and 2 fill a list. Any other type leaves uploadEntities empty, so
            // getCount returns 0 and getItem is never called.
            switch (pictureType) {
                case 1:
                    List<String> arrayList = extras.getStringArrayList("list");
                    if (arrayList != null) {
                        pathList.addAll(arrayList);
                    }
                    break;
                case 2:
                    // Unchecked cast from the Serializable extra. The extra must really hold a
                    // list of ImageUploadEntity.
                    List<ImageUploadEntity> list = (List<ImageUploadEntity>) extras.getSerializable("list");
                    if (list != null) {
                        uploadEntities.addAll(list);
                    }
                    break;
            }
        }
    }

    private void initViews() {
        vp_explore_pic.setAdapter(new ExplorePictureAdapter(getSupportFragmentManager()));
        // false jumps straight to the start page without a scroll animation.
        vp_explore_pic.setCurrentItem(position, false);
    }

    @OnClick({R.id.iv_explore_pic_back})
    public void onClick(View view) {
        onBackPressed();
    }

    public class ExplorePictureAdapter extends FragmentPagerAdapter {

        public ExplorePictureAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ExplorePictureFragment explorePictureFragment = null;
            switch (pictureType) {
                case 1:
                    explorePictureFragment = ExplorePictureFragment.newInstance(pathList.get(position));
                    break;
                default:
                    ImageUploadEntity entity = uploadEntities.get(position);
                    // An upload shows its local original file while that file still exists on
                    // disk. Otherwise it falls back to getMessage, which the fragment loads as a
                    // path. A null or empty message shows the default photo.
                    if (entity.getOriginPath() != null && (new File(entity.getOriginPath())).exists()) {
                        explorePictureFragment = ExplorePictureFragment.newInstance(uploadEntities.get(position).getOriginPath());
                    } else {
                        explorePictureFragment = ExplorePictureFragment.newInstance(uploadEntities.get(position).getMessage());
                    }
                    break;

            }
            return explorePictureFragment;
        }

        @Override
        public int getCount() {
            // Must pick the same list as getItem, or getItem would index past the end of the other
            // list.
            int viewPagerItemSize = pictureType == 1 ? pathList.size() : uploadEntities.size();
            return viewPagerItemSize;
        }
    }
}
