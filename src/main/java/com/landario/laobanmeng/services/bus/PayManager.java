/*
 * Starts an Alipay or WeChat payment for a PayEntity and reports the outcome as a PayEvent on the
 * default EventBus, keyed by the entity's payInfos string. pay() picks the channel by comparing
 * the type string. Alipay runs its blocking PayTask on the app executor and maps the returned
 * resultStatus to an event. WeChat parses payInfos as signed order JSON, checks that the app is
 * installed, and sends a PayReq, posting an event here only when it cannot send. Any other type
 * posts a failure at once.
 */
package com.landario.laobanmeng.services.bus;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.PayEntity;
import com.landario.laobanmeng.services.entity.PayWechatSignEntity;
import com.landario.laobanmeng.services.enums.PayMethod;
import com.landario.laobanmeng.services.event.PayEvent;
import com.landario.laobanmeng.services.utils.TextFormatUtil;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class PayManager {
    private static PayManager instance = new PayManager();

    private PayManager() {

    }

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * Returns null when checkArgs() reports false or any field copy throws. The caller treats null
     * as a failed payment.
     */
    private PayReq buildWechatRequest(PayWechatSignEntity entity) {
        PayReq request = new PayReq();
        try {
            request.appId = entity.getAppid();
            request.partnerId = entity.getPartnerid();
            request.prepayId = entity.getPrepayid();
            request.packageValue = entity.getPackagx();
            request.nonceStr = entity.getNoncestr();
            request.timeStamp = entity.getTimestamp();
            request.sign = entity.getPaySign();
            if (!request.checkArgs()) {
                request = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * Replaced on each WeChat payment and created with the order's app id.
     */
    private IWXAPI wxApi;

    /**
     * Posts a result-2 PayEvent keyed by the pay info string when WeChat is not installed. A null
     * request also posts result 2, but with no message.
     */
    private void payWithWechat(Activity activity, PayWechatSignEntity obj, String payInfo) {
        wxApi = WXAPIFactory.createWXAPI(activity, obj.getAppid(), true);
        // Registers the order's app id with WeChat before the install check and before any request
        // is sent.
        wxApi.registerApp(obj.getAppid());
        if (!wxApi.isWXAppInstalled()) {
            PayEvent event = new PayEvent();
            event.setId(payInfo);
            event.setType(PayMethod.WECHAT.getMethod());
            event.setResult(PayEvent.RESULT_FAIL);
            event.setMessage("没有安装微信");
            EventBus.getDefault().post(event);
        } else {
            PayReq request = buildWechatRequest(obj);
            if (request != null) {
                // Once the request is sent this method posts no event, so the result has to come
                // from WeChat's callback.
                wxApi.sendReq(request);
            } else {
                PayEvent event = new PayEvent();
                event.setId(payInfo);
                event.setType(PayMethod.WECHAT.getMethod());
                event.setResult(PayEvent.RESULT_FAIL);
                EventBus.getDefault().post(event);
            }
        }
    }

    private void payWithAlipay(Activity activity, final String payInfo) {
        // PayTask is built on the caller's thread from the activity. pay() blocks until the user
        // finishes, so it runs on the executor.
        final PayTask payTask = new PayTask(activity);
        MainApp.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                PayEvent event = new PayEvent();
                event.setId(payInfo);
                String payResult = payTask.pay(payInfo, true);
                Logger.d(payResult);
                if (!TextUtils.isEmpty(payResult)) {
                    try {
                        Map<String, String> stringMap = TextFormatUtil.parseKeyValueMap(payResult);
                        // The result string is parsed into key-value pairs: a resultStatus of
                        // "9000" gives RESULT_OK. A missing resultStatus makes parseInt throw, and
                        // that is caught below as RESULT_UNKNOW.
                        int status = Integer.parseInt(stringMap.get("resultStatus"));
                        String result = stringMap.get("result");
                        if (status == 9000) {
                            event.setResult(PayEvent.RESULT_OK);
                            event.setMessage(MainApp.getInstance().getString(R.string.common_pay_success));
                        } else if (status == 4000) {
                            event.setResult(PayEvent.RESULT_FAIL);
                            event.setMessage(MainApp.getInstance().getString(R.string.common_pay_fail));
                        } else if (status == 6001) {
                            event.setResult(PayEvent.RESULT_CANCEL);
                            event.setMessage(MainApp.getInstance().getString(R.string.common_pay_cancel));
                        } else {
                            event.setResult(PayEvent.RESULT_UNKNOW);
                            event.setMessage(MainApp.getInstance().getString(R.string.common_pay_unknow));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        event.setResult(PayEvent.RESULT_UNKNOW);
                        event.setMessage(MainApp.getInstance().getString(R.string.common_pay_unknow));
                    }
                } else {
                    // An empty result gives RESULT_UNKNOW with no message.
                    event.setResult(PayEvent.RESULT_UNKNOW);
                }
                // Posted from the executor thread, not the UI thread.
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The type is compared as the string form of the method number. Any other type (UnionPay has
     * no SDK here) ends at once with a failed PayEvent keyed by the pay info string. For WeChat,
     * payInfos must be JSON matching PayWechatSignEntity.
     */
    public void pay(Activity activity, PayEntity obj) {
        if (String.valueOf(PayMethod.ALIPAY.getMethod()).equals(obj.getType())) {
            payWithAlipay(activity, obj.getPayInfos());
        } else if (String.valueOf(PayMethod.WECHAT.getMethod()).equals(obj.getType())) {
            Gson gson = new Gson();
            // payInfos is used twice: once parsed into the signed fields and once raw as the event
            // id. Malformed JSON makes Gson throw out of pay().
            payWithWechat(activity, gson.fromJson(obj.getPayInfos(), PayWechatSignEntity.class), obj.getPayInfos());
        } else {
            PayEvent event = new PayEvent();
            event.setId(obj.getPayInfos());
            event.setResult(PayEvent.RESULT_FAIL);
            event.setMessage(MainApp.getInstance().getString(R.string.common_pay_fail));
            EventBus.getDefault().post(event);
        }
    }
}
