/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): the gallery screen. It
 * shows the themed title bar, hands the pick to the system image picker, copies each picked image
 * to a local file and returns the chosen ones (those given as already selected first, then the new
 * picks, at most the maximum) as PhotoInfo paths. Needs a manifest entry. Own code written from the
 * app's callers.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends Activity {

    static final String EXTRA_MULTI = "gallery_multi";
    static final String EXTRA_MAX = "gallery_max";
    static final String EXTRA_SELECTED = "gallery_selected";
    private static final int REQUEST_SYSTEM_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(makeTitleBar());
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, false));
        try {
            startActivityForResult(pick, REQUEST_SYSTEM_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private View makeTitleBar() {
        GalleryTheme theme = GalleryFinal.getGalleryTheme();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(theme.getTitleBarBgColor());
        if (theme.getIconBack() != 0) {
            ImageView back = new ImageView(this);
            back.setImageResource(theme.getIconBack());
            back.setScaleType(ImageView.ScaleType.CENTER);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            bar.addView(back, new LinearLayout.LayoutParams(height, height));
        }
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(theme.getTitleBarTextColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(height / 4, 0, 0, 0);
        bar.addView(title);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return root;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        List<String> paths = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (selected != null && getIntent().getBooleanExtra(EXTRA_MULTI, false)) {
            paths.addAll(selected);
        }
        for (Uri uri : uris) {
            String path = toLocalPath(uri);
            if (path != null && !paths.contains(path)) {
                paths.add(path);
            }
        }
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (String path : paths.subList(0, Math.min(max, paths.size()))) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(path);
            photos.add(info);
        }
        Intent result = new Intent();
        result.putExtra(GalleryFinal.GALLERY_RESULT_LIST_DATA, photos);
        setResult(GalleryFinal.GALLERY_RESULT_SUCCESS, result);
        finish();
    }

    /** A file URI gives its path; other URIs are copied once to a file named after the URI. */
    private String toLocalPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "galleryfinal");
        File file = new File(dir, Integer.toHexString(uri.toString().hashCode()) + ".jpg");
        if (file.exists()) {
            return file.getPath();
        }
        dir.mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }
}
