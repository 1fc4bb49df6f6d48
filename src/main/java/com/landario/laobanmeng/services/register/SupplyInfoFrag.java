/*
 * Collects supplementary registration data (name, phone, ID number, address, door detail, worker
 * count and type) and up to five ID and license photos. Each photo comes from the camera or the
 * gallery, is compressed, previewed and uploaded at once. Every image view carries a pick counter
 * tag, and an upload callback writes its result only if that tag is unchanged, so a late reply for
 * a replaced photo is dropped. The host SupplyInfoActivity shares state with this fragment: it
 * supplies the starting address and image list, and it receives the saved inputs before
 * submission. The finish button validates the inputs, re-uploads any image that has no server
 * message, and then acts by userType: it submits merchant or worker data, or hands over to the
 * next fragment.
 */
package com.landario.laobanmeng.services.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.GalleryTheme;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.qqtheme.framework.picker.OptionPicker;

import com.google.gson.Gson;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.area.ProvinceLoader;
import com.landario.laobanmeng.services.bus.ImagePicker;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.entity.UploadResEntity;
import com.landario.laobanmeng.services.event.LogoutEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ApiServer;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.shop.ShopMainActivity;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.dialog.SelectPicDialog;
import com.landario.laobanmeng.services.ui.view.AddressLinkagePicker;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.SimpleOptionPicker;
import com.landario.laobanmeng.services.utils.DrawableUtils;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.worker.WorkerMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 补充信息fragment
 */
public class SupplyInfoFrag extends BaseFragment
		implements LoaderManager.LoaderCallbacks<ArrayList<ProvinceEntity>> {

	/**
	 * Request code given to the image picker for camera captures and matched in onActivityResult.
	 * Gallery results come back under 1002 instead.
	 */
	private static final int CODE_REQUEST_CAMERA = 201;
	/**
	 * Read from the arguments in initViews. It decides which extra sections show, which images are
	 * required and which submit path the finish button takes (2, 6, or 4/5).
	 */
	private int userType;
	private String userId;

	private HeaderView headerView;
	@BindView(R.id.et_supply_info_contact) EditText et_supply_info_contact;
	@BindView(R.id.et_supply_info_door) EditText et_supply_info_door;
	@BindView(R.id.et_supply_info_id) EditText et_supply_info_id;
	@BindView(R.id.et_supply_info_name) EditText et_supply_info_name;
	@BindView(R.id.et_supply_info_wroker_num) EditText et_supply_info_wroker_num;
	@BindView(R.id.ll_supply_info_back_certification) LinearLayout ll_supply_info_back_certification;
	@BindView(R.id.ll_supply_info_face_certification) LinearLayout ll_supply_info_face_certification;
	@BindView(R.id.ll_supply_info_worker) LinearLayout ll_supply_info_worker;
	@BindView(R.id.ll_supply_info_worker_type) LinearLayout ll_supply_info_worker_type;
	@BindView(R.id.tv_supply_info_city) TextView tv_supply_info_city;
	@BindView(R.id.tv_supply_info_next) TextView tv_supply_info_next;
	@BindView(R.id.tv_supply_info_worker_type) TextView tv_supply_info_worker_type;
	/**
	 * Order matters: the index here is the same index used in imageUploads and currentImageIndex,
	 * so the front of the ID card is slot 0 and the back of the business license is slot 4.
	 */
	@BindViews({R.id.iv_supply_info_face_id, R.id.iv_supply_info_back_id, R.id.iv_supply_info_hold_id,
			R.id.iv_supply_info_face_certification, R.id.iv_supply_info_back_certification}) ImageView[] imageViews;
    /**
     * Set by onCameraGranted and read back when the camera result arrives in onActivityResult.
     */
    private static String cameraFilePath;//拍照得到的照片路径
	/**
	 * Shared with SupplyInfoActivity. It is fetched again after saveInputs so the submit code sees
	 * the saved values.
	 */
	private SupplyInfoActivity.SupplyInfoEntity supplyInfo;

	private ArrayList<ProvinceEntity> provinces;// 省市区数据

	/**
	 * Current address choice, seeded from supplyInfo and replaced by the address picker.
	 * selectedArea must be non-null for validation to pass, and its id is sent as distinct_id.
	 */
	private ProvinceEntity selectedProvince;
	private CityEntity selectedCity;
	private AreaEntity selectedArea;

	private InfoListResEntity workmateList;// 工种信息列表
	/**
	 * Keeps loadWorkmateList to one request at a time. Both callbacks clear it.
	 */
	private boolean loadingWorkmates;
	private List<ImageUploadEntity> imageUploads;// 所有申请图片

	/**
	 * Slot the last tapped image view maps to. onActivityResult writes its result into this slot,
	 * so the value must stay put between opening the picker and receiving the result.
	 */
	private int currentImageIndex;
	private static final String TAG = "SupplyInfoFrag";
	private SparseIntArray imageTagCounts;// 图片tag计数
	/**
	 * Id of the chosen worker type as a string. Only the worker type picker sets it, and it is
	 * required when userType is 6.
	 */
	private String workerTypeId;

	/**
	 * Stores the arguments under the keys type, user_id and workmate, which initViews reads back.
	 * workmateList may be null; in that case a type 6 fragment loads the list from the network.
	 */
	public static SupplyInfoFrag newInstance(int userType, String openId, InfoListResEntity workmateList) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", userType);
		bundle.putString("user_id", openId);
		bundle.putSerializable("workmate", workmateList);
		SupplyInfoFrag frag = new SupplyInfoFrag();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void initViews() {
		setContentLayout(R.layout.frag_supply_info);
		// Without arguments the fragment cannot learn its user type, so it fails at once.
		if (arguments == null) {
			throw new RuntimeException("需要传递user_id过来");
		}
		userType = arguments.getInt("type");
		userId = arguments.getString("user_id");
		workmateList = (InfoListResEntity) arguments.getSerializable("workmate");
		// Only type 6 needs worker types up front. The list is fetched if none was passed in or
		// the one passed in has no rows.
		if (userType == 6) {
			if (workmateList == null || workmateList.getRows() == null || workmateList.getRows().isEmpty()) {
				loadWorkmateList();
			}
		}
		// Type 2 shows the two license photo rows and relabels the button as finish, since this
		// type submits straight from here.
		if (userType == 2) {
			ll_supply_info_face_certification.setVisibility(View.VISIBLE);
			ll_supply_info_back_certification.setVisibility(View.VISIBLE);
			tv_supply_info_next.setText(R.string.common_finish);
		}
		if (userType == 6) {
			ll_supply_info_worker.setVisibility(View.VISIBLE);
		} else {
			ll_supply_info_worker.setVisibility(View.GONE);
		}
		// The host must be a SupplyInfoActivity. Its shared entity is the source for restoring the
		// address and the images.
		supplyInfo = ((SupplyInfoActivity) getActivity()).getSupplyInfo();
		// Must run before any click, because onActivityResult and validateInput index into
		// imageUploads and read the view tags that this sets.
		initImageViews();
		updateAddressText();
		initGalleryTheme();
		// Paired with the unregister in onDestroyView, so LogoutEvent reaches this fragment only
		// while its view exists.
		EventBus.getDefault().register(this);
	}

	/**
	 * Restores the selection from the shared entity and shows it as one joined string. A level is
	 * appended only if its parent was, e.g. province "A", city "B", no area gives "AB", while a
	 * city with no province shows nothing.
	 */
	private void updateAddressText() {
		selectedProvince = supplyInfo.getProvinceEntity();
		selectedCity = supplyInfo.getCityEntity();
		selectedArea = supplyInfo.getAreaEntity();
		StringBuilder builder = new StringBuilder();
		if (selectedProvince != null && !TextUtils.isEmpty(selectedProvince.getArea_name())) {
			builder.append(selectedProvince.getArea_name());
			if (selectedCity != null && !TextUtils.isEmpty(selectedCity.getArea_name())) {
				builder.append(selectedCity.getArea_name());
				if (selectedArea != null && !TextUtils.isEmpty(selectedArea.getArea_name())) {
					builder.append(selectedArea.getArea_name());
				}
			}
		}
		tv_supply_info_city.setText(builder.toString());
	}

	@Override
	public void onStorageGranted() {
		super.onStorageGranted();
		// Reached after storage permission is granted through requestStoragePermission from the
		// source dialog. It opens the gallery picker for this fragment.
		ImagePicker.getInstance().pickFromFragment(this);
	}

	@Override
	public void onCameraGranted() {
		super.onCameraGranted();
        // Keeps the capture path, because the camera branch of onActivityResult compresses and
        // uploads that file.
        cameraFilePath = ImagePicker.getInstance().takePhotoForFragment(this, CODE_REQUEST_CAMERA);
	}

	@Override
	public void beforeInitViews() {
		super.beforeInitViews();
		// The header's back action clears the current user and closes the whole activity, rather
		// than going back one page.
		headerView = new HeaderView(getActivity());
		headerView.setTitleText(R.string.supply_info_title);
		headerView.setHeaderActions(new HeaderView.HeaderActionListener() {
			@Override
			public void onLeftClick() {
				UserManager.getInstance().clearUser();
				getActivity().finish();
			}

			@Override
			public void onRightClick() {

			}
		});
		addHeaderView(headerView);
		// Loader id 1 loads the provinces in the background. Until onLoadFinished delivers them,
		// tapping the city row only shows a toast.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public Loader<ArrayList<ProvinceEntity>> onCreateLoader(int id, Bundle args) {
		return new ProvinceLoader(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads the target slot's pick counter. Each new pick bumps it, so any upload still
		// running for the old photo of that slot is ignored.
		int tag = (int) imageViews[currentImageIndex].getTag(R.id.item_tag);
		// Gallery path under request 1002. The counter is bumped even when the result code is not
		// 1000, and only the first photo in the returned list is used.
		if (requestCode == 1002) {
			tag += 1;
			imageViews[currentImageIndex].setTag(R.id.item_tag, tag);
			if (resultCode == 1000) {
				@SuppressWarnings("unchecked")
				List<PhotoInfo> photoInfoList = (List<PhotoInfo>) data
						.getSerializableExtra("gallery_result_list_data");
				if (photoInfoList != null && photoInfoList.size() > 0) {
					String path = photoInfoList.get(0).getPhotoPath();
					Log.i(TAG, "onActivityResult: path=" + path);
					// The compressed copy is uploaded, while the view shows the original file.
					String photoPath = DrawableUtils.compressImage(path, false);// 压缩
					File file = new File(photoPath);
					MainApp.getInstance().loadDefaultImage(path, imageViews[currentImageIndex]);// 加载原图
					uploadImage(file, currentImageIndex, tag);// 上传图片
				}
			}
		} else if (requestCode == CODE_REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
			// Camera path: the counter is bumped only on RESULT_OK, and the compressed file is
			// both shown and uploaded. Example: slot 0 at tag 0 becomes 1 and the upload carries
			// 1; a second pick before the reply makes it 2, so the first reply is discarded.
			tag += 1;
			imageViews[currentImageIndex].setTag(R.id.item_tag, tag);
            final String photoPath = DrawableUtils.compressImage(cameraFilePath, true);// 压缩
			MainApp.getInstance().loadDefaultImage(photoPath, imageViews[currentImageIndex]);
			uploadImage(new File(photoPath), currentImageIndex, tag);// 上传图片
		}
	}

	/**
	 * Resets the slot to pending (DEF, with no message and no relative path) before the reply
	 * arrives, then starts the upload. Callers pass the slot's tag as it stands at call time.
	 */
	private void uploadImage(final File file, final int index, final int tag) {
		Call<UploadResEntity> call = ApiManager.getInstance().uploadFile(file);
		imageUploads.get(index).setLocalPath(file.getPath());
		imageUploads.get(index).setRelative_path(null);
		imageUploads.get(index).setMessage(null);
		imageUploads.get(index).setUploadStatus(ImageUploadEntity.DEF);
		call.enqueue(new Callback<UploadResEntity>() {
			@Override
			public void onFailure(Call<UploadResEntity> call, Throwable t) {
				Log.i(TAG, "onFailure: t=" + t.toString());
				// A network failure marks the slot FAIL, and the next finish tap then uploads it
				// again from validateInput.
				imageUploads.get(index).setUploadStatus(ImageUploadEntity.FAIL);
			}

			@Override
			public void onResponse(Call<UploadResEntity> call, Response<UploadResEntity> response) {
				Log.i(TAG, "onResponse: response.body=" + new Gson().toJson(response));
				Log.i(TAG, "onResponse: response.body=" + response.body());
				try {
					// Compares the tag captured at upload time with the view's current tag.
					// Example: slot 1 at tag 3 starts an upload and the user picks again, making
					// it 4; the late reply sees 4 != 3 and changes nothing.
					int currentTag = (int) imageViews[index].getTag(R.id.item_tag);
					if (currentTag == tag) {
						UploadResEntity uploadResEntity = response.body();
						ImageUploadEntity imageUploadEntity = imageUploads.get(index);
						imageUploadEntity.setLocalPath(file.getPath());
						// Status 1 counts as success. The message from the result map is the image
						// value that the submit methods send, and an empty message makes
						// validateInput upload the image again.
						if (uploadResEntity.getStatus() == 1) {
							imageUploadEntity.setMessage(uploadResEntity.getResultMap().getMessage());
							imageUploadEntity.setRelative_path(uploadResEntity.getResultMap().getRelative_path());
							imageUploadEntity.setUploadStatus(ImageUploadEntity.SUCCESS);
						} else {
							imageUploadEntity.setUploadStatus(ImageUploadEntity.FAIL);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<ProvinceEntity>> loader, ArrayList<ProvinceEntity> data) {
		// A null result keeps any earlier list.
		if (data != null) {
			provinces = data;
		}
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<ProvinceEntity>> loader) {
		// Clears the list in place. provinces is then empty, so the city row falls back to showing
		// the toast.
		if (provinces != null) {
			provinces.clear();
		}
	}

	private void initGalleryTheme() {
		// Sets GalleryFinal's global theme (white title bar, dark text, left arrow icon) each time
		// the views are built.
		GalleryFinal.init(new GalleryTheme.Builder()
				.setTitleBarBgColor(getResources().getColor(R.color.main_white))
				.setTitleBarTextColor(getResources().getColor(R.color.txt_dark))
				.setIconBack(R.mipmap.icon_arrow_left)
				.build());
	}

	/**
	 * Reuses the image list saved in the shared entity when there is one, so photos survive a
	 * return to this fragment. Otherwise it creates five empty slots, one for each image view.
	 */
	private void initImageViews() {
		if (supplyInfo.getInfoImageList() == null) {
			imageUploads = new ArrayList<>();
			for (int i = 0; i < 5; i++) {
				ImageUploadEntity imageUploadEntity = new ImageUploadEntity();
				imageUploads.add(imageUploadEntity);
			}
		} else {
			imageUploads = supplyInfo.getInfoImageList();
		}
		imageTagCounts = new SparseIntArray(5);
		// Uses the first view's measured width as the height of all five views, so every slot has
		// the same height.
		imageViews[0].measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int height = imageViews[0].getMeasuredWidth();// 宽度作为图片高度
		for (int i = 0; i < 5; i++) {
			imageTagCounts.put(i, 0);// 从0开始计数
			// Every pick counter restarts at 0 each time the views are built.
			imageViews[i].setTag(R.id.item_tag, 0);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageViews[i].getLayoutParams();
			params.height = height;
			imageViews[i].setLayoutParams(params);
			// Only the preview is restored here. The slot keeps the upload status and message it
			// had in the entity.
			if (!TextUtils.isEmpty(imageUploads.get(i).getLocalPath())) {// 加载图片
				MainApp.getInstance().loadDefaultImage(imageUploads.get(i).getLocalPath(), imageViews[i]);
			}
		}
	}

	@OnClick({R.id.ll_supply_info_city, R.id.ll_supply_info_worker_type, R.id.iv_supply_info_face_id,
			R.id.iv_supply_info_back_id, R.id.iv_supply_info_hold_id, R.id.iv_supply_info_face_certification,
			R.id.iv_supply_info_back_certification, R.id.tv_supply_info_next})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_supply_info_city:// 地址选择
				// Address picking needs the loaded provinces; without them only a toast is shown.
				if (provinces == null || provinces.isEmpty()) {
					MainApp.getInstance().showToast(R.string.common_address_pick_init);
				} else {
					showAddressPicker();
				}
				break;
			case R.id.ll_supply_info_worker_type:// 工种类型选择
				// With no worker types, a tap starts a load (ignored if one is already running)
				// and shows a toast. The user must tap again once the load has finished.
				if (workmateList == null || workmateList.getRows() == null || workmateList.getRows().isEmpty()) {
					loadWorkmateList();
					MainApp.getInstance().showToast(R.string.common_pick_init);
				} else {
					showWorkerTypePicker();
				}
				break;
			case R.id.iv_supply_info_face_id:// 正面身份证
				// Each photo row records its slot before the source dialog opens. The index then
				// carries through the permission request and the picker to onActivityResult.
				currentImageIndex = 0;
				showPhotoSourceDialog();
				break;
			case R.id.iv_supply_info_back_id:// 反面身份证
				currentImageIndex = 1;
				showPhotoSourceDialog();
				break;
			case R.id.iv_supply_info_hold_id:// 手持身份证
				currentImageIndex = 2;
				showPhotoSourceDialog();
				break;
			case R.id.iv_supply_info_face_certification:// 营业执照正面
				currentImageIndex = 3;
				showPhotoSourceDialog();
				break;
			case R.id.iv_supply_info_back_certification:// 营业执照背面
				currentImageIndex = 4;
				showPhotoSourceDialog();
				break;
			case R.id.tv_supply_info_next:// 完成
				// validateInput may start re-uploads and return false. Nothing is saved or
				// submitted until a later tap finds every required image uploaded.
				if (validateInput()) {// 检查本地字段填写 ---> 保存本地字段到实体类 ---> 提交到服务器
					saveInputs();
					// Re-reads the shared entity after saving.
					supplyInfo = ((SupplyInfoActivity) getActivity()).getSupplyInfo();
					// Types 2 and 6 submit from here. Types 4 and 5 move on to the next fragment
					// in the activity with the saved data, and any other type does nothing.
					switch (userType) {
						case 2:
							submitMerchantInfo();
							break;
						case 4:// 设计师
						case 5:// 监理
							((SupplyInfoActivity) getActivity()).showSoftFrag();// 进入专业信息界面
							break;
						case 6:
							submitWorkerInfo();
							break;

						default:
							break;
					}
				}
				break;
		}
	}

	/**
	 * Returns true only when every required field is filled and every required image has a server
	 * message and no FAIL status. Checks run in order: common fields and ID photos 0-2, then
	 * license photos 3-4 for type 2, then worker count and type for type 6. Each failing group
	 * shows the same toast.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(et_supply_info_name.getText().toString().trim())
				|| TextUtils.isEmpty(et_supply_info_contact.getText().toString())
				|| TextUtils.isEmpty(et_supply_info_door.getText().toString().trim())
				|| TextUtils.isEmpty(et_supply_info_id.getText().toString())
				|| selectedArea == null
				|| TextUtils.isEmpty(imageUploads.get(0).getLocalPath())// 正面身份证
				|| TextUtils.isEmpty(imageUploads.get(1).getLocalPath())// 反面身份证
				|| TextUtils.isEmpty(imageUploads.get(2).getLocalPath())// 手持身份证
				) {
			MainApp.getInstance().showToast(R.string.supply_info_all_need);
			return false;
		} else if (userType == 2
				&& (TextUtils.isEmpty(imageUploads.get(4).getLocalPath()) // 反面营业执照
				|| TextUtils.isEmpty(imageUploads.get(3).getLocalPath()))) {// 正面营业执照
			MainApp.getInstance().showToast(R.string.supply_info_all_need);
			return false;
		} else if (userType == 6 && (TextUtils.isEmpty(et_supply_info_wroker_num.getText().toString())
				|| TextUtils.isEmpty(workerTypeId))) {
			MainApp.getInstance().showToast(R.string.supply_info_all_need);
			return false;
		}
		// Second stage: a required slot with no message or with FAIL status is uploaded again with
		// its current tag. The method then returns false, so the user must tap again later.
		boolean uploadingDone = true;
		// Type 2 checks every slot in the list; the other types check only the first three ID
		// photos.
		if (userType == 2) {
			for (int i = 0; i < imageUploads.size(); i++) {
				ImageUploadEntity imageUploadEntity = imageUploads.get(i);
				if (TextUtils.isEmpty(imageUploadEntity.getMessage())
						|| imageUploadEntity.getUploadStatus() == ImageUploadEntity.FAIL) {
					// 检查是否都上传成功
					int currentTag = (int) imageViews[i].getTag(R.id.item_tag);
					uploadImage(new File(imageUploadEntity.getLocalPath()), i, currentTag);
					uploadingDone = false;
					MainApp.getInstance().showToast(R.string.supply_info_uploading);
				}
			}
		} else {
			for (int i = 0; i < 3; i++) {
				ImageUploadEntity imageUploadEntity = imageUploads.get(i);
				if (TextUtils.isEmpty(imageUploadEntity.getMessage())
						|| imageUploadEntity.getUploadStatus() == ImageUploadEntity.FAIL) {
					// 检查是否都上传成功
					int currentTag = (int) imageViews[i].getTag(R.id.item_tag);
					uploadImage(new File(imageUploadEntity.getLocalPath()), i, currentTag);
					uploadingDone = false;
					MainApp.getInstance().showToast(R.string.supply_info_uploading);
				}
			}
		}
		return uploadingDone;
	}

	/**
	 * Copies all inputs, the address selection and the image list into the host activity. The
	 * worker count is saved for every type.
	 */
	private void saveInputs() {
		final String name = et_supply_info_name.getText().toString().trim();
		final String id = et_supply_info_id.getText().toString();
		String door = et_supply_info_door.getText().toString().trim();
		String phone = et_supply_info_contact.getText().toString();
		String workerNum = et_supply_info_wroker_num.getText().toString();
		((SupplyInfoActivity) getActivity()).saveSupplyInfo(name, id, selectedProvince, selectedCity, selectedArea,
				door, phone, workerTypeId, workerNum, imageUploads);
	}

	/**
	 * Either choice first asks for a permission. The capture or the picker only starts from
	 * onCameraGranted or onStorageGranted.
	 */
	private void showPhotoSourceDialog() {
		SelectPicDialog dialog = new SelectPicDialog(getActivity());
		dialog.show();
		dialog.setListener(new SelectPicDialog.SelectPicDialogListener() {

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

	/**
	 * Picker positions map one to one onto workmateList rows, so the position indexes back into
	 * the rows for the id and the name.
	 */
	private void showWorkerTypePicker() {
		final ArrayList<String> types = new ArrayList<>();
		for (InfoListResEntity.Item item : workmateList.getRows()) {
			types.add(item.getItem_name());
		}
		SimpleOptionPicker picker = new SimpleOptionPicker(getActivity(), types);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int position, String option) {
				Log.i(TAG, "onOptionPicked: position=" + position + "||option=" + option);
				workerTypeId = String.valueOf(workmateList.getRows().get(position).getId());
				tv_supply_info_worker_type.setText(workmateList.getRows().get(position).getItem_name());
			}
		});
		picker.show();
	}

	private void showAddressPicker() {
		AddressLinkagePicker addressPicker = new AddressLinkagePicker(getActivity(), provinces);
		addressPicker.setTextSizeDp(16);
		addressPicker.setTextColor(getResources().getColor(R.color.txt_dark), getResources().getColor(R.color.txt_gray));
		addressPicker.setLineColor(getResources().getColor(R.color.line_gray_bg));
		// Preselects the previous choice when there is one.
		if (selectedProvince != null) {
			addressPicker.setSelectedEntities(selectedProvince, selectedCity, selectedArea);
		}
		addressPicker.setOnAddressSelectedListener(new AddressLinkagePicker.OnAddressSelectedListener() {
			@Override
			public void onAddressSelected(ProvinceEntity province, CityEntity city, AreaEntity district) {
				selectedProvince = province;
				selectedCity = city;
				selectedArea = district;
				// Rebuilds the label by joining the province, city and area names.
				tv_supply_info_city.setText("");
				tv_supply_info_city.append(selectedProvince.getArea_name());
				tv_supply_info_city.append(selectedCity.getArea_name());
				tv_supply_info_city.append(selectedArea.getArea_name());
			}
		});
		addressPicker.show();
	}

	private void loadWorkmateList() {
		// Allows one request at a time. The flag is cleared on failure and after any response.
		if (loadingWorkmates) {
			return;
		} else {
			loadingWorkmates = true;
		}
		Call<InfoListResEntity> call = ApiManager.getInstance().getRetrofit()
				.create(ApiServer.class).getWorkmateList();
		call.enqueue(new Callback<InfoListResEntity>() {
			@Override
			public void onFailure(Call<InfoListResEntity> call, Throwable t) {
				loadingWorkmates = false;
			}

			@Override
			public void onResponse(Call<InfoListResEntity> call, Response<InfoListResEntity> response) {
				try {
					InfoListResEntity body = response.body();
					// Status 1 replaces the list. It also hands the list to the host activity when
					// the fragment is still attached, so the list can be reused.
					if (body.getStatus() == 1) {
						workmateList = body;
						if (isAdded()) {
							((SupplyInfoActivity) getActivity()).setInfoList(body);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadingWorkmates = false;
			}
		});
	}

	/**
	 * Sends the common fields, the five image messages and the current session's user data to the
	 * merchant endpoint, signed by RequestSigner. A loading indicator covers the call.
	 */
	private void submitMerchantInfo() {
		Map<String, Object> params = new HashMap<>();
		params.put("address_detail", et_supply_info_door.getText().toString().trim());
		params.put("distinct_id", selectedArea.getId());
		params.put("identity_card", et_supply_info_id.getText().toString());
		params.put("identity_card_cover", imageUploads.get(0).getMessage());// 正面身份证
		params.put("identity_card_rever_cover", imageUploads.get(1).getMessage());// 反面身份证
		params.put("identity_card_user_cover", imageUploads.get(2).getMessage());// 手持身份证
		params.put("business_conver", imageUploads.get(3).getMessage());// 正面营业执照
		params.put("business_rever_coner", imageUploads.get(4).getMessage());// 反面营业执照
		params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
		params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
		params.put("user_name", et_supply_info_name.getText().toString().trim());
		params.put("user_phone", et_supply_info_contact.getText().toString());

		Call<BaseResEntity> call = ApiManager.getInstance()
				.getApiService().supplyInfoMerchant(RequestSigner.sign(params));
		showLoadingMessage(context.getString(R.string.common_commit_ing));
		call.enqueue(new Callback<BaseResEntity>() {
			@Override
			public void onFailure(Call<BaseResEntity> call, Throwable t) {
				hideLoading();
			}

			@Override
			public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
				hideLoading();
				try {
					BaseResEntity resEntity = response.body();
					MainApp.getInstance().showToastMessage(resEntity.getDesc());
					// On status 1 it opens the shop main screen, stores the front ID image message
					// on the current user, persists that user and closes this activity. Other
					// statuses only show the server's desc text.
					if (resEntity.getStatus() ==
							1) {// 成功提交，进入主界面
						navigateByType(userType);
						UserManager.getInstance().getCurrentUser().setIdentity_card_cover(imageUploads.get(0).getMessage());
						UserManager.getInstance().persistUser();
						getActivity().finish();// 销毁掉补全信息界面
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Works like submitMerchantInfo, but sends only the three ID images plus work_id and
	 * work_nums, and posts to the worker endpoint.
	 */
	private void submitWorkerInfo() {
		Map<String, Object> params = new HashMap<>();
		params.put("address_detail", et_supply_info_door.getText().toString().trim());
		params.put("distinct_id", selectedArea.getId());
		params.put("identity_card", et_supply_info_id.getText().toString());
		params.put("identity_card_cover", imageUploads.get(0).getMessage());// 正面身份证
		params.put("identity_card_rever_cover", imageUploads.get(1).getMessage());// 反面身份证
		params.put("identity_card_user_cover", imageUploads.get(2).getMessage());// 手持身份证
		params.put("work_id", workerTypeId);
		params.put("work_nums", et_supply_info_wroker_num.getText().toString());

		params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
		params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
		params.put("user_name", et_supply_info_name.getText().toString().trim());
		params.put("user_phone", et_supply_info_contact.getText().toString());

		Call<BaseResEntity> call = ApiManager.getInstance()
				.getApiService().supplyInfoWorker(RequestSigner.sign(params));
		showLoadingMessage(context.getString(R.string.common_commit_ing));
		call.enqueue(new Callback<BaseResEntity>() {
			@Override
			public void onFailure(Call<BaseResEntity> call, Throwable t) {
				hideLoading();
			}

			@Override
			public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
				hideLoading();
				try {
					BaseResEntity resEntity = response.body();
					MainApp.getInstance().showToastMessage(resEntity.getDesc());
					if (resEntity.getStatus() ==
							1) {// 成功提交，进入主界面
						UserManager.getInstance().getCurrentUser().setIdentity_card_cover(imageUploads.get(0).getMessage());
						UserManager.getInstance().persistUser();
						navigateByType(userType);
						getActivity().finish();// 销毁掉补全信息界面
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Maps the user type to its main screen: 2 shop, 4 designer, 5 supervisor, 6 worker. Any other
	 * type opens nothing.
	 */
	private void navigateByType(int userType) {
		switch (userType) {
			case 2:
				IntentUtil.startActivity(getActivity(), ShopMainActivity.class);
				break;
			case 4:
				IntentUtil.startActivity(getActivity(), DesignerMainActivity.class);
				break;
			case 5:
				IntentUtil.startActivity(getActivity(), SupervisorMainActivity.class);
				break;
			case 6:
				IntentUtil.startActivity(getActivity(), WorkerMainActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogoutEvent(LogoutEvent e) {
		// Closes the host activity when a LogoutEvent is posted. The event is delivered on the
		// main thread.
		getActivity().finish();
	}
}
