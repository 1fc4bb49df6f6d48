/*
 * Wraps the Hyphenate/EaseUI chat SDK as a singleton and keeps a local profile cache in DbManager
 * in step with it. init(app) starts EaseUI with getOptions(), then registers the message listener,
 * the user profile provider and the notification provider, so it must run before those hooks are
 * needed. login() keeps the given MessageCallback and passes itself to the SDK, which forwards its
 * EMCallBack results to that callback. Profiles are written by startChatWithInfo,
 * saveUserFromEntity and incoming message attributes, and read back by the profile provider and
 * the notifier to show names and avatars.
 */
package com.landario.laobanmeng.services.bus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.callback.MessageCallback;
import com.landario.laobanmeng.services.database.DbManager;
import com.landario.laobanmeng.services.entity.CustomerInfoEntity;
import com.landario.laobanmeng.services.entity.IMUserInfoEntity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.ui.act.ChatActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.util.List;

public class ChatManager implements EMCallBack {
    private static final ChatManager instance = new ChatManager();
    /**
     * Only the callback from the latest login()/setCallback() is kept, so an earlier caller stops
     * getting results once a new one is set.
     */
    private MessageCallback callback;
    /**
     * Set by registerMessageListener(); it stays null until init() has run.
     */
    protected EMMessageListener messageListener = null;
    /**
     * Created lazily by getOptions(), so init() and any other caller share the same instance.
     */
    private EMOptions options;

    private ChatManager() {

    }

    public static ChatManager getInstance() {
        return instance;
    }

    /**
     * customerInfo must be non-null; its code, name and avatar go through the same
     * cache-and-launch path as startChatWithInfo.
     */
    public static void startChatWithCustomer(Activity activity, CustomerInfoEntity customerInfo) {
        startChatWithInfo(activity, customerInfo.getUser_code(), customerInfo.getUser_name(), customerInfo.getUser_avatar());
    }

    /**
     * Opens a one-to-one chat (chatType 1) without touching the profile cache, so names shown
     * depend on what is already stored.
     */
    public static void startChat(Activity activity, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("chatType", 1);
        IntentUtil.startActivityWithBundle(activity, ChatActivity.class, bundle);
    }

    public static void startChatWithInfo(Activity activity, String userId, String username, String avatar) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("chatType", 1);
        bundle.putString("username",username);
        bundle.putString("avatar",avatar);

        //save data
        IMUserInfoEntity imUserInfoEntity = DbManager.getInstance().getUserInfo(userId);
        // Upsert: an existing cached row is reused so its id is kept and saveUserInfo updates it
        // instead of inserting a duplicate.
        if(imUserInfoEntity == null){
            imUserInfoEntity = new IMUserInfoEntity();
        }
        // Blank values never overwrite cached ones, e.g. username "" with a stored name "Li" keeps
        // "Li".
        if (!TextUtils.isEmpty(username)) {
            imUserInfoEntity.setUsername(username);
        }
        if(!TextUtils.isEmpty(avatar)){
            imUserInfoEntity.setAvatar(avatar);
        }
        // hxId is always reset to userId; saveUserInfo then stores it upper-cased.
        imUserInfoEntity.setHxId(userId);
        DbManager.getInstance().saveUserInfo(imUserInfoEntity);

        IntentUtil.startActivityWithBundle(activity, ChatActivity.class, bundle);
    }

    /**
     * Tells EaseUI how to turn a chat id into a display profile. The cache is checked first. If
     * there is no row, a profile is built only when the id equals the logged-in user's code; for
     * any other unknown id the method returns null.
     */
    private void initUserProfileProvider() {
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // Cached rows set both nick and nickname from the stored username.
                EaseUser easeUser = null;
                IMUserInfoEntity imUserInfoEntity = DbManager.getInstance().getUserInfo(username);
                if (imUserInfoEntity != null) {
                    easeUser = new EaseUser(imUserInfoEntity.getHxId());
                    easeUser.setAvatar(imUserInfoEntity.getAvatar());
                    easeUser.setNick(imUserInfoEntity.getUsername());
                    easeUser.setNickname(imUserInfoEntity.getUsername());
                } else {
                    // Fallback for the local user, whose own row may not be cached: nick comes
                    // from user_name and nickname from user_nick.
                    UserEntity userEntity = UserManager.getInstance().getCurrentUser();
                    if(userEntity != null && TextUtils.equals(UserManager.getInstance().getCurrentUser().getUser_code(), username)){
                        userEntity = UserManager.getInstance().getCurrentUser();
                        easeUser = new EaseUser(username);
                        easeUser.setAvatar(userEntity.getUser_avatar());
                        if (UserManager.getInstance().getCurrentUser() != null) {
                            easeUser.setAvatar(UserManager.getInstance().getCurrentUser().getUser_avatar());
                        }
                        easeUser.setNick(userEntity.getUser_name());
                        easeUser.setNickname(userEntity.getUser_nick());
                    }
                }

                return easeUser;
            }
        });
    }

    /**
     * Supplies notification text and the tap target for messages that arrive while no activity is
     * in the foreground. The title, latest-text and small-icon hooks return null or 0, leaving
     * those parts to EaseUI.
     */
    private void initNotifier() {
        EaseUI.getInstance().getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
            private Context context = MainApp.getInstance();

            @Override
            public String getDisplayedText(EMMessage message) {
                // The digest is EaseUI's text summary of the message, built with the application
                // context.
                String ticker = EaseCommonUtils.getMessageDigest(message, context);
                // For text messages, each bracketed token of 2 or 3 characters is shown as a
                // generic emoji marker, e.g. "hi[ab]" becomes "hi[表情]".
                if (message.getType() == EMMessage.Type.TXT) {
                    //过滤表情
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // The sender's nick comes from the profile provider above, so the text looks like
                // "Li: hello". An unknown sender falls back to the raw sender id.
                EaseUser user = EaseUI.getInstance().getUserProfileProvider().getUser(message.getFrom());
                if (user != null) {
                    return user.getNick() + ": " + ticker;
                } else {
                    return message.getFrom() + ": " + ticker;
                }

            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return 0;
            }

            @Override
            public String getTitle(EMMessage message) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // chatType 1 is a one-to-one chat keyed by the sender, 2 is a group and 3 is any
                // other type. For types 2 and 3 the key is the message target.
                Intent intent = new Intent(context, ChatActivity.class);
                EMMessage.ChatType chatType = message.getChatType();
                if (chatType == EMMessage.ChatType.Chat) { // single chat message
                    intent.putExtra("userId", message.getFrom());
                    intent.putExtra("chatType", 1);
                } else { // group or chat room message
                    // message.getTo() is the group or room id
                    intent.putExtra("userId", message.getTo());
                    if (chatType == EMMessage.ChatType.GroupChat) {
                        intent.putExtra("chatType", 2);
                    } else {
                        intent.putExtra("chatType", 3);
                    }

                }
                return intent;
            }
        });
    }

    /**
     * Order matters: EaseUI is initialised with the shared options before the listener is added to
     * the SDK's chat manager and before the providers are set.
     */
    public void init(Application app) {
        EaseUI.getInstance().init(app, getInstance().getOptions());
        registerMessageListener();
        initUserProfileProvider();
        initNotifier();
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike startChatWithInfo, avatar and name are always overwritten, even with empty values.
     * The numeric user_id is stored as its decimal string.
     */
    public void saveUserFromEntity(UserEntity userEntity) {
        IMUserInfoEntity imUserInfoEntity = DbManager.getInstance().getUserInfo(userEntity.getUser_code());
        if (imUserInfoEntity == null) {
            imUserInfoEntity = new IMUserInfoEntity();
            imUserInfoEntity.setHxId(userEntity.getUser_code());
        }
        imUserInfoEntity.setAvatar(userEntity.getUser_avatar());
        imUserInfoEntity.setUsername(userEntity.getUser_name());
        imUserInfoEntity.setUserId(String.valueOf(userEntity.getUser_id()));
        DbManager.getInstance().saveUserInfo(imUserInfoEntity);
    }

    /**
     * The SDK reports the result through this object's onSuccess/onError/onProgress, which hand it
     * to the stored callback.
     */
    public void login(String userId, String passwd, MessageCallback callback) {
        setCallback(callback);
        EMClient.getInstance().login(userId, passwd, this);
    }

    /**
     * Auto-login is on, so a session recorded by the SDK can be resumed; invitations are not
     * accepted automatically.
     */
    public EMOptions getOptions() {
        if (options == null) {
            options = new EMOptions();
            options.setAutoLogin(true);
            options.setAcceptInvitationAlways(false);
        }
        return options;
    }

    public EaseNotifier getNotifier() {
        return EaseUI.getInstance().getNotifier();
    }

    /**
     * Adds one listener to the SDK. Only received normal messages do anything here: they trigger
     * notifications and profile caching.
     */
    protected void registerMessageListener() {
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // The notifier is used only while no EaseUI-tracked activity is in the foreground;
                // otherwise the open screens are left to show the message.
                for (EMMessage message : messages) {
                    //if in background, do not refresh UI, notify it in notification bar
                    if (!EaseUI.getInstance().hasForegroundActivies()) {
                        getNotifier().onNewMsg(message);
                    }
                }

                // save from data
                for (EMMessage message : messages) {
                // Caches the sender's profile from the custom attributes "user_avatar", "user_id"
                // and "name" carried on each message.
                IMUserInfoEntity imUserInfoEntity = DbManager.getInstance().getUserInfo(message.getFrom());
                if(imUserInfoEntity == null){
                    imUserInfoEntity = new IMUserInfoEntity();
                    imUserInfoEntity.setHxId(message.getFrom());
                }

                // An exception while reading any attribute skips the save for that message only,
                // and the loop moves on to the next one.
                try{
                    imUserInfoEntity.setAvatar(message.getStringAttribute("user_avatar"));
                    imUserInfoEntity.setUserId(message.getStringAttribute("user_id"));
                    imUserInfoEntity.setUsername(message.getStringAttribute("name"));
                    DbManager.getInstance().saveUserInfo(imUserInfoEntity);
            }catch (Exception e){
                    e.printStackTrace();
                }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    final String action = cmdMsgBody.action();//获取自定义action
                }
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Asks the SDK whether a previous login is recorded, which auto-login can resume; it does not
     * check the server.
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * The three EMCallBack methods do nothing when no callback has been set.
     */
    @Override
    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(int i, String s) {
        if (callback != null) {
            callback.onError(i,s);
        }
    }

    @Override
    public void onProgress(int i, String s) {
        if (callback != null) {
            callback.onProgress(i, s);
        }
    }
}
