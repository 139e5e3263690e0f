/*
 * Receives push messages and routes them in two ways. Pass-through messages are parsed by push
 * type and acted on at once: device-management types call NSMDMManager, and mail, schedule and
 * meeting-change types go to NSPassThroughMessageHelper. Notification messages are instead cached
 * in the static sParamMap arrays, and schedule and calendar-remind messages are also kept whole in
 * sNotificationMap. deliverPushMessage later posts the cached messages as EventBus events and
 * empties the sParamMap arrays. Delivery happens when a notification is clicked while the main
 * activity is running, or when an ACTION_APP_START broadcast arrives, and every receiver instance
 * shares the static maps.
 */
package com.obvivex.tordara.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tordara.mdm.NSMDMManager;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.bean.NSSysappType;
import com.obvivex.tordara.base.event.push.NSAppInstallPushEvent;
import com.obvivex.tordara.base.event.push.NSCalendarAssistantPushEvent;
import com.obvivex.tordara.base.event.push.NSCalendarPushRemindEvent;
import com.obvivex.tordara.base.event.push.NSChannelPushEvent;
import com.obvivex.tordara.base.event.push.NSCirclePushEvent;
import com.obvivex.tordara.base.event.push.NSImPushEvent;
import com.obvivex.tordara.base.event.push.NSMailPushEvent;
import com.obvivex.tordara.base.event.push.NSMeetingPushEvent;
import com.obvivex.tordara.base.event.push.NSNoticePushEvent;
import com.obvivex.tordara.base.event.push.NSNotifyPushEvent;
import com.obvivex.tordara.base.event.push.NSSchedulePushEvent;
import com.obvivex.tordara.base.event.push.NSTodoPushEvent;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSPassThroughMessageHelper;
import com.obvivex.tordara.base.model.NSPassThroughMessageHelper.MESSAGE_TYPE;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.sdk.push.NSEventBroadcastReceiver;
import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.model.NSPushMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NSPushBroadcastReceiver extends NSEventBroadcastReceiver {

    // 基础应用
    private static final String TYPE_ALARM = "CAS_ALARM"; // 声音告警
    private static final String TYPE_BOMB = "CAS_BOMB";
    private static final String TYPE_LOCATION = "CAS_LOCATION"; // 设备定位
    private static final String TYPE_MDM = "CAS_MDM"; // MDM命令

    /**
     * Of the types below, only those put into sParamMap in the static block are cached from
     * notifications and later delivered as events.
     */
    private static final String TYPE_IM = "CAS_IM"; // IM应用
    private static final String TYPE_NOTICE = "CAS_NOTICE"; // 公告通知
    private static final String TYPE_APP_INSTALL = "CAS_APPINSTALL"; // 应用安装
    private static final String TYPE_NOTIFY = "CAS_NOTIFY"; // 通知推送

    private static final String TYPE_MAIL = "CAS_MAIL"; // 邮件
    private static final String TYPE_SCHEDULE = "CAS_SCHEDULE"; // 日程
    private static final String TYPE_TODO = "CAS_TODO"; // 待办
    private static final String TYPE_MEETING_INVITE = "CAS_MEETING_INVITE"; // 会议邀请


    private static final String TYPE_CALENDAR_REMIND = "CAS_CALENDAR_REMIND"; // 会议提醒
    private static final String TYPE_CALENDAR_ASSISTANT = "CAS_CALENDAR_ASSISTANT"; // 日程助理

    private static final String TYPE_CIRCLE = "CAS_CIRCLES";
    // 频道
    private static final String TYPE_CHANNEL = "CAS_CHANNEL"; // 频道


    /**
     * These meeting types are handled only as pass-through messages; they have no cache array, so
     * their notifications are parsed but not kept.
     */
    private static final String TYPE_MEETING_CHANGE = "CAS_MEETING_CHANGE"; // 会议更改
    private static final String TYPE_MEETING_CLOSE_VIDEO = "CAS_MEETING_CLOSEVIDEO"; // 会议关闭视频
    private static final String TYPE_MEETING_DELETE_USER = "CAS_MEETING_USERDEL"; // 会议删除用户

    // 保存消息
    private static final Map<String, JSONArray> sParamMap = new HashMap<>();
    /**
     * Holds the whole notification JSON, not just its param, for schedule and calendar-remind
     * messages; deliverPushMessage does not clear it, so the event builders read the latest entry.
     */
    private static final Map<String, JSONArray> sNotificationMap = new HashMap<>();

    // start
    public static final String ACTION_APP_START = "com.obvivex.tordara.plus.action.app_start";

    static {
        // HashMap keeps no insertion order, so the order in which deliverPushMessage posts the
        // types is not fixed.
        sParamMap.put(TYPE_IM, new JSONArray());
        sParamMap.put(TYPE_NOTICE, new JSONArray());
        sParamMap.put(TYPE_CHANNEL, new JSONArray());
        sParamMap.put(TYPE_TODO, new JSONArray());
        sParamMap.put(TYPE_CIRCLE, new JSONArray());
        sParamMap.put(TYPE_APP_INSTALL, new JSONArray());
        sParamMap.put(TYPE_NOTIFY, new JSONArray());
        sParamMap.put(TYPE_MAIL, new JSONArray());
        sParamMap.put(TYPE_SCHEDULE, new JSONArray());
        // 会议消息
        sParamMap.put(TYPE_MEETING_INVITE, new JSONArray());
        // 会议提醒
        sParamMap.put(TYPE_CALENDAR_REMIND, new JSONArray());
        // 日程助理
        sParamMap.put(TYPE_CALENDAR_ASSISTANT, new JSONArray());

        // NotificationMap
        sNotificationMap.put(TYPE_SCHEDULE, new JSONArray());
        // 会议推送通知
        sNotificationMap.put(TYPE_CALENDAR_REMIND, new JSONArray());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base receiver handles the intent first; the app-start action then flushes whatever
        // notifications were cached while the main activity was not running.
        super.onReceive(context, intent);
        if (intent != null && ACTION_APP_START.equals(intent.getAction())) {
            NSPushLog.d("receive app start action.");
            deliverPushMessage();
        }
    }

    @Override
    protected void onReceivePassThroughMessage(Context mContext, NSPushMessage message) {
        String passThroughMessage = message.getPassThroughMessage();
        // Since empty messages return here, the emptiness check below always passes.
        if (TextUtils.isEmpty(passThroughMessage)) {
            NSPushLog.d("pass-through message is null.");
            return;
        }
        NSPushLog.d("receive pass-through message.");
        if (!TextUtils.isEmpty(passThroughMessage)) {
            JSONObject ojson = NSJsonUtil.string2JsonObject(message.getPassThroughMessage());
            // msgType names the push channel and decides which JSON layout is read below; an
            // unrecognised channel returns without any action.
            int msgType = message.getPushType();
            String paramStr = "";
            String type = "";
            // Huawei push nests the payload as a JSON string under "content"; Xiaomi and TCP push carry
            // type and param at the top level; any other type is ignored.
            if (NSConstants.PUSH_TYPE_HUAWEI == msgType) {
                // {"content":"{'type':'CAS_XXX','param':'XXX'}"}
                JSONObject jo = NSJsonUtil.string2JsonObject(NSJsonUtil.getString(ojson, "content"));
                type = NSJsonUtil.getString(jo, "type");
                paramStr = NSJsonUtil.getString(jo, "param");
            } else if (NSConstants.PUSH_TYPE_XIAOMI == message.getPushType()) {
                // {"type":"CAS_XXX","param":"XXX"}
                type = NSJsonUtil.getString(ojson, "type");
                paramStr = NSJsonUtil.getString(ojson, "param");
            } else if (message.getPushType() == NSConstants.PUSH_TYPE_TCP) {
                type = NSJsonUtil.getString(ojson, "type");
                paramStr = NSJsonUtil.getString(ojson, "param");
            } else {
                return;
            }
            // A payload with no type field ends handling here.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // The device-management instance may be null, so each command case checks it before
            // calling; the other cases do not use it.
            NSMDMManager dmInstance = NSMDMManager.getDmInstance();
            // Types with no case here, such as CAS_IM, are ignored when they come as pass-through
            // messages and are handled only through notifications.
            switch (type) {
                case TYPE_ALARM: //声音警告
                    if (dmInstance != null) {
                        dmInstance.alarm();
                    }
                    break;
                case TYPE_BOMB:
                    if (dmInstance != null) {
                        dmInstance.bomb();
                    }
                    // 之后同样触发声音告警
                    if (dmInstance != null) {
                        dmInstance.alarm();
                    }
                    break;
                case TYPE_LOCATION: //定位
                    if (dmInstance != null) {
                        // Location needs the receiver's context; the other commands take no
                        // arguments.
                        dmInstance.startDeviceLocation(mContext);
                    }
                    break;
                case TYPE_MDM: //mdm
                    if (dmInstance != null) {
                        dmInstance.getCommand();
                    }
                    break;

                //邮件
                case TYPE_MAIL:
                    // param is handed over as the raw string, without parsing; the
                    // device-management cases above ignore it.
                    NSPassThroughMessageHelper.getInstance().receiveMessage(paramStr, MESSAGE_TYPE.MAIL);
                    break;
                case TYPE_SCHEDULE:
                    NSPassThroughMessageHelper.getInstance().receiveMessage(paramStr, MESSAGE_TYPE.SCHEDULE);
                    break;
                case TYPE_MEETING_CHANGE:
                    NSPassThroughMessageHelper.getInstance().receiveMessage(paramStr, MESSAGE_TYPE.MEETING_CHANGE);
                    break;
                case TYPE_MEETING_DELETE_USER:
                    NSPassThroughMessageHelper.getInstance().receiveMessage(paramStr, MESSAGE_TYPE.MEETING_DELETE_USER);
                    break;
                case TYPE_MEETING_CLOSE_VIDEO:
                    NSPassThroughMessageHelper.getInstance().receiveMessage(paramStr, MESSAGE_TYPE.MEETING_CLOSE_VIDEO);
                    break;
            }
        }
    }

    @Override
    protected void onNotificationMessageArrived(Context context, NSPushMessage message) {
        NSPushLog.d("notification arrived.");
        String notificationMsg = message.getNotificationMessage();
        // Arrival only caches the message; nothing is posted until a click or the app-start
        // action.
        processArrivedMsg(notificationMsg);
    }

    @Override
    protected void onNotificationMessageClicked(Context context, NSPushMessage message) {
        NSPushLog.d("notification clicked.");
        // 已有缓存消息时不再重复缓存本条消息
        if (null != message) {
            // Example: a CAS_MAIL notification arrives and is cached, so the mail array has size
            // 1; the click then finds a non-empty array and skips caching, and the message is
            // delivered once, not twice.
            if (!checkArrivedMsg()) {
                processArrivedMsg(message.getNotificationMessage());
            }
            // Runs even when nothing was cached, so the click still reaches the app-activation
            // logic.
            onMessageClicked(message.getPushType(), context);
        }
    }

    private boolean checkArrivedMsg() { // 判断是否有消息
        // Returns true at the first cache array holding at least one message; any type counts, not
        // just the clicked message's type.
        boolean result = false;
        for (Entry<String, JSONArray> entry : sParamMap.entrySet()) {
            String key = entry.getKey();
            JSONArray arrays = entry.getValue();
            if (!TextUtils.isEmpty(key) && arrays != null && arrays.size() > 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void processArrivedMsg(String notify) { // 消息到达缓存消息内容，用于后期触发事件
        if (!TextUtils.isEmpty(notify)) {
            try {
                // Invalid JSON in the message or in its param throws, lands in the catch below,
                // and the message is dropped.
                com.alibaba.fastjson.JSONObject jo = JSON.parseObject(notify);
                String type = jo.getString("type");
                String param = jo.getString("param");
                // null for types without a cache array, in which case nothing is added to
                // sParamMap.
                JSONArray arrays = sParamMap.get(type);
                com.alibaba.fastjson.JSONObject joParam = null;
                // An empty param still yields an empty object, so the type counts as one pending
                // message and its event is posted.
                if (TextUtils.isEmpty(param)) {
                    joParam = new com.alibaba.fastjson.JSONObject();
                } else {
                    joParam = JSON.parseObject(param);
                }
                if (null != arrays && null != joParam) {
                    arrays.add(joParam);
                }
                // Schedule and calendar-remind messages are also kept whole, so the event builders
                // can read their title and content.
                if (TextUtils.equals(type, TYPE_SCHEDULE)) {
                    // 日程推送
                    JSONArray schedulePushEventArrays = sNotificationMap.get(type);
                    schedulePushEventArrays.add(jo);
                }
                if (TextUtils.equals(type, TYPE_CALENDAR_REMIND)) {
                    // 会议推送通知
                    JSONArray pushEventArrays = sNotificationMap.get(type);
                    pushEventArrays.add(jo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onMessageClicked(int pushType, Context context) { // 消息点击发送消息到应用界面
        // Three outcomes: push type 0 with the main activity up brings the app to front and
        // delivers; any other type brings it to front only when it runs in the background, then
        // delivers; with no main activity it only brings the app to front and leaves the cache for
        // the app-start action.
        if (isActiveApp()) {
            // 主界面已启动，发送缓存的消息。
            NSPushLog.d("push type is " + pushType + " and main activity is running.");
            if (pushType == 0) {
                // 直接把app带到前台，不需要再做判断。
                NSActivityManager.getScreenManager().bringAppToFront(context);
                NSPushLog.d("push type is " + pushType + ".");
                deliverPushMessage();
            } else {
                // 判断是否前台运行
                if (!NSUtils.isRunningForeground(context)) {
                    // 若应用未前台运行，则将app带到前台
                    NSPushLog.d("push type is " + pushType + " and runs background.");
                    NSActivityManager.getScreenManager().bringAppToFront(context);
                } else {
                    NSPushLog.d("push type is " + pushType + " and runs foreground.");
                }
                // 点击消息立刻下发消息
                deliverPushMessage();
            }
        } else {
            // app未启动，带app到前台，消息保留在内存中，等待app启动后再次触发事件。
            NSPushLog.d("push type is " + pushType + " and app is not active.");
            NSActivityManager.getScreenManager().bringAppToFront(context);
        }
    }


    private boolean isActiveApp() {
        // Active means both that a current activity exists and that an NSMainActivity instance is
        // registered with the activity manager; if either is missing, the app counts as not
        // started.
        Activity activity = NSActivityManager.getScreenManager().currentActivity();
        Activity mainActivity = NSActivityManager.getScreenManager().getActivityByTag(NSMainActivity.class.getName());
        // 当前栈为null表示应用未启动
        return activity != null && mainActivity != null;
    }


    //EventBus sender
    private void deliverPushMessage() { // 下发全局消息
        NSPushLog.d("dispatch push message.");
        // Each non-empty cache array becomes one event carrying all of its messages, posted on the
        // default EventBus.
        for (Entry<String, JSONArray> entry : sParamMap.entrySet()) {
            String key = entry.getKey();
            JSONArray arrays = entry.getValue();
            if (!TextUtils.isEmpty(key) && arrays != null && arrays.size() > 0) {
                NSPushLog.d(key + " size=" + arrays.size());
                JSONArray deliverArrays = new JSONArray();
                // The copy lets the event keep its messages after arrays.clear() below empties the
                // shared cache.
                deliverArrays.addAll(arrays);
                switch (key) {
                    case TYPE_IM: // IM应用
                        EventBus.getDefault()
                                .post(new NSImPushEvent(deliverArrays));
                        break;
                    case TYPE_NOTICE: // 公告通知
                        EventBus.getDefault()
                                .post(new NSNoticePushEvent(deliverArrays));
                        break;
                    case TYPE_CHANNEL://频道
                        EventBus.getDefault()
                                .post(new NSChannelPushEvent(deliverArrays));
                        break;
                    case TYPE_TODO: // 待办
                        EventBus.getDefault()
                                .post(new NSTodoPushEvent(deliverArrays));
                        break;
                    case TYPE_CIRCLE:
                        EventBus.getDefault()
                                .post(new NSCirclePushEvent(deliverArrays));
                        break;
                    case TYPE_APP_INSTALL: // 应用安装
                        EventBus.getDefault()
                                .post(new NSAppInstallPushEvent(deliverArrays));
                        break;
                    case TYPE_NOTIFY: // 通知推送
                        EventBus.getDefault()
                                .post(new NSNotifyPushEvent(deliverArrays));
                        break;
                    case TYPE_MAIL://邮件
                        EventBus.getDefault()
                                .post(new NSMailPushEvent(deliverArrays));
                        break;
                    case TYPE_SCHEDULE://日程
                        // Schedule and calendar-remind events also get title, content and param
                        // from the latest full message; see the builders below.
                        NSSchedulePushEvent schedulePushEvent = getSchedulePushEvent(deliverArrays);
                        EventBus.getDefault()
                                .post(schedulePushEvent);
                        break;
                    case TYPE_MEETING_INVITE:// 会议邀请
                        EventBus.getDefault()
                                .post(new NSMeetingPushEvent(deliverArrays));
                        break;
                    // 会议提醒
                    case TYPE_CALENDAR_REMIND:
                        NSCalendarPushRemindEvent calendarRemindPushEvent = getCalendarRemindPushEvent(deliverArrays);
                        EventBus.getDefault()
                                .post(calendarRemindPushEvent);
                        break;
                    // 日程助理
                    case TYPE_CALENDAR_ASSISTANT:
                        EventBus.getDefault()
                                .post(new NSCalendarAssistantPushEvent(deliverArrays));
                        break;
                }
                // Clearing after posting means each cached param is delivered once;
                // sNotificationMap is left as it is.
                arrays.clear();
            }
        }
    }

    /**
     * 日程通知
     *
     * @param arrays 消息列表
     * @return 日程推送事件
     */
    private NSSchedulePushEvent getSchedulePushEvent(JSONArray arrays) {
        // Example: with two schedule notifications cached, the event's list holds both params,
        // while title, content and param come from the second, the last element of the schedule
        // array in sNotificationMap.
        NSSchedulePushEvent schedulePushEvent = new NSSchedulePushEvent(arrays);

        JSONArray pushEventArrays = sNotificationMap.get(TYPE_SCHEDULE);
        int pushEventArraysSize = pushEventArrays.size();
        // With no full message stored, the event carries only the list and its title, content,
        // param and type are not set.
        if (pushEventArraysSize > 0) {
            com.alibaba.fastjson.JSONObject Jo = pushEventArrays.getJSONObject(pushEventArraysSize - 1);
            String title = Jo.getString("title");
            String content = Jo.getString("content");
            // param is stored as a string and is converted here to an org.json JSONObject, unlike
            // the fastjson objects used elsewhere.
            JSONObject param = NSJsonUtil.string2JsonObject(Jo.getString("param"));
            schedulePushEvent.setTitle(title);
            schedulePushEvent.setContent(content);
            schedulePushEvent.setParam(param);
            schedulePushEvent.setType(NSSysappType.CAS_SCHEDULE);
        }
        return schedulePushEvent;
    }

    /**
     * 会议提醒推送通知
     *
     * @param arrays 消息列表
     * @return 返回日程提醒
     */
    private NSCalendarPushRemindEvent getCalendarRemindPushEvent(JSONArray arrays) {
        // Built the same way as the schedule event, from the calendar-remind entries, and typed
        // CAS_CALENDAR_REMIND.
        NSCalendarPushRemindEvent schedulePushEvent = new NSCalendarPushRemindEvent(arrays);

        JSONArray pushEventArrays = sNotificationMap.get(TYPE_CALENDAR_REMIND);
        int pushEventArraysSize = pushEventArrays.size();
        if (pushEventArraysSize > 0) {
            com.alibaba.fastjson.JSONObject Jo = pushEventArrays.getJSONObject(pushEventArraysSize - 1);
            String title = Jo.getString("title");
            String content = Jo.getString("content");
            JSONObject param = NSJsonUtil.string2JsonObject(Jo.getString("param"));
            schedulePushEvent.setTitle(title);
            schedulePushEvent.setContent(content);
            schedulePushEvent.setParam(param);
            schedulePushEvent.setType(NSSysappType.CAS_CALENDAR_REMIND);
        }
        return schedulePushEvent;
    }

}
