/*
 * Form for uploading a history case. The user picks images from the camera or gallery, a type and
 * a style from cached option lists, a province, city and district from ProvinceLoader, and then
 * types a description and address. onCreate starts loader 1, and onLoadFinished preselects the
 * current user's region. onContentViewReady builds the item rows, the updateEntity, the image grid
 * and the photo dialog. The images list is shared by the grid adapter and ImageUploadManager, and
 * its entities carry each image's upload result. Submitting runs isInputValid, which also copies
 * the form into updateEntity, then submitHistory, which posts that entity signed, guarded by the
 * uploading flag.
 */
package com.landario.laobanmeng.services.usercenter.history;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.UploadImageAdapter;
import com.landario.laobanmeng.services.area.ProvinceLoader;
import com.landario.laobanmeng.services.bus.ImagePicker;
import com.landario.laobanmeng.services.bus.ImageUploadManager;
import com.landario.laobanmeng.services.bus.InfoListCache;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.HistoryUpdateEntity;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.event.HistoryUpdateEvent;
import com.landario.laobanmeng.services.event.InfoListEvent;
import com.landario.laobanmeng.services.event.UploadEvent;
import com.landario.laobanmeng.services.explore.ExplorePictureActivity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.listenerImpl.DecimalInputWatcher;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.dialog.SelectPicDialog;
import com.landario.laobanmeng.services.ui.view.AddressLinkagePicker;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.ui.view.MultiOptionPicker;
import com.landario.laobanmeng.services.utils.FileUtil;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.DrawableUtils;

import io.paperdb.Paper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryUploadActivity extends EventBusActivity implements LoaderManager.LoaderCallbacks<ArrayList<ProvinceEntity>> {

    @BindView(R.id.gv_history_upload)
    MeasuredGridView gv_history_upload;
    @BindView(R.id.et_history_upload_desc)
    EditText et_history_upload_desc;
    @BindView(R.id.tv_history_upload_address)
    TextView tv_history_upload_address;
    @BindView(R.id.ll_history_upload_address)
    LinearLayout ll_history_upload_address;
    @BindView(R.id.et_history_upload_area)
    EditText et_history_upload_area;
    @BindView(R.id.et_history_upload_address)
    EditText et_history_upload_address;
    @BindView(R.id.tv_history_upload)
    TextView tv_history_upload;
    /**
     * Order matters: index 0 is the type row and index 1 the style row, and valueViews uses the
     * same indexes in showTypePicker and showStylePicker.
     */
    @BindViews({R.id.rl_history_upload_type, R.id.rl_history_upload_style})
    RelativeLayout[] items;
    TextView[] typeLabels;
    TextView[] valueViews;
    private HeaderView headerView;
    private UploadImageAdapter imageAdapter;
    private SelectPicDialog photoDialog;
    private List<ImageUploadEntity> images = new ArrayList<>();
    private ImageUploadEntity editingImage;
    /**
     * -1 means nothing picked yet; isInputValid refuses to submit while either id is still -1.
     */
    private int cateId = -1;
    private int styleId = -1;
    private boolean addingNew = true;
    private InfoListResEntity designTypeList;
    private InfoListResEntity designStyleList;
    private HistoryUpdateEntity updateEntity;
    /**
     * Set when a submit request starts and cleared in fillErrorMessage, so repeated taps on the
     * upload button send only one request at a time.
     */
    private boolean uploading;
    private int pendingIndex = -1;

    /**
     * Returns true only when every check passes, and as a side effect fills updateEntity, which
     * initUpdateEntity must already have created. An image with an empty message has not finished
     * uploading, so the first such image stops the check and restarts uploadAll for the whole
     * list. The order of checks is images, then the four text and id fields, then the district.
     */
    private boolean isInputValid() {
        if (!images.isEmpty()) {
            for (ImageUploadEntity image : images) {
                if (TextUtils.isEmpty(image.getMessage())) {
                    MainApp.getInstance().showToast(R.string.history_upload_pic_uploading);
                    ImageUploadManager.getInstance().uploadAll(images);
                    return false;
                }
            }
        } else {
            MainApp.getInstance().showToast(R.string.history_upload_need_pic);
            return false;
        }

        String address = et_history_upload_address.getText().toString().trim();
        String desc = et_history_upload_desc.getText().toString();

        if (styleId == -1 || cateId == -1 || TextUtils.isEmpty(address) || TextUtils.isEmpty(desc)) {
            MainApp.getInstance().showToast(R.string.history_upload_need_info);
            return false;
        }
        // The district is checked apart from the other fields and has its own toast, because it
        // comes from the address picker or from the loader's preselection, not from a text field.
        if (selectedArea == null || TextUtils.isEmpty(selectedArea.getArea_name())) {
            MainApp.getInstance().showToast(R.string.history_upload_need_address);
            return false;
        }

        updateEntity.setTitle(desc);
        updateEntity.setCate_id(cateId);
        updateEntity.setStyle_id(styleId);
        updateEntity.setAddress_detail(address);
        // The area text is copied as typed and is not required to be non-empty.
        updateEntity.setArea(et_history_upload_area.getText().toString().trim());
        updateEntity.setSessionid(UserManager.getInstance().getCurrentUser().getSessionid());
        updateEntity.setUser_id(UserManager.getInstance().getCurrentUser().getUser_id());
        // The first image in grid order becomes the cover, and all upload messages joined together
        // form the cycle cover.
        updateEntity.setCover(images.get(0).getMessage());
        updateEntity.setCycle_cover(ImageUploadManager.getInstance().joinMessages(images));
        // The area id is held as a string and must parse as an integer here.
        updateEntity.setDistrict_id(Integer.parseInt(selectedArea.getId()));
        return true;
    }

    /**
     * Serializes updateEntity with Gson and rebuilds it as a JSONObject, because
     * RequestSigner.sign takes a JSONObject. The loading dialog appears before the async call. The
     * uploading flag is lowered only in fillErrorMessage, so the guard lifts when
     * ErrorHandlingCallback invokes that hook.
     */
    private void submitHistory() {
        try {
            if (uploading) {
                return;
            }
            uploading = true;
            showDefaultLoadingDialog();
            String entityJson = new Gson().toJson(updateEntity);
            JSONObject pureJson = new JSONObject(entityJson);

            Call<BaseResEntity> call = ApiManager.getInstance().getApiService().saveUpdateHistoryCase(RequestSigner.sign(pureJson));
            call.enqueue(new ErrorHandlingCallback<BaseResEntity>() {
                @Override
                public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                    try {
                        if (!isFinishing()) {
                            BaseResEntity body = response.body();
                            // Only status 1 counts as success. It broadcasts a HistoryUpdateEvent
                            // with status 1 and closes the screen. The server's desc is shown as a
                            // toast whether or not the call succeeded.
                            if (body.getStatus() == 1) {
                                HistoryUpdateEvent event = new HistoryUpdateEvent();
                                event.setStatus(1);
                                EventBus.getDefault().post(event);
                                finish();
                            }

                            MainApp.getInstance().showToastMessage(body.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                    // The toast is skipped when the activity is already closing.
                    if (!isFinishing()) {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    }
                }

                @Override
                public void fillErrorMessage() {
                    // Clears the submit guard and hides the loading dialog, so a new submit is
                    // possible afterwards.
                    super.fillErrorMessage();
                    uploading = false;
                    if (!isFinishing()) {
                        dismissLoadingDelayed();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<ArrayList<ProvinceEntity>> onCreateLoader(int id, Bundle args) {
        return new ProvinceLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ProvinceEntity>> loader, ArrayList<ProvinceEntity> data) {
        provinceList = data;

        // Preselect the user's own province, city and district
        if (selectedProvince == null && provinceList != null) {
            for (ProvinceEntity province : provinceList) {
                if (TextUtils.equals(province.getId(), String.valueOf(UserManager.getInstance().getCurrentUser().getPro_id()))) {
                    selectedProvince = province;
                    List<CityEntity> cityList = province.getCityList();
                    for (CityEntity city : cityList) {
                        if (TextUtils.equals(city.getId(), String.valueOf(UserManager.getInstance().getCurrentUser().getCity_id()))) {
                            selectedCity = city;
                            List<AreaEntity> areaList = city.getDistinctList();
                            for (AreaEntity area : areaList) {
                                if (TextUtils.equals(area.getId(), String.valueOf(UserManager.getInstance().getCurrentUser().getDistrict_id()))) {
                                    selectedArea = area;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            // Runs even when nothing matched, in which case the label is set to an empty string.
            tv_history_upload_address.setText(buildAddressText());
        }
    }

    /**
     * Joins the names with no separator and stops at the first unset level. For example, province
     * "A", city "B" and no area give "AB".
     */
    private String buildAddressText() {
        StringBuilder builder = new StringBuilder();
        if (selectedProvince != null) {
            builder.append(selectedProvince.getArea_name());
            if (selectedCity != null) {
                builder.append(selectedCity.getArea_name());
                if (selectedArea != null) {
                    builder.append(selectedArea.getArea_name());
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ProvinceEntity>> loader) {
        // provinceList is the same list object the loader delivered, so clearing it also empties
        // the data the loader handed over.
        provinceList.clear();
    }

    /**
     * Null until the first onLoadFinished; showAddressPicker treats null or empty as not loaded
     * yet.
     */
    private ArrayList<ProvinceEntity> provinceList;

    /**
     * Built once, on the first showAddressPicker call that has provinces, and reused after that.
     */
    protected AddressLinkagePicker addressPicker;

    /**
     * Filled by the preselection in onLoadFinished or by the picker callback; isInputValid needs
     * selectedArea with a name.
     */
    private AreaEntity selectedArea;
    private CityEntity selectedCity;
    private ProvinceEntity selectedProvince;


    @Override
    public void initData() {
        super.initData();

        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.history_case_title);
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        initItemViews();
        initViews();

        initImageGrid();
        initPhotoDialog();
    }

    /**
     * Reads the option lists cached with Paper. Any list that is missing or has no rows is fetched
     * again: 2 is the style list and 1 the type list, matching the codes in onInfoListEvent.
     * Fetched lists arrive later through onInfoListEvent.
     */
    private void initViews() {
        designTypeList = Paper.book().read("paper_key_design_type_list", null);
        designStyleList = Paper.book().read("paper_key_design_style_list", null);

        if (designStyleList == null || designStyleList.getRows() == null || designStyleList.getRows().isEmpty()) {
            InfoListCache.getInstance().fetchList(2);
        }

        if (designTypeList == null || designTypeList.getRows() == null || designTypeList.getRows().isEmpty()) {
            InfoListCache.getInstance().fetchList(1);
        }
    }

    private void initItemViews() {
        // The arrays are fixed at two entries to match the two ids bound into items. The string
        // array must have at least that many names.
        String[] itemNames = getResources().getStringArray(R.array.history_upload_item);
        typeLabels = new TextView[2];
        valueViews = new TextView[2];
        for (int i = 0; i < items.length; i++) {
            typeLabels[i] = (TextView) items[i].findViewById(R.id.tv_item_left);
            valueViews[i] = (TextView) items[i].findViewById(R.id.tv_item_right);
            typeLabels[i].setText(itemNames[i]);
        }
        initAddressWatcher();
        initUpdateEntity();
    }

    private void initUpdateEntity() {
        updateEntity = new HistoryUpdateEntity();
        // Starts the entity with the -1 "not picked" ids; isInputValid overwrites them on submit.
        updateEntity.setStyle_id(styleId);
        updateEntity.setCate_id(cateId);
    }

    private void initAddressWatcher() {
        et_history_upload_area.addTextChangedListener(new DecimalInputWatcher());
    }

    private void initImageGrid() {
        // The adapter holds the same images list, so every change to images below is followed by
        // notifyDataSetChanged.
        imageAdapter = new UploadImageAdapter(this, images);
        gv_history_upload.setAdapter(imageAdapter);

        imageAdapter.setOnImageActionListener(new UploadImageAdapter.OnImageActionListener() {
            @Override
            public void onAddClick(int position) {
                photoDialog.show();
                // Marks the next camera result as a new image to append rather than a replacement.
                addingNew = true;
                editingImage = null;
            }

            @Override
            public void onDeleteClick(ImageUploadEntity entity) {
                // Removes only from the local list; the grid is refreshed at once.
                images.remove(entity);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCoverClick(ImageUploadEntity entity) {
                Bundle bundle = new Bundle();
                int position = images.indexOf(entity);
                // Sends the whole list with the tapped position and type 2 to the picture viewer.
                // The cast works because images is an ArrayList.
                bundle.putSerializable("list", (Serializable) images);
                bundle.putInt("position", position);
                bundle.putInt("type", 2);
                IntentUtil.startActivityWithBundle(HistoryUploadActivity.this, ExplorePictureActivity.class, bundle);
            }

            @Override
            public void onRetryClick(ImageUploadEntity entity) {
                // Retries just this entity, not the whole list.
                ImageUploadManager.getInstance().upload(entity);
            }
        });
    }

    private void initPhotoDialog() {
        // The dialog is created once, but its listener is set again on every call.
        if (photoDialog == null) {
            photoDialog = new SelectPicDialog(this);
        }
        photoDialog.setListener(new SelectPicDialog.SelectPicDialogListener() {
            @Override
            public void onTakePicture() {
                // The photo itself is taken in onCameraPermission; this only asks for the
                // permission.
                requestCameraPermission();
            }

            @Override
            public void onPickLocal() {
                requestStoragePermission();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_upload);
        // Loader id 1 is also used in showAddressPicker, so keep the two equal.
        getSupportLoaderManager().initLoader(1, null, this);
    }

    @OnClick({R.id.ll_history_upload_address, R.id.tv_history_upload, R.id.rl_history_upload_type, R.id.rl_history_upload_style})
    public void onClick(View view) {
        // The upload button submits only when isInputValid passes, and that call has already
        // filled updateEntity.
        switch (view.getId()) {
            case R.id.rl_history_upload_type:
                showTypePicker();
                break;
            case R.id.rl_history_upload_style:
                showStylePicker();
                break;
            case R.id.ll_history_upload_address:
                showAddressPicker();
                break;
            case R.id.tv_history_upload:
                if (isInputValid()) {
                    submitHistory();
                }
                break;
        }
    }

    /**
     * When the style list is not ready, this shows a toast, requests it again and returns, so the
     * user has to tap again after onInfoListEvent delivers it. The picker is single-choice over
     * the list's rows. On submit, the chosen id is read back from the rows' selected flags, and
     * row 1 shows its name.
     */
    private void showStylePicker() {
        if (designStyleList == null || designStyleList.getRows() == null || designStyleList.getRows().isEmpty()) {
            MainApp.getInstance().showToast(R.string.common_pick_init);
            InfoListCache.getInstance().fetchList(2);
            return;
        }

        MultiOptionPicker picker = new MultiOptionPicker(HistoryUploadActivity.this, designStyleList.getRows());
        picker.setMulti(false);
        picker.setOnSubmitListener(new MultiOptionPicker.OnSubmitListener() {
            @Override
            public void onOptionsSubmitted() {
                styleId = findSelectedId(designStyleList);
                valueViews[1].setText(findItemName(designStyleList,styleId));
            }
        });
        picker.show();
    }

    /**
     * Returns the id of the first row marked selected, or -1 if none is. For example, rows {3 not
     * selected, 7 selected} give 7.
     */
    private int findSelectedId(InfoListResEntity entity) {
        int id = -1;
        for (InfoListResEntity.Item item : entity.getRows()) {
            if (item.isSelected()) {
                id = item.getId();
                break;
            }
        }
        return id;
    }

    /**
     * Returns null when no row has the id, for example -1, and setText(null) then leaves the label
     * empty.
     */
    private String findItemName(InfoListResEntity entity, int id) {
        String name = null;
        for (InfoListResEntity.Item item : entity.getRows()) {
            if (item.getId() == id) {
                name = item.getItem_name();
                break;
            }
        }
        return name;
    }


    /**
     * Works the same way as showStylePicker but over the type list: fetch code 1, cateId, and
     * value row 0.
     */
    private void showTypePicker() {
        if (designTypeList == null || designTypeList.getRows() == null || designTypeList.getRows().isEmpty()) {
            MainApp.getInstance().showToast(R.string.common_pick_init);
            InfoListCache.getInstance().fetchList(1);
            return;
        }

        final MultiOptionPicker picker = new MultiOptionPicker(HistoryUploadActivity.this, designTypeList.getRows());
        picker.setMulti(false);
        picker.setOnSubmitListener(new MultiOptionPicker.OnSubmitListener() {
            @Override
            public void onOptionsSubmitted() {
                cateId = findSelectedId(designTypeList);
                valueViews[0].setText(findItemName(designTypeList,cateId));
            }
        });
        picker.show();
    }

    /**
     * With no provinces loaded, this asks loader 1 to reload if it is started and returns, so the
     * user must tap again once onLoadFinished has run. Otherwise it shows the picker, restoring
     * the current full selection if there is one. The callback stores the picked province, city
     * and district and refreshes the address label.
     */
    protected void showAddressPicker() {
        if (provinceList == null || provinceList.isEmpty()) {
            MainApp.getInstance().showToast(R.string.common_address_pick_init);
            if (getSupportLoaderManager().getLoader(1).isStarted()) {
                Log.i("HistoryUploadActivity", "showAddressPicker: forceLoad");
                getSupportLoaderManager().getLoader(1).forceLoad();
            }
            return;
        }

        if (addressPicker == null) {
            addressPicker = new AddressLinkagePicker(this, provinceList);
            addressPicker.setTextSizeDp(16);
            addressPicker.setTextColor(getResources().getColor(R.color.txt_dark), getResources().getColor(R.color.txt_gray));
            addressPicker.setLineColor(getResources().getColor(R.color.line_gray_bg));
            addressPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }

        // The previous choice is restored only when a district is set, because the picker is given
        // all three levels at once.
        if (selectedArea != null) {
            addressPicker.setSelectedEntities(selectedProvince, selectedCity, selectedArea);
        }

        // The listener is replaced on every show, so it always writes to this activity's selection
        // fields.
        addressPicker.setOnAddressSelectedListener(new AddressLinkagePicker.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(ProvinceEntity province, CityEntity city, AreaEntity area) {
                selectedProvince = province;
                selectedCity = city;
                selectedArea = area;
                tv_history_upload_address.setText(buildAddressText());
            }
        });

        addressPicker.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoListEvent(InfoListEvent event) {
        if (event.getType() == 2) {
            designStyleList = event.getInfoListResEntity();
        } else if (event.getType() == 1) {
            designTypeList = event.getInfoListResEntity();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageUpload(UploadEvent<ImageUploadEntity> event) {
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002 && resultCode == 1000) {
            final List<PhotoInfo> originPaths = (List<PhotoInfo>) data.getSerializableExtra("gallery_result_list_data");
            if (originPaths != null && originPaths.size() > 0) {
                // Drop images no longer picked; already present picks are not added again
                Iterator<ImageUploadEntity> it = images.iterator();
                // Removing the matched photo from originPaths is safe only because the inner loop
                // breaks right after it. When the outer loop ends, originPaths holds only new
                // picks. For example, images {a, b} and picks {b, c} leave images {b} and
                // originPaths {c}.
                while (it.hasNext()) {
                    ImageUploadEntity entity = it.next();
                    boolean exists = false;
                    for (PhotoInfo info : originPaths) {
                        if (info.getPhotoPath().equals(entity.getOriginPath())) {
                            exists = true;
                            originPaths.remove(info);
                            break;
                        }
                    }
                    if (!exists) {
                        it.remove();
                    }
                }
                imageAdapter.notifyDataSetChanged();

                // Compression and MD5 run on the executor. The new picks are added, queued and
                // shown on the UI thread afterwards.
                MainApp.getInstance().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<ImageUploadEntity> updatedImages = new ArrayList<>();

                            // The MD5 is taken from the original file, not from the compressed
                            // copy.
                            for (PhotoInfo photo : originPaths) {
                                String path = photo.getPhotoPath();
                                Log.i("HistoryUploadActivity", "onActivityResult: path=" + path);
                                String compressedPath = DrawableUtils.compressImage(path, false);
                                ImageUploadEntity entity = new ImageUploadEntity();
                                entity.setLocalPath(compressedPath);
                                entity.setOriginPath(path);
                                entity.setFileMd5(FileUtil.getFileMd5(path));
                                entity.setUploadStatus(ImageUploadEntity.DEF);

                                updatedImages.add(entity);
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // images is changed only on the UI thread because the adapter
                                    // reads it there. uploadAll then gets the full list, not just
                                    // the new entries. If the background work throws, none of the
                                    // new picks are added.
                                    images.addAll(updatedImages);
                                    ImageUploadManager.getInstance().uploadAll(images);
                                    imageAdapter.notifyDataSetChanged();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } else if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            try {
                // cameraPath is static, so the path stored before the camera opened can still be
                // read even if the result reaches a new instance of this activity in the same
                // process.
                String compressedPath = DrawableUtils.compressImage(cameraPath, true);

                // The media scan runs on the full-size original; the compressed file is what goes
                // into localPath.
                FileUtil.notifyMediaScan(this, new File(cameraPath));

                ImageUploadEntity entity = new ImageUploadEntity();
                entity.setLocalPath(compressedPath);
                entity.setOriginPath(cameraPath);
                entity.setFileMd5(FileUtil.getFileMd5(cameraPath));
                entity.setUploadStatus(ImageUploadEntity.DEF);

                // A replacement goes in at the index the old image had. For example, an image at
                // index 2 is removed and the new one is inserted at 2. With addingNew false and no
                // editingImage, the photo is dropped.
                if (addingNew) {
                    images.add(entity);
                } else if (editingImage != null) {
                    int index = images.indexOf(editingImage);
                    images.remove(editingImage);
                    images.add(index, entity);
                }
                imageAdapter.notifyDataSetChanged();

                ImageUploadManager.getInstance().uploadAll(images);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String cameraPath;

    @Override
    public void onCameraPermission() {
        super.onCameraPermission();

        cameraPath = ImagePicker.getInstance().takePhotoForActivity(this, 201);
    }

    @Override
    public void onStoragePermission() {
        super.onStoragePermission();

        ImagePicker.getInstance().pickWithSelection(HistoryUploadActivity.this, 9, ImageUploadManager.getInstance().getOriginPaths(images));
    }
}
