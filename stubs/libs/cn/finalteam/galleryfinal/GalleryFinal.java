/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): opens the photo pick (the
 * system picker, through PhotoSelectActivity) for an activity or a fragment. The result arrives in
 * onActivityResult with request code 1002, result code 1000 and the ArrayList<PhotoInfo> under
 * "gallery_result_list_data". Own code written from the app's callers; only the members they call.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class GalleryFinal {

    public static final int GALLERY_REQUEST_CODE = 1002;
    public static final int GALLERY_RESULT_SUCCESS = 1000;
    public static final String GALLERY_RESULT_LIST_DATA = "gallery_result_list_data";

    private static GalleryTheme theme = new GalleryTheme.Builder().build();

    private GalleryFinal() {
    }

    public static void init(GalleryTheme galleryTheme) {
        theme = galleryTheme;
    }

    public static GalleryTheme getGalleryTheme() {
        return theme;
    }

    /** The result goes to the config's activity. */
    public static void open(GalleryConfig config) {
        config.getActivity().startActivityForResult(buildIntent(config.getActivity(), config), GALLERY_REQUEST_CODE);
    }

    /** The result goes to the fragment. */
    public static void open(Fragment fragment, GalleryConfig config) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), config), GALLERY_REQUEST_CODE);
    }

    private static Intent buildIntent(Context context, GalleryConfig config) {
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.EXTRA_MULTI, config.isMutiSelect());
        intent.putExtra(PhotoSelectActivity.EXTRA_MAX, config.isMutiSelect() ? config.getMaxSize() : 1);
        intent.putStringArrayListExtra(PhotoSelectActivity.EXTRA_SELECTED, config.getSelectedList());
        return intent;
    }
}
