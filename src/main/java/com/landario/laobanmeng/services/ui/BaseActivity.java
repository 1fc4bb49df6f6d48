/*
 * Base screen that wraps each subclass layout in a shared frame with header, content, loading and
 * error slots, and adds common services around it. onCreate reads the intent extras, installs the
 * act_base frame, finds the four slots and fills the loading and error slots. Layouts later passed
 * to setContentView go into the content slot, are bound with ButterKnife and are announced through
 * onContentViewReady. Runtime permissions pass from the request methods through EasyPermissions to
 * the handle and on methods, keyed by request codes 101 to 104. A reused loading dialog, a weakly
 * referencing handler for delayed work, and reflection-based saving of fields marked AutoSave
 * complete the shared state.
 */
package com.landario.laobanmeng.services.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import com.jaeger.library.StatusBarUtil;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.dialog.LoadingDialog;
import com.landario.laobanmeng.services.ui.view.ErrorView;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, ErrorView.OnRetryListener {

    /**
     * Set to this activity in initIntent, so it is usable by subclasses once super.onCreate has
     * returned.
     */
    protected Context context;
    protected Bundle extras;
    /**
     * Created along with the activity, so this no-argument Handler is tied to the looper of the
     * thread that constructs the activity.
     */
    protected WeakHandler handler = new WeakHandler(this);
    /**
     * Millisecond timestamp written by markStartTime and read by ensureMinimumDelay; it stays 0
     * until marked.
     */
    protected long startTime;
    /**
     * The four frames are looked up from act_base in initViews and stay null until then, so
     * setContentView, switchState and the set/inflate helpers only work after onCreate.
     */
    FrameLayout headerLayout;
    FrameLayout containerLayout;
    FrameLayout loadingLayout;
    FrameLayout errorLayout;
    /**
     * Subclasses set this to false before onResume to leave the status bar colour alone.
     */
    protected boolean statusBarTint = true;
    /**
     * Created on the first showLoadingDialog call and reused afterwards; null until then, which
     * dismissLoadingDelayed and onDestroy check for.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        // Calls the superclass version directly because this class's own setContentView overrides
        // need containerLayout, which is only found in the next step.
        super.setContentView(R.layout.act_base);
        initViews();
        // initData runs inside super.onCreate, before the subclass can call setContentView, so
        // ButterKnife-bound views are not yet available there.
        initData();
        initLoadingView();
        initErrorView();
    }

    private void initIntent() {
        this.context = this;
        if (getIntent() != null) {
            // extras stays null when the intent carries no extras.
            extras = getIntent().getExtras();
        }
    }

    private void initViews() {
        headerLayout = (FrameLayout) findViewById(R.id.fl_base_header);
        containerLayout = (FrameLayout) findViewById(R.id.fl_base_container);
        loadingLayout = (FrameLayout) findViewById(R.id.fl_base_loading);
        errorLayout = (FrameLayout) findViewById(R.id.fl_base_error);
    }

    public void initData() {
    }

    /**
     * 设置页面布局后回调方法，保证在该回调中视图控件已加载完毕。
     * 通常在此进行控件的事件绑定或功能初始化。
     */
    public abstract void onContentViewReady();

    /**
     * Hook run by WeakHandler when the DELAY_COMPLETE message queued by ensureMinimumDelay is
     * handled.
     */
    protected void onDelayComplete() {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to the
        // finishing activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // This class never registers itself, so the check limits unregistering to subclasses that
        // did register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            // Clearing the weak reference turns any still-queued delayed message into a no-op
            // instead of a call into the destroyed activity.
            handler.releaseActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // and, when every permission is granted, invokes the @AfterPermissionGranted method whose
        // code equals requestCode.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only fields declared by the runtime class itself are scanned; AutoSave fields declared
        // in intermediate superclasses are not restored.
        Field[] fields = this.getClass().getDeclaredFields();
        // Needed so private AutoSave fields can be written by reflection.
        Field.setAccessible(fields, true);
        // Each AutoSave field is read from the bundle under its own field name, the key
        // onSaveInstanceState uses; the first matching type branch wins, so int and String are
        // handled before the broader Serializable test.
        for (Field field : fields) {
            Annotation[] annotations = field.getDeclaredAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof AutoSave) {
                    try {
                        String name = field.getName();
                        Class clazz = field.getType();
                        if (clazz == int.class || clazz == Integer.class) {
                            field.set(this, savedInstanceState.getInt(name));
                        } else if (String.class.isAssignableFrom(clazz)) {
                            field.set(this, savedInstanceState.getString(name));
                        } else if (Serializable.class.isAssignableFrom(clazz)) {
                            field.set(this, savedInstanceState.getSerializable(name));
                        } else if (clazz == long.class || clazz == Long.class) {
                            field.set(this, savedInstanceState.getLong(name));
                        } else if (clazz == short.class || clazz == Short.class) {
                            field.set(this, savedInstanceState.getShort(name));
                        } else if (clazz == boolean.class || clazz == Boolean.class) {
                            field.set(this, savedInstanceState.getBoolean(name));
                        } else if (clazz == byte.class || clazz == Byte.class) {
                            field.set(this, savedInstanceState.getByte(name));
                        } else if (clazz == char.class || clazz == Character.class) {
                            field.set(this, savedInstanceState.getChar(name));
                        } else if (CharSequence.class.isAssignableFrom(clazz)) {
                            field.set(this, savedInstanceState.getCharSequence(name));
                        } else if (clazz == float.class || clazz == Float.class) {
                            field.set(this, savedInstanceState.getFloat(name));
                        } else if (clazz == double.class || clazz == Double.class) {
                            field.set(this, savedInstanceState.getDouble(name));
                        } else if (String[].class.isAssignableFrom(clazz)) {
                            field.set(this, savedInstanceState.getStringArray(name));
                        } else if (Parcelable.class.isAssignableFrom(clazz)) {
                            field.set(this, savedInstanceState.getParcelable(name));
                        } else if (Bundle.class.isAssignableFrom(clazz)) {
                            field.set(this, savedInstanceState.getBundle(name));
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e("BaseActivity", e.getMessage());
                    } catch (IllegalAccessException e) {
                        Log.e("BaseActivity", e.getMessage());
                    } catch (Exception e) {
                        Log.e("BaseActivity", e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (statusBarTint) {
            // Reapplied on every resume, so the main_status_bar colour returns after returning
            // from another screen.
            StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.main_status_bar));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Mirrors onRestoreInstanceState with the same declared-field scan and field-name keys, so
        // both methods must change together.
        Field[] fields = this.getClass().getDeclaredFields();
        Field.setAccessible(fields, true);
        for (Field field : fields) {
            Annotation[] annotations = field.getDeclaredAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof AutoSave) {
                    try {
                        Object value = field.get(this);
                        // Null values are skipped, so no key is written for that field.
                        if (value != null) {
                            String name = field.getName();
                            // Branches test the runtime value, so boxed primitives reach their own
                            // put method before the CharSequence, Parcelable and Serializable
                            // cases; a value that is both Parcelable and Serializable is stored as
                            // Parcelable.
                            if (value instanceof Integer) {
                                outState.putInt(name, (Integer) value);
                            } else if (value instanceof String) {
                                outState.putString(name, (String) field.get(this));
                            } else if (value instanceof Long) {
                                outState.putLong(name, (Long) value);
                            } else if (value instanceof Short) {
                                outState.putShort(name, (Short) value);
                            } else if (value instanceof Boolean) {
                                outState.putBoolean(name, (Boolean) value);
                            } else if (value instanceof Byte) {
                                outState.putByte(name, (Byte) value);
                            } else if (value instanceof Character) {
                                outState.putChar(name, (Character) value);
                            } else if (value instanceof CharSequence) {
                                outState.putCharSequence(name, (CharSequence) field.get(this));
                            } else if (value instanceof Float) {
                                outState.putFloat(name, (Float) value);
                            } else if (value instanceof Double) {
                                outState.putDouble(name, (Double) value);
                            } else if (value instanceof String[]) {
                                outState.putStringArray(name, (String[]) field.get(this));
                            } else if (value instanceof Parcelable) {
                                outState.putParcelable(name, (Parcelable) field.get(this));
                            } else if (value instanceof Serializable) {
                                outState.putSerializable(name, (Serializable) field.get(this));
                            } else if (value instanceof Bundle) {
                                outState.putBundle(name, (Bundle) field.get(this));
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e("BaseActivity", e.getMessage());
                    } catch (IllegalAccessException e) {
                        Log.e("BaseActivity", e.getMessage());
                    } catch (Exception e) {
                        Log.e("BaseActivity", e.getMessage());
                    }
                }

            }
        }
        super.onSaveInstanceState(outState);
    }

    // 相关权限回调

    @AfterPermissionGranted(101)
    public void handleCameraPermission() {
        onCameraPermission();
    }

    @AfterPermissionGranted(102)
    public void handleLocationPermission() {
        onLocationPermission();
    }

    @AfterPermissionGranted(103)
    public void handleStoragePermission() {
        onStoragePermission();
    }

    @AfterPermissionGranted(104)
    public void handleCallPermission() {
        onCallPermission();
    }

    public void onCallPermission() {
    }

    public void onCameraPermission() {
    }

    public void onLocationPermission() {
    }

    public void onStoragePermission() {
    }

    /**
     * 请求存储的权限，是否具有这个权限由 {@link #onStoragePermission()} 回调告知。
     */
    public void requestStoragePermission() {
        // Code 103 must match the @AfterPermissionGranted value on handleStoragePermission and the
        // branch in onPermissionsDenied.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            handleStoragePermission();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage_need), 103, permissions);
        }
    }

    /**
     * 请求定位的权限，是否具有这个权限由 {@link #onLocationPermission()} 回调告知。
     */
    public void requestLocationPermission() {
        // Both coarse and fine location must be held; code 102 links a later grant back to
        // handleLocationPermission.
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            handleLocationPermission();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_location_need), 102, permissions);
        }
    }

    /**
     * 请求相机的权限，是否具有这个权限由 {@link #onCameraPermission()} 回调告知。
     */
    public void requestCameraPermission() {
        // Camera access also requires write storage, so hasPermissions is true only when both are
        // granted.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            handleCameraPermission();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_need), 101, permissions);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Handlers run through their @AfterPermissionGranted methods once all permissions are granted.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanently denied permissions lead to the settings dialog
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Each code selects the explanation string of its permission; any other code shows no
            // dialog.
            if (requestCode == 101) {
                showPermissionDialog(R.string.permission_camera_need, requestCode);
            } else if (requestCode == 102) {
                showPermissionDialog(R.string.permission_location_need, requestCode);
            } else if (requestCode == 103) {
                showPermissionDialog(R.string.permission_storage_need, requestCode);
            } else if (requestCode == 104) {
                showPermissionDialog(R.string.permission_call_need, requestCode);
            }
        }
    }

    private void showPermissionDialog(int denyMessageId, int requestCode) {
        // Opens the EasyPermissions settings dialog, which offers the app's system settings screen
        // and carries the same request code.
        new AppSettingsDialog.Builder(this, getString(denyMessageId))
                .setTitle(getString(R.string.permission_dlg_title))
                .setPositiveButton(getString(R.string.common_setting))
                .setNegativeButton(getString(R.string.common_cancel), null)
                .setRequestCode(requestCode)
                .build().show();
    }

    /**
     * Receives every handler message whose what is neither DIALOG_DISMISS nor DELAY_COMPLETE, so
     * subclasses should use what values other than 1 and 2.
     */
    public void onExtraMessage(Message message) {
    }

    /**
     * 切换页面状态的显示
     *
     * @param loadingVisible 加载页面
     * @param contentVisible 内容页面
     * @param errorVisible   错误页面
     */
    public void switchState(boolean loadingVisible, boolean contentVisible, boolean errorVisible) {
        // Each flag maps to VISIBLE or GONE independently, so any mix of the three frames can show
        // and the header is never touched; for example switchState(false, true, false) shows only
        // the content.
        setViewVisible(loadingLayout, loadingVisible);
        setViewVisible(containerLayout, contentVisible);
        setViewVisible(errorLayout, errorVisible);
    }

    private void setViewVisible(View v, boolean visible) {
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    public void inflateLoadingLayout(int layoutRes) {
        // Inflating with attachToRoot true adds the layout to the loading frame without removing
        // earlier children, so repeated calls stack layouts.
        LayoutInflater.from(this)
                .inflate(layoutRes, loadingLayout, true);
    }

    @Override
    public void setContentView(View view) {
        // The view goes into the content frame rather than replacing the window content, and
        // binding precedes onContentViewReady so bound fields are set when that hook runs.
        containerLayout.addView(view);
        ButterKnife.bind(this, view);
        onContentViewReady();
    }

    /**
     * 设置页面布局
     *
     * @param layoutResId 布局资源ID
     */
    @Override
    public void setContentView(int layoutResId) {
        // With attachToRoot true, inflate returns containerLayout itself, so ButterKnife binds
        // against the whole content frame.
        ButterKnife.bind(this, LayoutInflater.from(this).inflate(layoutResId, containerLayout, true));
        onContentViewReady();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        containerLayout.addView(view, params);
        ButterKnife.bind(this, view);
        onContentViewReady();
    }

    public void setErrorView(View view) {
        // Adds without clearing, so a view set here sits alongside the default ErrorView added in
        // initErrorView.
        errorLayout.addView(view);
    }

    public void setHeaderLayout(View view) {
        headerLayout.addView(view);
    }

    public void initLoadingView() {
        inflateLoadingLayout(R.layout.view_base_loading);
    }

    public void initErrorView() {
        // The activity is the retry listener, so a retry tap lands in onRetry, which subclasses
        // override.
        ErrorView errorView = new ErrorView(this);
        errorView.setOnRetryListener(this);
        setErrorView(errorView);
    }

    @Override
    public void onRetry() {
    }

    public void showDefaultLoadingDialog() {
        // A null message makes showLoadingDialog fall back to common_loading.
        showLoadingDialog((String) null);
    }

    public void showLoading(int messageId) {
        showLoadingDialog(messageId);
    }

    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    public void showUncancelableLoading(int messageId) {
        // showLoadingDialog resets cancelability first, so these restrictions must come after it,
        // and they last only until the next plain show call.
        showLoadingDialog(messageId);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consume every key, including back, so the dialog stays open
                return true;
            }
        });
    }

    public void showUncancelableLoading(String message) {
        showLoadingDialog(message);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consume every key, including back, so the dialog stays open
                return true;
            }
        });
    }

    private void showLoadingDialog(int messageId) {
        showLoadingDialog(getString(messageId));
    }

    private void showLoadingDialog(String content) {
        // A single dialog is kept and reused across all show calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Touch-outside cancelling and the key listener are reset on every show, undoing any
        // earlier uncancelable call.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnKeyListener(null);
        // A null or empty message is replaced by the common_loading string.
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.common_loading);
        }
        loadingDialog.setMessage(content);
        loadingDialog.show();
    }

    public void dismissLoadingDelayed() {
        // Does nothing if no dialog was ever shown; otherwise the dismissal runs 100 ms later
        // through the handler.
        if (loadingDialog != null) {
            if (handler == null) {
                // Rebuilds the handler if a subclass nulled it.
                handler = new WeakHandler(this);
            }
            handler.sendEmptyMessageDelayed(WeakHandler.DIALOG_DISMISS, 100);
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity in memory; once
     * the reference is cleared or collected, messages are dropped.
     */
    public static class WeakHandler extends Handler {
        private WeakReference<BaseActivity> activityRef;

        public WeakHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void releaseActivity() {
            activityRef.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case DIALOG_DISMISS:
                        // loadingDialog is non-null here because dismissLoadingDelayed, the only
                        // sender of DIALOG_DISMISS, checks it first and it is never reset to null.
                        activity.loadingDialog.dismiss();
                        break;
                    case DELAY_COMPLETE:
                        activity.onDelayComplete();
                        break;
                    default:
                        activity.onExtraMessage(msg);
                }
            }
            super.handleMessage(msg);
        }

        /**
         * Private to the handler but still usable by the enclosing activity, which sends them.
         */
        private static final int DIALOG_DISMISS = 1;
        private static final int DELAY_COMPLETE = 2;
    }

    protected void markStartTime() {
        // Must be called before ensureMinimumDelay; otherwise startTime is 0 and the delay has
        // long passed.
        startTime = System.currentTimeMillis();
    }

    /**
     * Makes onDelayComplete run no sooner than 1500 ms after markStartTime: after 400 ms the
     * message is delayed 1100 ms, and after 2000 ms it is sent at once.
     */
    protected void ensureMinimumDelay() {
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        // A negative duration, from the clock moving backwards, is clamped to 0 so the full 1500
        // ms wait applies.
        if (duration < 0) {
            duration = 0L;
        }
        if (duration < 1500L) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(WeakHandler.DELAY_COMPLETE, 1500L - duration);
            }
        } else {
            handler.sendEmptyMessage(WeakHandler.DELAY_COMPLETE);
        }
    }

    /**
     * Runtime retention lets getDeclaredAnnotations see the marker during save and restore; it can
     * be placed on fields only.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface AutoSave {
    }
}
