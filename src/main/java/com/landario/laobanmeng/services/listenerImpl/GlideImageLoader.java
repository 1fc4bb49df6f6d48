/*
 * Image loader for the gallery picker that draws local files into the given ImageView with Glide.
 */
package com.landario.laobanmeng.services.listenerImpl;

import android.app.Activity;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landario.laobanmeng.services.R;

public class GlideImageLoader implements ImageLoader {

    /**
     * 显示图片
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load("file://" + path)
                .placeholder(R.drawable.ic_gf_default_photo)
                .error(R.drawable.ic_gf_default_photo)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
