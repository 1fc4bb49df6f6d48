/*
 * Shows the signed-in user's history cases as a paged, refreshable list and keeps it in step with
 * changes made on other screens. createPageCall supplies the signed request for a given page
 * number to the refresh base class, and setupAdapter binds the nested adapter to that base's
 * getDataList. Tapping a row opens HistoryInfoActivity with the row's id and entity, and the
 * header's right icon opens HistoryUploadActivity. HistoryUpdateEvent posts are handled on the
 * main thread and either reload the whole list or remove one entry by id, which is what
 * HistoryInfoActivity sends after a delete.
 */
package com.landario.laobanmeng.services.usercenter.history;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.XRecyclerAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.HistoryBasicInfoEntity;
import com.landario.laobanmeng.services.event.HistoryUpdateEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.DateFormatUtil;
import com.landario.laobanmeng.services.utils.DensityUtils;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class HistoryCaseActivity extends BaseRefreshActivity<HistoryBasicInfoEntity> {
    private HeaderView headerView;

    @Override
    public Call<BasePageResEntity<HistoryBasicInfoEntity>> createPageCall(int nextPage) {
        // The page number goes in through buildPageParams, and the session and user ids are added
        // before sign is called, so the map handed to sign already holds every field the request
        // carries.
        Map<String,Object> params = RequestSigner.buildPageParams(nextPage);
        params.put("sessionid",UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        return ApiManager.getInstance().getApiService().getHistoryCaseList(RequestSigner.sign(params));
    }

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.history_case_title);
        headerView.setRightImage(R.mipmap.icon_history_upload);
        headerView.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                IntentUtil.startActivity(HistoryCaseActivity.this, HistoryUploadActivity.class);
            }
        });
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
    }

    @Override
    public void setupAdapter() {
        setAdapter(new HistoryCaseAdapter(getDataList()));
        // The 30 dp bottom padding is converted to pixels for the device density and leaves room
        // below the last row; with clipToPadding off, rows scroll through that padding instead of
        // being cut at its edge.
        getRecyclerView().setPadding(0, 0, 0, DensityUtils.dpToPx(this, 30.0F));
        getRecyclerView().setClipToPadding(false);
        getAdapter().setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Log.i("HistoryCaseActivity", "onItemClick: position=" + i);
                Bundle bundle = new Bundle();
                // HistoryInfoActivity reads both keys: HistoryId is required there, and the whole
                // entity rides along as a Serializable. Position i indexes getDataList directly.
                bundle.putLong("HistoryId",getDataList().get(i).getId());
                bundle.putSerializable("HistoryBasicInfoEntity", getDataList().get(i));
                IntentUtil.startActivityWithBundle(HistoryCaseActivity.this, HistoryInfoActivity.class, bundle);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishHistoryCase(HistoryUpdateEvent event) {
        // 1: reload the list; 3: remove the deleted case from the list
        switch (event.getStatus()) {
            case 1:
                autoRefresh();
                break;
            case 3:
                // Only the first entry whose id matches is removed, and the loop breaks right
                // after the removal, so the for-each never advances over the changed list;
                // notifyDataSetChanged then redraws every row, which also updates which row hides
                // its divider.
                for (HistoryBasicInfoEntity entity : getDataList()) {
                    if (entity.getId() == event.getEntity().getId().longValue()) {
                        getDataList().remove(entity);
                        getAdapter().notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * convert receives untyped items from the base adapter and casts each one to
     * HistoryBasicInfoEntity before bindItem fills the row.
     */
    public class HistoryCaseAdapter extends XRecyclerAdapter {
        public HistoryCaseAdapter(List<HistoryBasicInfoEntity> datas) {
            super(HistoryCaseActivity.this.getRecyclerView(), R.layout.item_history_case, datas);
        }

        protected void bindItem(BaseViewHolder h, HistoryBasicInfoEntity item) {
            // Index 0 of the split is shown as the month and index 1 as the day; null or any other
            // length blanks both fields, so a recycled row never keeps a previous case's date.
            String[] monthDay = DateFormatUtil.splitMonthDay(item.getLast_update_date());
            h.setText(R.id.tv_item_name, item.getTitle());
            MainApp.getInstance().loadImageWithDefault(item.getCover(),(ImageView) h.getView(R.id.iv_item_cover));
            if (monthDay != null && monthDay.length == 2) {
                h.setText(R.id.tv_item_date, monthDay[1]);
                h.setText(R.id.tv_item_month, monthDay[0]);
            } else {
                h.setText(R.id.tv_item_date, "");
                h.setText(R.id.tv_item_month, "");
            }
            // Hides the divider on the first data row only: subtracting the adapter's headers and
            // the recycler view's own headers from the layout position gives the row's index.
            // Example: one header of each kind puts the first case at position 2, and 2 - 1 - 1 =
            // 0 hides its line.
            if (h.getLayoutPosition() - getHeaderLayoutCount() - recyclerView.getHeaderCount() == 0) {
                h.setVisible(R.id.view_item_line, false);
            } else {
                h.setVisible(R.id.view_item_line, true);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (HistoryBasicInfoEntity) item);
        }
    }
}
