/*
 * Turns a CountDownTimer into Messages for the given Handler: each tick posts code 11 and the
 * final expiry posts code 12 with -1 as the object. With a null Handler, neither event sends
 * anything.
 */
package com.landario.laobanmeng.services.area;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

public class CountDownHelper extends CountDownTimer {
    private Handler handler;

    public CountDownHelper(Handler handler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.handler = handler;
    }

    @Override
    public void onFinish() {
        if (handler != null) {
            Message msg = handler.obtainMessage(12, -1);
            msg.sendToTarget();
        }

    }

    // Reports the remaining whole seconds
    @Override
    public void onTick(long millisUntilFinished) {
        if (handler != null) {
            // Integer division truncates, so 2999 ms remaining is reported as 2.
            Message msg = handler.obtainMessage(11, (int) (millisUntilFinished / 1000));
            msg.sendToTarget();
        }
    }
}
