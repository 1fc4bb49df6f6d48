/*
 * Base fragment that builds a shared frame of header, content, loading and error containers. It
 * loads data lazily, the first time the view exists and the fragment is visible to the user, and
 * saves and restores annotated fields through the instance-state bundle. It also wraps the camera,
 * storage and location permission requests and shows a shared loading dialog. onCreateView
 * inflates the frame, runs the subclass hooks in a fixed order and then calls tryLoadData. A
 * handler holding only a weak reference delivers the delayed dialog dismissal, the
 * minimum-duration callback and other messages back to the fragment, and onDestroyView cuts that
 * reference.
 */
package com.landario.laobanmeng.services.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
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

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.dialog.LoadingDialog;
import com.landario.laobanmeng.services.ui.view.ErrorView;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks, ErrorView.OnRetryListener {

    /**
     * Containers looked up from frag_base in bindBaseViews; they stay null until onCreateView has
     * run, so the add and set methods below must not be called earlier.
     */
    FrameLayout headerLayout;
    FrameLayout containerLayout;
    FrameLayout loadingLayout;
    FrameLayout errorLayout;
    protected View rootView;
    protected Context context;
    protected Bundle arguments;
    /**
     * Created anew on each onCreateView; onDestroyView clears its weak reference, after which its
     * messages reach nothing.
     */
    protected BaseFragmentHandler handler;

    /**
     * Together with userVisible these gate tryLoadData; firstVisibleDone is set when loadData runs
     * and is never reset in this class, so loadData runs at most once per instance.
     */
    protected boolean viewCreated;
    protected boolean userVisible;
    protected boolean firstVisibleDone;

    /**
     * Set by markStartTime and read by showContentAfterDelay; it stays 0 until marked.
     */
    protected long startTime;

    /**
     * Created on first use by showLoading and reused for every later message.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new handler per view replaces the one whose reference was cleared by onDestroyView.
        handler = new BaseFragmentHandler(this);
        // onDestroyView nulls rootView, so each new view creation inflates and sets up the frame
        // again; a non-null rootView is returned as is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_base, container, false);

            // The base containers must be bound first, because the default loading and error views
            // and the subclass hooks add children to them.
            bindBaseViews();

            beforeInitViews();

            addDefaultLoadingView();

            addDefaultErrorView();

            initViews();

            // Marked before tryLoadData so a fragment already visible to the user loads its data
            // now; otherwise a later setUserVisibleHint(true) triggers the load.
            viewCreated = true;

            tryLoadData();
        }

        return rootView;
    }

    /**
     * 子类在这里初始化界面
     */
    public abstract void initViews();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        restoreStateFromBundle(savedInstanceState);
    }

    private void restoreStateFromBundle(Bundle savedInstanceState) {
        // Only fields declared on the runtime class itself are scanned, not inherited ones; each
        // field annotated with BaseActivity.AutoSave is read back using its field name as the key.
        final Field[] declaredFields = getClass().getDeclaredFields();
        Field.setAccessible(declaredFields, true);
        for (Field f : declaredFields) {
            Annotation[] annotations = f.getDeclaredAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof BaseActivity.AutoSave) {
                    try {
                        String key = f.getName();
                        Class<?> type = f.getType();
                        // Branch order matters: String is checked before the broader Serializable
                        // branch, and boxed Long, Boolean, Float and the like reach the
                        // Serializable branch first, which returns the stored boxed value. A key
                        // absent from the bundle yields the getter's default, such as 0, false or
                        // null, and that value overwrites the field.
                        if (type == int.class || type == Integer.class) {
                            f.set(this, savedInstanceState.getInt(key));
                        } else if (String.class.isAssignableFrom(type)) {
                            f.set(this, savedInstanceState.getString(key));
                        } else if (Serializable.class.isAssignableFrom(type)) {
                            f.set(this, savedInstanceState.getSerializable(key));
                        } else if (type == long.class || type == Long.class) {
                            f.set(this, savedInstanceState.getLong(key));
                        } else if (type == short.class || type == Short.class) {
                            f.set(this, savedInstanceState.getShort(key));
                        } else if (type == boolean.class || type == Boolean.class) {
                            f.set(this, savedInstanceState.getBoolean(key));
                        } else if (type == byte.class || type == Byte.class) {
                            f.set(this, savedInstanceState.getByte(key));
                        } else if (type == char.class || type == Character.class) {
                            f.set(this, savedInstanceState.getChar(key));
                        } else if (CharSequence.class.isAssignableFrom(type)) {
                            f.set(this, savedInstanceState.getCharSequence(key));
                        } else if (type == float.class || type == Float.class) {
                            f.set(this, savedInstanceState.getFloat(key));
                        } else if (type == double.class || type == Double.class) {
                            f.set(this, savedInstanceState.getDouble(key));
                        } else if (String[].class.isAssignableFrom(type)) {
                            f.set(this, savedInstanceState.getStringArray(key));
                        } else if (Parcelable.class.isAssignableFrom(type)) {
                            f.set(this, savedInstanceState.getParcelable(key));
                        } else if (Bundle.class.isAssignableFrom(type)) {
                            f.set(this, savedInstanceState.getBundle(key));
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e("BaseFragment", e.getMessage());
                    } catch (IllegalAccessException e) {
                        Log.e("BaseFragment", e.getMessage());
                    } catch (Exception e) {
                        Log.e("BaseFragment", e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Fields are written into outState before the superclass saves its own state.
        saveStateToBundle(outState);

        super.onSaveInstanceState(outState);
    }

    private void saveStateToBundle(Bundle outState) {
        Field[] declaredFields = getClass().getDeclaredFields();
        Field.setAccessible(declaredFields, true);
        for (Field f : declaredFields) {
            Annotation[] annotations = f.getDeclaredAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof BaseActivity.AutoSave) {
                    try {
                        Object val = f.get(this);
                        // Null values are not written, so on restore the key is absent and the
                        // field gets the getter's default.
                        if (val == null)
                            continue;
                        String key = f.getName();
                        // The runtime value, not the declared type, picks the put method, and
                        // earlier branches win: a String is stored with putString rather than
                        // putCharSequence or putSerializable.
                        if (val instanceof Integer) {
                            outState.putInt(key, (Integer) val);
                        } else if (val instanceof String) {
                            outState.putString(key, (String) f.get(this));
                        } else if (val instanceof Long) {
                            outState.putLong(key, (Long) val);
                        } else if (val instanceof Short) {
                            outState.putShort(key, (Short) val);
                        } else if (val instanceof Boolean) {
                            outState.putBoolean(key, (Boolean) val);
                        } else if (val instanceof Byte) {
                            outState.putByte(key, (Byte) val);
                        } else if (val instanceof Character) {
                            outState.putChar(key, (Character) val);
                        } else if (val instanceof CharSequence) {
                            outState.putCharSequence(key, (CharSequence) f.get(this));
                        } else if (val instanceof Float) {
                            outState.putFloat(key, (Float) val);
                        } else if (val instanceof Double) {
                            outState.putDouble(key, (Double) val);
                        } else if (val instanceof String[]) {
                            outState.putStringArray(key, (String[]) f.get(this));
                        } else if (val instanceof Parcelable) {
                            outState.putParcelable(key, (Parcelable) f.get(this));
                        } else if (val instanceof Serializable) {
                            outState.putSerializable(key, (Serializable) f.get(this));
                        } else if (val instanceof Bundle) {
                            outState.putBundle(key, (Bundle) f.get(this));
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e("BaseFragment", e.getMessage());
                    } catch (IllegalAccessException e) {
                        Log.e("BaseFragment", e.getMessage());
                    } catch (Exception e) {
                        Log.e("BaseFragment", e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment leaves the default EventBus together with its view; this class does not
        // register it itself.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing rootView makes the next onCreateView rebuild the frame and makes hideLoading
        // dismiss the dialog directly.
        rootView = null;
        if (handler != null) {
            // Cuts the handler's weak reference, so messages still queued, such as a delayed
            // dismiss or message 2, find no fragment and are dropped.
            handler.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which reports through onPermissionsGranted and
        // onPermissionsDenied and runs the AfterPermissionGranted method for the request code once
        // all of its permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The values 101 to 104 must match the codes in the request methods.
     */
    @AfterPermissionGranted(101)
    public void onCameraPermission() {
        onCameraGranted();
    }

    @AfterPermissionGranted(102)
    public void onLocationPermission() {
        onLocationGranted();
    }

    @AfterPermissionGranted(103)
    public void onStoragePermission() {
        onStorageGranted();
    }

    @AfterPermissionGranted(104)
    public void onCallPermission() {
        onCallGranted();
    }

    /**
     * 相机权限已获得回调，子类在这里初始化相机资源
     */
    public void onCameraGranted() {
    }

    /**
     * 定位权限已获得回调，子类在这里去初始化定位资源
     */
    public void onLocationGranted() {
    }

    /**
     * 存储权限已获得回调，子类在这里处理存储读写操作
     */
    public void onStorageGranted() {
    }

    /**
     * 拨号权限已获得回调
     */
    public void onCallGranted() {
    }

    /**
     * 在initViews之前调用
     */
    public void beforeInitViews() {
    }

    /**
     * 添加默认的Loading Layout
     */
    public void addDefaultLoadingView() {
        // Inflates the default loading layout into loadingLayout; a subclass can override this to
        // supply another one.
        setLoadingLayout(R.layout.view_base_loading);
    }

    /**
     * 添加默认的Error View
     */
    public void addDefaultErrorView() {
        ErrorView errorView = new ErrorView(getContext());
        // The fragment itself receives retry clicks through onRetry, which does nothing unless
        // overridden.
        errorView.setOnRetryListener(this);
        addErrorView(errorView);
    }

    /**
     * 绑定view
     */
    private void bindBaseViews() {
        headerLayout = (FrameLayout) rootView.findViewById(R.id.fl_base_header);
        containerLayout = (FrameLayout) rootView.findViewById(R.id.fl_base_container);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.fl_base_loading);
        errorLayout = (FrameLayout) rootView.findViewById(R.id.fl_base_error);
    }

    /**
     * 设置View的显示与否
     *
     * @param view    View
     * @param visible 显示or隐藏
     */
    private void setViewVisible(View view, boolean visible) {
        // Hidden views use GONE, so they take no space in the frame.
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void addHeaderView(View headerView) {
        headerLayout.addView(headerView);
    }

    public void addErrorView(View errorView) {
        errorLayout.addView(errorView);
    }

    /**
     * Each of the three containers is shown or hidden on its own; for example (false, true, false)
     * shows only the content.
     */
    public void setLayoutState(boolean loading, boolean content, boolean error) {
        setViewVisible(loadingLayout, loading);
        setViewVisible(containerLayout, content);
        setViewVisible(errorLayout, error);
    }

    public void setContentLayout(int layoutId) {
        // With attachToRoot true, inflate returns containerLayout itself, so ButterKnife binds
        // this fragment's fields against the whole container; a second call appends another layout
        // to it.
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, containerLayout, true);
        ButterKnife.bind(this, view);
    }

    public void setLoadingLayout(int layoutId) {
        LayoutInflater.from(getActivity()).inflate(layoutId, loadingLayout, true);
    }

    protected void markStartTime() {
        // Marks the start of a load, so showContentAfterDelay can keep the loading state on screen
        // for at least 1500 ms.
        startTime = System.currentTimeMillis();
    }

    protected void showContentAfterDelay() {
        long now = System.currentTimeMillis();
        // Elapsed time since markStartTime; a negative value, as when the clock moved back, is
        // treated as 0.
        long diff = now - startTime;
        if (diff < 0) {
            diff = 0;
        }
        // Example: marked at 10000 ms and called at 10400 ms gives diff 400, so message 2 is
        // posted with a 1100 ms delay; called at 11600 ms, diff is 1600 and message 2 is sent at
        // once. In both cases onDelayedLoadFinished runs through the handler.
        if (diff < 1500) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(2, 1500 - diff);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * showContentAfterDelay 延迟结束后回调
     */
    protected void onDelayedLoadFinished() {
    }

    protected void onVisible() {
        tryLoadData();
    }

    protected void onInvisible() {
    }

    protected void tryLoadData() {
        // Loads only when all three hold: not yet loaded, visible to the user and view created.
        // Whichever of onCreateView or setUserVisibleHint comes last triggers it; a hint of true
        // before creation does nothing until onCreateView calls here.
        if (!firstVisibleDone && userVisible && viewCreated) {
            firstVisibleDone = true;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every hint change calls onVisible or onInvisible, even before the view exists; the load
        // attempt in onVisible then waits for viewCreated.
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    /**
     * Creates a handler only when none exists; a handler whose reference was cleared is kept as
     * is.
     */
    protected void ensureHandler() {
        if (handler == null) {
            handler = new BaseFragmentHandler(this);
        }
    }

    /**
     * Receives every handler message whose what is neither 1 nor 2, so subclasses must use other
     * codes.
     */
    public void handleExtraMessage(Message msg) {

    }

    /**
     * 权限已获得
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The library calls the AfterPermissionGranted methods once every requested permission
        // is granted, so the hooks are not called here.
    }

    /**
     * 权限被拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog, with the text matching the request
        // code; an ordinary denial, or a code outside 101 to 104, does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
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

    /**
     * 错误界面点击重试
     */
    @Override
    public void onRetry() {
    }

    public void showLoadingMessage(String msg) {
        showLoading(msg);
    }

    public void showLoadingForRes(int msgResId) {
        showLoadingRes(msgResId);
    }

    public void showCancelableLoading(int msgResId) {
        // Reuses the shared dialog and blocks touch-outside dismissal; the key listener consumes
        // every key event, back included. These settings stay on the reused dialog for later
        // showLoading calls as well.
        showLoadingRes(msgResId);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return true;
            }
        });
    }

    /**
     * Called at most once, by tryLoadData; subclasses fetch their initial data here.
     */
    protected void loadData() {
    }

    private void showLoadingRes(int msgResId) {
        showLoading(getString(msgResId));
    }

    private void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        String msgToShow;
        // A null or empty message falls back to the common_loading string.
        if (TextUtils.isEmpty(msg))
            msgToShow = getString(R.string.common_loading);
        else
            msgToShow = msg;
        loadingDialog.setMessage(msgToShow);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            if (rootView == null) {
                // Without a view the handler drops messages, so dismiss at once.
                loadingDialog.dismiss();
                return;
            }
            ensureHandler();
            // The dismissal is posted as message 1 with a 100 ms delay, and the handler performs
            // it.
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    public void requestCameraPermission() {
        // A camera request also asks for external-storage write, and both must be granted before
        // onCameraGranted runs; if both already are, the hook runs at once without a request.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            onCameraPermission();
        } else {
            // Request code 101 ties this request to onCameraPermission and to the camera text in
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_need), 101, permissions);
        }
    }

    public void requestStoragePermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            onStoragePermission();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage_need), 103, permissions);
        }
    }

    public void requestLocationPermission() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            onLocationPermission();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_location_need), 102, permissions);
        }
    }

    private void showPermissionDialog(int msgResId, int requestCode) {
        // Opens a dialog leading to the app settings; the settings result returns under the given
        // requestCode.
        new AppSettingsDialog.Builder(getActivity(), getString(msgResId))
                .setTitle(getString(R.string.permission_dlg_title))
                .setPositiveButton(getString(R.string.common_setting))
                .setNegativeButton(getString(R.string.common_cancel), null)
                .setRequestCode(requestCode)
                .build().show();
    }

    public static class BaseFragmentHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the fragment alive; clear() empties
         * it when the view is destroyed.
         */
        private WeakReference<BaseFragment> fragmentRef;

        public BaseFragmentHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public void clear() {
            fragmentRef.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment f = fragmentRef.get();
            if (f != null) {
                // Code 1 dismisses the loading dialog, code 2 runs onDelayedLoadFinished, and any
                // other code goes to handleExtraMessage.
                switch (msg.what) {
                    case 1:
                        // In this class, only hideLoading posts message 1, and only after checking
                        // that the dialog exists.
                        f.loadingDialog.dismiss();
                        break;
                    case 2:
                        f.onDelayedLoadFinished();
                        break;
                    default:
                        f.handleExtraMessage(msg);
                }
            }
            super.handleMessage(msg);
        }
    }
}
