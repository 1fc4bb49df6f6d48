/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): how the gallery would load
 * thumbnails. The stand-in hands picking to the system picker, which draws its own, so the app's
 * loader is never called. Own code written from the app's callers.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
