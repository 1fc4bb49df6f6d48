/*
 * Feeds a grid of picked images that holds at most nine entries. While the list is below nine it
 * adds one extra cell at the end for adding a picture. Tapping a cell records its position and
 * opens a reused SelectPicDialog with the stored listener, and that listener can read the position
 * through getSelectedPosition. Tapping a cell's close icon removes that entry from the shared list
 * and redraws the grid. The list is held by reference and changed in place, so the owner sees
 * removals directly.
 */
package com.landario.laobanmeng.services.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.ui.dialog.SelectPicDialog;
import com.landario.laobanmeng.services.utils.DensityUtils;
import com.landario.laobanmeng.services.utils.DeviceUtils;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter implements View.OnClickListener {

    public static String tag;
    private Context context;
    private Fragment fragment;
    private List<ImageUploadEntity> imageList;
    /**
     * Index of the last tapped picture cell. It equals the list size when the add cell was tapped.
     */
    private int selectedPosition;
    private SelectPicDialog.SelectPicDialogListener listener;
    /**
     * Created on first use and then reused for every later tap.
     */
    private SelectPicDialog photoDialog;

    public ImageGridAdapter(Fragment fragment, List<ImageUploadEntity> imageList) {
        this.fragment = fragment;
        this.imageList = imageList;
        // The fragment must be attached when the adapter is built, because getContext() returns
        // null otherwise.
        this.context = fragment.getContext();
    }

    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new SelectPicDialog(context);
        }
        // The listener is reapplied on each show, so one set after the dialog was created still
        // takes effect.
        photoDialog.setListener(listener);
        photoDialog.show();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ImageUploadEntity getUploadEntity(int position) {
        // Returns null for the add cell. For example, with 3 images, position 3 gives null.
        if (imageList == null || position > imageList.size() - 1) {
            return null;
        }
        return imageList.get(position);
    }

    public void setListener(SelectPicDialog.SelectPicDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // For example, 3 images give 4 cells and 9 images give 9, because at nine the add cell is
        // dropped.
        int count = imageList == null ? 0 : imageList.size();
        // 未满9张时多留一个添加图片的位置
        if (count < 9) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getUploadEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder releaseHolder;
        // Recycled rows reuse their holder, so the views are looked up only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_supply_info_case, parent, false);
            releaseHolder = new ViewHolder();
            releaseHolder.tvHint = (TextView) convertView.findViewById(R.id.tv_item_hint);
            releaseHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_item_pic);
            releaseHolder.ivClose = (ImageView) convertView.findViewById(R.id.iv_item_close);
            convertView.setTag(releaseHolder);
        } else {
            releaseHolder = (ViewHolder) convertView.getTag();
        }

        // 一行5张，扣除48dp的边距
        int imgWidth = (DeviceUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 48f)) / 5;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) releaseHolder.ivPic.getLayoutParams();
        params.height = imgWidth;

        releaseHolder.ivPic.setLayoutParams(params);
        // Listeners and position tags are set on every bind, because a recycled row would
        // otherwise keep its old position.
        releaseHolder.ivPic.setOnClickListener(this);
        releaseHolder.ivClose.setOnClickListener(this);

        releaseHolder.ivPic.setTag(R.id.item_tag, position);
        releaseHolder.ivClose.setTag(R.id.item_tag, position);

        // Positions below the list size are real images. The hint is made INVISIBLE rather than
        // GONE, so it still keeps its space.
        if (imageList != null && position <= imageList.size() - 1) {
            releaseHolder.ivClose.setVisibility(View.VISIBLE);
            releaseHolder.tvHint.setVisibility(View.INVISIBLE);
            MainApp.getInstance().loadDefaultImage(imageList.get(position).getLocalPath(), releaseHolder.ivPic);
        } else {
            // The last cell shows the add icon with the hint and no close button.
            MainApp.getInstance().loadImage(R.drawable.icon_add_picture, releaseHolder.ivPic);
            releaseHolder.tvHint.setVisibility(View.VISIBLE);
            releaseHolder.ivClose.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry the position tag set in getView.
        int position = (int) v.getTag(R.id.item_tag);
        switch (v.getId()) {
            case R.id.iv_item_pic:
                selectedPosition = position;
                showPhotoDialog();
                break;
            case R.id.iv_item_close:
                // remove(int) removes by index, and the later images shift down. Redrawing re-tags
                // them, and dropping from nine images brings the add cell back.
                imageList.remove(position);
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Caches the three child views of one row.
     */
    public class ViewHolder {
        private TextView tvHint;
        private ImageView ivPic;
        private ImageView ivClose;
    }
}
