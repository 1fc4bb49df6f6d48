/*
 * Stand-in for the Hyphenate IM SDK (not served here; its service can't be had): a local, in-process
 * message store. Login takes any non-empty id and password (a sign-in service is not rebuilt) and,
 * with auto-login on, is remembered across restarts; conversations and sent messages live in this
 * process only (see EMChatManager). Only the members the app calls.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient instance = new EMClient();
    private static final String PREFS = "em_client";
    private static final String KEY_USER = "current_user";

    private Context context;
    private EMOptions options = new EMOptions();
    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Starts with an empty store, as a new process does, and the remembered login if any.
     */
    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
        chatManager.reset();
        connectionListeners.clear();
        currentUser = options.getAutoLogin() ? prefs().getString(KEY_USER, null) : null;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            return;
        }
        currentUser = username;
        if (context != null && options.getAutoLogin()) {
            prefs().edit().putString(KEY_USER, username).apply();
        }
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        chatManager.deliverTo(username);
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
