/*
 * Stand-in for EaseUI (the Hyphenate UI kit, not served here): starts the IM client (see EMClient),
 * holds the app's profile provider and the notifier, and counts the app's started activities. Only
 * the members called.
 */
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI instance = new EaseUI();

    private EaseUserProfileProvider userProfileProvider;
    private EaseNotifier notifier;
    private int startedActivities;

    public static EaseUI getInstance() {
        return instance;
    }

    /**
     * Each call here starts over and registers one more lifecycle callback. EaseUI's own init
     * returns a boolean and does its set-up once per process, and only in the app's main process.
     */
    public synchronized void init(Context context, EMOptions options) {
        Context appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext, options);
        notifier = new EaseNotifier(appContext);
        userProfileProvider = null;
        startedActivities = 0;
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProfileProvider) {
        this.userProfileProvider = userProfileProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /**
     * True while one of the app's activities is on screen.
     */
    public boolean hasForegroundActivies() {
        return startedActivities > 0;
    }
}
