/*
 * Shows product picture URLs in an item_product_pic cell and opens a picture viewer on tap.
 * convert loads each URL into the cell's ImageView and tags it with its position. onClick reads
 * the position back and starts ExplorePictureActivity with a bundle built from the adapter's data.
 */
package com.landario.laobanmeng.services.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.explore.ExplorePictureActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends CommonAdapter<String> implements View.OnClickListener{
    public PictureAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_product_pic, datas);
    }

    @Override
    protected void convert(ViewHolder helper, String pictureUrl, int position) {
        ImageView productView = (ImageView) helper.getView(R.id.iv_item_pic);
        MainApp.getInstance().loadImageWithDefault(pictureUrl, productView);
        // The position is boxed as Integer and indexes mDatas, so it points at the same picture in
        // the list sent to the viewer.
        helper.setTag(R.id.iv_item_pic, R.id.item_tag, position);
        helper.setOnClickListener(R.id.iv_item_pic, this);
    }

    @Override
    public void onClick(View view) {
        // Unboxing works only because convert always stores an Integer under item_tag.
        int selectedPos= (Integer) view.getTag(R.id.item_tag);

        Bundle bundle = new Bundle();
        // Every URL in mDatas is copied into an ArrayList for the bundle, together with type 1 and the
        // tapped position.
        ArrayList<String> list=new ArrayList<>();
        for(String pic:mDatas){
            list.add(pic);
        }
        bundle.putStringArrayList("list",list);
        bundle.putInt("type", 1);
        // The viewer receives the tapped index under the key "position", so it can open on that
        // picture.
        bundle.putInt("position",selectedPos);
        // The cast fails unless mContext is an Activity.
        IntentUtil.startActivityWithBundle((Activity) mContext, ExplorePictureActivity.class,bundle);

    }
}
