/*
 * Reads and writes the user's push and do-not-disturb settings on the server and mirrors them into
 * the locally saved settings. getSyncedDisturbSettings sends a get-push-flag request and turns its
 * key/value list into an NSDisturbSetting. syncDisturbFromServer copies that setting field by
 * field into NSGlobal's NSOaSetInfo and saves it. syncDisturbToServer sends the same three keys
 * back, with booleans as "1" or "0" and the time window as the "HH:mm##HH:mm" string built by
 * formatAvoidTime.
 */
package com.obvivex.tordara.base.disturb;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getpushflag.bean.NSGetPushFlagInfo;
import com.obvivex.tordara.base.net.getpushflag.req.NSGetPushFlagReq;
import com.obvivex.tordara.base.net.getpushflag.rsp.NSGetPushFlagRsp;
import com.obvivex.tordara.base.net.setpushflag.req.NSSetPushFlagReq;
import com.obvivex.tordara.base.net.setpushflag.rsp.NSSetPushFlagRsp;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class NSDisturbSyncManager {

    private static final String TAG = "NSDisturbSyncManager";

    /**
     * 从服务器同步免打扰设置
     */
    public static void syncDisturbFromServer(Context context) {

        // The server result reaches local settings only through this callback; on failure the
        // stored NSOaSetInfo is left untouched and the message is only logged.
        getSyncedDisturbSettings(context, new DisturbCallback() {
            @Override
            public void onSuccess(NSDisturbSetting data) {

                // Edits the shared settings object in place and then saves it; when the server
                // sent no usable time window, the hours and minutes written here are all 0, so the
                // stored window becomes 00:00 to 00:00.
                NSOaSetInfo nsOaSetInfo = NSGlobal.getInstance().getOaSetInfo();
                nsOaSetInfo.setPush(data.isNotifyEnabled());
                nsOaSetInfo.setPushAvoid(data.isDisturbAvoid());
                nsOaSetInfo.setPushStartHour(data.getStartHour());
                nsOaSetInfo.setPushStartMinute(data.getStartMin());
                nsOaSetInfo.setPushEndHour(data.getEndHour());
                nsOaSetInfo.setPushEndMinute(data.getEndMin());
                NSGlobal.getInstance().saveSettingInfo(nsOaSetInfo);
            }

            @Override
            public void onError(String message) {

                Log.w(TAG, message);
            }
        });
    }

    /**
     * 同步免打扰设置到服务器
     */
    public static void syncDisturbToServer(Context context, boolean notifyEnabled, boolean disturbAvoid, String disturbAvoidTimeArea) {

        // Builds the same three keys that getSyncedDisturbSettings reads back, so a value sent
        // here as "1" reads back as true and anything else reads back as false.
        List<NSGetPushFlagInfo.PushParam> list = new ArrayList<>();

        NSGetPushFlagInfo.PushParam im_push_param = new NSGetPushFlagInfo.PushParam();
        im_push_param.setParamkey("im_push");
        im_push_param.setParamvalue(notifyEnabled ? "1" : "0");
        list.add(im_push_param);

        NSGetPushFlagInfo.PushParam undisturb_param = new NSGetPushFlagInfo.PushParam();
        undisturb_param.setParamkey("undisturb");
        undisturb_param.setParamvalue(disturbAvoid ? "1" : "0");
        list.add(undisturb_param);

        NSGetPushFlagInfo.PushParam undisturb_time_param = new NSGetPushFlagInfo.PushParam();
        undisturb_time_param.setParamkey("undisturb_time");
        // Sent as given with no format check; reading it back expects the form produced by
        // formatAvoidTime, for example "22:00##07:30".
        undisturb_time_param.setParamvalue(disturbAvoidTimeArea);
        list.add(undisturb_time_param);

        NSGetPushFlagInfo nsGetPushFlagInfo = new NSGetPushFlagInfo();
        nsGetPushFlagInfo.setPushParams(list);

        // The set request reuses NSGetPushFlagInfo as its body; nothing in this method reads the
        // response object, so the caller gets no success or error signal.
        NSSetPushFlagReq nsSetPushFlagReq = new NSSetPushFlagReq(nsGetPushFlagInfo);
        NSSetPushFlagRsp nsSetPushFlagRsp = new NSSetPushFlagRsp();

        //发送http请求
        NSHttpHandler.getInstance().sendMessage(nsSetPushFlagReq, nsSetPushFlagRsp, null, context);
    }

    /**
     * 获取同步的免打扰设置
     */
    public static void getSyncedDisturbSettings(Context context, final DisturbCallback callback) {

        NSGetPushFlagReq nsGetPushFlagReq = new NSGetPushFlagReq();
        NSHttpHandler.getInstance().sendMessage(nsGetPushFlagReq, new NSGetPushFlagRsp() {
            @Override
            public void onSuccess(Response response) {

                // A delivered response can still fail this check, in which case the server's
                // result message goes to onError instead of a setting.
                if (isOK()) {

                    // 是否推送，默认打开
                    boolean notifyEnabled = true;
                    // 是否开启免打扰
                    boolean disturbAvoid = false;
                    // 设置免打扰时间段
                    String avoidTime = null;

                    // Missing info or a missing param list yields the defaults: push on,
                    // do-not-disturb off and a null time window.
                    if (getNSGetPushFlagInfo() == null || getNSGetPushFlagInfo().getPushParams() == null) {

                        // 没有获取到服务器设置，默认为打开推送，不开免打扰
                        notifyEnabled = true;
                        disturbAvoid = false;
                    } else {

                        // Each key overwrites its variable, so a repeated key takes its last
                        // value; keys other than the three below are ignored and leave the
                        // defaults in place.
                        for (NSGetPushFlagInfo.PushParam pushParam : getNSGetPushFlagInfo().getPushParams()) {

                            switch (pushParam.getParamkey()) {
                                case "im_push":
                                    // Only the exact string "1" counts as enabled; "0", "true" or
                                    // null all give false.
                                    notifyEnabled = "1".equals(pushParam.getParamvalue());
                                    break;

                                case "undisturb":
                                    disturbAvoid = "1".equals(pushParam.getParamvalue());
                                    break;

                                case "undisturb_time":
                                    avoidTime = pushParam.getParamvalue();
                                    break;
                            }
                        }
                    }

                    if (callback != null) {
                        // With a null callback the request still runs, but its result is
                        // discarded.
                        callback.onSuccess(new NSDisturbSetting(notifyEnabled, disturbAvoid, avoidTime));
                    }

                } else {

                    String message = getResultMessage();
                    if (callback != null) {
                        callback.onError(message);
                    }
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
            }
        }, null, context);
    }

    /**
     * 单个小时或分钟转换为string
     *
     * @param hour   小时
     * @param minute 分钟
     * @return 格式参考01:02
     */
    public static String toTimeString(int hour, int minute) {
        // Pads each part below 10 with one leading zero, so (1, 2) gives "01:02" and (12, 5) gives
        // "12:05"; there is no range check, so 24 or 75 pass through unchanged.
        String str = "";
        if (hour < 10) {
            str += "0" + hour + ":";
        } else {
            str += hour + ":";
        }

        if (minute < 10) {
            str += "0" + minute;
        } else {
            str += minute;
        }

        return str;
    }

    /**
     * 把免打扰时间段转换为string
     *
     * @return 格式参考 01:02##04:05
     */
    public static String formatAvoidTime(int startHour, int startMinute, int endHour, int endMinute) {
        // For example (22, 0, 7, 30) gives "22:00##07:30", which parseHourAndMinute reads back
        // into the same four numbers.
        return toTimeString(startHour, startMinute) + "##" + toTimeString(endHour, endMinute);
    }

    public interface DisturbCallback {
        void onSuccess(NSDisturbSetting data);

        void onError(String message);
    }

    /**
     * Result of one server read, with no setters: the two flags as received and the time window
     * split into integers, which stay 0 when the window string is absent or malformed.
     */
    public static class NSDisturbSetting {

        /**
         * 是否推送
         */
        private boolean notifyEnabled;

        /**
         * 是否在免打扰时间段内不打扰
         */
        private boolean disturbAvoid;

        /**
         * 设置免打扰时间段-开始小时
         */
        private int startHour;

        /**
         * 设置免打扰时间段-开始分钟
         */
        private int startMin;

        /**
         * 设置免打扰时间段-结束小时
         */
        private int endHour;

        /**
         * 设置免打扰时间段-结束分钟
         */
        private int endMin;


        public NSDisturbSetting(boolean notifyEnabled, boolean disturbAvoid, String avoidTime) {

            this.notifyEnabled = notifyEnabled;
            this.disturbAvoid = disturbAvoid;
            // The flags are stored before parsing, so they are kept even when the time string
            // cannot be parsed.
            parseHourAndMinute(avoidTime);
        }

        public boolean isNotifyEnabled() {
            return notifyEnabled;
        }

        public boolean isDisturbAvoid() {
            return disturbAvoid;
        }

        public int getStartHour() {
            return startHour;
        }

        public int getStartMin() {
            return startMin;
        }

        public int getEndHour() {
            return endHour;
        }

        public int getEndMin() {
            return endMin;
        }

        /**
         * Splits on "##" into start and end, then each part on ":" into hour and minute; any parts
         * after the second are ignored, so "01:02##03:04##05:06" uses only the first two.
         */
        private void parseHourAndMinute(String avoidTime) {

            Log.d(TAG, "avoid time: " + avoidTime);

            // 避免空指针
            if (TextUtils.isEmpty(avoidTime)) {
                return;
            }

            // 避免哪怕一个下标越界
            if (avoidTime.indexOf("##") == -1) {
                // Returning here keeps all four time fields at their default of 0.
                return;
            }

            try {
                String[] hourAndMinuteArray = TextUtils.split(avoidTime,"##");

                String[] startHourAndMinuteArray = TextUtils.split(hourAndMinuteArray[0],":");
                String[] endHourAndMinuteArray = TextUtils.split(hourAndMinuteArray[1],":");

                // 开始小时
                int temp_start_hour = Integer.parseInt(startHourAndMinuteArray[0]);

                // 开始分钟
                int temp_start_min = Integer.parseInt(startHourAndMinuteArray[1]);

                // 结束小时
                int temp_end_hour = Integer.parseInt(endHourAndMinuteArray[0]);

                // 结束分钟
                int temp_end_min = Integer.parseInt(endHourAndMinuteArray[1]);

                // Fields are assigned only after all four numbers parse, so input such as
                // "22:00##07" fails on the missing minute and leaves every field at 0 rather than
                // half filled; "07" itself parses to 7.
                startHour = temp_start_hour;
                endHour = temp_end_hour;
                startMin = temp_start_min;
                endMin = temp_end_min;

            } catch (Exception e) {

                // Parse and index failures stop here, so a bad time string does not reach the
                // constructor's caller as an exception.
                e.printStackTrace();
            }
        }
    }
}
