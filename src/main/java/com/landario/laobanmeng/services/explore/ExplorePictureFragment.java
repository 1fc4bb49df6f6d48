/*
 * Shows one picture in a zoomable PhotoView, with a loading indicator until the picture arrives.
 * newInstance stores the path in the arguments; initViews reads it back, sets the layout and then
 * starts loading. A null or empty path shows the default photo at once, without calling Glide.
 * Otherwise Glide loads the path, and both its success and failure callbacks hide the indicator,
 * but only while the fragment is still added.
 */
package com.landario.laobanmeng.services.explore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.wang.avi.AVLoadingIndicatorView;

import uk.co.senab.photoview.PhotoView;

/**
 * @Desc: 显示explore图片的fragment
 */

public class ExplorePictureFragment extends BaseFragment {

    @BindView(R.id.pb_explore_loading)
    AVLoadingIndicatorView pb_explore_loading;
    @BindView(R.id.iv_explore_pic)
    PhotoView iv_explore_pic;

    private String imagePath;

    @Override
    public void initViews() {
        readPathArgument();
        // loadImage uses iv_explore_pic and pb_explore_loading from this layout, so the layout has
        // to be set before the load starts.
        setContentLayout(R.layout.frag_explore_pic);
        loadImage(imagePath);
    }

    public void readPathArgument() {
        // A missing "path" key gives null, which loadImage treats as empty.
        imagePath = arguments.getString("path");
    }

    /**
     * The path is stored in the arguments, so it is still there when the system recreates the
     * fragment. A null or empty path shows the default photo.
     */
    public static ExplorePictureFragment newInstance(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        ExplorePictureFragment fragment = new ExplorePictureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            iv_explore_pic.setImageResource(R.drawable.ic_gf_default_photo);
            pb_explore_loading.setVisibility(View.INVISIBLE);
            return;
        }
        Glide.with(getActivity())
                .load(path)
                .placeholder(R.drawable.image_holder_default)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The callback can arrive after the fragment has been removed. isAdded
                        // skips touching the indicator in that case.
                        if (isAdded()) {
                            pb_explore_loading.setVisibility(View.INVISIBLE);
                        }
                        // Returning false lets Glide go on and set the drawable into the view
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (isAdded()) {
                            pb_explore_loading.setVisibility(View.INVISIBLE);
                        }
                        // Returning false leaves the failure to Glide's default handling.
                        return false;
                    }
                })
                .dontAnimate()
                .into(iv_explore_pic);
    }
}
