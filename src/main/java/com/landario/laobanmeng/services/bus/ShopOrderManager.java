/*
 * Sends the user's accept or reject decision for a shop order to the server and reports the
 * outcome. The request carries the current user's id and session and is signed by RequestSigner.
 * The response handler records success in the inherited handled flag and the server text in
 * errorMessage. fillErrorMessage then builds one ShopOrderEvent from those fields, shows the text
 * as a toast, and posts the event on the default EventBus.
 */
package com.landario.laobanmeng.services.bus;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoEntity;
import com.landario.laobanmeng.services.enums.ShopOrderServerStatus;
import com.landario.laobanmeng.services.event.ShopOrderEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ShopOrderManager {
    private static final ShopOrderManager instance = new ShopOrderManager();

    private ShopOrderManager() {
    }

    public static ShopOrderManager getInstance() {
        return instance;
    }

    // 提交订单的同意状态
    public void judgeOrder(final ShopOrderServerStatus status, final ShopOrderListInfoEntity order) {
        Map<String, Object> map = new HashMap<>();
        // getCurrentUser never returns null, so with no stored user the request is sent with a
        // blank entity's id and session.
        map.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        map.put("agree_status", status.getStatus());
        map.put("id", order.getId());
        ApiManager.getInstance().getApiService().productServerJudge(RequestSigner.sign(map)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            // One event per request, filled in only in fillErrorMessage.
            private ShopOrderEvent event = new ShopOrderEvent();

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity body = response.body();
                    // Only status 1 counts as accepted by the server. desc is kept in either case,
                    // so the toast shows the server's text for success and failure alike.
                    if (body.getStatus() == 1) {
                        handled = true;
                    }
                    errorMessage = body.getDesc();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {

            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                event.setMessage(errorMessage);
                // The event type follows the requested decision, not the server reply. Any status
                // other than ACCEPTED is reported as a reject.
                if (status == ShopOrderServerStatus.ACCEPTED) {
                    event.setType(ShopOrderEvent.TYPE_SERVER_ACCEPTED);
                } else {
                    event.setType(ShopOrderEvent.TYPE_SERVER_REJECT);
                }
                if (handled) {
                    event.setResult(ShopOrderEvent.RESULT_OK);
                } else {
                    event.setResult(ShopOrderEvent.RESULT_FAIL);
                }
                event.setShopOrderId(order.getId());
                // The toast appears for every outcome, including success.
                MainApp.getInstance().showToastMessage(errorMessage);
                EventBus.getDefault().post(event);
            }
        });
    }
}
