/*
 * Collects a free-text reject reason in a bottom dialog and submits it as a signed request,
 * together with the ids and order id given through setIds and setOrderId and the current user's
 * session. setIds and setOrderId must be called before the commit button is tapped, because
 * onClick reads both fields at that moment. When the server answers with status 1, the dialog
 * posts an OrderEvent that carries only the order id, so subscribed order lists can refresh. It
 * then marks itself successful and dismisses, and callers read that outcome through isSuccess.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.event.OrderEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class RejectReasonDialog extends Dialog implements View.OnClickListener {

    private BaseActivity host;

    EditText reasonInput;

    TextView commitButton;

    private String ids;

    private String orderId;

    /**
     * Set only after a submission is handled with status 1, so it stays false if the dialog is
     * closed any other way; this lets the host tell a completed rejection from a cancel.
     */
    private boolean success;

    public RejectReasonDialog(BaseActivity context) {
        this(context, R.style.anim_bottom_dialog);
    }

    public RejectReasonDialog(BaseActivity context, int themeResId) {
        super(context, themeResId);
        host = context;
        // Views are inflated in the constructor, so reasonInput and commitButton are ready as soon
        // as the dialog exists.
        initViews();
    }

    private void initViews() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(R.layout.dlg_supervisor_reject_reason);
        reasonInput = (EditText) findViewById(R.id.et_supervisor_reject_reason);
        commitButton = (TextView) findViewById(R.id.tv_supervisor_reject_commit);
        commitButton.setOnClickListener(this);
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onClick(View view) {
        // An empty reason is sent as an empty string; no length check is made before the request.
        String reason = reasonInput.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        params.put("order_id", orderId);
        params.put("reject_reason", reason);
        // Session fields are read from the logged-in user at click time, so getCurrentUser must
        // return a user here or the click throws.
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        ApiManager.getInstance().getApiService().supervisorChooseWorkerList(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // Stops early if the host activity is finishing, so no toast or dismiss runs
                // against a window that is going away.
                if (host.isFinishing()) {
                    return;
                }
                host.dismissLoadingDelayed();
                MainApp.getInstance().showToastMessage(errorMessage);
                // handled is set by handleResponse only for status 1. For any other outcome the
                // dialog stays open with the server's message shown, so the user can edit the
                // reason and submit again.
                if (handled) {
                    success = true;
                    dismiss();
                }
            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity res = response.body();
                    // The server's desc is kept as errorMessage on both success and failure, so
                    // fillErrorMessage always has the server text to show.
                    errorMessage = res.getDesc();
                    if (res.getStatus() == 1) {
                        handled = true;
                        OrderEntity order = new OrderEntity();
                        // orderId must be a numeric string. A non-numeric value throws here after
                        // handled is already true, the catch swallows it, and no event is posted.
                        order.setId(Long.parseLong(orderId));
                        OrderEvent e = new OrderEvent();
                        e.setOrderEntity(order);
                        EventBus.getDefault().post(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
