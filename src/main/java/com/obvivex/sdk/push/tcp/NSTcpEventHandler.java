/*
 * Runs the push link from repeating alarms and shows what arrives. setTimer sets a one-shot
 * AlarmManager broadcast to NSTcpBroadcastReceiver, and on EVENT_TIMER handleMessage runs
 * handleTimerEvent and then re-arms the alarm with the fast or slow interval. When the network is
 * up and there is no wifi proxy, handleTimerEvent creates a single NSTcpConnection plus a
 * background thread that connects and polls the stream once a second until the connection is
 * dropped or the deadline mShouldReceiveMsgTimestamp passes, then releases it. "M" frames are
 * acknowledged and passed on as broadcasts, while "A"/"D" frames set the next deadline.
 * showNotification builds the system notification with channels and rate-limited vibration.
 * EVENT_CONNECTION_RESET, posted by the connection on I/O failure, clears mConnection so the next
 * timer tick reconnects.
 */
package com.obvivex.sdk.push.tcp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.net.okgo.utils.HttpUtils;
import com.obvivex.sdk.push.R;
import com.obvivex.sdk.push.common.NSAppInfo;
import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.model.NSPushMessage;
import com.obvivex.sdk.push.util.NSAppUtil;
import com.obvivex.sdk.push.util.NSBroadcastUtil;
import com.obvivex.sdk.push.util.NSFileUtil;
import com.obvivex.sdk.push.util.NSNetworkUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class NSTcpEventHandler extends Handler {
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static NSTcpEventHandler sInstance;
    /**
     * Shared between the handler thread and the reader thread; null lets the next timer tick build
     * a new connection, and the reader sets it back to null when it stops.
     */
    private NSTcpConnection mConnection;
    /**
     * Not assigned in this class; handleMessage and the reader thread read it, so it has to hold a
     * context before EVENT_TIMER is handled.
     */
    public Context mContext;
    /**
     * 长链接能接收消息的时间
     */
    private long mShouldReceiveMsgTimestamp = 0;
    /**
     * 再次登陆的服务器返回间隔时间，单位：秒
     */
    private int mLoginAgainTime = 120;
    /**
     * Time of the last notification with vibration on, used to rate-limit makeSound.
     */
    private long mLastTimestamp;
    private static final int TIME_SLOP = 1000; // 震动间隔时间，单位：毫秒

    private NSTcpEventHandler() {}

    public static NSTcpEventHandler getInstance() {
        if (sInstance == null) {
            sInstance = new NSTcpEventHandler();
        }
        return sInstance;
    }

    /**
     * On EVENT_TIMER the alarm is re-armed in finally, so an exception in handleTimerEvent does
     * not end the chain; arg1 TYPE_FOREGROUND picks the fast interval and any other value the slow
     * one.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NSConstants.EVENT_CONNECTION_RESET:
                handleConnectionResetEvent();
                break;
            case NSConstants.EVENT_TIMER:
                try {
                    handleTimerEvent();
                } catch (Exception e) {
                    NSPushLog.d("Exception occurred when handling timer event.");
                } finally {
                    if (msg.arg1 == NSConstants.TYPE_FOREGROUND) {
                        setTimer(mContext, NSConstants.TIMER_INTERVAL_FAST);
                    } else {
                        setTimer(mContext, NSConstants.TIMER_INTERVAL_SLOW);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * A new reader thread starts only while mConnection is null, so at most one connection is read
     * at a time; if one already exists the tick does nothing.
     */
    private void handleTimerEvent() {
        if (!NSNetworkUtil.isNetworkAvailable(mContext)) {
            // Clearing the deadline makes a running reader loop exit at its next condition check.
            mShouldReceiveMsgTimestamp = 0;
            NSPushLog.d("Network is not available.");
            return;
        } else if (HttpUtils.isWifiProxy()) {
            NSPushLog.d("wifi proxy.");
            return;
        }

        if (mConnection == null) {
            // Assigned on the handler thread before the thread starts, so a tick that arrives
            // during the blocking connect sees it as non-null and starts no second reader.
            mConnection = new NSTcpConnection(this);
            new Thread() {
                @Override
                public void run() {
                    NSTcpConnection connection = mConnection;
                    if (connection == null) {
                        NSPushLog.d("Connection is null.");
                        return;
                    }
                    // The blocking connect runs on this worker thread, not on the handler thread.
                    boolean created = connection.buildConnection(mContext);
                    if (!created) {
                        NSPushLog.d("Create a connection with an exception.");
                        mConnection = null;
                    } else {
                        // First deadline is now + TIME_LOGIN_AGAIN; the server's first "A"/"D"
                        // frame replaces it.
                        mShouldReceiveMsgTimestamp = System.currentTimeMillis() + NSConstants.TIME_LOGIN_AGAIN;
                        //循环一次性读出流中所有的数据
                        try {
                            // mConnection is read again on every pass because a reset event can
                            // null it from the handler thread at any time.
                            do {
                                connection = mConnection;
                                InputStream input = connection == null ? null : connection.getInputStream();
                                if ((connection != null) && (input == null)) {
                                    NSPushLog.d("Input stream is null.");
                                    break;
                                }
                                // With no bytes waiting the thread sleeps one second instead of
                                // blocking in readShort, so the deadline is checked about once a
                                // second; an interrupt releases and clears the connection.
                                if ((connection != null) && (input.available() == 0)) {
                                    try {
                                        sleep(1000);
                                    } catch (InterruptedException e) {
                                        connection.release();
                                        mConnection = null;
                                        NSPushLog.d("Thread is interrupted: " + e.getMessage());
                                    }
                                } else {
                                    String[] msgCM = null;
                                    if (connection != null) {
                                        // receiveMsg returns null after a failure, having already
                                        // released the link and posted a reset, so the loop ends
                                        // at its next check.
                                        msgCM = connection.receiveMsg();//接收中途连接被外部清空
                                    }
                                    if (msgCM != null && msgCM.length >= 2) {
                                        // An "M" payload is "message##messageId": "{...}##42"
                                        // gives message "{...}" and id "42"; a payload without
                                        // "##" is neither acknowledged nor delivered, but it still
                                        // extends the deadline below.
                                        if (msgCM[1].equalsIgnoreCase("M") && msgCM[0].length() > 0) {
                                            String[] msg_msgId = msgCM[0].split("##");
                                            if (msg_msgId.length >= 2) {
                                                String message = msg_msgId[0];
                                                String messageId = msg_msgId[1];
                                                //确认消息
                                                if (connection != null && connection.confirmMsg(messageId)) {
                                                    JSONObject msgJson = NSJsonUtil.string2JsonObject(message);
                                                    String passthrough = NSJsonUtil.getString(msgJson, "passthrough", "0");
                                                    // The "passthrough" flag defaults to "0"; only "1"
                                                    // sends the raw message in a push_event broadcast.
                                                    if (TextUtils.equals(passthrough, "1")) {//如果透传消息,通过广播发出
                                                        NSPushMessage info = new NSPushMessage();
                                                        info.setEventType(NSConstants.EVENT_TYPE_RECEIVE_PASS_THROUGH_MESSAGE);
                                                        info.setPushType(NSConstants.PUSH_TYPE_TCP);
                                                        info.setPassThroughMessage(message);

                                                        Intent intent = new Intent();
                                                        intent.setAction(mContext.getPackageName() + ".action.push_event");
                                                        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                                        intent.putExtra("messageInfo", info);
                                                        intent.putExtra("messageContent", message);
                                                        NSBroadcastUtil.sendBroadcastCompat(mContext, intent);
                                                    } else {//否则判断是否开启通知，然后显示通知
                                                        // Notifications are off unless the
                                                        // "enable_notification" preference is true; a
                                                        // message is then passed on as a show_notification
                                                        // broadcast.
                                                        boolean mIsShowNotification = (boolean) NSFileUtil.readFromPreferences(mContext, "enable_notification", Boolean.class, false);
                                                        if (mIsShowNotification) {
                                                            Intent intent = new Intent();
                                                            intent.setAction(mContext.getPackageName() + ".action.show_notification");
                                                            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                                            intent.putExtra("messageContent", message);

                                                            NSBroadcastUtil.sendBroadcastCompat(mContext, intent);
                                                        }
                                                    }
                                                }
                                            }
                                            // Each "M" frame moves the deadline to now +
                                            // (mLoginAgainTime + 30) s; with the default 120 that
                                            // is 150 s.
                                            if (mLoginAgainTime <= 0) {
                                                mLoginAgainTime = NSConstants.TIME_LOGIN_AGAIN / 1000;
                                            }
                                            mShouldReceiveMsgTimestamp = System.currentTimeMillis() + (mLoginAgainTime + 30) * 1000;
                                        }
                                        // An "A" or "D" payload is the interval in seconds: "90"
                                        // sets a deadline 120 s ahead, and text that can't be
                                        // parsed falls back to 30, which gives 60 s.
                                        if ((msgCM[1].equalsIgnoreCase("A") || msgCM[1].equalsIgnoreCase("D")) && msgCM[0].length() > 0) {
                                            int interval = NSAppUtil.parseToInt(msgCM[0], 30); //第一次登录的时间间隔，默认30秒
                                            NSPushLog.d("Next interval is " + interval + " seconds.");
                                            mLoginAgainTime = interval;
                                            mShouldReceiveMsgTimestamp = System.currentTimeMillis() + (interval + 30) * 1000;
                                        }
                                        NSPushLog.d("Next time for message received is in " + (((mShouldReceiveMsgTimestamp - System.currentTimeMillis()) / 1000)) + " seconds.");
                                    }
                                }
                            } while (((connection = mConnection) != null) && !connection.isClosed()
                                    && System.currentTimeMillis() <= mShouldReceiveMsgTimestamp);
                            // The loop has ended because the deadline passed, the connection was
                            // closed, or mConnection was cleared.
                            if (System.currentTimeMillis() > mShouldReceiveMsgTimestamp) {
                                NSPushLog.d("Message is not received during that period.");
                            }
                            if ((connection != null) && (connection.isClosed())) {
                                NSPushLog.d("Tcp connection is closed.");
                            }
                            // On a normal exit the connection is always released before the thread
                            // ends.
                            if (connection != null) {
                                connection.release();
                                mConnection = null;
                            }
                            return;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            if (connection != null) {
                                connection.release();
                                mConnection = null;
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Posted by NSTcpConnection after a failed send or read; once the field is cleared the reader
     * loop stops and the next timer tick builds a new connection.
     */
    private void handleConnectionResetEvent() {
        NSPushLog.d("Connection is reset.");
        if (mConnection != null) {
            mConnection.release();
            mConnection = null;
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm interval ms from now; the same receiver, action and request
     * code 0 make each call replace the pending alarm, not add another.
     */
    public void setTimer(Context context, int interval) {
        NSAppInfo nsAppInfo = NSAppInfo.getInstance();
        if (!nsAppInfo.isReady()) {
            nsAppInfo.init(context);
        }
        Intent intent = new Intent(context, NSTcpBroadcastReceiver.class);
        intent.setAction(context.getApplicationInfo().packageName + ".tcp.timer");
        intent.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
        // The "pushFrequency" extra carries "ffast" only for TIMER_INTERVAL_FAST and "bslow" for
        // every other value.
        if (interval == NSConstants.TIMER_INTERVAL_FAST) {
            intent.putExtra("pushFrequency", "ffast");
        } else {
            intent.putExtra("pushFrequency", "bslow");
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerAtTime = System.currentTimeMillis();

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (manager != null) {
            manager.set(AlarmManager.RTC_WAKEUP, triggerAtTime + interval, pendingIntent);
        }
    }

    public void showNotification(String message, boolean isSoundOn, boolean isShockOn, Context context){
        // Empty messages are dropped before the ARRIVED broadcast is sent.
        if (TextUtils.isEmpty(message)) {
            NSPushLog.d("notification shown is null.");
            return;
        }
        NSPushLog.d("show notification");

        if (!TextUtils.isEmpty(message)) {
            sendNotificationArrivedIntent(message, context);

            // The notification text comes from the "title", "content" and "type" fields of the
            // message JSON; the title is set only when it is not empty.
            JSONObject msgBodyJson = NSJsonUtil.string2JsonObject(message);
            String title = NSJsonUtil.getString(msgBodyJson, "title");
            String msg = NSJsonUtil.getString(msgBodyJson, "content");
            String pushType = NSJsonUtil.getString(msgBodyJson, "type");

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 1. 选择NotificationChannel
            String channelId;
            // The sound setting alone picks the channel id.
            if (isSoundOn) {
                channelId = "tordara_channel_default";
            } else {
                channelId = "tordara_channel_low";
            }

            Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ns_ic_app_logo);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
            if (NSStringUtils.areNotEmpty(title)) {
                notificationBuilder.setContentTitle(title);
            }
            notificationBuilder.setContentText(msg)
                    .setSmallIcon(R.drawable.ns_ic_app_logo)
                    .setLargeIcon(mBitmap)
                    .setShowWhen(true);
            Notification notification = notificationBuilder.build();
            NSPushMessage info = new NSPushMessage();
            info.setEventType(NSConstants.EVENT_TYPE_NOTIFICATION_MESSAGE_CLICKED);
            info.setPushType(NSConstants.PUSH_TYPE_TCP);
            info.setNotificationMessage(message);

            Intent intent = new Intent(context.getPackageName() + ".action.push_event");
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("messageInfo", info);
            // All notifications share request code 35 with FLAG_UPDATE_CURRENT, so one
            // PendingIntent is reused and each new notification writes its extras into it.
            PendingIntent pi = PendingIntent.getBroadcast(context, 35, NSBroadcastUtil.getBroadcastIntent(context, intent), PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pi;
            // 含 FLAG_AUTO_CANCEL：点击通知栏后，通知栏自动消失
            notification.flags = 134217744;

            // These default flags take effect below Android O; from O on, the channel settings
            // apply.
            if (isSoundOn) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                notification.defaults &= ~Notification.DEFAULT_SOUND;
            }
            if (isShockOn) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } else {
                notification.defaults &= ~Notification.DEFAULT_VIBRATE;
            }

            if (notificationManager != null) {
                // From Android O on, channels are created if absent before posting, and creating
                // an existing channel leaves its settings in place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    NotificationChannel channelDefault = notificationManager.getNotificationChannel("tordara_channel_default");
                    NotificationChannel channelLow = notificationManager.getNotificationChannel("tordara_channel_low");
                    String channelName = NSAppUtil.getAppName(context);

                    if (channelDefault == null) {
                        channelDefault = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        channelDefault.setVibrationPattern(new long[]{0});
                        channelDefault.enableVibration(true);
                    }
                    if (channelLow == null) {
                        channelLow = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                    }

                    // 2. 配置NotificationChannel
                    if (isSoundOn) {
                        notificationManager.createNotificationChannel(channelDefault);
                    } else {
                        notificationManager.createNotificationChannel(channelLow);
                    }
                    notificationManager.notify(getNotificationId(pushType), notification);

                    // Vibrates when more than TIME_SLOP ms passed since the last shock-on
                    // notification; the timestamp updates even when skipped, so notifications
                    // every 600 ms vibrate only on the first.
                    if (isShockOn) {
                        long currentTimestamp = System.currentTimeMillis();
                        if (mLastTimestamp == 0) {
                            makeSound(context);
                        } else if (currentTimestamp - mLastTimestamp > TIME_SLOP) {
                            makeSound(context);
                        }
                        mLastTimestamp = currentTimestamp;
                    }
                }else {
                    notificationManager.notify(getNotificationId(pushType), notification);
                }
            }
        }
    }

    private void makeSound(Context context) {
        // Below Android O nothing vibrates here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // 获取系统震动服务
            Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // 参数1:震动时间（毫秒）；参数2:震动强度（-1：默认强度）
            if (mVibrator != null) {
                mVibrator.vibrate(VibrationEffect.createOneShot(200, -1));
            }
        }
    }

    /**
     * Broadcasts an ARRIVED push_event with the raw message so the app learns of it before the
     * notification is built.
     */
    private void sendNotificationArrivedIntent(String message, Context context){
        if (TextUtils.isEmpty(message)) {
            return;
        }

        NSPushMessage info = new NSPushMessage();
        info.setEventType(NSConstants.EVENT_TYPE_NOTIFICATION_MESSAGE_ARRIVED);
        info.setPushType(NSConstants.PUSH_TYPE_TCP);
        info.setNotificationMessage(message);

        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".action.push_event");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("messageInfo", info);
        NSBroadcastUtil.sendBroadcastCompat(context, intent);
    }

    /**
     * Fixed ids per type mean a new notification of the same type replaces the previous one; empty
     * or unknown types all share id 0.
     */
    private int getNotificationId(String type){
        if (TextUtils.isEmpty(type)){
            return 0;
        }

        int result = 0;
        switch (type) {
            case "CAS_IM":
                result = 31;
                break;
            case "CAS_NOTICE":
                result = 32;
                break;
            case "CAS_CHANNEL":
                result = 33;
                break;
            case "CAS_TODO":
                result = 34;
                break;
            case "CAS_CIRCLES":
                result = 35;
                break;
            case "CAS_APPINSTALL":
                result = 36;
                break;
            case "CAS_NOTIFY":
                result = 37;
                break;
            case "CAS_MAIL":
                result = 38;
                break;
            case "CAS_SCHEDULE":
                result = 39;
                break;
            default:
                break;
        }
        return result;
    }
}
