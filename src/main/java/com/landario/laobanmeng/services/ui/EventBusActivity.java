/*
 * Base activity that registers itself with the default EventBus in onCreate and finishes itself on
 * the main thread when a LogoutEvent is posted, so every open subclass screen closes on logout.
 */
package com.landario.laobanmeng.services.ui;

import android.os.Bundle;

import com.landario.laobanmeng.services.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class EventBusActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogoutEvent event) {
        // Calls finish only if the activity is not already closing.
        if (!isFinishing()){
            finish();
        }
    }
}
