/*
 * Handles JPush broadcast intents by parsing the custom extras JSON and branching on its "a"
 * field. For "a" of 1 or 2, it posts a PushEvent carrying "a", "d", "m", "v" and the alert, and
 * shows a notification titled with the alert that opens DDMainActivity with those fields. For any
 * other value, it stores the "count" field, shows an unread-count notification routed to the email
 * fragment, and posts the alert as a Caption. The Notification, NotificationManager, PendingIntent
 * and launch Intent are static and shared with showUnreadNotification; whichever path runs first
 * builds them. Because every notification uses the same id, each new one replaces the previous one
 * in the status bar.
 */
package com.garrolix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.api.ApiUrls;
import com.garrolix.event.Caption;
import com.garrolix.event.PushEvent;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 极光推送消息接收者
 *
 */
public class DDMessageReceiver extends BroadcastReceiver {
    /**
     * Shared by onReceive and the static showUnreadNotification; only its content changes between
     * messages.
     */
    private static Notification notification = null;
    private static NotificationManager notificationManager = null;
    /**
     * Must be assigned before either show method runs, because both pass this static to
     * setLatestEventInfo.
     */
    private static PendingIntent pendingIntent = null;
    private static Intent launchIntent = null;
    // 通知 id
    private static int notificationId = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lazily built once per process; the same setup is repeated in showUnreadNotification, so
        // either entry point can run first.
        if (notification == null) {
            int notificationFlags = Notification.FLAG_AUTO_CANCEL;
            //创建一个通知对象
            notification = new Notification();
            notification.icon = R.drawable.logo;
            notification.tickerText = "新消息";
            // 指定声音
            notification.defaults = Notification.DEFAULT_SOUND;
            // 获取通知管理
            notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // The |= sets auto-cancel so tapping dismisses the notification; the result is written
            // back unchanged on the next line.
            notificationFlags = notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags = notificationFlags;
        }

        try {
            // A null extras bundle or a missing EXTRA_EXTRA throws here and is caught below, so
            // nothing is posted or shown for that broadcast.
            JSONObject jsonObject = new JSONObject(intent.getExtras().get(JPushInterface.EXTRA_EXTRA).toString());
            if (JsonUtil.getInt(jsonObject, "a") == 1 ||
                    JsonUtil.getInt(jsonObject, "a") == 2) {
                launchIntent = new Intent(context, DDMainActivity.class);
                // With SINGLE_TOP, an existing DDMainActivity at the top of the stack gets the
                // intent through onNewIntent instead of a new instance being launched.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                launchIntent.putExtra("a", JsonUtil.getInt(jsonObject, "a"));
                launchIntent.putExtra("d", JsonUtil.getString(jsonObject, "d"));
                launchIntent.putExtra("m", JsonUtil.getInt(jsonObject, "m"));
                launchIntent.putExtra("v", JsonUtil.getString(jsonObject, "v"));
                launchIntent.putExtra(JPushInterface.EXTRA_ALERT, intent.getStringExtra(JPushInterface.EXTRA_ALERT));
                // A random request code makes each message's PendingIntent distinct;
                // FLAG_UPDATE_CURRENT only matters if two codes collide, and then the extras are
                // replaced with these.
                pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                PushEvent pushEvent = new PushEvent(JsonUtil.getInt(jsonObject, "a"), JsonUtil.getString(jsonObject, "d"),
                        JsonUtil.getInt(jsonObject, "m"), JsonUtil.getString(jsonObject, "v"));
                pushEvent.setAlert(intent.getStringExtra(JPushInterface.EXTRA_ALERT));
                EventBus.getDefault().post(pushEvent);

                // Runs after pendingIntent is set, so tapping the notification delivers this
                // message's extras.
                showAlertNotification(context, intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            } else {
                launchIntent = new Intent(context, DDMainActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                launchIntent.putExtra("crazyJumpFragment", ApiUrls.emailFragmentName);
                pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Parses the extras again to read "count"; a failure there is caught inside, so
                // the Caption below is still posted.
                showCountNotification(context, intent);
                // 发布收到的提醒文本
                Bundle bundle = intent.getExtras();
                Caption caption = new Caption(bundle.get(JPushInterface.EXTRA_ALERT) + "");
                EventBus.getDefault().post(caption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示通知栏信息
    private void showCountNotification(Context context, Intent intent) {

        // Removes notifications JPush displayed itself, leaving only the single custom one shown
        // next.
        JPushInterface.clearAllNotifications(context);
        Bundle bundle = intent.getExtras();
        try {
            JSONObject jsonObject = new JSONObject(bundle.get(JPushInterface.EXTRA_EXTRA).toString());
            // For example, count 3 gives the title "您有3新消息". A missing count yields whatever
            // JsonUtil.getInt returns for it.
            String CONTENT_TITLE = "您有" + JsonUtil.getInt(jsonObject, "count") + "新消息";
            // Stores the latest count under the key "emailnumber:", replacing any earlier value.
            LevelDbStore.putIntValue("emailnumber:", JsonUtil.getInt(jsonObject, "count"));
            String CONTENT_TEXT = bundle.get(JPushInterface.EXTRA_ALERT) + "";
            notification.setLatestEventInfo(context, CONTENT_TITLE, CONTENT_TEXT, pendingIntent);
            // Reusing notificationId replaces any notification this class showed before.
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showAlertNotification(Context context, String message) {
        JPushInterface.clearAllNotifications(context);
        try {
            // The alert is the title and the body is empty.
            notification.setLatestEventInfo(context, message, "", pendingIntent);
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for callers outside a push broadcast. A count of 0 or less does nothing, so a
     * stale notification stays. Otherwise the title and text are both the count string; for
     * example, 5 gives "您有5新消息".
     */
    public static void showUnreadNotification(Context context, int count) {
        if (count > 0) {
            if (notification == null) {
                int notificationFlags = Notification.FLAG_AUTO_CANCEL;
                //创建一个通知对象
                notification = new Notification();
                notification.icon = R.drawable.logo;
                notification.tickerText = "新消息";
                // 指定声音
                notification.defaults = Notification.DEFAULT_SOUND;
                // 获取通知管理
                notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                notificationFlags = notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags = notificationFlags;
            }
            launchIntent = new Intent(context, DDMainActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntent.putExtra("crazyJumpFragment", ApiUrls.emailFragmentName);
            pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                JPushInterface.clearAllNotifications(context);
                String unreadCount = "您有" + count + "新消息";
                notification.setLatestEventInfo(context, unreadCount, unreadCount, pendingIntent);
                notificationManager.notify(notificationId, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
