/*
 * Stand-in for EaseUI (the Hyphenate UI kit, not served here): shows a status-bar notification for a
 * new chat message, with the texts, icon and tap intent the app's provider gives (defaults where it
 * gives none). Only the members called.
 */
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashSet;
import java.util.Set;

public class EaseNotifier {

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    private static final String CHANNEL_ID = "chat_messages";
    private static final int NOTIFICATION_ID = 341;

    private final Context context;
    private EaseNotificationInfoProvider provider;
    private final Set<String> fromUsers = new HashSet<>();
    private int messageCount;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /**
     * Unlike EaseUI's notifier, this stub posts a notification for every message: it asks no
     * settings provider, skips no silent message and plays no sound or vibration. Nothing clears
     * the sender set or the count, so after five messages from two senders the default text reads
     * 2个联系人发来5条消息 for as long as the object lives.
     */
    public synchronized void onNewMsg(EMMessage message) {
        fromUsers.add(message.getFrom());
        messageCount++;
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String ticker = provider == null ? null : provider.getDisplayedText(message);
        if (ticker == null) {
            ticker = message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, context);
        }
        String title = provider == null ? null : provider.getTitle(message);
        String text = provider == null ? null : provider.getLatestText(message, fromUsers.size(), messageCount);
        if (text == null) {
            text = fromUsers.size() + "个联系人发来" + messageCount + "条消息";
        }
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        if (icon == 0) {
            icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        }
        Intent intent = provider == null ? null : provider.getLaunchIntent(message);
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title == null ? appName : title)
                .setContentText(text)
                .setTicker(ticker)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        if (intent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
