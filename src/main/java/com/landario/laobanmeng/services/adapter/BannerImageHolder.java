/*
 * Supplies the page view for a banner carousel: createView builds one center-cropped ImageView,
 * and UpdateUI loads the given URL into it through MainApp with the default image as placeholder.
 */
package com.landario.laobanmeng.services.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import com.landario.laobanmeng.services.MainApp;

public class BannerImageHolder implements Holder<String> {

    /**
     * Holds the view from the latest createView call, which UpdateUI draws into.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        MainApp.getInstance().loadImageWithDefault(data, imageView);
    }
}
