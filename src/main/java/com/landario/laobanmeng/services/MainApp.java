/*
 * Application object that sets up app-wide services and offers shared helpers. onCreate stores the
 * instance for getInstance and initialises crash reporting, Paper and Logger. ChatManager and
 * MapHelper start only in the process whose name equals the package name. Toast, settings and
 * executor helpers are built on first use and then reused. The image loaders all go through Glide
 * with center crop and cross fade, differing only in source and placeholder. Callers of
 * getInstance need onCreate to have run first.
 */
package com.landario.laobanmeng.services;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landario.laobanmeng.services.amap.MapHelper;
import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.database.DbManager;
import com.landario.laobanmeng.services.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import io.paperdb.Paper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainApp extends MultiDexApplication {
    private static final String TAG = MainApp.class.getSimpleName();
    private static MainApp instance;

    private ToastUtil toastHelper;
    private DbManager appSettings;
    private ExecutorService executorService;

    /**
     * Finds this process's name by matching myPid against the running app processes. If nothing
     * matches it sleeps 100 ms and scans again, repeating until a non-empty name appears, so the
     * call blocks until then.
     */
    public final String getProcessName(Context context) {
        String processName = null;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;

                    // break leaves only the for loop; the non-empty check below then returns the
                    // name.
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            // take a rest and again
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                // An interrupt is only printed and the loop keeps retrying.
                ex.printStackTrace();
            }
        }
    }

    public static MainApp getInstance() {
        return instance;
    }

    public ExecutorService getExecutorService() {
        // A cached pool is created on the first request and reused after that; it adds threads on
        // demand and reuses idle ones.
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    public void showToast(int textId) {
        // Called for its side effect of creating toastHelper, which is then used directly.
        getToastHelper();
        toastHelper.showToast(textId, Toast.LENGTH_SHORT);
    }

    public void showToastWithDuration(int textId, int duration) {
        getToastHelper();
        toastHelper.showCustomToast(getString(textId), duration, Toast.LENGTH_SHORT);
    }

    public void loadImage(int imageRes, ImageView imageView) {
        // Integer.valueOf makes Glide treat the int as a drawable resource id.
        Glide.with(this)
            .load(Integer.valueOf(imageRes))
            .centerCrop()
            .crossFade()
            .into(imageView);
    }

    public void showToastMessage(String message) {
        getToastHelper();
        toastHelper.showToast(message, Toast.LENGTH_SHORT);
    }

    public void loadPortrait(String imageUrl, ImageView imageView) {
        // Same as loadImage(String, ImageView, int) but with the default portrait as placeholder.
        loadImageWithPlaceholder(imageUrl, imageView, R.mipmap.icon_default_portrait);
    }

    public void loadImage(String imageUrl, ImageView imageView, int placeHolder) {
        Glide.with(this)
                .load(imageUrl)
                .centerCrop()
                .crossFade()
                .placeholder(placeHolder)
                .into(imageView);
    }

    public void loadDefaultImage(String imageUrl, ImageView imageView) {
        loadImage(imageUrl, imageView, R.drawable.default_image);
    }

    public void loadImageWithPlaceholder(String imageUrl, ImageView imageView, int imageResId) {
        Glide.with(this)
                .load(imageUrl)
                .centerCrop()
                .crossFade()
                .placeholder(imageResId)
                .into(imageView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this app for the rest of startup and afterwards.
        instance = this;
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        Paper.init(this);
        im.fir.sdk.FIR.init(this);
        Logger.init("Services");
        // Chat and location start only in the main process; any other process of the app skips
        // them, and this check can block in getProcessName until the process is listed.
        if (isMainProcess()) {
            ChatManager.getInstance().init(this);
            startLocation();
        }
    }

    /**
     * synchronized so concurrent first callers share a single ToastUtil.
     */
    public synchronized ToastUtil getToastHelper() {
        if (toastHelper == null) {
            toastHelper = new ToastUtil(this);
        }
        return toastHelper;
    }

    public void loadImageWithDefault(String imagePath, ImageView imageView) {
        loadImageWithPlaceholder(imagePath, imageView, R.drawable.default_image);
    }

    public synchronized DbManager getAppSettings() {
        // Caches the DbManager singleton on the first call.
        if (appSettings == null)
            appSettings = DbManager.getInstance();
        return appSettings;
    }

    public boolean isMainProcess() {
        String packageName = this.getPackageName();
        String processName = getProcessName(this);
        // True only when the process name equals the package name exactly.
        return packageName.equals(processName);
    }

    /**
     * start the location helper
     */
    public void startLocation(){
        MapHelper.getInstance().init(this);
    }
}
