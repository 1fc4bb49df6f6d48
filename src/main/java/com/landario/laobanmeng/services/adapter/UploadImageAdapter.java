/*
 * Adapter for picking and uploading images: one cell per ImageUploadEntity plus a trailing add
 * cell, capped at nine cells. getView loads each entity's local file and overlays a loading or
 * failure indicator from its upload status, with a close button. The add cell shows only the add
 * icon. Every tappable view carries its entity as a tag, and onClick turns taps into
 * OnImageActionListener calls, a null tag meaning add. The adapter only reads uploadEntities, so
 * list changes come from outside it.
 */
package com.landario.laobanmeng.services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class UploadImageAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<ImageUploadEntity> uploadEntities;
    private List<String> picturePaths;

    private boolean showAddButton = true;
    private OnImageActionListener actionListener;

    public UploadImageAdapter(Context context,List uploadEntities){
        this.uploadEntities=uploadEntities;
        this.context=context;
    }

    public ImageUploadEntity getUploadItem(int position){
        // position <= size-1 keeps the index in range. The slot just past the last entity, and any
        // index when the list is null, returns null, which getView and onClick treat as the add
        // cell.
        if(uploadEntities!=null&&position<=uploadEntities.size()-1)
            return uploadEntities.get(position);
        else
            return null;
    }

    public void setOnImageActionListener(OnImageActionListener l){
        actionListener=l;
    }

    @Override
    public int getCount() {
        // Otherwise the count is the number of entities plus one add slot, capped at 9: 3 entities
        // give 4, 8 give 9 with the add slot last, and 9 or more give 9 with no add slot.
        if(picturePaths!=null){
            return picturePaths.size();
        }else{
            // A null list still yields one cell, the add button.
            int count=(uploadEntities==null?1:uploadEntities.size()+1);
            return count>9?9:count;
        }
    }

    @Override
    public Object getItem(int position) {
        return getUploadItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated once with its ViewHolder kept in the tag; recycled rows reuse that
        // holder.
        if(convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false);
            holder=new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // Null means this cell is the add slot.
        ImageUploadEntity item=getUploadItem(position);
        if(item!=null){
            //local picture
            MainApp.getInstance().loadDefaultImage(item.getLocalPath(),holder.coverView);
            int uploadStatus=item.getUploadStatus();
            //statuses 0 and 1 show the loading view, 2 and 4 the fail view
            switch (uploadStatus){
                case ImageUploadEntity.DEF:
                case ImageUploadEntity.SENDING:
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.failView.setVisibility(View.INVISIBLE);
                    break;
                case ImageUploadEntity.FAIL:
                case ImageUploadEntity.ERROR:
                    holder.failView.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.INVISIBLE);
                    break;
                // Any other status hides both overlays, leaving just the image.
                default:
                    holder.failView.setVisibility(View.INVISIBLE);
                    holder.loadingView.setVisibility(View.INVISIBLE);
                    break;
            }

            //support to remove the local picture path his/her selected
            holder.closeView.setVisibility(View.VISIBLE);
        }else{
            // The add cell has no entity, so close, fail and loading are hidden and only the add
            // icon shows.
            int imageResId=R.drawable.icon_add_picture;
            MainApp.getInstance().loadImage(imageResId, holder.coverView);

            holder.closeView.setVisibility(View.INVISIBLE);
            holder.failView.setVisibility(View.INVISIBLE);
            holder.loadingView.setVisibility(View.INVISIBLE);
        }
        // Listeners and tags are set on every bind, so a recycled row never points at the previous
        // entity; the add cell gets a null tag.
        holder.coverView.setOnClickListener(this);
        holder.closeView.setOnClickListener(this);
        holder.failView.setOnClickListener(this);
        holder.failView.setTag(R.id.item_tag,item);
        holder.coverView.setTag(R.id.item_tag,item);
        holder.closeView.setTag(R.id.item_tag,item);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        ImageUploadEntity item= (ImageUploadEntity) view.getTag(R.id.item_tag);
        // A null tag means the add cell was tapped.
        if(item==null){
            if(actionListener!=null){
                // The add index is one more than the current entity count: 3 entities give 4, and
                // a null list gives 1.
                int selectedIndex=uploadEntities==null?0:uploadEntities.size();
                actionListener.onAddClick(selectedIndex+1);
            }
        }else{
            // The cover, fail and close views each map to their own callback, and each call is
            // skipped when no listener is set.
            switch (view.getId()){
                case R.id.iv_item_cover:
                    if(actionListener!=null){
                        actionListener.onCoverClick(item);
                    }
                    break;
                case R.id.iv_item_fail:
                    if(actionListener!=null){
                        actionListener.onRetryClick(item);
                    }
                    break;
                case R.id.iv_item_close:
                    if(actionListener!=null){
                        actionListener.onDeleteClick(item);
                    }
                    break;
            }
        }
    }

    public interface OnImageActionListener
    {
        public void onAddClick(int addIndex);
        public void onDeleteClick(ImageUploadEntity item);
        public void onCoverClick(ImageUploadEntity item);
        public void onRetryClick(ImageUploadEntity item);
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row.
     */
    public class ViewHolder{
        ImageView coverView;
        TextView nameView;
        ImageView closeView;
        ImageView failView;
        AVLoadingIndicatorView loadingView;

        public void bindViews(View container){
            coverView = (ImageView) container.findViewById(R.id.iv_item_cover);
            closeView = (ImageView) container.findViewById(R.id.iv_item_close);
            failView = (ImageView) container.findViewById(R.id.iv_item_fail);
            nameView = (TextView) container.findViewById(R.id.tv_item_name);
            loadingView = (AVLoadingIndicatorView) container.findViewById(R.id.pb_item_loading);
        }
    }
}
