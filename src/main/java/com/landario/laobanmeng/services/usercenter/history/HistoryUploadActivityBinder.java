/*
 * Binds the views of a HistoryUploadActivity into its fields and sends clicks on four of them to
 * the activity's onClick, using ButterKnife's Finder to look views up in the given source. The
 * constructor does all the binding at once and fails if any required view is absent. unbind
 * reverses it: it nulls the target's fields, clears the four click listeners and drops the target.
 * The four private view fields are kept only so unbind can detach those listeners, and a second
 * unbind throws.
 */
package com.landario.laobanmeng.services.usercenter.history;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;

public class HistoryUploadActivityBinder<T extends HistoryUploadActivity> implements
		Unbinder {

	protected T target;
	private View addressView;
	private View uploadView;
	private View typeView;
	private View styleView;

	public HistoryUploadActivityBinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.et_history_upload_desc = finder.findRequiredViewAsType(source,
				R.id.et_history_upload_desc, "field 'et_history_upload_desc'",
				EditText.class);
		target.tv_history_upload_address = finder.findRequiredViewAsType(
				source, R.id.tv_history_upload_address,
				"field 'tv_history_upload_address'", TextView.class);
		// The address row is looked up once as a plain View and then cast, so one instance serves
		// as both the target's LinearLayout field and the click source kept for unbind.
		View view = finder.findRequiredView(source,
				R.id.ll_history_upload_address,
				"field 'll_history_upload_address' and method 'onClick'");
		target.ll_history_upload_address = finder.castView(view,
				R.id.ll_history_upload_address, "field 'll_history_upload_address'",
				LinearLayout.class);
		this.addressView = view;
		// DebouncingOnClickListener drops clicks that come in quick succession. The clicked view
		// is passed on so the shared onClick can tell the four sources apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View paramView) {
				target.onClick(paramView);
			}
		});
		target.et_history_upload_area = finder.findRequiredViewAsType(source,
				R.id.et_history_upload_area, "field 'et_history_upload_area'",
				EditText.class);
		target.et_history_upload_address = finder.findRequiredViewAsType(
				source, R.id.et_history_upload_address,
				"field 'et_history_upload_address'", EditText.class);
		view = finder.findRequiredView(source, R.id.tv_history_upload, "field 'tv_history_upload' and method 'onClick'");
		target.tv_history_upload = finder.castView(view,
				R.id.tv_history_upload, "field 'tv_history_upload'",
				TextView.class);
		this.uploadView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View paramView) {
				target.onClick(paramView);
			}
		});
		target.gv_history_upload = finder.findRequiredViewAsType(source,
				R.id.gv_history_upload, "field 'gv_history_upload'",
				MeasuredGridView.class);

		// The type and style rows get a click handler but no field of their own; the target
		// reaches them only through items below.
		view = finder.findRequiredView(source, R.id.rl_history_upload_type, "method 'onClick'");
		this.typeView = view;
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View paramView) {
				target.onClick(paramView);
			}
		});

		view = finder.findRequiredView(source, R.id.rl_history_upload_style, "method 'onClick'");
		this.styleView = view;
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View paramView) {
				target.onClick(paramView);
			}
		});
		// items holds the type row first and the style row second, looked up again by the same ids
		// used for the click handlers.
		target.items = butterknife.internal.Utils.arrayOf(new RelativeLayout[]{
				finder.findRequiredViewAsType(source, R.id.rl_history_upload_type,
						"field 'items'", RelativeLayout.class),
				finder.findRequiredViewAsType(source, R.id.rl_history_upload_style,
						"field 'items'", RelativeLayout.class)});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// target doubles as the bound flag: it is null only after an earlier unbind, so a repeat
		// call fails here before touching the already-nulled views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.et_history_upload_desc = null;
		target.tv_history_upload_address = null;
		target.ll_history_upload_address = null;
		target.et_history_upload_area = null;
		target.et_history_upload_address = null;
		target.tv_history_upload = null;
		target.gv_history_upload = null;
		target.items = null;

		// Listeners are cleared before the references are dropped, so the views no longer hold
		// listeners that capture the target.
		addressView.setOnClickListener(null);
		addressView = null;
		uploadView.setOnClickListener(null);
		uploadView = null;
		typeView.setOnClickListener(null);
		typeView = null;
		styleView.setOnClickListener(null);
		styleView = null;

		this.target = null;
	}
}
