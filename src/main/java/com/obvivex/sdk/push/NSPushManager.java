/*
 * Chooses and starts one push channel for the app and stores its notification rules in
 * preferences. initPush writes addresses and switches to preferences and to the in-memory
 * NSAppInfo. The enable methods each record whether a vendor channel can be used on this device,
 * and startPush then takes the first usable channel in the order Huawei, Meizu, Xiaomi, TCP. Meizu
 * and Xiaomi start the push task only once their SDK already holds a registration id, and the TCP
 * path falls back to preferences when NSAppInfo lacks a URL. Work days and work time are validated
 * before they are stored and parsed back on read.
 */
package com.obvivex.sdk.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;
import com.obvivex.sdk.push.common.NSAppInfo;
import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.huawei.NSHWController;
import com.obvivex.sdk.push.util.NSAppUtil;
import com.obvivex.sdk.push.util.NSFileUtil;
import com.obvivex.sdk.push.util.NSNetworkUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * NSPushManager 负责与应用层交互的推送服务类，应用层可通过该对象启动推送服务或设置通知策略，当前支持华为推送云、
 * 魅族推送云、小米推送云和TCP推送通道。
 *
 * @see NSEventBroadcastReceiver 继承该类监听推送处理事件通知
 */
public class NSPushManager implements NSIPushManager {

    private static final String TAG = NSPushManager.class.getSimpleName();
    /**
     * Created lazily by getInstance on first use and shared by later callers; the constructor is
     * private, so instances come only from getInstance.
     */
    private static NSPushManager sInstance;

    /**
     * 访问推送服务的入口方法。
     */
    public static NSPushManager getInstance() {
        if (sInstance == null) {
            sInstance = new NSPushManager();
        }
        return sInstance;
    }

    private NSPushManager() {
    }

    @Override
    public void initPush(Context appContext,
                         String protocol,
                         String registerUrl, String push,
                         String esn,
                         boolean enablePush,
                         boolean showLog,
                         boolean logToFile,
                         boolean enableNotification) {
        // Every argument is persisted before NSAppInfo is touched, so startTcpPush and
        // startPushService can read register_url and connection_url back from preferences when the
        // in-memory values are empty.
        NSFileUtil.writeToPreferences(appContext, "host", protocol);
        NSFileUtil.writeToPreferences(appContext, "register_url", registerUrl);
        NSFileUtil.writeToPreferences(appContext, "connection_url", push);
        NSFileUtil.writeToPreferences(appContext, "esn", esn);
        if (enablePush) {
            NSFileUtil.writeToPreferences(appContext, "enable_push", true);
        } else {
            NSFileUtil.writeToPreferences(appContext, "enable_push", false);
        }
        if (showLog) {
            NSFileUtil.writeToPreferences(appContext, "open_log", true);
        } else {
            NSFileUtil.writeToPreferences(appContext, "open_log", false);
        }
        if (logToFile) {
            NSFileUtil.writeToPreferences(appContext, "save_log_to_disk", true);
        } else {
            NSFileUtil.writeToPreferences(appContext, "save_log_to_disk", false);

        }
        if (enableNotification) {
            NSFileUtil.writeToPreferences(appContext, "enable_notification", true);
        } else {
            NSFileUtil.writeToPreferences(appContext, "enable_notification", false);
        }

        NSPushLog.init(appContext);

        // The in-memory copy of the two URLs is what startTcpPush and startPushService check
        // first.
        NSAppInfo appInfo = NSAppInfo.getInstance();
        appInfo.init(appContext);
        appInfo.setRegisterUrl(registerUrl);
        appInfo.setConnectionUrl(push);

        NSPushLog.d("Init push");
    }

    /**
     * 用于启动推送服务，优先级为华为推送>魅族推送>小米推送>TCP推送 ，启动前需要调用initPush()初始化。
     * 在应用启动时优先使用华为推送通道，如不支持再选择魅族、小米，最后是TCP通道
     *
     * @param context  保存调用组件上下文的对象
     * @param callback 接收每次处理时间结果和信息的回调方法
     */
    @Override
    public void startPush(Context context, Handler callback) {
        // Each support check only reads a flag stored by the matching enable method, so a channel
        // that was never enabled, or was rejected there, is skipped; with no vendor flag set, TCP
        // is used. Example: on a Xiaomi phone after enableXiaoMiPush succeeded, the Huawei and
        // Meizu flags are false and startMiPush runs.
        if (supportHuaweiPush(context)) {
            startHuaweiPush(callback);
        } else if (supportMeizuPush(context)) {
            startMeizuPush(context, callback);
        } else if (supportXiaomiPush(context)) {
            startMiPush(context, callback);
        } else {
            startTcpPush(context, callback);
        }
    }

    private boolean supportHuaweiPush(Context context) {
        Boolean enableHuaweiPush = (Boolean) NSFileUtil.readFromPreferences(context, "enable_huawei_push", Boolean.class);
        // A missing preference reads as null and counts as unsupported, the same as a stored
        // false; the Meizu and Xiaomi checks below follow the same rule.
        if (enableHuaweiPush != null && enableHuaweiPush) {
            return true;
        }
        return false;
    }

    /**
     * 启动华为推送服务，需要先调用initPush() 初始化
     *
     * @param callback 接收每次处理时间结果和信息的回调方法
     */
    private void startHuaweiPush(Handler callback) {
        // The callback is handed to the controller before the token request; this path does not
        // start the push task itself.
        NSHWController.getInstance().setHandler(callback);
        NSHWController.getInstance().getToken();
    }

    private boolean supportMeizuPush(Context context) {
        Boolean enableMeizuPush = (Boolean) NSFileUtil.readFromPreferences(context, "enable_meizu_push", Boolean.class);
        if (enableMeizuPush != null && enableMeizuPush) {
            return true;
        }
        return false;
    }

    /**
     * 如果不支持华为推送则再启动魅族推送服务，需要先调用initPush() 初始化
     *
     * @param callback 接收每次处理时间结果和信息的回调方法
     */
    private void startMeizuPush(Context context, Handler callback) {
        String appId = getMetaData(context, "meizu.appid");
        String appKey = getMetaData(context, "meizu.appkey");
        // With an empty push id this call only starts Meizu registration and returns, without
        // starting the push task or sending anything to the callback.
        String pushId = PushManager.getPushId(context);
        if (TextUtils.isEmpty(pushId) || pushId.length() < 1) {
            NSPushLog.d("Meizu push pushId is empty and start to register");
            PushManager.register(context.getApplicationContext(), appId, appKey);
        } else {
            // With a push id already present, the push task starts with type 4.
            getInstance().startPushService(4, context, callback);
        }
    }

    private boolean supportXiaomiPush(Context context) {
        Boolean enableXiaomiPush = (Boolean) NSFileUtil.readFromPreferences(context, "enable_xiaomi_push", Boolean.class);
        if (enableXiaomiPush != null && enableXiaomiPush) {
            return true;
        }
        return false;
    }

    /**
     * Reads an application meta-data entry from the manifest as a string; an empty key, a missing
     * entry, a value of another type such as a boolean, or a missing package all give an empty
     * string.
     */
    private static String getMetaData(Context ctx, String metaKey) {
        if (TextUtils.isEmpty(metaKey)) {
            return "";
        }
        String metaValue = "";
        try {
            Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object o = metaData == null ? null : metaData.get(metaKey);
            if (o == null) {
                metaValue="";
            } else if (o instanceof Integer || o instanceof Long || o instanceof Float || o instanceof Double) {
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setGroupingUsed(false);
                metaValue += numberFormat.format(o);
            } else if (o instanceof String) {
                String value = (String) o;
                // A string longer than the key loses its first key-length-plus-one characters: for
                // key "xiaomi.appid" (12 characters) the value "xiaomi.appid:42" becomes "42"; a
                // string no longer than the key is kept whole.
                if (value.length() > metaKey.length()) {
                    value = value.substring(metaKey.length() + 1);
                }
                metaValue += value ;
            }
        } catch (PackageManager.NameNotFoundException e) {
            NSPushLog.d(TAG + " get meta data: " + e.getMessage());
        }
        return metaValue;
    }

    private void startMiPush(Context context, Handler callback) {
        String appId = getMetaData(context, "xiaomi.appid");
        String appKey = getMetaData(context, "xiaomi.appkey");
        // As with Meizu, an empty register id only triggers registration, and the push task starts
        // with type 3 only when an id already exists.
        String regId = MiPushClient.getRegId(context.getApplicationContext());
        if(TextUtils.isEmpty(regId) || regId.length() < 1) {
            NSPushLog.d("Xiaomi push register id is empty and then start to register");
            MiPushClient.registerPush(context.getApplicationContext(), appId, appKey);
        } else {
            getInstance().startPushService(3, context, callback);
        }
    }

    private void startTcpPush(Context context, Handler callback) {
        String registerUrl = NSAppInfo.getInstance().getRegisterUrl();
        String connectionUrl = NSAppInfo.getInstance().getConnectionUrl();
        // When the in-memory register URL is empty, the stored one is used; an error is reported
        // only when the preference is empty too.
        if(TextUtils.isEmpty(registerUrl)) {
            registerUrl = (String) NSFileUtil.readFromPreferences(context, "register_url", String.class);
            Message msg = new Message();
            if (TextUtils.isEmpty(registerUrl)) {
                msg.what = NSConstants.RESULT_ERROR;
                msg.obj = "register url is null";
                NSPushLog.d("register url is null");
                if (callback != null) {
                    callback.sendMessage(msg);
                }
                return;
            }
            // The stored URL is copied back into NSAppInfo so later calls find it in memory.
            NSAppInfo.getInstance().setRegisterUrl(registerUrl);
        }
        if(TextUtils.isEmpty(connectionUrl)) {
            // The connection URL falls back to preferences in the same way, and the value read
            // here is used for this call.
            connectionUrl = (String) NSFileUtil.readFromPreferences(context, "connection_url", String.class);
            if (TextUtils.isEmpty(connectionUrl)) {
                Message msg = new Message();
                msg.what = NSConstants.RESULT_ERROR;
                msg.obj = "tcp connection url is null";
                NSPushLog.d("tcp connection url is null");
                if (callback != null) {
                    callback.sendMessage(msg);
                }

                return;
            }
        }

        String[] ip_ports = connectionUrl.split(":");
        if(!(ip_ports.length == 2)) {
            Message msg = new Message();
            msg.what = NSConstants.RESULT_ERROR;
            msg.obj = "tcp connection url is invalid";
            NSPushLog.d("tcp connection url is invalid");
            if (callback != null) {
                callback.sendMessage(msg);
            }

            return;
        }
        // enable_push is set before the network check, so it stays true even when no network is
        // available; that case returns with only a log line and no callback.
        NSFileUtil.writeToPreferences(context, "enable_push", true);
        NSPushTask pushTask = NSPushTask.getInstance(context);
        if (!NSNetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
            NSPushLog.d("network is not available");
            return;
        }

        pushTask.startPush(callback);
    }

    /**
     * 启动所需推送服务，需要先调用initPush() 初始化
     *
     * @param pushType 推送服务类型
     * @param callback 接收每次处理时间结果和信息的回调方法
     */
    public void startPushService(int pushType, Context context, Handler callback) {
        // As in startTcpPush: an empty in-memory register URL falls back to the stored one, and
        // the call ends with a callback only when the preference is empty as well.
        if(TextUtils.isEmpty(NSAppInfo.getInstance().getRegisterUrl())) {
            String registerUrl = (String) NSFileUtil.readFromPreferences(context, "register_url", String.class, "");
            if(TextUtils.isEmpty(registerUrl)){
                Message msg = new Message();
                msg.what = NSConstants.RESULT_ERROR;
                msg.obj = "register url is null";
                NSPushLog.d("register url is null");
                if(callback != null) {
                    callback.sendMessage(msg);
                }
                return;
            }
            NSAppInfo.getInstance().setRegisterUrl(registerUrl);
        }

        // As in startTcpPush, enable_push is set to true before the network check, and without a
        // network the method returns after a log line with no callback.
        NSFileUtil.writeToPreferences(context, "enable_push", true);
        NSPushTask pushTask = NSPushTask.getInstance(context);
        if(!NSNetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
            NSPushLog.d("network is not available");
            return;
        }

        // The push type given by the caller (3 from startMiPush, 4 from startMeizuPush) is passed
        // on unchanged.
        pushTask.startPush(pushType, callback);
    }

    /**
     * 该方法用于停止启动后推送服务。
     * @param context 保存调用组件上下文的对象
     */
    @Override
    public void stopPush(Context context) {
        // Only clears the enable_push flag that startTcpPush and startPushService set to true; no
        // channel object is touched here.
        NSFileUtil.writeToPreferences(context, "enable_push", false);

        NSPushLog.d("Stop push");
    }

    /**
     * 显示或屏蔽推送消息提醒
     *
     * @param enable true-显示通知 false-不显示通知
     */
    @Override
    public void enableNotification(Context context, boolean enable) {
        NSFileUtil.writeToPreferences(context, "enable_notification", enable);
    }

    /**
     * 设置允许显示消息的星期。
     * 1为有效，0为无效
     * @param days 七位由1和0组成的字符串，每位对应一天
     *
     * @return 保存设置结果
     */
    @Override
    public boolean setWorkDays(Context context, String days) {
        // Days must be exactly seven characters, each '0' or '1'. For example "1111100" is stored,
        // while "111110" (six characters) or "11111x0" returns false and leaves the stored value
        // unchanged.
        if (TextUtils.isEmpty(days) || days.length() != 7) {
            NSPushLog.d("work days is null or invalid");
            return false;
        }
        for (int i = 0; i < 7; i++) {
            String dayFlag = days.substring(i, i + 1);
            if (!"1".equalsIgnoreCase(dayFlag) && !"0".equalsIgnoreCase(dayFlag)) {
                return false;
            }
        }

        NSFileUtil.writeToPreferences(context, "workDays", days);
        NSPushLog.d("succeed to set work days");
        return true;
    }

    /**
     * 显示所有设置星期
     * @return 获取设置星期结果
     */
    @Override
    public String getWorkDays(Context context) {
        // With nothing stored, all seven days count as allowed.
        return (String) NSFileUtil.readFromPreferences(context, "workDays", String.class, "1111111");
    }

    /**设置允许显示消息的时间段
     * @param startH 工作起始小时
     * @param startM 工作起始分钟
     * @param endH 工作结束小时
     * @param endM 工作结束分钟
     * @return 保存设置结果
     */
    @Override
    public boolean setWorkTime(Context context, int startH, int startM, int endH, int endM) {
        // Hours must lie in 0..23 and minutes in 0..59.
        if (startH < 0 || startH > 23 || endH < 0 || endH > 23 || startM < 0 || startM > 59 || endM < 0 || endM > 59) {
            NSPushLog.d("work time is invalid");
            return false;
        }

        // Times are compared as minutes since midnight, so a window cannot wrap past midnight:
        // 22:00 to 06:00 gives 360 < 1320 and is rejected, while equal start and end times are
        // accepted.
        if ((endH * 60 + endM) < (startH * 60 + startM)) {
            NSPushLog.d("work time is invalid");
            return false;
        }

        // Each end is stored as text, the hour and minute from NSAppUtil.pad joined by ':', which
        // the getters parse with the pattern HH:mm.
        String workStartTime = NSAppUtil.pad(startH) + ":" + NSAppUtil.pad(startM);
        String workEndTime = NSAppUtil.pad(endH) + ":" + NSAppUtil.pad(endM);
        NSFileUtil.writeToPreferences(context, "workStartTime", workStartTime);
        NSFileUtil.writeToPreferences(context, "workEndTime", workEndTime);
        NSPushLog.d("succeed to set work time");
        return true;
    }

    /**
     * 显示允许显示消息的开始小时
     * @return 允许消息显示时间段起始小时
     */
    @Override
    public int getStartWorkHour(Context context) {
        Context appContext = context.getApplicationContext();
        // With nothing stored the window starts at 00:00; a value that fails to parse is logged
        // and yields 0.
        String workStartTime = (String) NSFileUtil.readFromPreferences(appContext, "workStartTime", String.class, "00:00");
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            // The parsed date carries only the hour and minute, so HOUR_OF_DAY returns the stored
            // hour, for example "08:30" gives 8.
            cal.setTime(format.parse(workStartTime));
            return cal.get(Calendar.HOUR_OF_DAY);
        } catch(Exception e) {
            NSPushLog.d("fail to get start hour with exception: " + e.getMessage());
        }

        return 0;
    }

    /**
     * 显示允许显示消息的开始分钟
     * @return 允许消息显示时间段起始分钟
     */
    @Override
    public int getStartWorkMinute(Context context) {
        Context appContext = context.getApplicationContext();
        String workStartTime = (String) NSFileUtil.readFromPreferences(appContext, "workStartTime", String.class, "00:00");
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            cal.setTime(format.parse(workStartTime));
            // Same parse as getStartWorkHour but reading MINUTE, so "08:30" gives 30.
            return cal.get(Calendar.MINUTE);
        } catch(Exception e) {
            NSPushLog.d("fail to get start minute with exception: " + e.getMessage());
        }

        return 0;
    }

    /**
     * 显示允许显示消息的结束小时
     * @return 允许消息显示时间段结束小时
     */
    @Override
    public int getEndWorkHour(Context context) {
        Context appContext = context.getApplicationContext();
        // With nothing stored the window ends at 23:59, yet a parse failure returns 0 here, as in
        // the start getters.
        String workEndTime = (String) NSFileUtil.readFromPreferences(appContext, "workEndTime", String.class, "23:59");
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            cal.setTime(format.parse(workEndTime));
            return cal.get(Calendar.HOUR_OF_DAY);
        } catch(Exception e) {
            NSPushLog.d("fail to get end hour with exception: " + e.getMessage());
        }

        return 0;
    }

    /**
     * 显示允许显示消息的结束分钟
     * @return 允许消息显示时间段结束分钟
     */
    @Override
    public int getEndWorkMinute(Context context) {
        Context appContext = context.getApplicationContext();
        String workEndTime = (String) NSFileUtil.readFromPreferences(appContext, "workEndTime", String.class, "23:59");
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            cal.setTime(format.parse(workEndTime));
            // Mirrors getEndWorkHour but reads MINUTE, so the default "23:59" gives 59.
            return cal.get(Calendar.MINUTE);
        } catch(Exception e) {
            NSPushLog.d("fail to get start minute with exception: " + e.getMessage());
        }
        return 0;
    }

    /**
     * 选择是否启动华为推送服务
     * @param enable true-开启 false-关闭
     * @return 成功开启为true，否则false
     */
    @Override
    public boolean enableHuaweiPush(Context context, boolean enable) {
        // Three checks come before the caller's choice: the Huawei client class must be on the
        // classpath, the device maker must be Huawei, and the app must declare a Huawei app id in
        // its meta-data; any failed check stores false and returns false, whatever enable was.
        try {
            Class.forName("com.huawei.hms.api.HuaweiApiClient");
        } catch (ClassNotFoundException e) {
            NSFileUtil.writeToPreferences(context, "enable_huawei_push", false);
            NSPushLog.d("fail to enable huawei push because of missing com.huawei.hms.api.HuaweiApiClient");
            return false;
        }
        if (!Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            NSFileUtil.writeToPreferences(context, "enable_huawei_push", false);
            NSPushLog.d("fail to enable huawei push because the phone is not huawei brand");
            return false;
        }
        String appId = getMetaData(context, "com.huawei.hms.client.appid");
        if (TextUtils.isEmpty(appId)) {
            NSFileUtil.writeToPreferences(context, "enable_huawei_push", false);
            NSPushLog.d("fail to enable huawei push because app id is null");
            return false;
        }
        // Once all checks pass, the caller's choice is stored and returned, so passing false
        // returns false even though no check failed.
        NSFileUtil.writeToPreferences(context, "enable_huawei_push", enable);
        if (enable) {
            NSPushLog.d("Succeed to enable huawei push");
        } else {
            NSPushLog.d("Fail to enable huawei push");
        }
        return enable;
    }

    /**
     * 选择是否启动魅族推送服务
     * @param enable true-开启 false-关闭
     * @return 成功开启为true，否则false
     */
    @Override
    public boolean enableMeizuPush(Context context, boolean enable) {
        // Same three checks as enableHuaweiPush, but Meizu needs both an app id and an app key in
        // the meta-data.
        try {
            Class.forName("com.meizu.cloud.pushsdk.PushManager");
        } catch (ClassNotFoundException e) {
            NSFileUtil.writeToPreferences(context, "enable_meizu_push", false);
            NSPushLog.d("fail to enable meizu push because of missing com.meizu.cloud.pushsdk.PushManager");
            return false;
        }
        if (!Build.MANUFACTURER.equalsIgnoreCase("MEIZU")) {
            NSFileUtil.writeToPreferences(context, "enable_meizu_push", false);
            NSPushLog.d("fail to enable meizu push because the phone is not meizu brand");
            return false;
        }
        String appId = getMetaData(context, "meizu.appid");
        String appKey = getMetaData(context, "meizu.appkey");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            NSFileUtil.writeToPreferences(context, "enable_meizu_push", false);
            NSPushLog.d("fail to enable meizu push because app id or app key is null");
            return false;
        }
        NSFileUtil.writeToPreferences(context, "enable_meizu_push", enable);
        if (enable) {
            NSPushLog.d("Succeed to enable meizu push");
        } else {
            NSPushLog.d("Fail to enable meizu push");
        }
        return enable;
    }

    /**
     * 是否启用小米推送功能
     *
     * @param enable true-开启 false-关闭
     * @return 启用成功返回true，否则返回false
     */
    @Override
    public boolean enableXiaoMiPush(Context context, boolean enable) {
        // Same pattern for Xiaomi: the SDK class must be present, the maker must be Xiaomi, and
        // both an app id and an app key must be declared.
        try {
            Class.forName("com.xiaomi.mipush.sdk.MiPushClient");
        } catch (ClassNotFoundException e) {
            NSFileUtil.writeToPreferences(context, "enable_xiaomi_push", false);
            NSPushLog.d("fail to enable xiaomi push because of missing com.xiaomi.mipush.sdk.MiPushClient");
            return false;
        }
        if (!Build.MANUFACTURER.equalsIgnoreCase("XIAOMI")) {
            NSFileUtil.writeToPreferences(context, "enable_xiaomi_push", false);
            NSPushLog.d("fail to enable xiaomi push because the phone is not xiaomi brand");
            return false;
        }
        String appId = getMetaData(context, "xiaomi.appid");
        String appKey = getMetaData(context, "xiaomi.appkey");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            NSFileUtil.writeToPreferences(context, "enable_xiaomi_push", false);
            NSPushLog.d("fail to enable xiaomi push because app id or app key is null");
            return false;
        }
        NSFileUtil.writeToPreferences(context, "enable_xiaomi_push", enable);
        if (enable) {
            NSPushLog.d("Succeed to enable xiaomi push");
        } else {
            NSPushLog.d("Fail to enable xiaomi push");
        }
        return enable;
    }

    /**
     * 清理所有通知栏（仅小米推送）
     */
    @Override
    public void clearAllNotifications(Context context) {
        // Notifications are cleared only when the stored Xiaomi flag is true; on any other channel
        // this does nothing.
        if (supportXiaomiPush(context)) {
            NSPushLog.d("Clear all notifications on xiaomi phone");
            MiPushClient.clearNotification(context);
        }
    }

    /**
     * 获取当前核心SDK版本号
     * @return 返回版本号
     */
    @Override
    public String getVersion() {
        // The version is a fixed string, not read from the build.
        return "1.0.0";
    }
}
