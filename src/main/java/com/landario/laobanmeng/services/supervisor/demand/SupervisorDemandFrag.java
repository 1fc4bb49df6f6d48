/*
 * Shows a paged list of supervisor demands, filtered by a city picked in the header, with an
 * accept button on each row. createPageCall builds a signed page request with the session, the
 * user id and, once a city is chosen, its city_id. Picking an address calls onAddressPicked and
 * then changeArea, which clears the list, stores the city in cityArea and cityId, and refreshes.
 * acceptDemand sends a signed request. Status 1 posts a DemandEvent and removes the row, and
 * status -1 opens a dialog that leads to the deposit payment screen.
 */
package com.landario.laobanmeng.services.supervisor.demand;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.GrabOrderAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.event.DemandEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshAddressFragment;
import com.landario.laobanmeng.services.ui.act.OrderInfoActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;
import com.landario.laobanmeng.services.usercenter.wallet.UserPayDepositActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SupervisorDemandFrag extends BaseRefreshAddressFragment<OrderEntity> {

    /**
     * Created on the first showDepositDialog call and reused after that.
     */
    private CommonDialog dialog;

    /**
     * Set only in changeArea, together with cityArea; before any city is picked it is null and
     * goes into the accept params as null.
     */
    private String cityId;

    /**
     * Later calls reuse the existing dialog and skip show() while it is visible, so repeated -1
     * responses do not stack dialogs.
     */
    private void showDepositDialog(){
        if (dialog == null){
            dialog = new CommonDialog(getActivity());
            dialog.setTitle(R.string.case_deposit_hint);
            dialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    IntentUtil.startActivity(getActivity(),UserPayDepositActivity.class);
                }
            });
        }

        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * handleResponse records the outcome in success and statusCode, and fillErrorMessage reads
     * them to hide the loading indicator and then either drop the row or show the deposit dialog.
     */
    private void acceptDemand(final OrderEntity entity){
        showCancelableLoading(R.string.common_process_ing);
        Map<String, Object> params = new HashMap<>();

        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("id",entity.getId());
        params.put("city_id",cityId);

        ApiManager.getInstance().getApiService().acceptSupervisorDemand(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            // These flags live on this callback instance, so separate accept requests do not share
            // them; statusCode stays 0 when the body is null or the call fails.
            private boolean success;

            private int statusCode;

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity res = response.body();
                    // Only status 1 counts as accepted. Any other status with a body shows the
                    // server's desc text, and a null body shows the generic network error.
                    if (res != null && res.getStatus() == 1) {
                        success = true;
                        EventBus.getDefault().post(new DemandEvent(entity));
                    } else if (res != null) {
                        statusCode = res.getStatus();
                        MainApp.getInstance().showToastMessage(res.getDesc());
                    } else {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // Skips all UI work if the fragment was detached while the request ran, since the
                // list, the adapter and the dialog need an attached activity.
                if (isAdded()) {
                    hideLoading();
                    if(success){
                        // Removes the row by the entity object the button was bound to, then
                        // redraws the whole list.
                        getDataList().remove(entity);
                        adapter.notifyDataSetChanged();
                    }else {
                        // -1 is the only status that opens the deposit dialog; for other statuses
                        // the toast from handleResponse is all the user sees.
                        if (statusCode == -1){
                            showDepositDialog();
                        }
                    }
                }
            }
        });

    }

    @Override
    public Call<BasePageResEntity<OrderEntity>> createPageCall(int page) {
        final Map<String, Object> params = RequestSigner.buildPageParams(page);
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());

        if (cityArea != null){
            params.put("city_id",cityArea.getId());
        }
        return ApiManager.getInstance().getApiService().getSupervisorDemandList(RequestSigner.sign(params));
    }
    //////////////////////////////////////////////////////////////////////////////////
    //Address Picker
    //////////////////////////////////////////////////////////////////////////////////
    public void changeArea(AreaEntity entity) {
        // Ignores null and the city already selected (compared with equals), so picking the same
        // city again does not reload.
        if (entity == null || entity.equals(cityArea)) return;
        // The old rows are cleared before the new city is stored, so they do not stay visible
        // while the next load runs.
        getDataList().clear();
        getAdapter().notifyDataSetChanged();
        cityArea = entity;
        cityId = entity.getId();
        // If the fragment is detached, cityArea is still stored and used by the next createPageCall.
        if (isAdded()) {
            autoRefresh();
        }
    }

    @Override
    protected void onAddressPicked(ProvinceEntity provinceEntity, CityEntity cityEntity, AreaEntity areaEntity) {
        changeArea(cityEntity);
        header.setRightText(cityEntity.getArea_name());
    }

    /**
     * Created in beforeInitViews; setRightIcon and both address-picker callbacks use it, so they
     * depend on that method having run.
     */
    private HeaderView header;

    private AreaEntity cityArea;

    private void setRightIcon(int res){
        TextViewDrawableUtil.setRightDrawable(res,getContext(),header.getRightText(),5);
    }

    @Override
    public void setupAdapter() {
        setAdapter(new DemandAdapter(getRecyclerView(), getDataList()));
    }

    /**
     * Reuses GrabOrderAdapter's order binding and swaps in the accept button; the adapter is also
     * the click listener for that button.
     */
    public class DemandAdapter extends GrabOrderAdapter{

        public DemandAdapter(XRecyclerView recyclerView, List<OrderEntity> dataList) {
            super(recyclerView, R.layout.item_supervisro_demand, dataList);
        }

        @Override
        protected void bindOrder(BaseViewHolder holder, OrderEntity item) {
            super.bindOrder(holder, item);
            // The button label comes from panicAcceptText, which this class inherits.
            holder.setText(R.id.tv_item_btn,panicAcceptText);

            holder.setOnClickListener(R.id.tv_item_btn,this);
            // The entity is stored under item_tag so onClick can recover the row's order without
            // looking up its position.
            holder.setTag(R.id.tv_item_btn, R.id.item_tag,item);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindOrder(holder,(OrderEntity) item);
        }

        @Override
        public void onClick(View v) {
            OrderEntity entity = (OrderEntity) v.getTag(R.id.item_tag);
            switch (v.getId()){
                case R.id.tv_item_btn:{
                    acceptDemand(entity);
                    break;
                }
                case R.id.ll_item_content:{
                    Bundle bundle = new Bundle();
                    bundle.putLong("OrderId",entity.getId());
                    bundle.putSerializable("OrderEntity", entity);
                    IntentUtil.startActivityWithBundle(getActivity(), OrderInfoActivity.class,bundle);
                    break;
                }
            }
        }
    }

    @Override
    protected void onAddressPickerHidden() {
        header.setRightTextColor(getResources().getColor(R.color.txt_gray));
        setRightIcon(R.mipmap.icon_triangle_down);
    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        header = new HeaderView(getActivity());
        header.setTitleText(R.string.supervisor_demand_title);

        // INVISIBLE rather than GONE, so the hidden left image still takes its layout space.
        header.getLeftImage().setVisibility(View.INVISIBLE);
        header.setRightText(R.string.common_district);
        header.setRightTextColor(getResources().getColor(R.color.txt_gray));
        setRightIcon(R.mipmap.icon_triangle_down);

        header.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Opens the picker only if it is not already showing; the arrow stays up and the
                // text green until onAddressPickerHidden resets them.
                if (!isAddressPickerShowing()) {

                    setRightIcon(R.mipmap.icon_triangle_up_green);
                    header.setRightTextColor(getResources().getColor(R.color.txt_green));
                    showAddressPicker();
                }
            }

        });

        addHeaderView(header);
    }
}
