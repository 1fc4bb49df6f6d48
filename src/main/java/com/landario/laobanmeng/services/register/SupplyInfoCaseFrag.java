/*
 * Step of the supply-info flow where the user names a case and picks case photos. Each photo
 * starts uploading as soon as it is chosen, and once every upload has succeeded the whole
 * registration form is posted. Gallery and camera results come back through onActivityResult, are
 * matched to existing entries by local path in findOrCreateImage, and are placed at the grid
 * position the adapter reports as selected. caseImages is the list the grid shows and the host
 * activity receives, while knownImages keeps every entry seen so that a re-picked file reuses its
 * upload state. onClick checks the form, saves it to the activity, and submits only when
 * allImagesReady finds no pending upload; success opens the home screen for the user type and
 * closes the activity.
 */
package com.landario.laobanmeng.services.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.GalleryTheme;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.ImagePicker;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.entity.UploadResEntity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ApiServer;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.shop.ShopMainActivity;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.adapter.ImageGridAdapter;
import com.landario.laobanmeng.services.ui.dialog.SelectPicDialog;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.DeviceUtils;
import com.landario.laobanmeng.services.utils.DrawableUtils;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.worker.WorkerMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplyInfoCaseFrag extends BaseFragment {

	@BindView(R.id.et_supply_info_casename)
	EditText et_supply_info_casename;

	@BindView(R.id.gv_supply_info_case)
	GridView gv_supply_info_case;

	@BindView(R.id.tv_supply_info_next)
	TextView tv_supply_info_next;

	private String sessionId;

	/**
	 * Trimmed case name, set by saveCaseName and sent as case_name by submitCase.
	 */
	private String caseName;

	private HeaderView header;

	private ImageGridAdapter caseAdapter;

	/**
	 * Images in grid order; the same list object is held by the adapter and handed to the activity
	 * in saveCaseName, so an edit here is what both of them see.
	 */
	private List<ImageUploadEntity> caseImages;

	/**
	 * Holds each entry of caseImages plus every newly picked image, including ones later replaced
	 * in the grid.
	 */
	private List<ImageUploadEntity> knownImages;//已知上传状态的图片

	private SupplyInfoActivity.SupplyInfoEntity supplyInfo;

	/**
	 * User type from the fragment arguments; 4 selects the designer endpoint in submitCase, and
	 * navigateByType maps it to a home screen.
	 */
	private int userType;

	private UserEntity currentUser;

	private long userId;

	/**
	 * The type is stored under "type" and read back by bindBaseViews.
	 */
	public static SupplyInfoCaseFrag newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		SupplyInfoCaseFrag frag = new SupplyInfoCaseFrag();
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * Needs the host to be a SupplyInfoActivity and a current user to exist. When the activity
	 * holds no images, an empty list is made. knownImages starts with the same entries as
	 * caseImages, so images uploaded earlier are not uploaded again.
	 */
	private void bindBaseViews() {
		this.userType = arguments.getInt("type");
		this.supplyInfo = ((SupplyInfoActivity) getActivity()).getSupplyInfo();
		this.sessionId = ((SupplyInfoActivity) getActivity()).getSessionId();
		this.currentUser = UserManager.getInstance().getCurrentUser();
		this.userId = currentUser.getUser_id();

		if (supplyInfo != null) {
			et_supply_info_casename.setText(supplyInfo.getCasename());
			caseImages = supplyInfo.getCaseImageList();
		}

		if (caseImages == null) {
			caseImages = new ArrayList<>();
		}
		knownImages = new ArrayList<>();
		knownImages.addAll(caseImages);
	}

	/**
	 * Sets the GalleryFinal picker theme: white title bar, dark title text and a left-arrow back
	 * icon.
	 */
	private void initGallery() {
		GalleryFinal.init(new GalleryTheme.Builder()
				.setTitleBarBgColor(getResources().getColor(R.color.main_white))
				.setTitleBarTextColor(getResources().getColor(R.color.txt_dark))
				.setIconBack(R.mipmap.icon_arrow_left)
				.build());
	}

	/**
	 * Grid cells ask for the camera or storage permission first; onCameraGranted or
	 * onStorageGranted then opens the matching picker.
	 */
	private void initAdapter() {
		caseAdapter = new ImageGridAdapter(SupplyInfoCaseFrag.this, caseImages);
		caseAdapter.setListener(new SelectPicDialog.SelectPicDialogListener() {
			@Override
			public void onTakePicture() {
				requestCameraPermission();
			}

			@Override
			public void onPickLocal() {
				requestStoragePermission();
			}
		});
		gv_supply_info_case.setAdapter(caseAdapter);
	}

	@Override
	public void initViews() {
		setContentLayout(R.layout.frag_supply_info_case);
		// bindBaseViews must fill caseImages before initAdapter hands that same list to the
		// adapter.
		initGallery();
		bindBaseViews();
		initAdapter();
	}

	@Override
	public void onStorageGranted() {
		super.onStorageGranted();
		ImagePicker.getInstance().pickFromFragment(SupplyInfoCaseFrag.this);
	}

	@Override
	public void onCameraGranted() {
		super.onCameraGranted();
		// The value returned when the camera starts is kept in the adapter's static tag and passed
		// to compressImage when request 201 returns.
		ImageGridAdapter.tag = ImagePicker.getInstance().takePhotoForFragment(SupplyInfoCaseFrag.this, 201);
	}

	@Override
	public void beforeInitViews() {
		super.beforeInitViews();
		header = new HeaderView(getActivity());
		header.setTitleText(R.string.supply_info_case_title);
		header.setHeaderActions(new HeaderView.HeaderActionListener() {
			@Override
			public void onLeftClick() {
				// Saving first keeps the typed name and the images in the activity after going
				// back.
				saveCaseName();
				getActivity().onBackPressed();
			}

			@Override
			public void onRightClick() {

			}
		});
		addHeaderView(header);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1002 with result 1000 carries the gallery pick; only the first photo of the list
		// is used.
		if (requestCode == 1002) {
			if (resultCode == 1000) {//图库
				@SuppressWarnings("unchecked")
				List<PhotoInfo>
						photoList = (List<PhotoInfo>) data.getSerializableExtra("gallery_result_list_data");
				if (null != photoList && photoList.size() > 0) {
					String localPath = photoList.get(0).getPhotoPath();
					Log.i("SupplyInfoCaseFrag", "onActivityResult: path=" + localPath);
					int position = caseAdapter.getSelectedPosition();
					// An entry exists at every position below the size (the add cell sits at the
					// size); picking the same file for it again changes nothing.
					if (position < caseImages.size()) {
						if (TextUtils.equals(caseImages.get(position).getLocalPath(), localPath)) {
							return;
						}
					}

					ImageUploadEntity image = findOrCreateImage(localPath);
					// An existing entry is replaced; the add cell appends the image. With 3 images,
					// position 2 replaces the third, while position 3 adds a fourth.
					if (position < caseImages.size()) {
						caseImages.remove(position);
					}
					caseImages.add(position, image);
					caseAdapter.notifyDataSetChanged();
				}
			}
		} else if (requestCode == 201) {
			if (resultCode == Activity.RESULT_OK) {//拍照
				// The camera photo is compressed first, and the compressed path is what gets
				// matched and uploaded; unlike the gallery branch, no same-file check is made.
				String localPath = DrawableUtils.compressImage(ImageGridAdapter.tag, true);
				ImageUploadEntity image = findOrCreateImage(localPath);
				int position = caseAdapter.getSelectedPosition();
				if (position < caseImages.size()) {
					caseImages.remove(position);
				}
				caseImages.add(position, image);
				caseAdapter.notifyDataSetChanged();
			}
		}
	}

	@OnClick(R.id.tv_supply_info_next)
	public void onClick() {
		// The name must be non-blank and at least one image must be present before anything is
		// saved.
		if (TextUtils.isEmpty(et_supply_info_casename.getText().toString().trim())) {
			MainApp.getInstance().showToast(R.string.supply_info_case_name_empty);
			return;
		}
		if (caseImages == null || caseImages.isEmpty()) {
			MainApp.getInstance().showToast(R.string.supply_info_item_need_image);
			return;
		}

		saveCaseName();

		// While an upload is pending nothing is sent; allImagesReady has restarted those uploads,
		// and the user taps again once they finish.
		if (allImagesReady()) {
			submitCase();
		}
	}

	/**
	 * Pushes the trimmed name and the live image list to the activity, which is also done on back.
	 */
	private void saveCaseName() {
		caseName = et_supply_info_casename.getText().toString().trim();
		((SupplyInfoActivity) getActivity()).saveCaseInfo(caseName, caseImages);
	}

	/**
	 * Matches each grid image to known entries by local path. A successful known entry has its
	 * server message, relative path and status copied onto the grid image, which is often the same
	 * object. Any other status makes the result false, retries the upload and shows a toast for
	 * that image; uploadImage skips the retry while a request is still sending. Example: three
	 * images with one failed give false and one retry.
	 */
	private boolean allImagesReady() {
		boolean isReady = true;
		for (ImageUploadEntity image : caseImages) {
			for (ImageUploadEntity known : knownImages) {
				if (TextUtils.equals(image.getLocalPath(), known.getLocalPath())) {
					if (known.getUploadStatus() == ImageUploadEntity.SUCCESS) {
						image.setMessage(known.getMessage());
						image.setRelative_path(known.getRelative_path());
						image.setUploadStatus(known.getUploadStatus());
					} else {
						isReady = false;
						uploadImage(known);
						MainApp.getInstance().showToast(R.string.supply_info_uploading);
					}
				}
			}
		}
		return isReady;
	}

	/**
	 * Expects at least one case image and at least three identity images in supplyInfo. The case
	 * images' server messages are joined by commas: the loop appends all but the last with a
	 * trailing comma, so a, b, c give "a,b,c". The parameter map is signed by RequestSigner before
	 * the call.
	 */
	private void submitCase() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < caseImages.size() - 1; i++) {
			sb.append(caseImages.get(i).getMessage());
			sb.append(",");
		}
		sb.append(caseImages.get(caseImages.size() - 1).getMessage());

		Map<String, Object> params = new HashMap<>();
		params.put("address_detail", supplyInfo.getAddress_detail());
		params.put("distinct_id", supplyInfo.getAreaEntity().getId());
		params.put("identity_card", supplyInfo.getIdentity_card());
		params.put("identity_card_cover", supplyInfo.getInfoImageList().get(0).getMessage());
		params.put("identity_card_rever_cover", supplyInfo.getInfoImageList().get(1).getMessage());
		params.put("identity_card_user_cover", supplyInfo.getInfoImageList().get(2).getMessage());
		params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
		params.put("user_id", userId);
		params.put("user_name", supplyInfo.getUser_name());
		params.put("user_phone", supplyInfo.getUser_phone());
		params.put("case_cover", sb.toString());
		params.put("case_name", caseName);
		params.put("cates", joinItemIds(supplyInfo.getTypeListEntity()));
		params.put("softs", joinItemIds(supplyInfo.getSoftListEntity()));
		params.put("styles", joinItemIds(supplyInfo.getStyleListEntity()));

		retrofit2.Callback<BaseResEntity> callback = new Callback<BaseResEntity>() {
			@Override
			public void onFailure(Call<BaseResEntity> call, Throwable t) {
				// A failed request opens the device network settings; an exception there is only
				// logged.
				try {
					DeviceUtils.openNetworkSettings(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
				try {
					BaseResEntity res = response.body();
					// With no body, the HTTP code and message are shown instead.
					if (res == null) {
						MainApp.getInstance().showToastMessage(response.code() + " " + response.message());
						return;
					}
					// On status 1 this opens the home screen for the user type, stores the front
					// identity image's server message on the saved user and closes the activity.
					// The server description is shown for any non-null body.
					if (res.getStatus() == 1) {
						navigateByType(userType);
						currentUser.setIdentity_card_cover(supplyInfo.getInfoImageList().get(0).getMessage());
						UserManager.getInstance().saveUser(currentUser);
						getActivity().finish();
					}
					MainApp.getInstance().showToastMessage(res.getDesc());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		ApiServer server = ApiManager.getInstance().getRetrofit().create(ApiServer.class);
		Call<BaseResEntity> callUser;
		// Type 4 posts to the designer endpoint; every other type uses the supervisor endpoint.
		if (userType == 4) {
			callUser = server.supplyInfoDesigner(RequestSigner.sign(params));
		} else {
			callUser = server.supplyInfoSupervisor(RequestSigner.sign(params));
		}
		callUser.enqueue(callback);
	}

	/**
	 * A path already known returns its existing entry along with its upload state. A new path gets
	 * a fresh entry, which is added to knownImages and starts uploading at once.
	 */
	private ImageUploadEntity findOrCreateImage(String localPath) {

		for (ImageUploadEntity imageEntity : knownImages) {
			if (TextUtils.equals(imageEntity.getLocalPath(), localPath)) {
				return imageEntity;
			}
		}

		ImageUploadEntity entity = new ImageUploadEntity();
		entity.setLocalPath(localPath);
		knownImages.add(entity);
		uploadImage(entity);
		return entity;
	}

	/**
	 * Returns the ids of the selected rows joined by commas, for example selected rows 3 and 7
	 * give "3,7". Returns null when the list or its rows are null or empty.
	 */
	private String joinItemIds(InfoListResEntity list) {
		if (list != null && list.getRows() != null && !list.getRows().isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (InfoListResEntity.Item item : list.getRows()) {
				if (item.isSelected()) {
					sb.append(sb.length() == 0 ? "" : ",").append(item.getId());
				}
			}
			// When rows exist but none is selected, this gives an empty string rather than null.
			return sb.toString();
		}
		return null;
	}


	// upload status: 1 uploading, 2 failed, 3 uploaded
	private void uploadImage(final ImageUploadEntity image) {
		// The status is set to SENDING before the request is queued, so a second call during the
		// request returns here and only one upload runs per entry.
		if (image.getUploadStatus() == ImageUploadEntity.SENDING) {
			return;
		}
		image.setUploadStatus(ImageUploadEntity.SENDING);
		String localPath = image.getLocalPath();
		ApiManager.getInstance().uploadFile(new File(localPath)).enqueue(new Callback<UploadResEntity>() {
			@Override
			public void onFailure(Call<UploadResEntity> call, Throwable t) {
				// A network failure marks the entry failed, so the next allImagesReady retries it.
				image.setUploadStatus(ImageUploadEntity.FAIL);
			}

			@Override
			public void onResponse(Call<UploadResEntity> call, Response<UploadResEntity> response) {
				try {
					UploadResEntity res = response.body();
					// A missing body throws here and is caught below, marking the entry failed
					// just like a status other than 1.
					if (res.getStatus() == 1) {
						image.setRelative_path(res.getResultMap().getRelative_path());
						image.setMessage(res.getResultMap().getMessage());
						image.setUploadStatus(ImageUploadEntity.SUCCESS);
					} else {
						image.setUploadStatus(ImageUploadEntity.FAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
					image.setUploadStatus(ImageUploadEntity.FAIL);
				}
			}
		});
	}

	/**
	 * Types 4, 2, 5 and 6 open the designer, shop, supervisor and worker home screens; any other
	 * value opens nothing.
	 */
	private void navigateByType(int userType) {
		switch (userType) {
			case 4:
				IntentUtil.startActivity(getActivity(), DesignerMainActivity.class);
				break;
			case 2:
				IntentUtil.startActivity(getActivity(), ShopMainActivity.class);
				break;
			case 5:
				IntentUtil.startActivity(getActivity(), SupervisorMainActivity.class);
				break;
			case 6:
				IntentUtil.startActivity(getActivity(), WorkerMainActivity.class);
				break;
		}
	}

}
