/*
 * Loads one order's supervision schedule from the API and shows it in a RecyclerView. A header
 * shows the planned dates and the users, the middle rows are the schedule points, and a footer
 * holds a pay table. While binding rows, the adapter picks the first bound point with no actual
 * end date as the selected point, held in selectedIndex and currentPoint. Only that point shows a
 * start or submit button and an editable picture grid. Photos taken or picked are compressed,
 * added to its image list and uploaded through ImageUploadManager. UploadEvent and OrderPointEvent
 * results then save the joined picture URLs, rebind the list or refetch the schedule, and the back
 * button blocks leaving while images are unsent or unsaved.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.PictureAdapter;
import com.landario.laobanmeng.services.adapter.UploadImageAdapter;
import com.landario.laobanmeng.services.bus.ImagePicker;
import com.landario.laobanmeng.services.bus.ImageUploadManager;
import com.landario.laobanmeng.services.bus.OrderApi;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.ScheduleDetailEntity;
import com.landario.laobanmeng.services.entity.SchedulePayEntity;
import com.landario.laobanmeng.services.entity.SchedulePointEntity;
import com.landario.laobanmeng.services.entity.ScheduleResEntity;
import com.landario.laobanmeng.services.entity.ScheduleUserEntity;
import com.landario.laobanmeng.services.enums.Status;
import com.landario.laobanmeng.services.event.OrderPointEvent;
import com.landario.laobanmeng.services.event.UploadEvent;
import com.landario.laobanmeng.services.explore.ExplorePictureActivity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.dialog.SelectPicDialog;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.ui.view.MeasuredListView;
import com.landario.laobanmeng.services.utils.DrawableUtils;
import com.landario.laobanmeng.services.utils.FileUtil;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class SupervisorEditActivity extends EventBusActivity {

    @BindView(R.id.rv_supervisor_edit)
    RecyclerView mRecyclerView;

    /**
     * Each pattern is passed to MessageFormat.format in convertPoint with that point's date as the
     * only argument.
     */
    @BindString(R.string.schedule_point_plan_start_format)
    String planStartForamt;
    @BindString(R.string.schedule_point_plan_end_format)
    String planEndFormat;
    @BindString(R.string.schedule_point_actual_start_format)
    String actualStartFormat;
    @BindString(R.string.schedule_point_actual_end_format)
    String actualEndFormat;

    /**
     * Null until a fetch succeeds; the header, the footer and the point list all read from it.
     */
    private ScheduleDetailEntity scheduleDetail;
    private String orderId;

    private MeasuredListView userListView;
    private MeasuredListView payListView;

    private View headerView;
    private View footerView;

    private TextView planStartView;
    private TextView planEndView;

    private HeaderView headerBar;

    private PointAdapter pointAdapter;

    private TextView footerTitleView;

    private CommonDialog uploadDialog;

    /**
     * -1 means no point is selected yet, and reloadSchedule resets it to -1. Trace with points A
     * (ended), B (started, not ended) and C (not started): binding B sets this to 1 and
     * currentPoint to B, so C gets no start button.
     */
    private int selectedIndex = -1;

    /**
     * The point that new photos, uploads and the back-button checks act on; convertPoint assigns
     * it together with selectedIndex.
     */
    private SchedulePointEntity currentPoint;

    /**
     * Created once in onContentViewReady; the grid's add cell only shows it.
     */
    private SelectPicDialog photoDialog;

    /**
     * Builds the header bar; its back action decides whether leaving would lose pictures.
     */
    @Override
    public void initData() {
        super.initData();

        headerBar = new HeaderView(this);
        headerBar.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
                if (currentPoint == null) { // 没有当前任务点，直接返回
                    onBackPressed();
                    return;
                }
                // A non-null list means the point was bound in edit mode or had photos added.
                List<ImageUploadEntity> imageList = currentPoint.getImageList();
                if (imageList != null) { // 需要上传
                    // An image with an empty message has no server result yet, so it still counts
                    // as uploading.
                    boolean allUploaded = true;
                    for (ImageUploadEntity imageUploadEntity : imageList) {
                        if (TextUtils.isEmpty(imageUploadEntity.getMessage())) {
                            allUploaded = false;
                            break;
                        }
                    }
                    if (!allUploaded) {
                        // The dialog is built once and reused; confirming finishes without saving,
                        // and cancelling keeps the user on the screen.
                        if (uploadDialog == null) {
                            uploadDialog = new CommonDialog(SupervisorEditActivity.this);
                            uploadDialog.setTitle(R.string.schedule_upload_ing_title);
                            uploadDialog.setListener(new CommonDialog.CommonDialogListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                        if (!uploadDialog.isShowing()) {
                            uploadDialog.show();
                        }
                    } else if (!TextUtils.equals(currentPoint.getPics(), ImageUploadManager.getInstance().joinMessages(imageList))) { // 全部上传了，但修改后没有上传
                        // The outcome of this save arrives in onSchedulePointEvent, which
                        // dismisses the loading view.
                        showUncancelableLoading(R.string.common_process_ing);
                        OrderApi.getInstance().uploadSchedulePointPics(currentPoint);
                    } else { // 全部上传了，直接返回
                        onBackPressed();
                    }
                } else {
                    boolean pictuerSame = TextUtils.equals(currentPoint.getPics(), ImageUploadManager.getInstance().joinMessages(currentPoint.getImageList()));
                    if (!pictuerSame) { // 修改后没有上传
                        showUncancelableLoading(R.string.common_process_ing);
                        OrderApi.getInstance().uploadSchedulePointPics(currentPoint);
                    } else {
                        onBackPressed();
                    }
                }
            }

            @Override
            public void onRightClick() {

            }
        });
        headerBar.setTitleText(R.string.order_info_supervisor_work_edit);
        setHeaderLayout(headerBar);
    }

    /**
     * Clearing the selection lets the next bind choose the current point again from fresh data.
     * The callback in fetchSchedule then moves the view to state (false, true, false) or (false,
     * false, true).
     */
    private void reloadSchedule() {
        selectedIndex = -1;
        switchState(true, false, false);
        fetchSchedule();
    }

    /**
     * Binds one row per schedule point and handles both confirm buttons, recovering the row's
     * entity from the R.id.item_tag tag.
     */
    public class PointAdapter extends BaseQuickAdapter
            implements View.OnClickListener {

        public PointAdapter(List<SchedulePointEntity> data) {
            super(R.layout.item_edit_point, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertPoint(helper, (SchedulePointEntity) item);
        }

        /**
         * In edit mode, a point with no image list gets one built from its comma-separated pics.
         * Each URL becomes an entity marked SUCCESS, with the URL as both local path and message,
         * so it already counts as uploaded. Read-only mode shows plain pictures or hides the grid.
         */
        private void bindPictures(MeasuredGridView gridView, SchedulePointEntity item, boolean edit) {
            final String pics = item.getPics();
            if (edit) { // 显示可编辑任务点
                List<ImageUploadEntity> imageList = item.getImageList();
                if (imageList == null) {
                    imageList = new ArrayList<ImageUploadEntity>();
                    if (!TextUtils.isEmpty(pics)) {
                        List<String> urls = TextFormatUtil.splitByComma(pics);
                        for (String url : urls) {
                            ImageUploadEntity entity = new ImageUploadEntity();
                            entity.setUploadStatus(ImageUploadEntity.SUCCESS);
                            entity.setLocalPath(url);
                            entity.setMessage(url);
                            imageList.add(entity);
                        }
                    }
                }
                // Storing the list on the entity keeps additions and deletions across rebinds,
                // because later binds skip rebuilding a non-null list.
                item.setImageList(imageList);
                final UploadImageAdapter adapter = new UploadImageAdapter(SupervisorEditActivity.this, imageList);
                adapter.setOnImageActionListener(new UploadImageAdapter.OnImageActionListener() {
                    @Override
                    public void onAddClick(int position) {
                        // Only the selected point binds in edit mode, so photos chosen here are
                        // added to currentPoint in onActivityResult.
                        photoDialog.show();
                    }

                    @Override
                    public void onDeleteClick(ImageUploadEntity entity) {
                        // Only the local list changes and pics is untouched, so
                        // isCurrentPointSynced and the back handler see a mismatch until it is
                        // saved.
                        item.getImageList().remove(entity);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCoverClick(ImageUploadEntity entity) {
                        Bundle bundle = new Bundle();
                        // The viewer receives the whole image list, the tapped index and type 2.
                        int position = currentPoint.getImageList().indexOf(entity);
                        bundle.putSerializable("list", (Serializable) currentPoint.getImageList());
                        bundle.putInt("position", position);
                        bundle.putInt("type", 2);
                        IntentUtil.startActivityWithBundle(SupervisorEditActivity.this, ExplorePictureActivity.class, bundle);
                    }

                    @Override
                    public void onRetryClick(ImageUploadEntity entity) {
                        // Re-sends one image; its result comes back through onImageUpload.
                        ImageUploadManager.getInstance().upload(entity);
                    }
                });
                gridView.setAdapter(adapter);
            } else {
                if (!TextUtils.isEmpty(pics)) {
                    List<String> pictureList = TextFormatUtil.splitByComma(pics);
                    gridView.setAdapter(new PictureAdapter(SupervisorEditActivity.this, pictureList));
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    gridView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Picks the row's layout from its dates: not started, started but not ended, or ended. The
         * first not-started or not-ended row bound while nothing is selected becomes the current
         * point.
         */
        protected void convertPoint(BaseViewHolder holder, SchedulePointEntity entity) {
            holder.setText(R.id.tv_item_title, entity.getItem_name());
            holder.setText(R.id.tv_item_time_plan_start, MessageFormat.format(planStartForamt, entity.getPlan_start_date()));
            holder.setText(R.id.tv_item_time_plan_end, MessageFormat.format(planEndFormat, entity.getPlan_end_date()));
            holder.setText(R.id.tv_item_time_real_end, MessageFormat.format(actualEndFormat, entity.getReal_end_date()));
            holder.setText(R.id.tv_item_time_real_start, MessageFormat.format(actualStartFormat, entity.getReal_start_date()));

            // The tag lets the shared onClick know which entity a button belongs to.
            holder.setTag(R.id.tv_item_time_real_start_confirm, R.id.item_tag, entity);
            holder.setTag(R.id.tv_item_time_real_end_confirm, R.id.item_tag, entity);

            holder.setOnClickListener(R.id.tv_item_time_real_start_confirm, this);
            holder.setOnClickListener(R.id.tv_item_time_real_end_confirm, this);

            final MeasuredGridView gridView = (MeasuredGridView) holder.getView(R.id.gv_item_pic);
            // This is an index into the data list, so header rows are not counted;
            // isCurrentPointSynced uses the same index into getWordDetailList().
            int position = mData.indexOf(entity);
            if (TextUtils.isEmpty(entity.getReal_start_date())) { // 实际开始时间 为空  只有开始任务按钮
                // The first bound row claims the selection; later rows see a non -1 value and stay
                // passive.
                if (selectedIndex == -1) {
                    selectedIndex = position;
                    currentPoint = entity;
                }
                holder.setVisible(R.id.tv_item_time_real_end_confirm, false);
                holder.setVisible(R.id.tv_item_time_real_end, false);
                holder.setVisible(R.id.tv_item_time_real_start, false);
                // 只有当前点显示 开始任务按钮
                holder.setVisible(R.id.tv_item_time_real_start_confirm, selectedIndex == position);
                holder.setVisible(R.id.gv_item_pic, false);

            } else if (TextUtils.isEmpty(entity.getReal_end_date())) { // 实际结束时间为空，显示实际开始时间 并且有提交任务按钮
                if (selectedIndex == -1) {
                    selectedIndex = position;
                    currentPoint = entity;
                }
                holder.setVisible(R.id.tv_item_time_real_start, true);
                holder.setVisible(R.id.tv_item_time_real_start_confirm, false);

                if (selectedIndex == position) { // 显示PG和按钮
                    holder.setVisible(R.id.tv_item_time_real_end_confirm, true); // 显示提交任务
                    holder.setVisible(R.id.tv_item_time_real_end, true);
                    holder.setVisible(R.id.gv_item_pic, true);
                    bindPictures(gridView, entity, true);
                } else { // 不显示PG和按钮
                    holder.setVisible(R.id.tv_item_time_real_end_confirm, false);
                    holder.setVisible(R.id.tv_item_time_real_end, false);
                    holder.setVisible(R.id.gv_item_pic, false);
                }
            } else { // 实际结束任务不为空，都不显示任务按钮
                // A finished point shows both actual dates and its saved pictures read-only.
                holder.setVisible(R.id.tv_item_time_real_start_confirm, false);
                holder.setVisible(R.id.tv_item_time_real_end_confirm, false);
                holder.setVisible(R.id.tv_item_time_real_start, true);
                holder.setVisible(R.id.tv_item_time_real_end, true);

                holder.setVisible(R.id.gv_item_pic, true);
                bindPictures(gridView, entity, false);
            }
        }

        /**
         * Start is sent at once. Submit is sent only when every image has a server result and pics
         * matches them. Otherwise the pending images are uploaded, and onImageUpload saves pics so
         * a later tap can succeed. Request results arrive in onSchedulePointEvent.
         */
        @Override
        public void onClick(View v) {
            SchedulePointEntity entity = (SchedulePointEntity) v.getTag(R.id.item_tag);
            switch (v.getId()) {
                case R.id.tv_item_time_real_start_confirm:
                    showUncancelableLoading(R.string.common_process_ing);
                    OrderApi.getInstance().startSchedulePoint(entity);
                    break;
                case R.id.tv_item_time_real_end_confirm:
                    if (isCurrentPointSynced()) {
                        showUncancelableLoading(R.string.common_process_ing);
                        OrderApi.getInstance().endSchedulePoint(entity);
                    } else {
                        MainApp.getInstance().showToast(R.string.schedule_upload_ing);
                        ImageUploadManager.getInstance().uploadAll(currentPoint.getImageList());
                    }
                    break;
            }
        }
    }

    /**
     * One line per user, formatted from the user's type, name and phone.
     */
    public class UserAdapter extends CommonAdapter<ScheduleUserEntity> {

        public UserAdapter(Context context, List<ScheduleUserEntity> datas) {
            super(context, R.layout.item_supervisor_edit_user, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ScheduleUserEntity s, int position) {
            holder.setText(R.id.tv_item_name, MessageFormat.format(
                    getString(R.string.supervisor_edit_user_foramt),
                    s.getUser_type(), s.getUser_name(), s.getUser_phone()));
        }

    }

    /**
     * The order id comes from the launch extras under the key "id"; fetchSchedule needs it.
     */
    private void readOrderId() {
        orderId = extras.getString("id");
    }

    /**
     * 拉取时间表
     */
    private void fetchSchedule() {
        // Session id and user id of the current user go with the order id, and the whole map is
        // signed before sending.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", orderId);
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());

        ApiManager.getInstance()
                .getApiService()
                .getOrderSchedule(RequestSigner.sign(params))
                .enqueue(new ErrorHandlingCallback<ScheduleResEntity>() {

                    // Kept so fillErrorMessage can read the work detail after handleResponse has
                    // run.
                    private ScheduleResEntity result;

                    @Override
                    public void handleFailure(Call<ScheduleResEntity> call, Throwable t) {}

                    @Override
                    public void handleResponse(Call<ScheduleResEntity> call, Response<ScheduleResEntity> response) {
                        try {
                            result = response.body();
                            int status = result.getStatus();
                            // Only status 1 counts as success. The description is stored as the
                            // error message either way, and an exception, such as from an empty
                            // body, leaves handled unchanged.
                            if (status == 1) {
                                handled = true;
                            }
                            errorMessage = result.getDesc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        // Skips all view updates when the activity is already finishing.
                        if (!isFinishing()) {
                            if (handled) {
                                switchState(false, true, false);
                                scheduleDetail = result.getWorkDetail();
                                onScheduleLoaded();
                            } else {
                                switchState(false, false, true);
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the whole list from scheduleDetail. Besides a fresh fetch, it also runs after a
     * successful start or picture save.
     */
    private void onScheduleLoaded() {
        bindRecycler();
    }

    private void addHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_supervisor_edit_header, null);
        userListView = (MeasuredListView) headerView.findViewById(R.id.lv_supervisor_user);
        planStartView = (TextView) headerView.findViewById(R.id.tv_supervisor_edit_plan_start);
        planEndView = (TextView) headerView.findViewById(R.id.tv_supervisor_edit_plan_end);

        // Both texts are filled with the order-level planned dates, not a single point's dates.
        planStartView.setText(MessageFormat.format(getString(R.string.supervisor_edit_plan_start_format), scheduleDetail.getPlan_start_date()));
        planEndView.setText(MessageFormat.format(getString(R.string.supervisor_edit_plan_end_format), scheduleDetail.getPlan_end_date()));

        userListView.setAdapter(new UserAdapter(this, scheduleDetail.getOrderUserVec()));
    }

    private void addFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_supervisor_edit_footer, null);
        payListView = (MeasuredListView) footerView.findViewById(R.id.lv_supervisor_edit_pay);
        payListView.setAdapter(new PayAdapter(this, scheduleDetail.getWordPayDetailList()));
        // The title is the pay-point text in the dark text colour at 1.2 times size, followed by
        // plain appended text.
        SpannableStringBuilder style = SpanUtil.concat(
                SpanUtil.applyRelativeSize(SpanUtil.createColoredString(getString(R.string.supervisor_edit_pay_point),
                        getResources().getColor(R.color.txt_dark)), 1.2f),
                new SpannableString(getString(R.string.supervisor_edit_pay_append)));
        footerTitleView = (TextView) footerView.findViewById(R.id.tv_supervisor_footer_title);
        footerTitleView.setText(style);
        payListView.setAdapter(new PayAdapter(this, scheduleDetail.getWordPayDetailList()));
    }

    /**
     * Row 0 is a column-title row built from the four tab strings, and data rows are shifted down
     * by one. With three pay items, getCount gives 4 and row 2 shows payItems.get(1); a null list
     * gives only the title row.
     */
    public class PayAdapter extends BaseAdapter {

        private List<SchedulePayEntity> payItems;
        private Context context;

        public PayAdapter(Context context, List<SchedulePayEntity> items) {
            this.context = context;
            this.payItems = items;
        }

        @Override
        public int getCount() {
            return payItems == null ? 1 : payItems.size() + 1;
        }

        public SchedulePayEntity getPayEntity(int pos) {
            SchedulePayEntity payEntity;
            if (pos == 0) {
                payEntity = new SchedulePayEntity();
                payEntity.setItem_name(context.getString(R.string.supervisor_edit_pay_tab_1));
                payEntity.setPlan_pay_time(context.getString(R.string.supervisor_edit_pay_tab_2));
                payEntity.setPay_rate(context.getString(R.string.supervisor_edit_pay_tab_3));
                payEntity.setPay_amount(context.getString(R.string.supervisor_edit_pay_tab_4));
            } else {
                payEntity = payItems.get(pos - 1);
            }
            return payEntity;
        }

        @Override
        public Object getItem(int position) {
            return getPayEntity(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the holder stored in the row's tag to avoid repeated findViewById calls.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supervisor_edit_pay, parent, false);
                holder = new PayViewHolder();
                holder.itemName = (TextView) convertView.findViewById(R.id.tv_item_tab_1);
                holder.planPayTime = (TextView) convertView.findViewById(R.id.tv_item_tab_2);
                holder.payRate = (TextView) convertView.findViewById(R.id.tv_item_tab_3);
                holder.payAmount = (TextView) convertView.findViewById(R.id.tv_item_tab_4);
                convertView.setTag(holder);
            } else {
                holder = (PayViewHolder) convertView.getTag();
            }

            SchedulePayEntity payEntity = getPayEntity(position);

            holder.itemName.setText(payEntity.getItem_name());
            holder.planPayTime.setText(payEntity.getPlan_pay_time());
            holder.payRate.setText(payEntity.getPay_rate());
            holder.payAmount.setText(payEntity.getPay_amount());

            return convertView;
        }

    }

    public class PayViewHolder {
        TextView itemName;
        TextView planPayTime;
        TextView payRate;
        TextView payAmount;

    }

    /**
     * Header and footer are inflated first because they read scheduleDetail. They are attached
     * after the adapter is set, and each call inflates new copies.
     */
    private void bindRecycler() {
        addHeaderView();
        addFooterView();
        pointAdapter = new PointAdapter(scheduleDetail.getWordDetailList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(pointAdapter);
        pointAdapter.addHeaderView(headerView);
        pointAdapter.addFooterView(footerView);
    }

    /**
     * Restores currentPoint from selectedIndex when needed. It returns false if any image still
     * lacks a server result, otherwise whether pics equals the joined messages. With no current
     * point it returns true.
     */
    private boolean isCurrentPointSynced() {
        if(currentPoint == null && selectedIndex != -1) {
            currentPoint = scheduleDetail.getWordDetailList().get(selectedIndex);
        }
        if (currentPoint != null) {
            List<ImageUploadEntity> imageList = currentPoint.getImageList();
            for (ImageUploadEntity imageUploadEntity : imageList) {
                if (TextUtils.isEmpty(imageUploadEntity.getMessage())) {
                    return false;
                }
            }
            return TextUtils.equals(currentPoint.getPics(), ImageUploadManager.getInstance().joinMessages(imageList));
        }
        return true;
    }

    /**
     * A successful end reloads the schedule, so the selection moves to the next point; other
     * successes only rebind. A failed end shows the message and refetches; other failures only
     * dismiss the loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchedulePointEvent(OrderPointEvent event) {
        dismissLoadingDelayed();
        if (event.getStatus() == Status.SUCCESS) { // 请求成功
            if (event.getAction() == OrderPointEvent.ACTION_END) {
                reloadSchedule();
            } else {
                onScheduleLoaded();
            }
        } else {
            if (event.getAction() == OrderPointEvent.ACTION_END) {
                MainApp.getInstance().showToastMessage(event.getMessage());
                switchState(true, true, false);
                fetchSchedule();
            }
        }
    }

    /**
     * Every upload result refreshes the list. Once all images of the current point have a message,
     * the joined messages become its pics and are saved. For example, with three images and two
     * done nothing is saved; the third result triggers the save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageUpload(UploadEvent<ImageUploadEntity> event) {
        pointAdapter.notifyDataSetChanged();
        boolean allUploaded = true;
        for (ImageUploadEntity imageUploadEntity : currentPoint.getImageList()) {
            allUploaded = allUploaded && !TextUtils.isEmpty(imageUploadEntity.getMessage());
        }
        if (allUploaded) {
            currentPoint.setPics(ImageUploadManager.getInstance().joinMessages(currentPoint.getImageList()));
            OrderApi.getInstance().uploadSchedulePointPics(currentPoint);
        }
    }

    /**
     * Taking a picture leads to onCameraPermission, and picking local files leads to
     * onStoragePermission.
     */
    private void initPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new SelectPicDialog(this);
        }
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

    /**
     * Matched together with result code 1000 when gallery picks come back.
     */
    private final static int REQUEST_CODE_CHOOSE = 1002;
    /**
     * Holds the camera output path between launching the camera and onActivityResult. Being
     * static, it outlives this activity instance within the process.
     */
    private static String imagePath;

    @Override
    public void onCameraPermission() {
        super.onCameraPermission();
        // Request code 201 is matched in onActivityResult.
        imagePath = ImagePicker.getInstance().takePhotoForActivity(SupervisorEditActivity.this, 201);
    }

    @Override
    public void onStoragePermission() {
        super.onStoragePermission();
        if(currentPoint.getImageList() == null) {
            currentPoint.setImageList(new ArrayList<ImageUploadEntity>());
        }
        int size = currentPoint.getImageList().size();
        // The total is capped at nine images: with four already present, up to five more can be
        // picked.
        ImagePicker.getInstance().pickMultiple(SupervisorEditActivity.this, 9 - size);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == 1000) {
            final List<PhotoInfo> photos = (List<PhotoInfo>) result.getSerializableExtra("gallery_result_list_data");
            if (photos != null && photos.size() > 0) {
                // Compression and MD5 run on the executor. Adding to the list, queueing the uploads
                // and the refresh are posted back to the UI thread.
                MainApp.getInstance().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The compressed copy is what gets uploaded, while the original path
                            // and its MD5 are kept on the entity.
                            final List<ImageUploadEntity> imageList = new ArrayList<>();
                            for (PhotoInfo photoInfo : photos) {
                                String originPath = photoInfo.getPhotoPath();
                                String imagePath = DrawableUtils.compressImage(originPath, false);
                                ImageUploadEntity entity = new ImageUploadEntity();
                                entity.setLocalPath(imagePath);
                                entity.setOriginPath(originPath);
                                entity.setFileMd5(FileUtil.getFileMd5(originPath));
                                // DEF with no message counts as pending in every sync check, so
                                // the new entries block submit until uploaded.
                                entity.setUploadStatus(ImageUploadEntity.DEF);
                                imageList.add(entity);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    currentPoint.getImageList().addAll(imageList);
                                    ImageUploadManager.getInstance().uploadAll(currentPoint.getImageList());
                                    pointAdapter.notifyDataSetChanged();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            try {
                // The camera path runs on the UI thread. It also asks the media scanner to index
                // the original file before building the entity.
                String localPath = DrawableUtils.compressImage(imagePath, true);
                FileUtil.notifyMediaScan(SupervisorEditActivity.this, new File(imagePath));
                ImageUploadEntity entity = new ImageUploadEntity();
                entity.setLocalPath(localPath);
                entity.setOriginPath(imagePath);
                entity.setFileMd5(FileUtil.getFileMd5(imagePath));
                entity.setUploadStatus(ImageUploadEntity.DEF);
                currentPoint.getImageList().add(entity);
                pointAdapter.notifyDataSetChanged();
                ImageUploadManager.getInstance().uploadAll(currentPoint.getImageList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_supervisor_edit);
    }

    /**
     * orderId must be read before the fetch, and the photo dialog exists before any row's add cell
     * can show it.
     */
    @Override
    public void onContentViewReady() {
        readOrderId();
        reloadSchedule();
        initPhotoDialog();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        reloadSchedule();
    }

}
