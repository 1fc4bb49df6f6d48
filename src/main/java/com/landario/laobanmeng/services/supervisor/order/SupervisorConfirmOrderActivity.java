/*
 * Collects a supervisor's fee confirmation for an order: a total fee, one fee per listed customer,
 * and bill photos, which are then sent to the server. The order arrives in the extras under
 * "OrderInfo", and its customer list drives FeeAdapter. Each row's FeeTextWatcher writes what is
 * typed into feeByUserId. Photos from the gallery or camera are compressed, wrapped as
 * ImageUploadEntity, added to the shared images list and handed to ImageUploadManager.uploadAll,
 * and each UploadEvent redraws the grid. submit sends a signed request only when every fee field
 * is non-empty and every image has a non-empty message.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.UploadImageAdapter;
import com.landario.laobanmeng.services.bus.ImagePicker;
import com.landario.laobanmeng.services.bus.ImageUploadManager;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.CustomerInfoEntity;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.OrderDetailEntity;
import com.landario.laobanmeng.services.event.UploadEvent;
import com.landario.laobanmeng.services.explore.ExplorePictureActivity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.dialog.SelectPicDialog;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.ui.view.MeasuredListView;
import com.landario.laobanmeng.services.utils.DrawableUtils;
import com.landario.laobanmeng.services.utils.FileUtil;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 监理工单费用确认
 */
public class SupervisorConfirmOrderActivity extends EventBusActivity implements UploadImageAdapter.OnImageActionListener {

    @BindView(R.id.ll_supervisor_order_work_list)
    LinearLayout llSupervisorOrderWorkList;
    @BindView(R.id.lv_supervisor_order_work)
    MeasuredListView lvSupervisorOrderWork;
    @BindView(R.id.et_supervisor_all)
    EditText etSupervisorAll;
    @BindView(R.id.gv_supervisor_pic)
    MeasuredGridView gvSupervisorPic;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.fl_confirm)
    FrameLayout flConfirm;
    private OrderDetailEntity orderDetail;
    /**
     * Set by onCameraPermission and read back when request 201 returns. Being static, the value
     * belongs to the class, not to one activity instance.
     */
    private static String cameraImagePath;
    private List<CustomerInfoEntity> customers;
    /**
     * Keys are String.valueOf(user_id) and values are the raw input text. A key is only present
     * once its row's text has changed. An entry holding "" still counts as unfilled.
     */
    private ArrayMap<String, String> feeByUserId = new ArrayMap<>();
    private SelectPicDialog photoDialog;
    private FeeAdapter workAdapter;
    private UploadImageAdapter imageAdapter;
    /**
     * The same list instance is given to imageAdapter, uploadAll and the preview screen. Changes
     * made here show in the grid after notifyDataSetChanged.
     */
    private List<ImageUploadEntity> images;

    private void initIntent(){
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
    private void initViews(){
        workAdapter = new FeeAdapter();
        lvSupervisorOrderWork.setAdapter(workAdapter);
    }

    /**
     * A fresh ArrayList is created here, which is what lets onCoverClick cast the list to
     * Serializable.
     */
    private void initImageAdapter(){
        images = new ArrayList<>();
        imageAdapter = new UploadImageAdapter(this, images);
        imageAdapter.setOnImageActionListener(this);
        gvSupervisorPic.setAdapter(imageAdapter);
    }

    /**
     * Fails on an empty total, or on any customer with no entry or an empty one. Example:
     * customers 5 and 7 with map {"5":"100"} gives null for "7", so the result is false. With no
     * customers, only the total is checked.
     */
    private boolean allFeesFilled() {
        if(TextUtils.isEmpty(etSupervisorAll.getText().toString()))
            return false;
        for(CustomerInfoEntity customer:customers){
            String fee = feeByUserId.get(String.valueOf(customer.getUser_id()));
            if(TextUtils.isEmpty(fee)){
                return false;
            }
        }
        return true;
    }

    /**
     * After the fee check, any image whose message is still empty is treated as mid-upload, and
     * submission stops with a toast. An empty image list passes.
     */
    private void submit(){
        if(allFeesFilled()){
            for (ImageUploadEntity image : images) {
                if(TextUtils.isEmpty(image.getMessage())){
                    MainApp.getInstance().showToast(R.string.supply_info_uploading);
                    return;
                }
            }
            Map<String, Object> params = new HashMap<>();
            params.put("apply_fee", etSupervisorAll.getText().toString());
            params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
            params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
            params.put("id", orderDetail.getOrderBaseInfos().getId());
            params.put("bill_pics", ImageUploadManager.getInstance().joinMessages(images));
            // The fee JSON covers every key in the map, including rows that were edited and then
            // cleared.
            params.put("gb_items", buildFeeJson());
            Call<BaseResEntity> call = ApiManager.getInstance().getApiService().supervisorApplyLastPay(RequestSigner.sign(params));
            // The loading indicator can't be cancelled by the user; fillErrorMessage dismisses it.
            showUncancelableLoading(R.string.common_process_ing);
            call.enqueue(new ErrorHandlingCallback<BaseResEntity>() {
                @Override
                public void fillErrorMessage() {
                    super.fillErrorMessage();
                    dismissLoadingDelayed();
                    if(!isFinishing()){
                        MainApp.getInstance().showToastMessage(errorMessage);
                        if(handled){
                            finish();
                        }
                    }
                }

                @Override
                public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                    try {
                        BaseResEntity resEntity = response.body();
                        if(resEntity.getStatus()==1)
                            handled = true;
                        errorMessage = resEntity.getDesc();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void handleFailure(Call<BaseResEntity> call, Throwable t) {

                }
            });
        }else {
            MainApp.getInstance().showToast(R.string.common_input_empty);
        }
    }

    /**
     * Turns each map entry into its own single-key object. Example: {"5":"100","7":"80"} becomes
     * [{"5":"100"},{"7":"80"}]. Order follows the ArrayMap's key iteration, not the customer list.
     */
    private JSONArray buildFeeJson(){
        JSONArray jsonArray = new JSONArray();
        try {
            Set<String> keys = feeByUserId.keySet();
            for (String key : keys) {
                JSONObject object = new JSONObject();
                object.put(key, feeByUserId.get(key));
                jsonArray.put(object);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Creates the dialog only once. Its two choices only request permissions; the camera or
     * gallery is started later from onCameraPermission or onStoragePermission.
     */
    private void setupPhotoDialog() {
        if(photoDialog==null)
            photoDialog = new SelectPicDialog(this);
        photoDialog.setListener(new SelectPicDialog.SelectPicDialogListener() {
            @Override
            public void onTakePicture() {
                requestCameraPermission();
            }

            @Override
            public void onPickLocal() {
                requestStoragePermission();
            }
        });
    }

    @Override
    public void onAddClick(int position) {
        // The position is ignored, and the dialog must already exist, which onContentViewReady
        // ensures.
        photoDialog.show();
    }

    @Override
    public void onDeleteClick(ImageUploadEntity image) {
        images.remove(image);
    }

    @Override
    public void onCoverClick(ImageUploadEntity image) {
        // Passes the whole list together with the tapped index, so the preview screen can page
        // through every image.
        Bundle extras = new Bundle();
        int position = images.indexOf(image);
        extras.putSerializable("list", (Serializable)images);
        extras.putInt("position", position);
        extras.putInt("type", 2);
        IntentUtil.startActivityWithBundle(this, ExplorePictureActivity.class, extras);
    }

    @Override
    public void onRetryClick(ImageUploadEntity image) {
        // Hands the whole list to uploadAll, not only the tapped image.
        ImageUploadManager.getInstance().uploadAll(images);
    }

    @Override
    public void onContentViewReady() {
        orderDetail = (OrderDetailEntity) extras.getSerializable("OrderInfo");
        customers = orderDetail.getGbUserInfos();
        initViews();
        setupPhotoDialog();
        initImageAdapter();
        initIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002/1000: 相册多选返回; 201: 拍照返回
        if(requestCode== 1002 && resultCode==1000){
            // Compression and MD5 run on the executor thread. Only the mutation of images and the
            // adapter refresh are posted back to the UI thread, because the grid reads that list.
            // An exception on any photo drops the whole batch.
            final List<PhotoInfo> selectedPhotos = (List<PhotoInfo>) data.getSerializableExtra("gallery_result_list_data");     //获取选中的照片
            if(selectedPhotos!=null && selectedPhotos.size()>0){
                MainApp.getInstance().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<ImageUploadEntity> entities = new ArrayList<>();
                            for (PhotoInfo selectedPhoto : selectedPhotos) {
                                String originPath = selectedPhoto.getPhotoPath();
                                String localPath = DrawableUtils.compressImage(originPath, false);
                                ImageUploadEntity entity = new ImageUploadEntity();
                                entity.setLocalPath(localPath);
                                entity.setOriginPath(originPath);
                                entity.setFileMd5(FileUtil.getFileMd5(originPath));
                                entity.setUploadStatus(ImageUploadEntity.DEF);
                                entities.add(entity);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    images.addAll(entities);
                                    // Entities start as DEF, and uploadAll is given the full list
                                    // once the new items are in it.
                                    ImageUploadManager.getInstance().uploadAll(images);
                                    imageAdapter.notifyDataSetChanged();
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }else if(requestCode==201 && resultCode==Activity.RESULT_OK){
            try {
                // Relies on cameraImagePath, which onCameraPermission set when it launched the
                // camera. This branch compresses the photo on the main thread.
                String originPath = cameraImagePath;
                String localPath = DrawableUtils.compressImage(originPath, true);
                FileUtil.notifyMediaScan(this, new File(originPath));
                ImageUploadEntity entity = new ImageUploadEntity();
                entity.setLocalPath(localPath);
                entity.setOriginPath(originPath);
                entity.setFileMd5(FileUtil.getFileMd5(originPath));
                entity.setUploadStatus(ImageUploadEntity.DEF);
                images.add(entity);
                imageAdapter.notifyDataSetChanged();
                ImageUploadManager.getInstance().uploadAll(images);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_supervisor_confirm_order);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onImageUpload(UploadEvent<ImageUploadEntity> event){
        // Any upload event redraws the whole grid, so status changes from ImageUploadManager
        // become visible.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCameraPermission() {
        super.onCameraPermission();
        cameraImagePath = ImagePicker.getInstance().takePhotoForActivity(this, 201);
    }

    @Override
    public void onStoragePermission() {
        super.onStoragePermission();
        // Caps the gallery pick at nine images in total. Example: with 3 already added, up to 6
        // more can be chosen.
        ImagePicker.getInstance().pickMultiple(this, 9-images.size());
    }

    // 费用填写列表适配器
    public class FeeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null customer list shows as an empty list.
            return customers == null ? 0 : customers.size();
        }

        @Override
        public Object getItem(int position) {
            return customers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supervisor_fee, parent, false);
                holder = new ViewHolder();
                holder.bindViews(convertView);
                holder.input.addTextChangedListener(new FeeTextWatcher(holder.input));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CustomerInfoEntity customer = (CustomerInfoEntity) getItem(position);
            // The tag must be set before setText, because setText fires afterTextChanged, which
            // stores the text under the tagged customer. Clearing a row therefore also creates a
            // "" entry for that customer.
            holder.input.setTag(R.id.item_tag, customer);
            String fee = feeByUserId.get(String.valueOf(customer.getUser_id()));
            if(!TextUtils.isEmpty(fee)){
                holder.input.setText(fee);
                // Puts the cursor after the restored fee so typing continues at the end.
                holder.input.setSelection(holder.input.getText().length());
            }else {
                holder.input.setText("");
            }
            MainApp.getInstance().loadPortrait(customer.getUser_avatar(), holder.avatar);
            holder.name.setText(customer.getUser_name());
            holder.type.setText(customer.getWork_mater_name());
            return convertView;
        }
    }

    //ViewHolder类
    public class ViewHolder {

        CircleImageView avatar;
        TextView name;
        TextView type;
        EditText input;

        public void bindViews(View item) {
            avatar = (CircleImageView) item.findViewById(R.id.iv_item_avatar);
            name = (TextView) item.findViewById(R.id.tv_item_name);
            type = (TextView) item.findViewById(R.id.tv_item_type);
            input = (EditText) item.findViewById(R.id.et_item_input);
        }
    }

    public class FeeTextWatcher implements TextWatcher{

        private EditText editText;

        public FeeTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the text exactly as typed, including "", and does no number check.
            if(editText!=null){
                String curFee = s.toString();
                CustomerInfoEntity customer = (CustomerInfoEntity) editText.getTag(R.id.item_tag);
                feeByUserId.put(String.valueOf(customer.getUser_id()), curFee);
            }
        }
    }
}
