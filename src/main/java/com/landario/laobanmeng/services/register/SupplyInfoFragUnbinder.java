/*
 * Connects the supply-info form's views to a SupplyInfoFrag and later detaches them. The
 * constructor looks up each view by id through the Finder on the given source and stores it in the
 * target's fields. Eight clickable views also get a debouncing listener that forwards to
 * target.onClick(View), and those views are kept here so unbind can reach them. unbind nulls the
 * target's view fields, removes the eight listeners and drops the target last, so a second call
 * throws IllegalStateException.
 */
package com.landario.laobanmeng.services.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.landario.laobanmeng.services.R;

/**
 * Holds the bound target plus one reference per click-wired view; the view references exist only
 * so unbind can clear their listeners.
 */
public class SupplyInfoFragUnbinder<T extends SupplyInfoFrag> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value is what marks the bindings as cleared.
   */
  protected T target;

  private View workerTypeView;

  private View nextView;

  private View cityView;

  private View faceIdView;

  private View backIdView;

  private View holdIdView;

  private View faceCertView;

  private View backCertView;

  /**
   * Each required lookup throws if the id is not found under source, and the quoted description
   * names the field or method in that error, so every id listed here must exist in the layout the
   * fragment inflates.
   */
  public SupplyInfoFragUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.et_supply_info_name = finder.findRequiredViewAsType(source, R.id.et_supply_info_name, "field 'et_supply_info_name'", EditText.class);
    target.et_supply_info_id = finder.findRequiredViewAsType(source, R.id.et_supply_info_id, "field 'et_supply_info_id'", EditText.class);
    target.et_supply_info_contact = finder.findRequiredViewAsType(source, R.id.et_supply_info_contact, "field 'et_supply_info_contact'", EditText.class);
    target.et_supply_info_door = finder.findRequiredViewAsType(source, R.id.et_supply_info_door, "field 'et_supply_info_door'", EditText.class);
    target.tv_supply_info_city = finder.findRequiredViewAsType(source, R.id.tv_supply_info_city, "field 'tv_supply_info_city'", TextView.class);
    target.ll_supply_info_face_certification = finder.findRequiredViewAsType(source, R.id.ll_supply_info_face_certification, "field 'll_supply_info_face_certification'", LinearLayout.class);
    target.ll_supply_info_back_certification = finder.findRequiredViewAsType(source, R.id.ll_supply_info_back_certification, "field 'll_supply_info_back_certification'", LinearLayout.class);
    target.ll_supply_info_worker = finder.findRequiredViewAsType(source, R.id.ll_supply_info_worker, "field 'll_supply_info_worker'", LinearLayout.class);
    // This view is both a field and a click target, so it is found once untyped, cast for the
    // field, and the same instance is kept for the listener.
    view = finder.findRequiredView(source, R.id.ll_supply_info_worker_type, "field 'll_supply_info_worker_type' and method 'onClick'");
    target.ll_supply_info_worker_type = finder.castView(view, R.id.ll_supply_info_worker_type, "field 'll_supply_info_worker_type'", LinearLayout.class);
    workerTypeView = view;
    // The debouncing listener drops a click that arrives while a previous one is still pending, so
    // a fast double tap reaches onClick only once; target is captured from the final parameter.
    workerTypeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_supply_info_wroker_num = finder.findRequiredViewAsType(source, R.id.et_supply_info_wroker_num, "field 'et_supply_info_wroker_num'", EditText.class);
    target.tv_supply_info_worker_type = finder.findRequiredViewAsType(source, R.id.tv_supply_info_worker_type, "field 'tv_supply_info_worker_type'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_supply_info_next, "field 'tv_supply_info_next' and method 'onClick'");
    target.tv_supply_info_next = finder.castView(view, R.id.tv_supply_info_next, "field 'tv_supply_info_next'", TextView.class);
    nextView = view;
    nextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The city row has no field on the target, only the click handler, so cityView is its sole
    // reference here.
    view = finder.findRequiredView(source, R.id.ll_supply_info_city, "method 'onClick'");
    cityView = view;
    cityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The five image views are wired for clicks here and their ids are resolved again below to
    // build the imageViews array.
    view = finder.findRequiredView(source, R.id.iv_supply_info_face_id, "method 'onClick'");
    faceIdView = view;
    faceIdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_supply_info_back_id, "method 'onClick'");
    backIdView = view;
    backIdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_supply_info_hold_id, "method 'onClick'");
    holdIdView = view;
    holdIdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_supply_info_face_certification, "method 'onClick'");
    faceCertView = view;
    faceCertView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_supply_info_back_certification, "method 'onClick'");
    backCertView = view;
    backCertView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Array order is fixed: index 0 face id, 1 back id, 2 hold id, 3 face certification, 4 back
    // certification, and any index into imageViews maps through this order.
    target.imageViews = Utils.arrayOf(finder.findRequiredViewAsType(source, R.id.iv_supply_info_face_id, "field 'imageViews'", ImageView.class), finder.findRequiredViewAsType(source, R.id.iv_supply_info_back_id, "field 'imageViews'", ImageView.class), finder.findRequiredViewAsType(source, R.id.iv_supply_info_hold_id, "field 'imageViews'", ImageView.class), finder.findRequiredViewAsType(source, R.id.iv_supply_info_face_certification, "field 'imageViews'", ImageView.class), finder.findRequiredViewAsType(source, R.id.iv_supply_info_back_certification, "field 'imageViews'", ImageView.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since this.target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_supply_info_name = null;
    target.et_supply_info_id = null;
    target.et_supply_info_contact = null;
    target.et_supply_info_door = null;
    target.tv_supply_info_city = null;
    target.ll_supply_info_face_certification = null;
    target.ll_supply_info_back_certification = null;
    target.ll_supply_info_worker = null;
    target.ll_supply_info_worker_type = null;
    target.et_supply_info_wroker_num = null;
    target.tv_supply_info_worker_type = null;
    target.tv_supply_info_next = null;
    target.imageViews = null;

    // Each anonymous listener holds the target, so removing them keeps the fragment from staying
    // reachable through the views.
    workerTypeView.setOnClickListener(null);
    workerTypeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    faceIdView.setOnClickListener(null);
    faceIdView = null;
    backIdView.setOnClickListener(null);
    backIdView = null;
    holdIdView.setOnClickListener(null);
    holdIdView = null;
    faceCertView.setOnClickListener(null);
    faceCertView = null;
    backCertView.setOnClickListener(null);
    backCertView = null;
    // Cleared last so the null check above trips on any later call.
    this.target = null;
  }
}
