/*
 * Declares the push service contract that NSPushManager implements. initPush stores addresses and
 * switches, the enable methods record which vendor channel may be used, and startPush picks a
 * channel from those records, so the calls go initPush, then the enable methods, then startPush.
 * The remaining methods read or store the notification rules.
 */
package com.obvivex.sdk.push;

import android.content.Context;
import android.os.Handler;

/**
 * Interface for push service
 */
public interface NSIPushManager {

    void initPush(Context appContext, String protocol, String registerUrl, String push, String esn,
                  boolean enablePush, boolean showLog, boolean logToFile, boolean enableNotification);

    void startPush(Context context, Handler callback);

    void stopPush(Context context);

    void enableNotification(Context context, boolean enable);

    boolean setWorkDays(Context context, String workDays);

    String getWorkDays(Context context);

    boolean setWorkTime(Context context, int startHour, int startMinute, int endHour, int endMinute);

    int getStartWorkHour(Context context);

    int getStartWorkMinute(Context context);

    int getEndWorkHour(Context context);

    int getEndWorkMinute(Context context);

    boolean enableHuaweiPush(Context context, boolean enable);

    boolean enableMeizuPush(Context context, boolean enable);

    boolean enableXiaoMiPush(Context context, boolean enable);

    void clearAllNotifications(Context context);

    String getVersion();

}
