/*
 * Shared constants for the push SDK: timing and port values, intent extras and actions, message
 * type strings, push type ids, Handler what codes, preference keys and the log tag.
 */
package com.obvivex.sdk.push.common;

public class NSConstants {

    /**
     * These numeric settings are not final, so other code can reassign them; the timing values are
     * in milliseconds, for example 5 * 1000 is 5000 ms.
     */
    public static int PORT = 8002;

    public static int TIMER_INTERVAL_FAST = 5 * 1000;
    public static int TIMER_INTERVAL_SLOW = 30 * 1000;
    public static int TIME_RESET_CONNECTION = 5 * 1000;

    public static int TIME_CONNECTION_TIMEOUT = 10 * 1000;
    public static int TIME_LOGIN_AGAIN = 60 * 1000;

    public static final String EXTRA_PUSH_FREQUENCY = "pushFrequency";
    /**
     * NSPushTask puts this tag under EXTRA_PUSH_FREQUENCY when it starts the background service
     * after a successful registration.
     */
    public static final String FREQUENCY_FOREGROUND_FAST = "ffast";
    public static final String FREQUENCY_FOREGROUND_SLOW = "fslow";
    public static final String FREQUENCY_BACKGROUND_FAST = "bfast";
    public static final String FREQUENCY_BACKGROUND_SLOW = "bslow";
    public static int TYPE_FOREGROUND = 1;
    public static int TYPE_BACKGROUND = 2;


    public static final String TYPE_TODO = "CAS_TODO";
    public static final String TYPE_NOTICE = "CAS_NOTICE";
    public static final String TYPE_NOTIFY = "CAS_NOTIFY";
    public static final String TYPE_CIRCLE = "CAS_CIRCLES";
    public static final String TYPE_SCHEDULE = "CAS_SCHEDULE";
    public static final String TYPE_IM = "CAS_IM";
    public static final String TYPE_CHANNEL = "CAS_CHANNEL";
    public static final String TYPE_MAIL = "CAS_MAIL";
    public static final String TYPE_APP_INSTALL = "CAS_APPINSTALL";

    public static final String EXTRA_ACTION_TIMER = "com.obvivex.timer";
    public static final String EXTRA_ACTION_NET_CHANGE = "com.obvivex.tcppush.net.change";

    public static final String ACTION_SUFFIX_PUSH_EVENT = ".action.push_event";
    public static final String ACTION_SUFFIX_SHOW_NOTIFICATION = ".action.show_notification";

    // Push type
    public static final int PUSH_TYPE_TCP = 0;
    /**
     * NSPushTask treats 2, 3 and 4 as vendor types and stores them as given; any other value, 0
     * included, is registered like PUSH_TYPE_TCP and stored as 0.
     */
    public static final int PUSH_TYPE_HUAWEI = 2;
    public static final int PUSH_TYPE_XIAOMI = 3;
    public static final int PUSH_TYPE_MEIZU = 4;

    public static final String EXTRA_MESSAGE_CONTENT = "messageContent";
    public static final String EXTRA_MESSAGE_INFO = "messageInfo";

    public static final String WORK_START_TIME = "workStartTime";
    public static final String WORK_END_TIME = "workEndTime";
    public static final String WORK_DAYS = "workDays";

    /**
     * REQUEST_REGISTER and RESPONSE_REGISTER are what codes on NSPushTask's internal handler,
     * while RESULT_SUCCESS and RESULT_ERROR go to the caller's handler; RESULT_ERROR and
     * REQUEST_REGISTER both equal 1 and are told apart only by which handler receives them.
     */
    public static final int REQUEST_REGISTER = 1;
    public static final int RESPONSE_REGISTER = 2;

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR = 1;

    // Event type
    public static final int EVENT_TYPE_RECEIVE_PASS_THROUGH_MESSAGE = 1;
    public static final int EVENT_TYPE_NOTIFICATION_MESSAGE_CLICKED = 2;
    public static final int EVENT_TYPE_NOTIFICATION_MESSAGE_ARRIVED = 3;

    public static final int EVENT_TIMER = 1;
    public static final int EVENT_CONNECTION_RESET = 2;

    // Shared preference

    public static final String PREFERENCES_NAME = "app_preferences";

    public static final String PREF_KEY_HOST = "host";
    public static final String PREF_KEY_ENABLE_PUSH = "enable_push";
    public static final String PREF_KEY_ENABLE_NOTIFICATION = "enable_notification";
    public static final String PREF_KEY_ENABLE_HUAWEI_PUSH = "enable_huawei_push";
    public static final String PREF_KEY_ENABLE_XIAOMI_PUSH = "enable_xiaomi_push";
    public static final String PREF_KEY_ENABLE_MEIZU_PUSH = "enable_meizu_push";

    /**
     * Read by NSPushTask when NSAppInfo holds no register URL.
     */
    public static final String PREF_KEY_REGISTER_URL = "register_url";
    public static final String PREF_KEY_CONNECTION_URL = "connection_url";

    public static final String PREF_KEY_ESN = "esn";
    /**
     * Written false together with enable_push true after a successful registration.
     */
    public static final String PREF_KEY_REGISTER_AGAIN = "register_again";
    public static final String PREF_KEY_PUSH_TYPE = "push_type";

    public static final String KEY_PASS_THROUGH = "passthrough";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TITLE = "title";
    public static final String KEY_PARAM = "param";
    public static final String KEY_TYPE = "type";

    // debug
    public static final String PREF_KEY_DEBUGGABLE = "debuggable";
    /**
     * NSPushLog.init reads open_log and save_log_to_disk; when either is absent it falls back to
     * whether the app is debuggable.
     */
    public static final String PREF_KEY_SAVE_LOG_TO_DISK = "save_log_to_disk";
    public static final String PREF_KEY_OPEN_LOG = "open_log";

    /**
     * Read as the registration token for PUSH_TYPE_HUAWEI.
     */
    public static final String PREF_KEY_HUAWEI_TOKEN = "huawei_token";
    public static final String PREF_KEY_HUAWEI_BELONG_ID = "huawei_belong_id";


    // debug
    public static final String TAG_PUSH_SDK = "PushSdk";

    public static final String KEY_AES = "YOUR_AES_KEY_16B";

}
