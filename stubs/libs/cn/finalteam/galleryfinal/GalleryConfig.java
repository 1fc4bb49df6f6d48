/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): what one pick asks for
 * (single or several photos, at most how many, the ones already chosen). Own code written from the
 * app's callers; only the members they call.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;

import java.util.ArrayList;

public class GalleryConfig {

    private final Activity activity;
    private final boolean mutiSelect;
    private final int maxSize;
    private final ArrayList<String> selectedList;

    private GalleryConfig(Builder builder) {
        this.activity = builder.activity;
        this.mutiSelect = builder.mutiSelect;
        this.maxSize = builder.maxSize;
        this.selectedList = builder.selectedList;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public ArrayList<String> getSelectedList() {
        return selectedList;
    }

    public static class Builder {
        private final Activity activity;
        private boolean mutiSelect;
        private int maxSize = 1;
        private ArrayList<String> selectedList = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder singleSelect() {
            this.mutiSelect = false;
            return this;
        }

        public Builder mutiSelect() {
            this.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** Paths already chosen; they stay in the result ahead of the new picks. */
        public Builder selected(ArrayList<String> selectedList) {
            if (selectedList != null) {
                this.selectedList = new ArrayList<>(selectedList);
            }
            return this;
        }

        /** The system picker draws its own thumbnails, so the loader is not kept. */
        public Builder imageloader(ImageLoader imageLoader) {
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
