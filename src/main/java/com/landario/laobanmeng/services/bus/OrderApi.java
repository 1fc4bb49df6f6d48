/*
 * Sends the order actions (start or end a schedule point, upload its pictures, find a worker) as
 * signed Retrofit requests. Each builds a parameter map with the current user's session id and
 * user id, so a logged-in user is required. It signs the map with RequestSigner and enqueues an
 * ErrorHandlingCallback subclass. In each one, handleResponse sets the inherited handled flag when
 * the body's status is 1 and copies its desc into errorMessage. fillErrorMessage then posts an
 * OrderPointEvent or OrderEvent marked SUCCESS or FAIL on the default EventBus.
 */
package com.landario.laobanmeng.services.bus;

import android.text.TextUtils;

import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.entity.ScheduleEndResEntity;
import com.landario.laobanmeng.services.entity.SchedulePointEntity;
import com.landario.laobanmeng.services.entity.ScheduleStartResEntity;
import com.landario.laobanmeng.services.enums.Status;
import com.landario.laobanmeng.services.event.OrderEvent;
import com.landario.laobanmeng.services.event.OrderPointEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 订单相关接口
 */
public class OrderApi {
    private static final OrderApi instance = new OrderApi();

    private OrderApi() {

    }

    public static OrderApi getInstance() {
        return instance;
    }

    /**
     * On success the passed point is changed in place with the server's real start date, and the
     * same object is carried in the event.
     */
    public void startSchedulePoint(final SchedulePointEntity point) {
        // HashMap does not keep order; any ordering the signature needs is up to RequestSigner.
        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("id", point.getId());

        // The callback object is anonymous, so handled and errorMessage are the inherited
        // base-class fields for this one request.
        ApiManager.getInstance().getApiService().startOrderSchedulePoint(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<ScheduleStartResEntity>() {
            private ScheduleStartResEntity result;

            @Override
            public void handleResponse(Call<ScheduleStartResEntity> call, Response<ScheduleStartResEntity> response) {
                // A null body throws inside this try and is only printed. handled then stays false
                // and errorMessage stays as before.
                try {
                    result = response.body();
                    if (result.getStatus() == 1) {
                        handled = true;
                        point.setReal_start_date(result.getReal_start_date());
                    }
                    // desc is copied on both success and failure, so the event's message carries
                    // the server's text either way.
                    errorMessage = result.getDesc();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                // The base behaviour runs first, then the event is built from handled and
                // errorMessage as they stand.
                super.fillErrorMessage();
                //签到事件
                OrderPointEvent event = new OrderPointEvent();
                event.setSchedulePointEntity(point);
                event.setAction(OrderPointEvent.ACTION_START);
                if (handled) {
                    event.setStatus(Status.SUCCESS);
                } else {
                    event.setStatus(Status.FAIL);
                }
                event.setMessage(errorMessage);
                EventBus.getDefault().post(event);
            }

            @Override
            public void handleFailure(Call<ScheduleStartResEntity> call, Throwable t) {

            }
        });
    }

    /**
     * id must parse as a long, because fillErrorMessage turns it into the order id for the posted
     * event.
     */
    public void findWorker(final String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The key "tyep" is sent exactly as spelled, with value 1.
        params.put("tyep", 1);
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());

        ApiManager.getInstance().getApiService().supervisorFindWorker(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            private OrderEvent orderEvent;

            {
                // The instance initializer creates one event for each request's callback.
                orderEvent = new OrderEvent();
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity result = response.body();
                    if (result.getStatus() == 1) {
                        handled = true;
                    }
                    errorMessage = result.getDesc();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                //找师傅事件
                OrderEntity orderEntity = new OrderEntity();
                // The event carries only a stub order holding the id. Long.valueOf throws
                // NumberFormatException for a non-numeric id.
                orderEntity.setId(Long.valueOf(id));
                orderEvent.setOrderEntity(orderEntity);
                if (handled) {
                    // Only success sets refresh, telling listeners that the order should be
                    // reloaded.
                    orderEvent.setRefresh(true);
                    orderEvent.setStatus(Status.SUCCESS);
                } else {
                    orderEvent.setStatus(Status.FAIL);
                }
                orderEvent.setMessage(errorMessage);
                EventBus.getDefault().post(orderEvent);
            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {

            }
        });
    }


    /**
     * Ends the point. Picture links stored on it by a successful uploadSchedulePointPics are sent
     * under "pic".
     */
    public void endSchedulePoint(final SchedulePointEntity point) {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        // An empty or null pics string leaves "pic" out of the request entirely.
        if (!TextUtils.isEmpty(point.getPics())) {
            params.put("pic", point.getPics());
        }
        params.put("id", point.getId());

        ApiManager.getInstance().getApiService().endOrderSchedulePoint(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<ScheduleEndResEntity>() {
            private ScheduleEndResEntity result;

            @Override
            public void handleResponse(Call<ScheduleEndResEntity> call, Response<ScheduleEndResEntity> response) {
                try {
                    result = response.body();
                    if (result.getStatus() == 1) {
                        handled = true;
                    }
                    errorMessage = result.getDesc();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                OrderPointEvent event = new OrderPointEvent();
                event.setSchedulePointEntity(point);
                event.setAction(OrderPointEvent.ACTION_END);
                if (handled) {
                    event.setStatus(Status.SUCCESS);
                } else {
                    event.setStatus(Status.FAIL);
                }
                event.setMessage(errorMessage);
                EventBus.getDefault().post(event);
            }

            @Override
            public void handleFailure(Call<ScheduleEndResEntity> call, Throwable t) {

            }
        });
    }

    /**
     * The point's images are joined into one string; only if the server accepts them does the
     * point keep that string for a later endSchedulePoint.
     */
    public void uploadSchedulePointPics(final SchedulePointEntity point) {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        // The joined value is held in a final local so the callback stores exactly what was sent.
        final String pics = ImageUploadManager.getInstance().joinMessages(point.getImageList());
        params.put("pics", pics);
        params.put("id", point.getId());


        ApiManager.getInstance().getApiService().uploadOrderSchedulePointPic(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            private BaseResEntity result;

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    result = response.body();
                    if (result.getStatus() == 1) {
                        handled = true;
                        point.setPics(pics);
                    }
                    errorMessage = result.getDesc();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                //上传图片事件
                OrderPointEvent event = new OrderPointEvent();
                event.setSchedulePointEntity(point);
                event.setAction(OrderPointEvent.ACTION_UPLOAD);
                if (handled) {
                    event.setStatus(Status.SUCCESS);
                } else {
                    event.setStatus(Status.FAIL);
                }
                event.setMessage(errorMessage);
                EventBus.getDefault().post(event);

            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {

            }
        });
    }
}
