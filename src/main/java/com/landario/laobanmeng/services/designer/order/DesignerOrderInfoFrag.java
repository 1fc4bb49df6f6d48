/*
 * Loads one order's full detail and fills a sectioned detail page from it. newInstance stores the
 * order type and id as arguments, and initViews reads them back and starts in the error state.
 * loadData, loadIfNeeded and onRetry all reach loadOrderDetail. That method notifies the listener,
 * shows the loading state and enqueues the request built by buildDetailCall. The response handler
 * stores the body in orderDetail and sets a success flag. fillErrorMessage then shows the content
 * and runs updateViews, or shows the error state. Every show method and onLocationGranted read
 * orderDetail, so they depend on a loaded response.
 */
package com.landario.laobanmeng.services.designer.order;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.PictureAdapter;
import com.landario.laobanmeng.services.amap.MapHelper;
import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.callback.OrderDetailCallback;
import com.landario.laobanmeng.services.entity.CustomerInfoEntity;
import com.landario.laobanmeng.services.entity.OrderBaseInfoEntity;
import com.landario.laobanmeng.services.entity.OrderDetailResEntity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.act.WebActivity;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**设计师订单详情*/
public class DesignerOrderInfoFrag extends BaseFragment {
  /**
   * Taken from the "type" argument. showOrderNoAndStatus maps the values 1 to 4 to status labels.
   */
  private int orderType;
  /**
   * Sent as the "id" request parameter.
   */
  private String orderId;
  /**
   * Null until the first response arrives. Each response body replaces it, including a rejected
   * one, but the views are refreshed only when that response counted as a success.
   */
  private OrderDetailResEntity orderDetail;
  /**
   * Optional observer of the load lifecycle. Every use is null-checked, so setListener may be
   * skipped.
   */
  private OrderDetailCallback listener;

  /**
   * Filled by the view binder once the content layout is bound. All the show methods below write
   * into these views.
   */
  @BindView(R.id.iv_item_portrait) CircleImageView ivItemPortrait;
  @BindView(R.id.iv_item_chat) ImageView ivItemChat;
  @BindView(R.id.tv_item_status) TextView tvItemStatus;
  @BindView(R.id.tv_item_no) TextView  tvItemNo;
  @BindView(R.id.tv_item_name) TextView tvItemName;
  @BindView(R.id.tv_item_phone) TextView tvItemPhone;
  @BindView(R.id.tv_item_address) TextView tvItemAddress;
  @BindView(R.id.tv_item_create_time) TextView tvItemCreateTime;
  @BindView(R.id.tv_item_pay_time) TextView tvItemPayTime;
  @BindView(R.id.tv_item_pay_way) TextView tvItemPayWay;
  @BindView(R.id.tv_item_cate) TextView tvItemCate;
  @BindView(R.id.tv_item_date) TextView tvItemDate;
  @BindView(R.id.tv_item_area) TextView tvItemArea;
  @BindView(R.id.tv_item_fee) TextView tvItemFee;
  @BindView(R.id.tv_item_pay_dj) TextView tvItemPayDj;
  @BindView(R.id.tv_item_pay_kgk) TextView tvItemPayKgk;
  @BindView(R.id.tv_item_style) TextView tvItemStyle;
  @BindView(R.id.ll_design_order_measure) LinearLayout llDesignOrderMeasure;
  @BindView(R.id.gv_design_order_measure) MeasuredGridView gvDesignOrderMeasure;
  @BindView(R.id.ll_design_order_draft) LinearLayout llDesignOrderDraft;
  @BindView(R.id.gv_design_order_draft) MeasuredGridView gvDesignOrderDraft;
  @BindView(R.id.ll_design_order_blue) LinearLayout llDesignOrderBlue;
  @BindView(R.id.gv_design_order_blue) MeasuredGridView gvDesignOrderBlue;
  @BindView(R.id.tv_design_order_finish_bill) TextView tvDesignOrderFinishBill;
  @BindView(R.id.tv_design_order_finish_work_table) TextView tvDesignOrderFinishWorkTable;
  @BindView(R.id.ll_design_order_finish_bottom) LinearLayout llDesignOrderFinishBottom;
  @BindView(R.id.tv_item_owner_hint) TextView tvItemOwnerHint;
  @BindView(R.id.tv_repair_order_hint) TextView tvRepairOrderHint;
  @BindView(R.id.tv_designer_order_bottom_hint) TextView tvDesignerOrderBottomHint;

  /**
   * Fills every section from orderDetail and assumes getOrderFullInfos() is non-null.
   * showBasicInfo already ends by calling showOrderNoAndStatus, so the number and status rows are
   * written twice with the same values on each update.
   */
  private void updateViews() {
    showBasicInfo();
    showCustomerInfo();
    showOrderNoAndStatus();
    showDraftPics();
    showMeasurePics();
    showDesignPics();
    showDocLinks();
    updateBottomHint();
  }

  /**
   * Maps the designer status code to a hint and makes the hint view visible. For example, 131
   * shows the measure hint and 150 shows ing_hint_2. For 10, and for any code not listed, the view
   * is left untouched, so it keeps whatever visibility and text it already had. The method returns
   * early when there is no base info.
   */
  private void updateBottomHint() {
    if (orderDetail.getOrderFullInfos().getOrderBaseInfos() == null) return;
    switch (orderDetail.getOrderFullInfos().getOrderBaseInfos().getSjs_status()) {
      case 10:
        if (orderDetail.getOrderFullInfos().getOrderBaseInfos().is_spec_sj()) {
        }
        break;
      case 11:
        tvDesignerOrderBottomHint.setVisibility(View.VISIBLE);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_measure_hint);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_measure_hint);
        break;
      case 12:
        tvDesignerOrderBottomHint.setVisibility(View.VISIBLE);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_measure_hint);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_measure_hint);
        break;
      // 130, 131 and 132 share the measure hint that 11 and 12 also show.
      case 130:
      case 131:
      case 132:
        tvDesignerOrderBottomHint.setVisibility(View.VISIBLE);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_measure_hint);
        break;
      case 140:
        tvDesignerOrderBottomHint.setVisibility(View.VISIBLE);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_pre_waiting_hint);
        break;
      case 141:
        tvDesignerOrderBottomHint.setVisibility(View.VISIBLE);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_ing_hint);
        break;
      case 142:
        tvDesignerOrderBottomHint.setVisibility(View.VISIBLE);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_pre_reject_hint);
        break;
      case 150:
        tvDesignerOrderBottomHint.setVisibility(View.VISIBLE);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_ing_hint_2);
        break;
      case 151:
        tvDesignerOrderBottomHint.setVisibility(View.VISIBLE);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_ing_hint_3);
        break;
      case 152:
        tvDesignerOrderBottomHint.setVisibility(View.VISIBLE);
        tvDesignerOrderBottomHint.setText(R.string.order_info_designer_ing_hint_4);
        break;
    }
  }

  /**
   * Builds the address, area, style, budget, service type and date rows from the base info.
   * Nothing is written when the base info is missing.
   */
  private void showBasicInfo() {
    OrderBaseInfoEntity baseInfo = orderDetail.getOrderFullInfos().getOrderBaseInfos();
    if (baseInfo == null) return;

    String address = TextFormatUtil.concatAddress(baseInfo.getProvince(), baseInfo.getCity(), baseInfo.getDistrict(), baseInfo.getAddress_detail());

    //设置地址
    String               txt      = String.format(getString(R.string.order_address_format), address);
    // The navigation span built from this fragment is appended after the formatted address.
    // onLocationGranted later opens a route from the same address fields.
    SpannableStringBuilder builder2 = SpanUtil.concat(new SpannableString(txt), SpanUtil.buildNavigationSpan(this));
    // Without a link movement method, clickable spans inside a TextView do not receive taps. This
    // lets the appended span react.
    tvItemAddress.setMovementMethod(new LinkMovementMethod());
    tvItemAddress.setText(builder2);
    TextViewDrawableUtil.setLeftDrawable(R.mipmap.icon_location, tvItemAddress);

    //设置面积
    txt = String.format(getString(R.string.order_area_format), baseInfo.getArea_size());
    tvItemArea.setText(txt);
    //设置风格
    txt = String.format(getString(R.string.order_style_format), baseInfo.getStyle_name());
    tvItemStyle.setText(txt);
    //设置预算
    SpannableStringBuilder builder = SpanUtil.concat(new SpannableString(getString(R.string.order_budget_pre)),
                                            SpanUtil.createColoredString(String.format(getString(R.string.order_budget_format),
                                                                              baseInfo.getBudget_min_fee(),
                                                                              baseInfo.getBudget_max_fee()),
                                                                getResources().getColor(R.color.txt_red)));
    tvItemFee.setText(builder);
    //设置服务类型
    txt = String.format(getString(R.string.order_type_format), baseInfo.getCate_name());
    tvItemCate.setText(txt);
    //设置日期
    txt = MessageFormat.format(getString(R.string.design_order_info_date_format), baseInfo.getExpend_start_time());
    tvItemDate.setText(txt);
    //设置编号,创建,支付时间,和状态
    showOrderNoAndStatus();
  }

  /**
   * Portrait, name, phone and the chat tap are set only when the customer and its user code are
   * both present. Otherwise these views keep their earlier content. The owner hint is set in every
   * case.
   */
  private void showCustomerInfo() {
    final CustomerInfoEntity customer = orderDetail.getOrderFullInfos().getYzUserInfos();
    if (customer != null && customer.getUser_code() != null) {
      MainApp.getInstance().loadPortrait(customer.getUser_avatar(), ivItemPortrait);
      tvItemName.setText(customer.getUser_name());
      tvItemPhone.setText(customer.getUser_phone());
      // The chat click uses the customer object captured at this call, not whatever orderDetail
      // holds later.
      ivItemChat.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ChatManager.startChatWithCustomer(getActivity(), customer);
        }
      });
    }
    tvItemOwnerHint.setText(R.string.order_owner_hint);
  }

  /**
   * 显示订单编号,创建,支付时间和状态
   */
  private void showOrderNoAndStatus() {
    // Writes the order number and creation time, and the payment rows only when a deposit pay time
    // exists. The status is then shown as a red label after a prefix.
    OrderBaseInfoEntity baseInfo = orderDetail.getOrderFullInfos().getOrderBaseInfos();
    if (baseInfo != null) {
      //编号
      String txt = String.format(getString(R.string.work_repair_prepare_info_no), baseInfo.getOrder_no());
      tvItemNo.setText(txt);
      //创建时间
      txt = String.format(getString(R.string.work_repair_prepare_info_time), baseInfo.getCreate_date());
      tvItemCreateTime.setText(txt);
      // Pay time and pay method are shown or hidden together, both keyed on the deposit pay time
      // alone.
      if (TextUtils.isEmpty(baseInfo.getDj_pay_time())) {
        tvItemPayTime.setVisibility(View.GONE);
        tvItemPayWay.setVisibility(View.GONE);
      } else {
        tvItemPayWay.setVisibility(View.VISIBLE);
        tvItemPayTime.setVisibility(View.VISIBLE);
        //支付时间
        txt = String.format(getString(R.string.work_repair_prepare_info_pay_time), baseInfo.getDj_pay_time());
        String payWay = String.format(getString(R.string.work_repair_prepare_info_pay_way), baseInfo.getDj_pay_plat());
        tvItemPayWay.setText(payWay);
        tvItemPayTime.setText(txt);
      }
      String status = null;
      // A base status of 6 takes priority over orderType. For example, status 6 with orderType 1
      // shows the disabled label rather than status_1. orderType 4 maps to status_5, 2 to status_3
      // and 3 to status_4.
      if (baseInfo.getStatus() == 6) {
        status = getString(R.string.order_item_status_disabled);
      } else if (orderType == 4) {
        status = getString(R.string.order_item_status_5);
      } else if (orderType == 1) {
        status = getString(R.string.order_item_status_1);
      } else if (orderType == 2) {
        status = getString(R.string.order_item_status_3);
      } else if (orderType == 3) {
        status = getString(R.string.order_item_status_4);
      }
      SpannableStringBuilder builder = com.landario.laobanmeng.services.utils.SpanUtil.concat(new SpannableString(getString(R.string.design_order_status_pre)),
                                                                                           SpanUtil.applyForegroundColor(new SpannableString(status),
                                                                                                                getResources().getColor(R.color.txt_red)));
      tvItemStatus.setText(builder);
    }
  }

  /**
   * Each document link row is shown only when its URL is non-empty. Tapping it opens WebActivity
   * with the URL under "url_link" and a title under "title".
   */
  private void showDocLinks() {
    final String linkDocTable = orderDetail.getOrderFullInfos().getOfferDeatilUrl();
    final String linkWorkTable = orderDetail.getOrderFullInfos().getWorkDetailUrl();

    if (TextUtils.isEmpty(linkDocTable)) {
      tvDesignOrderFinishBill.setVisibility(View.GONE);
    } else {
      tvDesignOrderFinishBill.setVisibility(View.VISIBLE);
      tvDesignOrderFinishBill.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          // The URL is read again from orderDetail at tap time rather than taken from the captured
          // local, so a later reload's URL is the one opened.
          bundle.putString("url_link", orderDetail.getOrderFullInfos().getOfferDeatilUrl());
          bundle.putString("title", getString(R.string.design_order_bill_title));
          IntentUtil.startActivityWithBundle(getActivity(), WebActivity.class, bundle);
        }
      });
    }
    if (TextUtils.isEmpty(linkWorkTable)) {
      tvDesignOrderFinishWorkTable.setVisibility(View.GONE);
    } else {
      tvDesignOrderFinishWorkTable.setVisibility(View.VISIBLE);
      tvDesignOrderFinishWorkTable.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putString("url_link", orderDetail.getOrderFullInfos().getWorkDetailUrl());
          bundle.putString("title", getString(R.string.design_order_work_table_title));
          IntentUtil.startActivityWithBundle(getActivity(), WebActivity.class, bundle);
        }
      });
    }
  }


  /**
   * 显示量房图片
   */
  private void showMeasurePics() {
    // When the measure section is absent, the method returns without touching visibility, so the
    // layout's own visibility stays. The same holds in showDraftPics and showDesignPics for their
    // sections.
    if (orderDetail.getOrderFullInfos().getMeasureInfos()==null){
      return;
    }
    String pics = orderDetail.getOrderFullInfos().getMeasureInfos().getPics();
    if (TextUtils.isEmpty(pics)) {
      llDesignOrderMeasure.setVisibility(View.GONE);
    } else {
      llDesignOrderMeasure.setVisibility(View.VISIBLE);
      // The pics string is split by TextFormatUtil.splitByComma into the URL list that the grid's
      // PictureAdapter displays.
      List<String> imgUrls = TextFormatUtil.splitByComma(pics);
      gvDesignOrderMeasure.setAdapter(new PictureAdapter(getActivity(), imgUrls));
    }
  }

  /**
   * Same pattern as showMeasurePics, but for the pre-design section and the draft grid.
   */
  private void showDraftPics() {
    if (orderDetail.getOrderFullInfos().getPreDesignInfos()==null){
      return;
    }
    String picsDraft = orderDetail.getOrderFullInfos().getPreDesignInfos().getPics();
    if (TextUtils.isEmpty(picsDraft)) {
      llDesignOrderDraft.setVisibility(View.GONE);
    } else {
      llDesignOrderDraft.setVisibility(View.VISIBLE);
      List<String> imgUrls = TextFormatUtil.splitByComma(picsDraft);
      gvDesignOrderDraft.setAdapter(new PictureAdapter(getActivity(), imgUrls));
    }
  }

  /**
   * 显示设计详情页需要填充的图片
   */
  private void showDesignPics() {
    // Same pattern for the design-detail section and the third picture grid.
    if (orderDetail.getOrderFullInfos().getDesignDetailInfos()==null){
      return;
    }
    String pics = orderDetail.getOrderFullInfos().getDesignDetailInfos().getPics();
    if (TextUtils.isEmpty(pics)) {
      llDesignOrderBlue.setVisibility(View.GONE);
    } else {
      llDesignOrderBlue.setVisibility(View.VISIBLE);
      List<String> imgUrls = TextFormatUtil.splitByComma(pics);
      gvDesignOrderBlue.setAdapter(new PictureAdapter(getActivity(), imgUrls));
    }
  }


  /**
   * Fragment arguments are kept when the system recreates a fragment, so the type and id survive.
   * The keys "type" and "orderId" must match those read in initViews.
   */
  public static DesignerOrderInfoFrag newInstance(int orderType, String orderId) {
    Bundle bundle = new Bundle();
    bundle.putInt("type", orderType);
    bundle.putString("orderId", orderId);
    DesignerOrderInfoFrag frag = new DesignerOrderInfoFrag();
    frag.setArguments(bundle);
    return frag;
  }

  /**
   * Puts the session id and order id into one map and signs it with RequestSigner. It then picks
   * the endpoint by the current user's type: 4 gets the designer detail, 5 the supervisor detail
   * and 6 the work-order detail.
   */
  private Call<OrderDetailResEntity> buildDetailCall() {
    Map<String, Object> params = new HashMap<>();
    params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
    params.put("id", orderId);
    Call<OrderDetailResEntity> call = null;
    switch (UserManager.getInstance().getCurrentUser().getUser_type()) {
      case 4:
        call = ApiManager.getInstance().getApiService().getDesignerOrderDetailGet(RequestSigner.sign(params));
        break;
      case 5:
        call = ApiManager.getInstance().getApiService().getSupervisorOrderDetail(RequestSigner.sign(params));
        break;
      case 6:
        call = ApiManager.getInstance().getApiService().getWorkOrderDetail(RequestSigner.sign(params));
        break;
    }
    return call;
  }

  /**
   * The listener hears onLoadStart first, then the loading state is shown. The callback later
   * switches to content or the error state.
   */
  private void loadOrderDetail() {
    if (listener != null) {
      listener.onLoadStart();
    }
    setLayoutState(true, false, false);
    buildDetailCall()
        .enqueue(new ErrorHandlingCallback<OrderDetailResEntity>() {

          // A new callback is created for every load, so this flag starts false each time. It
          // turns true only for a non-null body whose status is 1.
          private boolean success;

          @Override
          public void handleResponse(Call<OrderDetailResEntity> call, Response<OrderDetailResEntity> response) {
            try {
              // The body is stored before it is checked, so a rejected response still replaces
              // orderDetail.
              orderDetail = response.body();
              if (orderDetail != null && orderDetail.getStatus() == 1) {
                success = true;
              } else if (orderDetail != null) {
                MainApp.getInstance().showToastMessage(orderDetail.getDesc());
              } else {
                MainApp.getInstance().showToast(R.string.common_net_error);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void handleFailure(Call<OrderDetailResEntity> call, Throwable t) {
            MainApp.getInstance().showToast(R.string.common_net_error);
          }

          @Override
          public void fillErrorMessage() {
            super.fillErrorMessage();
            // A fragment that is no longer added cannot safely read resources or touch its views.
            // Returning here leaves both the layout state and the listener untouched.
            if (!isAdded()) {
              return;
            }
            // On success: content state, fill the views, then pass the full info to the listener.
            // On anything else: error state and onLoadFailed.
            if (success) {
              setLayoutState(false, true, false);
              updateViews();
              if (listener != null) {
                listener.onDetailLoaded(orderDetail.getOrderFullInfos());
              }
            } else {
              setLayoutState(false, false, true);
              if (listener != null) {
                listener.onLoadFailed();
              }
            }
          }
        });
  }

  /**
   * Starts in the error state rather than the loading state. Loading is shown only when a load
   * actually begins. The arguments must have been set through newInstance.
   */
  @Override
  public void initViews() {
    setContentLayout(R.layout.frag_designer_order_info);
    setLayoutState(false, false, true);
    orderType = getArguments().getInt("type");
    orderId = getArguments().getString("orderId");
  }

  public void setListener(OrderDetailCallback listener) {
    this.listener = listener;
  }

  /**
   * Loads only while BaseFragment's firstVisibleDone flag is still false. The loading state is set
   * here and again by loadOrderDetail.
   */
  public void loadIfNeeded() {
    if (!firstVisibleDone) {
      setLayoutState(true, false, false);
      loadOrderDetail();
    }
  }

  /**
   * The base class runs first, and then the loading state is shown and the request enqueued.
   */
  @Override
  protected void loadData() {
    super.loadData();
    setLayoutState(true, false, false);
    loadOrderDetail();
  }

  /**
   * Retry goes through loadData, so a retry follows the same path as a normal load.
   */
  @Override
  public void onRetry() {
    super.onRetry();
    loadData();
  }


  /**
   * Builds the route destination by joining district and address detail with no separator, and
   * passes the city separately. Any exception, such as orderDetail or its base info not being
   * loaded yet, is printed and ignored.
   */
  @Override
  public void onLocationGranted() {
    super.onLocationGranted();
    try {
      OrderBaseInfoEntity baseInfo = orderDetail.getOrderFullInfos().getOrderBaseInfos();
      String              region   = baseInfo.getDistrict() + baseInfo.getAddress_detail();
      String              city     = baseInfo.getCity();
      MapHelper.getInstance().openRouter(getActivity(), region, city);
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
  }
}
