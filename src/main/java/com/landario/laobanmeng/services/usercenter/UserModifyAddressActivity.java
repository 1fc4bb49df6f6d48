/*
 * Edits the current user's province, city, district and detail address. onCreate starts a
 * ProvinceLoader. onLoadFinished keeps the province tree and, on its first use, preselects the
 * entries that match the user's saved pro_id, city_id and district_id, then shows their names.
 * Tapping the address text or icon opens an AddressLinkagePicker on that tree, and a pick replaces
 * all three selections. The header's save action runs validateInput and then saveAddress, which on
 * status 1 copies the selections into the current user, posts UserInfoModifyEvent and finishes.
 */
package com.landario.laobanmeng.services.usercenter;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.area.ProvinceLoader;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.event.UserInfoModifyEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.AddressLinkagePicker;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserModifyAddressActivity extends EventBusActivity implements LoaderManager.LoaderCallbacks<ArrayList<ProvinceEntity>> {

    @BindView(R.id.tv_user_modify_address)
    TextView tv_user_modify_address;
    @BindView(R.id.iv_user_modify_address)
    ImageView iv_user_modify_address;
    @BindView(R.id.et_user_modify_address)
    EditText et_user_modify_address;


    /**
     * This stays null until the loader delivers. onClick will not open the picker while it is null
     * or empty.
     */
    private ArrayList<ProvinceEntity> provinces;
    private HeaderView header;
    /**
     * The preselect sets these three in order: selectedCity only inside a matched province, and
     * selectedArea only inside a matched city. The picker sets all three together.
     */
    private ProvinceEntity selectedProvince;
    private CityEntity selectedCity;
    private AreaEntity selectedArea;
    /**
     * It is filled from the user on content ready and overwritten by validateInput before each
     * save.
     */
    private String addressDetail;

    /**
     * Reads and trims the detail address into addressDetail. An empty value, or no district picked
     * or preselected, returns false with a toast, which stops the save.
     */
    private boolean validateInput() {
        addressDetail = et_user_modify_address.getText().toString().trim();
        if (TextUtils.isEmpty(addressDetail)) {
            MainApp.getInstance().showToast(R.string.common_input_empty);
            return false;
        }
        if (selectedArea == null) {
            MainApp.getInstance().showToast(R.string.common_input_empty);
            return false;
        }
        return true;
    }

    /**
     * Sends the district id and the detail address, both checked by validateInput.
     */
    private void saveAddress() {
        showLoading(R.string.common_commit_ing);
        Map<String, Object> reqs = new HashMap<>();
        // selectedArea is non-null here because saveAddress runs only after validateInput has
        // passed.
        reqs.put("district_id", selectedArea.getId());
        reqs.put("address_detail", addressDetail);
        reqs.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        reqs.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        ApiManager.getInstance().getApiService()
                .modifyDesignerSupervisorInfo(RequestSigner.sign(reqs))
                .enqueue(new retrofit2.Callback<BaseResEntity>() {
                    @Override
                    public void onFailure(Call<BaseResEntity> call, Throwable t) {
                        // Both callbacks dismiss the loading before they show any message.
                        dismissLoadingDelayed();
                        MainApp.getInstance().showToast(R.string.common_save_fail);
                    }

                    @Override
                    public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                        dismissLoadingDelayed();
                        BaseResEntity resEntity = response.body();
                        // Retrofit gives a null body for non-2xx responses, so these are reported
                        // as a failed save.
                        if (resEntity == null) {
                            MainApp.getInstance().showToast(R.string.common_save_fail);
                            return;
                        }
                        if (resEntity.getStatus() == 1) {
                            MainApp.getInstance().showToastMessage(resEntity.getDesc());
                            // The local user changes only after status 1, so a failed save leaves
                            // it as it was. The ids must be decimal strings or parseInt throws.
                            // The province id comes from the city's parent_id, so a city with
                            // parent_id "44" sets pro_id 44.
                            UserManager.getInstance().getCurrentUser().setCity(selectedCity.getArea_name());
                            UserManager.getInstance().getCurrentUser().setCity_id(Integer.parseInt(selectedCity.getId()));
                            UserManager.getInstance().getCurrentUser().setPro_id(Integer.parseInt(selectedCity.getParent_id()));
                            UserManager.getInstance().getCurrentUser().setDistrict_id(Integer.parseInt(selectedArea.getId()));
                            UserManager.getInstance().getCurrentUser().setDistrict(selectedArea.getArea_name());
                            UserManager.getInstance().getCurrentUser().setProvince(selectedProvince.getArea_name());
                            UserManager.getInstance().getCurrentUser().setAddress_detail(addressDetail);
                            // The updated user is posted before finish, so UserInfoModifyEvent
                            // subscribers get the new address.
                            EventBus.getDefault().post(new UserInfoModifyEvent(UserManager.getInstance().getCurrentUser()));
                            finish();
                        } else {
                            MainApp.getInstance().showToastMessage(resEntity.getDesc());
                        }
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_modify_address_title);
        header.setRightText(R.string.common_save);
        header.setRightTextColor(getResources().getColor(R.color.txt_green));
        header.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Nothing is sent unless validateInput returns true, and its toasts explain the
                // refusal.
                if (validateInput())
                    saveAddress();
            }
        });
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        // Prefills the detail address and puts the cursor at its end. validateInput rereads the field
        // on save.
        addressDetail = UserManager.getInstance().getCurrentUser().getAddress_detail();
        et_user_modify_address.setText(addressDetail);
        if (!TextUtils.isEmpty(addressDetail)) {
            et_user_modify_address.setSelection(addressDetail.length());
        }
    }

    @OnClick({R.id.tv_user_modify_address, R.id.iv_user_modify_address})
    public void onClick() {
        // The loader may not have delivered yet, so a toast is shown instead of opening a picker
        // with no data.
        if (provinces == null || provinces.isEmpty()) {
            MainApp.getInstance().showToast(R.string.common_address_pick_init);
            return;
        }
        AddressLinkagePicker picker = new AddressLinkagePicker(this, provinces);
        // Opens the picker on the current selections once all three are known.
        if (selectedArea != null) {
            picker.setSelectedEntities(selectedProvince, selectedCity, selectedArea);
        }
        picker.setOnAddressSelectedListener(new AddressLinkagePicker.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(ProvinceEntity province, CityEntity city, AreaEntity area) {
                selectedProvince = province;
                selectedCity = city;
                selectedArea = area;
                // The label is rebuilt from all three new selections.
                tv_user_modify_address.setText(buildAddressText());
            }
        });
        picker.show();
    }

    /**
     * Joins the names with no separator and stops at the first null level. For example, a province
     * with no matched city gives only the province name.
     */
    private String buildAddressText() {
        StringBuilder builder = new StringBuilder();
        if (selectedProvince != null) {
            builder.append(selectedProvince.getArea_name());
            if (selectedCity != null) {
                builder.append(selectedCity.getArea_name());
                if (selectedArea != null) builder.append(selectedArea.getArea_name());
            }
        }
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_modfiy_address);
        // Starts loader id 1 with no arguments, and this activity receives the callbacks.
        // initLoader reuses an existing loader with the same id instead of starting a new one.
        getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
    public Loader<ArrayList<ProvinceEntity>> onCreateLoader(int id, Bundle args) {
        return new ProvinceLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ProvinceEntity>> loader, ArrayList<ProvinceEntity> data) {
        // The list is stored even when it is null, and onClick then refuses to open the picker.
        provinces = data;
        // preselect the user's saved province, city and district
        if (selectedProvince == null && provinces != null) {
            Iterator<ProvinceEntity> iterator = provinces.iterator();
            ProvinceEntity province;
            while (iterator.hasNext()) {
                province = iterator.next();
                // Ids are compared as strings, with the user's int id turned into text. For
                // example, pro_id 44 matches "44" but not "044".
                if (TextUtils.equals(province.getId(), String.valueOf(UserManager.getInstance().getCurrentUser().getPro_id()))) {
                    selectedProvince = province;
                    Iterator<CityEntity> cityIt = selectedProvince.getCityList().iterator();
                    while (cityIt.hasNext()) {
                        CityEntity cityEntity = cityIt.next();
                        if (TextUtils.equals(cityEntity.getId(), String.valueOf(UserManager.getInstance().getCurrentUser().getCity_id()))) {
                            selectedCity = cityEntity;
                            Iterator<AreaEntity> distinctIt = selectedCity.getDistinctList().iterator();
                            while (distinctIt.hasNext()) {
                                AreaEntity distinctEntity = distinctIt.next();
                                if (TextUtils.equals(distinctEntity.getId(), String.valueOf(UserManager.getInstance().getCurrentUser().getDistrict_id()))) {
                                    selectedArea = distinctEntity;
                                    break;
                                }
                            }
                            // Each break stops at the first match. The city and province loops end
                            // after their match even if no lower level matched.
                            break;
                        }
                    }
                    break;
                }
            }
            // The label shows only the levels that matched, for example province and city when no
            // district id matched.
            tv_user_modify_address.setText(buildAddressText());
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ProvinceEntity>> loader) {
        provinces.clear();
    }
}
