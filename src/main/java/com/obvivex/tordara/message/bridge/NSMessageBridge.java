/*
 * Connects the instant-messaging layer to the rest of the app through a lazily created singleton.
 * Once registered on the default EventBus, it reacts to IM events such as heartbeats, offline-sync
 * completion, system-app notices, kick-off, group deletion and photo changes. It answers them by
 * updating conversation stores or by posting narrower events that other modules consume. It also
 * offers direct entry points for forwarding, collecting and sending messages, for creating or
 * extending groups, and for opening chat screens through the router. Every subscriber is delivered
 * on the main thread, and heavier work is queued on one private background Handler.
 */
package com.obvivex.tordara.message.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obvivex.tordara.base.activity.NSBaseActivity;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.bean.NSSysappType;
import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.base.common.NSUiHandlerCallback;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.event.NSFavouriteVoiceEvent;
import com.obvivex.tordara.base.event.NSSwitchMainTabEvent;
import com.obvivex.tordara.base.event.calendar.NSCalendarAssistantToImEvent;
import com.obvivex.tordara.base.event.calendar.NSImToCalendarAssistantEvent;
import com.obvivex.tordara.base.event.channel.NSChannelToImEvent;
import com.obvivex.tordara.base.event.channel.NSImToChannelEvent;
import com.obvivex.tordara.base.event.meeting.NSMeetingToImEvent;
import com.obvivex.tordara.base.event.message.NSAdminsessionflagChangeEvent;
import com.obvivex.tordara.base.event.message.NSImToMeetingEvent;
import com.obvivex.tordara.base.event.message.NSImToMomentsEvent;
import com.obvivex.tordara.base.event.message.NSMemberPhotoChangeEvent;
import com.obvivex.tordara.base.event.message.NSRefreshMemberPhotoEvent;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.base.event.moments.NSLatestArticleEvent;
import com.obvivex.tordara.base.event.moments.NSMomentsToImEvent;
import com.obvivex.tordara.base.event.notice.NSImToNoticeEvent;
import com.obvivex.tordara.base.event.notice.NSNoticeToImEvent;
import com.obvivex.tordara.base.event.push.NSAppInstallPushEvent;
import com.obvivex.tordara.base.event.push.NSCalendarPushRemindEvent;
import com.obvivex.tordara.base.event.push.NSImPushEvent;
import com.obvivex.tordara.base.event.push.NSSchedulePushEvent;
import com.obvivex.tordara.base.event.todo.NSImToToDoEvent;
import com.obvivex.tordara.base.event.todo.NSToDoToImEvent;
import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.message.listener.NSSendCallBackListener;
import com.obvivex.tordara.base.model.NSPassThroughMessageHelper;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.net.setcollection.req.NSSetCollectionReqEvent;
import com.obvivex.tordara.base.net.setcollection.rsp.NSSetCollectionRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.popwindow.NSScheduleReminderManager;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.event.NSDelGroupRefreshEvent;
import com.obvivex.tordara.imsdk.event.NSGetOfflineMsgsEndRefreshEvent;
import com.obvivex.tordara.imsdk.event.NSKickOffMessageEvent;
import com.obvivex.tordara.imsdk.event.NSNoticeSysAppMessageEvent;
import com.obvivex.tordara.imsdk.event.NSReceiveHeartBeatEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshSysMessageEvent;
import com.obvivex.tordara.imsdk.event.NSResendMessageRefreshEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSCreateGroupRsp;
import com.obvivex.tordara.imsdk.store.bean.NSSecretMsgTipsInfo;
import com.obvivex.tordara.imsdk.store.contact.NSContactDelegateService;
import com.obvivex.tordara.imsdk.store.content.NSLinkMsgContent;
import com.obvivex.tordara.imsdk.store.content.NSSysappContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSTopContactsSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.activity.NSMessageChatActivity;
import com.obvivex.tordara.message.activity.NSSecretMessageChatActivity;
import com.obvivex.tordara.message.audio.NSChatMediaPlayer;
import com.obvivex.tordara.message.engine.NSSdkIMEngine;
import com.obvivex.tordara.message.fragment.NSMessageChatFragment;
import com.obvivex.tordara.message.util.NSUrlParse;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NSMessageBridge {
    /**
     * Holds the bridge until destroy() clears it; the next getInstance() call then builds a fresh
     * bridge with its own background thread.
     */
    private static NSMessageBridge instance;

    private static final String tag = NSMessageBridge.class.getSimpleName();

    /**
     * Bound to the looper of the HandlerThread started in the constructor, so anything posted here
     * runs one job at a time, in posting order, off the main thread.
     */
    private Handler workerHandler;

    private NSMessageBridge() {
        // The thread is started before its looper is read because HandlerThread.getLooper()
        // returns null for a thread that is not alive.
        HandlerThread imApplicationBackground = new HandlerThread("IMApplicationBackground");
        imApplicationBackground.start();
        workerHandler = new Handler(imApplicationBackground.getLooper());
    }

    /**
     * Synchronized so that two first-time callers cannot each build a bridge and start two
     * background threads.
     */
    public static synchronized NSMessageBridge getInstance() {
        if (instance == null) {
            instance = new NSMessageBridge();
        }
        return instance;
    }

    /**
     * The isRegistered guard matters because EventBus throws when the same subscriber is
     * registered twice, so repeated calls are harmless.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * After this, getInstance() returns a new bridge that receives no events until register() is
     * called on it again.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        instance = null;
    }

    /**
     * The Completable is subscribed on a scheduler that wraps the worker looper, so engine init
     * and login never block the caller's thread. subscribe() takes no observer, so completion and
     * errors are not reported back to this caller.
     */
    public void initAndLoginIm(Context context) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                NSSdkIMEngine.initAndLoginIm(context);
            }
        }).subscribeOn(AndroidSchedulers.from(workerHandler.getLooper())).subscribe();
    }

    /**
     * Shared with the event handlers below and with outside callers so that their background work
     * lands on the same serial thread.
     */
    public Handler getWorkerHandler() {
        return workerHandler;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactRefreshEvent(NSReceiveHeartBeatEvent event) {
        // When superior one-way chat is disabled, the heartbeat is ignored entirely and the stored
        // server time is left unchanged.
        if (NSIMUtil.isSuperiorOneWayChatEnabled()) {
            long serverTime = event.getTimestamp();
            // The timestamp is kept in a global first, then both the normal and the secret
            // conversation stores re-check session availability against that same value.
            NSIMGlobal.serverTimeTemp = serverTime;
            NSConversationSqlManager.getInstance().updateSessionAvailability(serverTime);
            NSSecretConversationSqlManager.getInstance().updateSessionAvailability(serverTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactRefreshEvent(NSGetOfflineMsgsEndRefreshEvent event) {
        // Collects the session ids of updated single-chat threads. Example: updates for a single
        // thread 101, a group thread 500 and a single thread 102 give [101, 102].
        List<NSIThreadInfo> updateNSIThreadInfoList = event.getUpdateNSIThreadInfoList();
        List<Long> mAccounts = new ArrayList<>();
        if (NSIMUtil.isSuperiorOneWayChatEnabled()) {
            if (updateNSIThreadInfoList != null && updateNSIThreadInfoList.size() > 0) {
                for (NSIThreadInfo threadInfo : updateNSIThreadInfoList) {
                    // Session type 0 marks a one-to-one thread elsewhere in this class, so only
                    // those session ids are collected.
                    if (threadInfo.getSessionType() == NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT) {
                        mAccounts.add(threadInfo.getThread_sessionId());
                    }
                }
            }
        }
        // Runs even when the feature is off or nothing was updated, in which case the top-contacts
        // store receives an empty list.
        NSTopContactsSqlManager.getInstance().processReqContactsInfo(mAccounts);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSNoticeSysAppMessageEvent event) {
        // Only the first matching branch runs. Most branches also need the matching engine ability
        // check, so a notice for a disabled feature falls through and is dropped. The meeting,
        // calendar-remind and calendar-assistant branches have no such check.
        if (event != null) {
            if (event.getType() == NSSysappType.CAS_NOTICE && NSSdkIMEngine.canNoticeability()) {
                EventBus.getDefault().post(new NSImToNoticeEvent());
            } else if (event.getType() == NSSysappType.CAS_NOTICE_READED && NSSdkIMEngine.canNoticeability()) {
                EventBus.getDefault().post(new NSImToNoticeEvent());
            } else if (event.getType() == NSSysappType.CAS_TODO && NSSdkIMEngine.canMamability()) {
                EventBus.getDefault().post(new NSImToToDoEvent());
            } else if (event.getType() == NSSysappType.CAS_TODO_READED && NSSdkIMEngine.canMamability()) {
                EventBus.getDefault().post(new NSImToToDoEvent());
            } else if (event.getType() == NSSysappType.CAS_CIRCLES && NSSdkIMEngine.canMomentability()) {
                EventBus.getDefault().post(new NSImToMomentsEvent());
            } else if (event.getType() == NSSysappType.CAS_ARTICLE && NSSdkIMEngine.canMomentability()) {
                EventBus.getDefault().post(new NSLatestArticleEvent(true));
            } else if (event.getType() == NSSysappType.CAS_CHANNEL && NSSdkIMEngine.canSubscribeability()) {
                EventBus.getDefault().post(new NSImToChannelEvent());
            } else if (event.getType() == NSSysappType.CAS_SCHEDULE && NSSdkIMEngine.canScheduleability()) {
                // Schedule reminders are built only for notices received while online; offline
                // notices of this type produce nothing here.
                if (event.isOnline()) {
                    String title = "";
                    String content = "";
                    JSONObject param = null;
                    // The last message in the list supplies the reminder's title, content and
                    // top-level param object.
                    NSIMCommNormalMessage normalMessage = event.getMsgList().get(event.getMsgList().size() - 1);
                    if (normalMessage != null && NSIMStringUtils.areNotEmpty(normalMessage.getContent())) {
                        param = NSIMJsonUtil.string2JsonObject(normalMessage.getContent());
                        title = NSIMJsonUtil.getString(param, "title");
                        // A missing content field falls back to an empty string through the
                        // three-argument getString, while title uses the two-argument form.
                        content = NSIMJsonUtil.getString(param, "content", "");
                    }

                    JSONArray array = new JSONArray();
                    for (NSIMCommNormalMessage msg : event.getMsgList()) {
                        if (msg != null && NSIMStringUtils.areNotEmpty(msg.getContent())) {
                            // Each content is parsed twice: fastjson pulls the "param" field out
                            // as text, and that text is turned into an org.json object for the
                            // array. Example: content {"title":"A","param":{"id":7}} adds
                            // {"id":7}.
                            array.add(NSIMJsonUtil.string2JsonObject(JSON.parseObject(msg.getContent()).getString("param")));
                        }
                    }

                    NSSchedulePushEvent schedulePushEvent = new NSSchedulePushEvent(array);
                    schedulePushEvent.setTitle(title);
                    schedulePushEvent.setContent(content);
                    schedulePushEvent.setParam(param);

                    // The schedule reminder is only handed to the reminder manager here and is not
                    // shown at once, unlike the calendar branch below when the app is in the
                    // foreground.
                    NSScheduleReminderManager.getInstance().setSchedulePushEvent(schedulePushEvent);
                }
            } else if (event.getType() == NSSysappType.CAS_APPINSTALL && NSSdkIMEngine.canMamability()) {
                // App-install pushes are posted only for online notices that arrive while the app
                // is not in the foreground, each carrying the inner param object of every message.
                if (event.isOnline() && !NSIMUtil.isRunningForeground()) {
                    JSONArray array = new JSONArray();
                    for (NSIMCommNormalMessage msg : event.getMsgList()) {
                        if (msg != null && NSIMStringUtils.areNotEmpty(msg.getContent())) {
                            array.add(NSIMJsonUtil.string2JsonObject(JSON.parseObject(msg.getContent()).getString("param")));
                        }
                    }

                    EventBus.getDefault().post(new NSAppInstallPushEvent(array));
                }
            } else if (event.getType() == NSSysappType.CAS_MAIL && NSSdkIMEngine.canMailability()) {
                // The mail branch reads the "param" field of the last message as the app code and
                // passes it to the pass-through helper as a mail-load message. When the last
                // message has no readable content, the code stays an empty string.
                if (event.getMsgList() != null && event.getMsgList().size() > 0) {
                    NSIMCommNormalMessage normalMessage = event.getMsgList().get(event.getMsgList().size() - 1);
                    String appCode = "";
                    if (normalMessage != null && NSIMStringUtils.areNotEmpty(normalMessage.getContent())) {
                        JSONObject param = NSIMJsonUtil.string2JsonObject(normalMessage.getContent());
                        appCode = NSIMJsonUtil.getString(param, "param");
                    }
                    NSPassThroughMessageHelper.getInstance().receiveMessage(appCode, NSPassThroughMessageHelper.MESSAGE_TYPE.MAILLOAD);
                }
            } else if (event.getType() == NSSysappType.CAS_MEETING_INVITE
                    || event.getType() == NSSysappType.CAS_MEETING_CLOSEVIDEO
                    || event.getType() == NSSysappType.CAS_MEETING_CHANGE
                    || event.getType() == NSSysappType.CAS_MEETING_USERDEL
                    || event.getType() == NSSysappType.CAS_MEETING_END) {
                // Meeting notices are grouped by the type parsed from each message's own content,
                // not by the event's type, so one event can give several keys. Example: contents
                // typed CAS_MEETING_INVITE, CAS_MEETING_CHANGE, CAS_MEETING_INVITE with params p1,
                // p2, p3 give {INVITE:[p1,p3], CHANGE:[p2]}.
                List<NSIMCommNormalMessage> normalMessages = event.getMsgList();
                HashMap<NSSysappType, List<String>> hashMap = new HashMap<NSSysappType, List<String>>();
                for (NSIMCommNormalMessage normalMessage : normalMessages) {
                    NSSysappContent content = NSSysappContent.parseContent(normalMessage.getContent());
                    if (hashMap.containsKey(content.getmType())) {
                        hashMap.get(content.getmType()).add(content.getmParam());
                    } else {
                        List<String> params = new ArrayList<>();
                        params.add(content.getmParam());
                        hashMap.put(content.getmType(), params);
                    }
                }
                NSImToMeetingEvent toMeetingEvent = new NSImToMeetingEvent();
                toMeetingEvent.setMeetingHashMap(hashMap);
                EventBus.getDefault().post(toMeetingEvent);
            } else if (event.getType() == NSSysappType.CAS_CALENDAR_REMIND) {
                // Calendar reminders use only the last message. Unlike the schedule branch, the
                // array holds just that one param object, and appcode, imagecode and agendaid are
                // lifted from it onto the event.
                if (event.isOnline()) {
                    String title = "";
                    String content = "";
                    String appCode = "";
                    String imagecode = "";
                    String agendaid = "";
                    String paramStr = "";

                    JSONArray array = new JSONArray();
                    NSIMCommNormalMessage normalMessage = event.getMsgList().get(event.getMsgList().size() - 1);
                    if (normalMessage != null && NSIMStringUtils.areNotEmpty(normalMessage.getContent())) {
                        JSONObject param = NSIMJsonUtil.string2JsonObject(normalMessage.getContent());
                        title = NSIMJsonUtil.getString(param, "title");
                        content = NSIMJsonUtil.getString(param, "content", "");
                        // The "param" text is kept as paramStr so it can be parsed again into the
                        // event's separate param object below.
                        paramStr = JSON.parseObject(normalMessage.getContent()).getString("param");
                        JSONObject paramobj = NSIMJsonUtil.string2JsonObject(paramStr);
                        appCode = NSJsonUtil.getString(paramobj, "appcode");
                        imagecode = NSJsonUtil.getString(paramobj, "imagecode");
                        agendaid = NSJsonUtil.getString(paramobj,"agendaid");
                        array.add(paramobj);
                    }

                    NSSchedulePushEvent schedulePushEvent = new NSSchedulePushEvent(array);
                    schedulePushEvent.setTitle(title);
                    schedulePushEvent.setContent(content);
                    schedulePushEvent.setAppCode(appCode);
                    schedulePushEvent.setImagecode(imagecode);
                    schedulePushEvent.setAgendaid(agendaid);

                    // setParam is skipped when no param text was found, so the event keeps
                    // whatever param it had from construction.
                    if (NSIMStringUtils.areNotEmpty(paramStr)) {
                        schedulePushEvent.setParam(NSJsonUtil.string2JsonObject(paramStr));
                    }
                    schedulePushEvent.setType(NSSysappType.CAS_CALENDAR_REMIND);

                    // In the foreground the popup is shown at once over the current activity;
                    // otherwise the reminder is only stored on the manager.
                    if (NSIMUtil.isRunningForeground()) {
                        Activity ac = NSActivityManager.getScreenManager().currentActivity();
                        NSScheduleReminderManager.getInstance().showMyPop(ac, schedulePushEvent);
                    } else {
                        NSScheduleReminderManager.getInstance().setSchedulePushEvent(schedulePushEvent);
                    }
                }
            } else if (event.getType() == NSSysappType.CAS_CALENDAR_ASSISTANT) {
                // Posts the calendar-assistant refresh without parsing any message and without an
                // ability check.
                EventBus.getDefault().post(new NSImToCalendarAssistantEvent());
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSCalendarPushRemindEvent event) {
        // Builds the same calendar reminder as the online CAS_CALENDAR_REMIND branch, but from a
        // push event's ready-made title, content and param. It always stores the reminder and
        // never shows a popup. Pushes with no messages are ignored.
        if (event != null && event.getMessages() != null && event.getMessages().size() > 0) {
            JSONArray array = new JSONArray();

            String title = event.getTitle();
            String content = event.getContent();

            // event.getParam() is turned into text and parsed back, so the same data feeds the
            // lookup object, the array entry and the event's separate param.
            String paramStr = event.getParam().toString();
            JSONObject param = NSIMJsonUtil.string2JsonObject(paramStr);
            String appCode = NSJsonUtil.getString(param, "appcode");
            String agendaid = NSJsonUtil.getString(param,"agendaid");
            String imagecode = NSJsonUtil.getString(param,"imagecode");
            array.add(param);

            NSSchedulePushEvent schedulePushEvent = new NSSchedulePushEvent(array);
            schedulePushEvent.setTitle(title);
            schedulePushEvent.setContent(content);
            schedulePushEvent.setType(NSSysappType.CAS_CALENDAR_REMIND);
            schedulePushEvent.setAppCode(appCode);
            schedulePushEvent.setAgendaid(agendaid);
            schedulePushEvent.setImagecode(imagecode);

            if (NSIMStringUtils.areNotEmpty(paramStr)) {
                schedulePushEvent.setParam(NSJsonUtil.string2JsonObject(paramStr));
            }
            NSScheduleReminderManager.getInstance().setSchedulePushEvent(schedulePushEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSRefreshSysMessageEvent event) {
        // Requests a refresh from each enabled module, posting one event per ability that passes;
        // modules whose ability check fails receive nothing.
        if (NSSdkIMEngine.canNoticeability()) {
            EventBus.getDefault().post(new NSImToNoticeEvent());
        }
        if (NSSdkIMEngine.canMamability()) {
            EventBus.getDefault().post(new NSImToToDoEvent());
        }
        if (NSSdkIMEngine.canSubscribeability()) {
            EventBus.getDefault().post(new NSImToChannelEvent());
        }
        if (NSSdkIMEngine.canMomentability()) {
            EventBus.getDefault().post(new NSImToMomentsEvent());
        }
        if (NSSdkIMEngine.canCalendarability()) {
            EventBus.getDefault().post(new NSImToCalendarAssistantEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSImPushEvent event) {
        // Any IM push carrying at least one message switches the main screen to the tab keyed
        // "message"; empty pushes leave the tab alone.
        if (event != null && event.getMessages() != null && event.getMessages().size() > 0) {
            EventBus.getDefault().post(new NSSwitchMainTabEvent("message"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSMemberPhotoChangeEvent event) {
        // Posts a refresh only when the photo changed or first appeared. Example: old "p1" and new
        // "p2" posts; old empty and new "p2" posts; old "p1" with new "p1", or any old value with
        // an empty new id, posts nothing.
        if (event != null) {
            String oldPhotoId = "";
            // For accounts of zero or below no old id is read, so any non-empty new id counts as
            // newly set.
            if (event.getImAccount() > 0) {
                oldPhotoId = NSContactDelegateService.getInstance().getContactsPhotoId(event.getImAccount());
            }
            // The old id must be read before this call, because caching the new id overwrites it.
            NSContactDelegateService.getInstance().cacheContactsPhotoId(event.getImAccount(), event.getPhotoId());

            if (NSIMStringUtils.areNotEmpty(oldPhotoId) && NSIMStringUtils.areNotEmpty(event.getPhotoId()) && !oldPhotoId.equals(event.getPhotoId())) {
                EventBus.getDefault().post(new NSRefreshMemberPhotoEvent(event.getImAccount(), event.getPhotoId()));
            } else if (NSIMStringUtils.isEmpty(oldPhotoId) && NSIMStringUtils.areNotEmpty(event.getPhotoId())) {
                EventBus.getDefault().post(new NSRefreshMemberPhotoEvent(event.getImAccount(), event.getPhotoId()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSMeetingToImEvent event) {
        // A null meeting list does nothing. An empty list clears the stored meeting threads.
        // Otherwise the stored list is replaced with one synthetic thread per meeting.
        if (event != null && event.getMeetingList() != null) {
            if (event.getMeetingList().size() > 0) {
                List<NSIThreadInfo> meetingInfoList = new ArrayList<>();
                for (NSMeetingToImEvent.Meeting meeting : event.getMeetingList()) {
                    NSIThreadInfo meetingInfo = new NSIThreadInfo();
                    // Every meeting thread shares the single SESSION_MEETING session id and is
                    // told apart only by its meeting id.
                    meetingInfo.setThread_sessionId(NSConversationSqlManager.SESSION_MEETING);
                    meetingInfo.setMeetingId(meeting.getMeetingId());
                    meetingInfo.setTitle(meeting.getTitle());
                    meetingInfo.setContent(meeting.getContent());
                    meetingInfo.setShowJoin(meeting.isShowJoin());
                    meetingInfoList.add(meetingInfo);
                }
                NSConversationSqlManager.getInstance().setMeetingThreadList(meetingInfoList);
            } else {
                NSConversationSqlManager.getInstance().clearMeetingList();
            }

            // Marks the meeting session as changed after either a replace or a clear, so observers
            // redraw it.
            NSConversationSqlManager.getInstance().notifyChanged(NSConversationSqlManager.SESSION_MEETING, false);
        }
    }

    public void forwardMessageToContact(List<NSIMCommNormalMessage> list, final Context mContext) {
        // Splits the selection into messages that are forwarded and messages of body types 28, 4
        // and 32, which are dropped and only flagged. Example: types [1, 28, 2] forward [1, 2]
        // after a confirm dialog; [28] alone only shows the toast. Every element must be non-null
        // because its body type is read without a check.
        if (list != null && list.size() > 0) {
            boolean isLocationMsg = false;
            boolean isForwardMsg = false;
            boolean isReceiptLocationMsg = false;
            final List<NSIMCommNormalMessage> messages = new ArrayList<>();
            for (NSIMCommNormalMessage tempMessage :
                    list) {
                if (tempMessage.getMessagebodytype() == 28) {
                    isLocationMsg = true;
                } else if (tempMessage.getMessagebodytype() == 4) {
                    isForwardMsg = true;
                } else if (tempMessage.getMessagebodytype() == 32) {
                    isReceiptLocationMsg = true;
                } else {
                    messages.add(tempMessage);
                }
            }
            //选择的消息中没有可转发的消息
            if (messages.size() <= 0) {
                NSIMUtil.showToast(NSUtils.getString(R.string.ns_im_not_forward_msg_str));
                return;
            }

            // If anything was dropped, the user has to confirm before the rest is sent; cancelling
            // only dismisses the dialog and sends nothing.
            if (isLocationMsg || isForwardMsg || isReceiptLocationMsg) {
                // mContext must be able to host an AlertDialog, which in practice means an
                // activity context.
                new AlertDialog.Builder(mContext)
                        .setTitle(null)
                        .setMessage(mContext.getResources().getString(R.string.ns_im_resendmsg_confirm_alert))
                        .setPositiveButton(mContext.getResources().getString(com.obvivex.tordara.contact.R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (messages != null && messages.size() > 0) {
                                    forwardMessage(messages);
                                }
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(com.obvivex.tordara.contact.R.string.ns_sdk_str_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().show();
            } else {
                forwardMessage(messages);
            }
        }
    }

    /**
     * Passes the list to the IM service's send UI as a message bundle; the result callback ignores
     * both the error code and the message.
     */
    private void forwardMessage(List<NSIMCommNormalMessage> list) {
        NSServiceProviders.getIMService().sendMessageUI(NSSendToIMBundleInfo.imMessageBundle(list), new NSSendCallBackListener() {
            @Override
            public void onResult(int errcode, String errmsg) {

            }
        });
    }

    /**
     * Builds the member info the chat screen reads from a thread: session id as IM account,
     * session name as user name, and session type in fromGroup. isSecret only chooses between the
     * secret and the normal chat route.
     */
    public void goMessageChatActivityByThreadInfo(NSIThreadInfo threadInfo, boolean isSecret, NSRouter.OpenTarget target) {
        NSGetMemberRspInfo memberRspInfo = new NSGetMemberRspInfo();
        memberRspInfo.setImAccount(threadInfo.getThread_sessionId());
        memberRspInfo.setUsername(threadInfo.getSessionName());
        memberRspInfo.setFromGroup(threadInfo.getSessionType());
        NSStartMessageChatActivityEvent event = new NSStartMessageChatActivityEvent(NSStartMessageChatActivityEvent.FromType.MESSAGELIST);
        // An extend3 value of exactly "1" sets session status 1 on the start event; any other
        // value leaves it unset.
        if (NSIMStringUtils.areNotEmpty(threadInfo.getExtend3()) && threadInfo.getExtend3().equals("1")) {
            event.setSessionStatus(1);
        }
        event.setMemberRspInfo(memberRspInfo);
        goMessageChatActivity(event, isSecret ? "/message/tordara/secret/chat/activity" : "/message/tordara/chat/activity", target);
    }

    public void goMessageChatActivity(NSStartMessageChatActivityEvent event, String afterLoginAction, NSRouter.OpenTarget target) {
        // The top activity is cast to NSBaseActivity, so this works only while such an activity is
        // current. afterLoginAction is the route path handed to the router.
        NSBaseActivity start_point = (NSBaseActivity) NSActivityManager.getScreenManager().currentActivity();
        NSRouter.navigateToActivity(start_point, afterLoginAction, event, target);

    }

    public void openDataTransfer() {
        // Opens the file-transfer chat as a non-secret single chat with the fixed session id 9999
        // and a localized assistant name, in a new target.
        NSIThreadInfo mFileMessageThreadInfo = new NSIThreadInfo();
        mFileMessageThreadInfo.setSessionName(NSIMUtil.getString(R.string.ns_im_pc_fileupload_assistant_str));
        mFileMessageThreadInfo.setThread_sessionId(9999L);
        mFileMessageThreadInfo.setSessionType(NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT);
        goMessageChatActivityByThreadInfo(mFileMessageThreadInfo, false, NSRouter.OpenTarget._BLANK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSFavouriteVoiceEvent event) {
        // Toggles playback of a collected voice clip on the shared chat player. Any exception,
        // such as from a null voice path in the equals checks, is logged instead of thrown.
        if (event != null) {
            try {
                NSFavouriteVoiceEvent.ACTION action = event.getAction();
                NSChatMediaPlayer mediaPlayer = NSChatMediaPlayer.getInstance();
                if (action == NSFavouriteVoiceEvent.ACTION.START) {
                    // Pressing start on the clip that is already playing acts as a stop and
                    // returns without replaying it.
                    if (mediaPlayer.isRunning() && event.getVoiceLocalPath().equals(mediaPlayer.getVoicePath())) {
                        mediaPlayer.stopVoice();
                        return;
                    } else if (mediaPlayer.isRunning() && !event.getVoiceLocalPath().equals(mediaPlayer.getVoicePath())) {
                        // Another clip is already playing, so the player is released before being
                        // set up for the new path.
                        mediaPlayer.release();
                    }

                    mediaPlayer.setVoiceView(event.getVoiceView());
                    // The player is set to collection mode with voiceDir off before play, so those
                    // settings apply to this clip.
                    mediaPlayer.setVoiceDir(false);
                    mediaPlayer.setCollection(true);
                    mediaPlayer.playVoice(event.getVoiceLocalPath());
                } else if (action == NSFavouriteVoiceEvent.ACTION.STOP) {
                    // STOP releases the player whether or not anything is playing.
                    mediaPlayer.release();
                }
            } catch (Exception e) {
                NSLog.e(e.getMessage());
            }
        }
    }

    public void setCollection(List<NSIMCommNormalMessage> list, final NSBaseFragment fragment) {
        //加入json
        org.json.JSONArray jsonArray = NSJsonUtil.string2JsonArray("");
        // Builds one JSON entry per mappable message. Example: body types [2, 99, 30] give two
        // entries with collectiontype 1 and 9 and set isIgnoreMsg, because 99 has no mapping. Null
        // entries are skipped without setting the flag.
        boolean isIgnoreMsg = false;//是否有忽略的消息
        for (NSIMCommNormalMessage commNormalMessage :
                list) {
            if (commNormalMessage != null) {
                JSONObject jsonObject = NSJsonUtil.string2JsonObject("");
                // collectiontime is the message's own timestamp, not the moment it is collected.
                NSJsonUtil.putLong(jsonObject, "collectiontime", commNormalMessage.getTime());
                if (commNormalMessage.getMessagebodytype() == 2
                        || commNormalMessage.getMessagebodytype() == 27) {
                    NSJsonUtil.putInt(jsonObject, "collectiontype", 1);
                } else if (commNormalMessage.getMessagebodytype() == 13
                        || commNormalMessage.getMessagebodytype() == 15) {
                    NSJsonUtil.putInt(jsonObject, "collectiontype", 2);
                } else if (commNormalMessage.getMessagebodytype() == 4) {
                    NSJsonUtil.putInt(jsonObject, "collectiontype", 3);
                } else if (commNormalMessage.getMessagebodytype() == 29) {
                    NSJsonUtil.putInt(jsonObject, "collectiontype", 5);
                } else if (commNormalMessage.getMessagebodytype() == 1) {
                    NSJsonUtil.putInt(jsonObject, "collectiontype", 6);
                } else if (commNormalMessage.getMessagebodytype() == 5) {
                    NSJsonUtil.putInt(jsonObject, "collectiontype", 7);
                } else if (commNormalMessage.getMessagebodytype() == 3
                        || commNormalMessage.getMessagebodytype() == 16) {
                    NSJsonUtil.putInt(jsonObject, "collectiontype", 8);
                } else if (commNormalMessage.getMessagebodytype() == 30) {
                    NSJsonUtil.putInt(jsonObject, "collectiontype", 9);
                } else {
                    // An unmapped body type is skipped before any content is written, so only
                    // mapped messages reach the array.
                    isIgnoreMsg = true;
                    continue;
                }

                NSJsonUtil.putString(jsonObject, "content", commNormalMessage.getContent());
                // fromusername is the session name that NSIMUtil resolves from the message's
                // session id and the message itself.
                NSJsonUtil.putString(jsonObject, "fromusername", NSIMUtil.getMessageSessionName(commNormalMessage.getSessionId(), commNormalMessage));
                jsonArray.put(jsonObject);

            }
        }
        // If nothing could be mapped, a toast is shown and no request is sent.
        if (jsonArray == null || jsonArray.length() <= 0) {
            NSIMUtil.showToast(NSUtils.getString(R.string.ns_im_not_save_msg_str));
            return;
        }

        // When some messages were skipped, the user confirms before the remaining ones are sent;
        // the dialog is built on the fragment's mActivity.
        if (isIgnoreMsg) {
            new AlertDialog.Builder(fragment.mActivity)
                    .setTitle(null)
                    .setMessage(fragment.mActivity.getResources().getString(R.string.ns_im_savemsg_confirm_alert))
                    .setPositiveButton(fragment.mActivity.getResources().getString(com.obvivex.tordara.contact.R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sendSetCollection(jsonArray, fragment);
                        }
                    })
                    .setNegativeButton(fragment.mActivity.getResources().getString(com.obvivex.tordara.contact.R.string.ns_sdk_str_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create().show();
        } else {
            sendSetCollection(jsonArray, fragment);
        }
    }

    private void sendSetCollection(org.json.JSONArray jsonArray, final NSBaseFragment fragment) {
        //发送请求
        NSSetCollectionReqEvent setCollectionReqEvent;
        // Wraps the array under the "setcollectioninfos" key, which is the request body sent to
        // the collection endpoint.
        JSONObject jsonObject = NSJsonUtil.string2JsonObject("");
        NSJsonUtil.putObject(jsonObject, "setcollectioninfos", jsonArray);
        setCollectionReqEvent = new NSSetCollectionReqEvent(jsonObject);

        NSSetCollectionRsp mResponse = new NSSetCollectionRsp();
        // The request goes through NSHttpHandler with the application context and is composed with
        // the fragment's bindToDestroy transformer. The progress bar is shown in onStart and
        // hidden again on either outcome.
        NSHttpHandler.getInstance().request(setCollectionReqEvent, mResponse, NSSDKApplication.getApplicationContext())
                .compose(fragment.bindToDestroy())
                .subscribe(new NSObserver<NSSetCollectionRsp>() {
                    @Override
                    protected void onStart() {
                        fragment.showProgressBar();
                    }

                    @Override
                    public void onNext(NSSetCollectionRsp response) {
                        fragment.hideProgressBar();
                        NSIMUtil.showToast(NSIMUtil.getString(R.string.ns_im_store_success));
                        // On success, a chat fragment also hides its more panel; other fragments
                        // only get the toast.
                        if (fragment instanceof NSMessageChatFragment) {
                            ((NSMessageChatFragment) fragment).hideMoreView();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's error handling runs first, then the progress bar is
                        // hidden and the throwable's message is toasted.
                        super.onError(throwable);
                        fragment.hideProgressBar();
                        NSIMUtil.showToast(throwable.getMessage());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSKickOffMessageEvent event) {
        // Shows the kick-off notice on the current activity. The OK button sets appReload and
        // sends whatever activity is current at that moment to login via releaseAndGoLogin.
        if (event != null) {
            AlertDialog kickoffMessageDialog;
            kickoffMessageDialog = new AlertDialog.Builder(NSActivityManager.getScreenManager().currentActivity())
                    .setTitle(null)
                    .setMessage(NSIMUtil.getString(R.string.ns_im_message_user_alreadlogin))
                    .setPositiveButton(NSIMUtil.getString(R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
                        @SuppressLint("StaticFieldLeak")
                        public void onClick(DialogInterface dialog, int which) {
                            NSSDKApplication.appReload = true;
                            Activity activity = NSActivityManager.getScreenManager().currentActivity();
                            // The current activity is looked up again at click time, because the
                            // top screen may have changed since the dialog was built.
                            if (activity != null) {
                                NSActivityUtil.releaseAndGoLogin(activity);
                            }
                        }
                    })
                    .create();
            // Not cancelable, so back presses and outside touches cannot dismiss the dialog; OK is
            // the only way out.
            kickoffMessageDialog.setCancelable(false);
            kickoffMessageDialog.show();
        }
    }

    public void goInviteMembersToGroup(List<NSMemberInfo> list, NSGroupInfo groupInfo, Handler mGroupOperHandler) {
        // A null or empty list does nothing. A list in which no user has a positive IM account
        // still sends an empty member list to the IM core.
        if (list != null && list.size() > 0) {
            List<NSGroupMembersInfo> addMembers = new ArrayList<>();
            for (NSMemberInfo model :
                    list) {
                // Users with an IM account of zero or below are skipped, and each kept member is
                // tied to the target group's id.
                if (model.getImAccount() > 0) {
                    NSGroupMembersInfo member = new NSGroupMembersInfo();
                    member.setOwn_groupid(groupInfo.getGroupid());
                    member.setMemberid(model.getImAccount());
                    member.setUsername(model.getUsername());
                    addMembers.add(member);
                }
            }
            // The group is marked with the add-members modify type before the call, and results
            // come back on mGroupOperHandler.
            groupInfo.setModifyType(NSGroupManager.MODIFY_ADDMEMBERS_DISCUSSGROUP);
            NSImCoreHelperManger.getInstance().addGroupMember(groupInfo, addMembers, mGroupOperHandler);
        }
    }

    public void goMessageChat(NSMemberInfo memberInfo, boolean isSecret) {
        // Opens a single chat with the member in a new target, going through the thread-based path
        // so the same route choice applies.
        NSIThreadInfo mFileMessageThreadInfo = new NSIThreadInfo();
        mFileMessageThreadInfo.setThread_sessionId(memberInfo.getImAccount());
        mFileMessageThreadInfo.setSessionName(memberInfo.getUsername());
        mFileMessageThreadInfo.setSessionType(NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT);
        getInstance().goMessageChatActivityByThreadInfo(mFileMessageThreadInfo, isSecret, NSRouter.OpenTarget._BLANK);

    }

    @SuppressLint("HandlerLeak")
    public void goCreateGroup(LifecycleOwner lifecycleOwner, List<NSMemberInfo> list, final NSApiCallback<NSIThreadInfo> callback) {
        // A null or empty list does nothing and never calls the callback. Members with no positive
        // IM account are left out of the group request.
        if (list != null && list.size() != 0) {
            List<NSGroupMembersInfo> members = new ArrayList<>();
            for (NSMemberInfo model :
                    list) {
                if (model.getImAccount() > 0) {
                    NSGroupMembersInfo member = new NSGroupMembersInfo();
                    member.setMemberid(model.getImAccount());
                    member.setUsername(model.getUsername());
                    members.add(member);
                }
            }
            // The group is created with an empty name; the result arrives through an
            // NSUiHandlerCallback built with lifecycleOwner.
            NSImCoreHelperManger.getInstance().doCreateGroup("", members, new NSUiHandlerCallback<NSCreateGroupRsp>(lifecycleOwner) {
                @Override
                protected void onResult(Message message, NSCreateGroupRsp rtn) {
                    // Result 0 hands the callback a group thread built from the returned id and
                    // name. Any other result toasts the server message, or a localized fallback
                    // when it is empty, and passes the same text to onFailure. callback may be
                    // null.
                    if (rtn.getResult() == 0) {
                        NSIThreadInfo threadInfo = new NSIThreadInfo();
                        threadInfo.setThread_sessionId(rtn.getGroupId());
                        threadInfo.setSessionName(rtn.getGroupName());
                        threadInfo.setSessionType(NSIThreadInfo.SESSION_TYPE_GROUP_CHAT);
                        if (callback != null) {
                            callback.onSuccess(threadInfo);
                        }
                    } else {
                        String errorStr = rtn.getMsg();
                        if (NSIMStringUtils.isEmpty(errorStr)) {
                            errorStr = NSIMUtil.getString(R.string.ns_im_contact_add_group_error);
                        }

                        NSIMUtil.showToast(errorStr);

                        if (callback != null) {
                            callback.onFailure(errorStr);
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSDelGroupRefreshEvent event) {
        // Looks only for the normal chat screen. It is closed through the activity manager and
        // finished only when its current session id equals the deleted group's id.
        Activity activity = NSActivityManager.getScreenManager().getActivityByTag(NSMessageChatActivity.TAG);
        if (activity != null) {
            if (((NSMessageChatActivity) activity).getCurrentSessionId() == event.getGroupId()) {
                NSActivityManager.getScreenManager().closeActivity(activity);
                activity.finish();
            }
        }
    }

    /**
     *   日程小助手通知刷新会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(final NSCalendarAssistantToImEvent calendarAssistantToImEvent) {
        // The store refresh is queued on the worker handler, so it runs off the UI thread and in
        // order with other queued refreshes. If destroy() ran in between, getInstance() returns a
        // different bridge with a different thread.
        getInstance().getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                NSConversationSqlManager.getInstance().refreshCalendarAssistantImEvent(calendarAssistantToImEvent);
            }
        });
    }
    /**
     *   待办通知刷新会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(final NSToDoToImEvent toDoToImEvent) {
        // As with the calendar assistant, the to-do refresh is queued on the background handler
        // instead of running on the main thread.
        getInstance().getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                NSConversationSqlManager.getInstance().refreshToDoToImEvent(toDoToImEvent);
            }
        });
    }
    /**
     *   公告通知刷新会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(final NSNoticeToImEvent nsNoticeToImEvent) {
        // The notice refresh is queued on the same background handler, after any refresh already
        // waiting there.
        getInstance().getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                NSConversationSqlManager.getInstance().refreshNoticeToImEvent(nsNoticeToImEvent);
            }
        });
    }
    /**
     *   动态通知刷新会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(final NSMomentsToImEvent momentsToImEvent) {
        // The moments refresh runs on the background handler, in order with the other conversation
        // refreshes.
        getInstance().getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                NSConversationSqlManager.getInstance().refreshMomentsToImEvent(momentsToImEvent);
            }
        });
    }
    /**
     *   订阅号通知刷新会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(final NSChannelToImEvent channelToImEvent) {
        // The channel refresh is queued on the shared background handler like the four handlers
        // above.
        getInstance().getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                NSConversationSqlManager.getInstance().refreshChannelToImEvent(channelToImEvent);
            }
        });
    }

    /**
     * 必须要等之前的聊天页销毁，才能重新创建，这里是用的保证方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSStartMessageChatActivityEvent event) {
        // Looks for a live normal chat screen first and for a secret one only when none is found,
        // so at most one screen is closed and finished before the new one opens.
        Activity activity = NSActivityManager.getScreenManager().getActivityByTag(NSMessageChatActivity.TAG);
        if (activity == null) {
            activity = NSActivityManager.getScreenManager().getActivityByTag(NSSecretMessageChatActivity.TAG);
        }
        if (activity != null) {
            NSActivityManager.getScreenManager().closeActivity(activity);
            activity.finish();
        }

        NSRouter.OpenTarget target = NSRouter.OpenTarget._BLANK;
        // Chat type 1 opens the secret route; any other value opens the normal route, always in a
        // new target.
        String afterLoginAction = event.getChatType() == 1 ? "/message/tordara/secret/chat/activity" : "/message/tordara/chat/activity";
        getInstance().goMessageChatActivity(event, afterLoginAction, target);
    }

    /**
     * 管理员会话标志变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSAdminsessionflagChangeEvent event) {
        // Re-runs the top-contacts request with an empty id list and reloads the default
        // self-destruct time for secret chats from the engine.
        NSTopContactsSqlManager.getInstance().processReqContactsInfo(new ArrayList<Long>());
        NSIMGlobal.defaultDestroySecretChatTime = NSSdkIMEngine.getSecretchatdestructiontime();
    }

    public void handleGroupORCode(String param) {
        // Reads the groupid parameter of a scanned group code. A missing or empty param leaves the
        // id at 0, and parseToLong is given 0 as its fallback.
        long groupId = 0;
        if (NSIMStringUtils.areNotEmpty(param)) {
            Map<String, String> mapParams = NSUrlParse.getUrlParams(param);
            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();

                if (name.equals("groupid")) {
                    groupId = NSIMUtil.parseToLong(value, 0);
                }
            }
        }

        // With no local group of that id, the add-members QR screen opens with the raw param.
        // Otherwise the stored group's chat opens directly. Example: a param whose groupid is 42
        // opens group 42's chat when group 42 is stored.
        NSGroupInfo groupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(groupId);
        if (groupInfo == null) {
            NSBaseActivity start_point = (NSBaseActivity) NSActivityManager.getScreenManager().currentActivity();
            NSBaseBundleInfo bundleInfo = new NSBaseBundleInfo();
            bundleInfo.param = param;
            NSRouter.navigateToActivity(start_point, "/message/tordara/qrcode/group/addmembers/activity", bundleInfo);
        } else {
            NSIThreadInfo mFileMessageThreadInfo = new NSIThreadInfo();
            mFileMessageThreadInfo.setThread_sessionId(groupId);
            mFileMessageThreadInfo.setSessionName(groupInfo.getDisplayName());
            mFileMessageThreadInfo.setSessionType(NSIThreadInfo.SESSION_TYPE_GROUP_CHAT);
            getInstance().goMessageChatActivityByThreadInfo(mFileMessageThreadInfo, false, NSRouter.OpenTarget._BLANK);
        }
    }

    public boolean checkNewSecretUnReadMsg(NSSecretMsgTipsInfo noticeinfo) {
        // True only for a positive newest-unread id that is larger than the old one. Example: new
        // 12 and old 9 give true; new 9 and old 12, or new 0, give false.
        if (noticeinfo.getNewUnReadMsgId() <= 0) {
            return false;
        } else {
            return noticeinfo.getNewUnReadMsgId() > noticeinfo.getUnOldReadMsgId();
        }
    }

    //发送文本消息 (正常)
    public void sendTextMessage(List<NSSendMessageInfo> messageInfos, NSSendCallBackListener callBackListener) {
        // A null or empty list returns without calling the listener at all.
        if (messageInfos == null || messageInfos.size() == 0) {
            return;
        }

        boolean isHadSent = false;
        String errMsg = "";
        int errCode = 0;

        // Each entry is checked on its own. Null entries and receivers of zero or below are
        // skipped silently, while empty text or text longer than 2000 characters records an error
        // message and is skipped.
        for (NSSendMessageInfo messageInfo : messageInfos) {
            if (messageInfo == null) {
                continue;
            }
            if (NSIMStringUtils.isEmpty(messageInfo.getText())) {
                errMsg = NSIMUtil.getString(R.string.ns_im_message_content_notnull);
                continue;
            } else if (messageInfo.getText().length() > 2000) {
                errMsg = NSIMUtil.getString(R.string.ns_sdk_sendmsg_txtmsg_maxlen);
                continue;
            }

            if (messageInfo.getReceiver() <= 0) {
                continue;
            }

            // Valid entries are stamped with the logged-in account and user name, an empty extend
            // and a non-private flag just before sending.
            messageInfo.setSender(NSIMGlobal.getInstance().getmAccountid());
            messageInfo.setSenderName(NSIMGlobal.getInstance().getLoginUserName());
            messageInfo.setExtend("");
            messageInfo.setIsPrivate(0);

            NSImCoreHelperManger.getInstance().sendMessage_Txt(messageInfo);
            isHadSent = true;
        }

        // Any recorded error message makes the code -1, even if other entries were sent. Example:
        // [valid, empty text] sends one entry and reports -1 with the content-required text. When
        // nothing was sent and no message was set, the generic invalid-message text is used.
        if (!isHadSent && TextUtils.isEmpty(errMsg)) {
            errMsg = NSIMUtil.getString(R.string.ns_im_message_not_sent_by_invalid);
        }

        if (callBackListener != null) {
            if (!TextUtils.isEmpty(errMsg)) {
                errCode = -1;
            }
            callBackListener.onResult(errCode, errMsg);
        }
    }

    //发送链接消息
    public void sendLinkMessage(List<NSSendMessageInfo> messageInfos, NSSendCallBackListener callBackListener) {
        // Like text sending, a null or empty list returns without calling the listener.
        if (messageInfos == null || messageInfos.size() == 0) {
            return;
        }

        int errCode = -1;// 0成功  -1失败
        String errMsg = "";
        boolean isHadSent = false;
        boolean isHadNoUrl = false;

        // Entries with no receiver are skipped silently. Entries without a URL set isHadNoUrl and
        // are skipped.
        for (NSSendMessageInfo messageInfo : messageInfos) {
            if (messageInfo == null || messageInfo.getReceiver() <= 0) {
                continue;
            }

            if (!NSIMStringUtils.areNotEmpty(messageInfo.getUrl())) {
                isHadNoUrl = true;
                continue;
            }

            NSLinkMsgContent linkMsgContent = new NSLinkMsgContent();
            linkMsgContent.setTitle(messageInfo.getTitle());
            linkMsgContent.setDesc(messageInfo.getDesc());
            // The link image uses imageUrl and falls back to linkImage only when imageUrl is
            // empty.
            linkMsgContent.setLinkimage(TextUtils.isEmpty(messageInfo.getImageUrl()) ? messageInfo.getLinkImage() : messageInfo.getImageUrl());
            linkMsgContent.setLink(messageInfo.getUrl());
            NSImCoreHelperManger.getInstance().sendMessage_Linkmsg(messageInfo, linkMsgContent);
            isHadSent = true;
        }

        // The missing-URL error outranks success. Example: [URL present, no URL] sends one link
        // yet reports -1 with the URL-required message; only a fully successful batch gets code 0.
        if (isHadNoUrl) {
            errMsg = NSIMUtil.getString(R.string.ns_im_message_linkurl_notnull);
        } else if (!isHadSent) {
            errMsg = NSIMUtil.getString(R.string.ns_im_message_not_sent_by_invalid);
        } else {
            errCode = 0;
        }

        if (callBackListener != null) {
            callBackListener.onResult(errCode, errMsg);
        }
    }

    //发送图片消息
    public void sendImageMessage(List<NSSendMessageInfo> messageInfos, NSSendCallBackListener callBackListener) {
        if (messageInfos == null || messageInfos.size() == 0) {
            return;
        }
        // Image entries go to the IM core without any checks, and the listener always gets code 0
        // with an empty message once the loop ends.
        for (NSSendMessageInfo messageInfo : messageInfos) {
            NSImCoreHelperManger.getInstance().sendMessage_Image(messageInfo);
        }
        if (callBackListener != null) {
            callBackListener.onResult(0, "");
        }
    }

    //发送本地文件消息
    public void sendFileMessage(List<NSSendMessageInfo> messageInfos, NSSendCallBackListener callBackListener) {
        if (messageInfos == null || messageInfos.size() == 0) {
            return;
        }
        // File sending works the same way: there is no validation, and code 0 is reported after
        // every entry is handed over.
        for (NSSendMessageInfo messageInfo : messageInfos) {
            NSImCoreHelperManger.getInstance().sendMessage_File(messageInfo);
        }
        if (callBackListener != null) {
            callBackListener.onResult(0, "");
        }
    }
    //发送云盘文件消息
    public void sendCloudFileMessage(List<NSSendMessageInfo> messageInfos, NSSendCallBackListener callBackListener) {
        if (messageInfos == null || messageInfos.size() == 0) {
            return;
        }
        // Cloud-file entries are passed through unchecked, and code 0 is reported after the loop.
        for (NSSendMessageInfo messageInfo : messageInfos) {
            NSImCoreHelperManger.getInstance().sendMessage_cloudfile(messageInfo);
        }
        if (callBackListener != null) {
            callBackListener.onResult(0, "");
        }
    }
    //发送云盘图片消息
    public void sendCloudImageMessage(List<NSSendMessageInfo> messageInfos, NSSendCallBackListener callBackListener) {
        if (messageInfos == null || messageInfos.size() == 0) {
            return;
        }
        // Cloud-image entries are passed through unchecked, and code 0 is reported after the loop.
        for (NSSendMessageInfo messageInfo : messageInfos) {
            NSImCoreHelperManger.getInstance().sendMessage_cloudImage(messageInfo);
        }
        if (callBackListener != null) {
            callBackListener.onResult(0, "");
        }
    }

    //转发消息
    public void sendIMMessage(List<NSSendMessageInfo> messageInfos, List<NSIMCommNormalMessage> msgList) {
        // Forwards the whole msgList to each target in messageInfos. Nothing happens when either
        // list is null or empty.
        if (msgList != null && msgList.size() > 0) {
            if (messageInfos == null || messageInfos.size() <= 0) {
                return;
            }
            for (NSSendMessageInfo toSessionId : messageInfos) {
                NSImCoreHelperManger.getInstance().sendMessage_forwardMessage(toSessionId, msgList);
            }

            // The refresh event and the success toast follow right after the send calls return,
            // without waiting for any send result.
            EventBus.getDefault().post(new NSResendMessageRefreshEvent());
            NSIMUtil.showToast(NSIMUtil.getString(R.string.ns_im_message_sendmessage_sucess));
        }
    }
}
