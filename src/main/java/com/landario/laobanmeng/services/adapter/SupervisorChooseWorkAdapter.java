/*
 * Lists workers with portrait, name, work type, score and joined-project count, and lets the user
 * tick each one on or off. The caller's selectedWorkers list is shared and edited in place.
 * Binding reads it to set each worker's selected flag and check icon, and clicks on the check icon
 * add or remove the worker. onClick finds the clicked worker through a tag that binding stores on
 * the icon.
 */
package com.landario.laobanmeng.services.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.WorkerListEntity;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

import java.text.MessageFormat;
import java.util.List;

/**
 * 管理员选定指定人选的列表项
 */

public class SupervisorChooseWorkAdapter extends XRecyclerAdapter implements View.OnClickListener {

    /**
     * This is the caller's own list, so any additions or removals made by clicks are visible to
     * the code that passed it in.
     */
    private List<WorkerListEntity> selectedWorkers;
    /**
     * The pattern is read from resources once, then filled with each worker's joined-project count
     * when that row is bound.
     */
    private String joinCountFormat;

    public SupervisorChooseWorkAdapter(XRecyclerView recyclerView, List<WorkerListEntity> datas, List<WorkerListEntity>
            selectedWorkers) {
        super(recyclerView, R.layout.item_supervisor_choose_work, datas);
        this.selectedWorkers = selectedWorkers;
        this.joinCountFormat = recyclerView.getContext().getString(R.string.supervisor_appoint_work_item_format);
    }

    protected void bindWorkerItem(BaseViewHolder helper, WorkerListEntity workerItem) {
        // 头像
        ImageView ivPortrait = helper.getView(R.id.iv_item_portrait);
        MainApp.getInstance().loadPortrait(workerItem.getUser_avatar(), ivPortrait);
        // 基本信息
        helper.setText(R.id.tv_item_name, workerItem.getUser_name())//
                .setText(R.id.tv_item_type, workerItem.getWork_mater_name())//
                .setText(R.id.tv_item_score, String.valueOf(workerItem.getMulti_score()))//
                .setText(R.id.tv_item_num, MessageFormat.format(joinCountFormat, workerItem.getJoin_project()));

        // 设置选择状态
        helper.setOnClickListener(R.id.iv_item_check, this);
        // The worker is stored on the icon itself, so onClick can tell which row was tapped
        // without looking up a position.
        helper.setTag(R.id.iv_item_check, R.id.item_tag, workerItem);
        ImageView ivCheck = helper.getView(R.id.iv_item_check);
        // The flag is recomputed from the shared list on every bind, so a recycled row never shows
        // a stale selection. The contains check depends on how WorkerListEntity defines equality.
        if (selectedWorkers != null && selectedWorkers.contains(workerItem)) {
            workerItem.setSelected(true);
        } else {
            workerItem.setSelected(false);
        }

        ivCheck.setSelected(workerItem.isSelected());
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindWorkerItem(helper, (WorkerListEntity) item);
    }

    @Override
    public void onClick(View v) {
        // The worker's flag is flipped and copied to the icon. The shared list is then updated to
        // match, so the next bind of this row shows the same state.
        WorkerListEntity worker = (WorkerListEntity) v.getTag(R.id.item_tag);
        worker.setSelected(!worker.isSelected());
        v.setSelected(worker.isSelected());
        if (worker.isSelected()) {
            selectedWorkers.add(worker);
        } else {
            selectedWorkers.remove(worker);
        }

    }
}
