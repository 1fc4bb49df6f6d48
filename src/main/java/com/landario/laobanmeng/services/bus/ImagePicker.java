/*
 * Opens the camera or the GalleryFinal photo picker for an activity or fragment. GalleryFinal's
 * theme is set once, when the singleton is built, so every later open uses it. The camera methods
 * return the path of the file the camera is told to write, and callers keep that path to read the
 * photo when their result callback fires. The gallery methods return nothing, because GalleryFinal
 * delivers the selection itself.
 */
package com.landario.laobanmeng.services.bus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import cn.finalteam.galleryfinal.GalleryConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.GalleryTheme;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.listenerImpl.GlideImageLoader;
import com.landario.laobanmeng.services.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class ImagePicker {
    /**
     * Built eagerly, so the constructor's GalleryFinal.init runs on first class use, before any
     * picker can be opened.
     */
    private static ImagePicker instance = new ImagePicker();

    private ImagePicker() {
        initGalleryTheme();
    }

    public static ImagePicker getInstance() {
        return instance;
    }

    /**
     * Colors come from the application context, so this works without any activity.
     */
    private void initGalleryTheme() {
        GalleryFinal.init(new GalleryTheme.Builder()
                .setTitleBarBgColor(MainApp.getInstance().getResources().getColor(R.color.main_white))
                .setTitleBarTextColor(MainApp.getInstance().getResources().getColor(R.color.txt_dark))
                .setIconBack(R.mipmap.icon_arrow_left)
                .build());
    }

    /**
     * The photo goes into FileUtil.getImageDir(). The returned path must be kept by the caller,
     * because the camera writes the full image to EXTRA_OUTPUT rather than handing it back in the
     * result intent.
     */
    public String takePhotoForFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        UUID uuid = UUID.randomUUID();
        // A random UUID name keeps successive shots from overwriting each other's files.
        File output = new File(FileUtil.getImageDir(), uuid.toString() + ".jpg");
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            fragment.startActivityForResult(intent, requestCode);
        }
        return output.getPath();
    }

    public void pickSingle(Activity activity) {
        GalleryFinal.open(new GalleryConfig.Builder(activity)
                .singleSelect()
                .imageloader(new GlideImageLoader()).build());
    }

    /**
     * maxNum caps how many images the user may tick in multi-select mode.
     */
    public void pickMultiple(Activity activity, int maxNum) {
        GalleryFinal.open(new GalleryConfig.Builder(activity)
                .mutiSelectMaxSize(maxNum)
                .mutiSelect()
                .imageloader(new GlideImageLoader()).build());
    }

    /**
     * @param selected : 界面中已选中的图片
     */
    public void pickWithSelection(Activity activity, int maxNum, ArrayList<String> selected) {
        // The paths in selected come up already ticked, and they count toward maxNum.
        GalleryFinal.open(new GalleryConfig.Builder(activity)
                .mutiSelectMaxSize(maxNum)
                .mutiSelect()
                .selected(selected)
                .imageloader(new GlideImageLoader())
                .build());
    }

    public void pickFromFragment(Fragment fragment) {
        // The fragment is passed to open, and the config is built from the fragment's host
        // activity.
        GalleryFinal.open(fragment, new GalleryConfig.Builder(fragment.getActivity())
                .singleSelect()
                .imageloader(new GlideImageLoader()).build());
    }

    /**
     * Same flow as takePhotoForFragment, except the file goes into FileUtil.getPicturesDir() and
     * the result returns to the activity.
     */
    public String takePhotoForActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        UUID uuid = UUID.randomUUID();
        File output = new File(FileUtil.getPicturesDir(), uuid.toString() + ".jpg");
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            activity.startActivityForResult(intent, requestCode);
        }
        return output.getPath();
    }
}
