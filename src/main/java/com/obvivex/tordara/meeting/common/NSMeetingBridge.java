/*
 * Connects the meeting feature to the rest of the app as one shared instance. It starts the
 * meeting session and repository, then listens on the event bus and to pass-through messages.
 * Pushes, chat-page events and in-meeting events mostly go through requestMeetingInfo. That method
 * fetches the user's meetings and republishes them to the chat side. It then opens the loading
 * page for an invite, or forwards a change to the meeting screen when the change concerns the
 * meeting in progress. State shared with other meeting classes lives in public static fields, and
 * cleanup resets that state together with the timer, notification 0 and the floating-window
 * service. init must run before events are handled, and destroy undoes it.
 */
package com.obvivex.tordara.meeting.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.RenderViewGroup;
import com.belrazo.meetsdk.VideoTrack;
import com.obvivex.tordara.base.bean.NSSysappType;
import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.event.meeting.NSMeetingToImEvent;
import com.obvivex.tordara.base.event.meeting.NSOpenMeetingEvent;
import com.obvivex.tordara.base.event.message.NSImToMeetingEvent;
import com.obvivex.tordara.base.event.push.NSMeetingPushEvent;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.listener.NSOnActivityResultListener;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSPassThroughMessageHelper;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.meeting.R;
import com.obvivex.tordara.meeting.data.NSMeetingInfo;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;
import com.obvivex.tordara.meeting.loading.NSMeetingLoadingBundleInfo;
import com.obvivex.tordara.meeting.loading.NSMeetingLoadingEvent;
import com.obvivex.tordara.meeting.net.model.NSAddMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSGetUserMeetingsRspInfo;
import com.obvivex.tordara.meeting.on.NSMeetingOnActivity;
import com.obvivex.tordara.meeting.on.NSMeetingOnBundleInfo;
import com.obvivex.tordara.meeting.on.NSMeetingOnEvent;
import com.obvivex.tordara.meeting.util.NSThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the activity-result listener so that the result of the overlay-permission settings
 * screen comes back through handleActivityResult.
 */
public class NSMeetingBridge implements NSOnActivityResultListener {

    /**
     * Kinds of meeting notification passed to requestMeetingInfo and copied onto NSMeetingOnEvent;
     * TYPE_DELETE_USER is the only kind that skips the network fetch.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_INVITE_MEETING = 0;
    public static final int TYPE_CHANGE = 1;
    public static final int TYPE_CLOSE_VIDEO = 2;
    public static final int TYPE_DELETE_USER = 3;
    public static final int TYPE_END_MEETING = 4;
    /**
     * Intent extra key carrying whether the current user owns the meeting, used both for the
     * notification broadcast and for the floating-window service intent.
     */
    public static final String EXTRA_OWNER = "owner";

    /**
     * Static state shared with other meeting classes; cleanup resets the timer count, the video,
     * state and task maps, the main-video participant id and sMeetingInfo, but destroy is what
     * clears sFragment.
     */
    public static NSSupportFragment sFragment;
    public static String sParticipantIdForMainVideo;
    public static NSMeetingInfo sMeetingInfo;
    /**
     * Elapsed seconds of the current meeting, incremented once per timer tick and reset to 0 by
     * cleanup.
     */
    public static int sTimeCount = 0;
    public static Timer sTimer;

    public static Map<String, Integer> sStateMap = new HashMap<>();
    /**
     * Runnables keyed by string that are posted on the NSThreadUtil handler; cleanup removes each
     * pending callback before clearing the map so none fires after the meeting ends.
     */
    public static Map<String, Runnable> sTaskMap = new HashMap<>();
    public static Map<String, RenderViewGroup> sVideoViewMap = new HashMap<>();
    public static Map<String, VideoTrack> sVideoTrackMap = new HashMap<>();
    public static List<String> sMembersWithHiddenDisplay = new ArrayList<>();

    /**
     * Cleared by destroy so the next getInstance call builds a fresh bridge with a new context.
     */
    private static NSMeetingBridge sInstance;

    /**
     * Code issued by the activity manager when overlay permission is requested;
     * handleActivityResult ignores any result whose code differs.
     */
    private int mRequestCode;
    private Context mContext;
    private NSRingerStateChangeReceiver ringerReceiver;
    /**
     * Id of the meeting the user is currently in, set only by an UPDATE_MEETING_ID event and
     * nulled by cleanup; null means no meeting is underway.
     */
    private String mUnderwayMeetingId;

    /**
     * Makes a second init call a no-op and makes destroy a no-op before init.
     */
    private boolean init;

    /**
     * Lazy and unsynchronized; only the context from the first call is kept, and init casts it to
     * Activity, so that first caller must pass an Activity.
     */
    public static NSMeetingBridge getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new NSMeetingBridge(context);
        }
        return sInstance;
    }

    private NSMeetingBridge(Context context) {
        mContext = context;
    }

    public void init(String clientId, String clientSecret,
                     String orgId, String domainUrl,
                     Integer maxMeetings, Integer maxUsers, Integer maxVideos) {
        if(init) {
            return;
        }

        init = true;

        // A failure here is only printed, so repository setup, event registration and the receiver
        // still go ahead.
        try {
            MxSession.initialize(((Activity) mContext).getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        NSMeetingRepositoryHelper.newInstance().initBelrazoConfig(clientId, clientSecret,
                orgId, domainUrl, maxMeetings, maxUsers, maxVideos);

        // Registration activates the @Subscribe handlers below; destroy unregisters, and init's
        // guard prevents registering twice.
        EventBus.getDefault().register(this);

        // Initial fetch so the chat side gets the current meeting list right away.
        requestMeetingInfo(null, TYPE_UNKNOWN);

        NSPassThroughMessageHelper.getInstance().setMessageListener(new NSPassThroughMessageHelper.OnMessageListener() {
            @Override
            public void onMessageReceived(String message, NSPassThroughMessageHelper.MESSAGE_TYPE type) {
                // Only these three pass-through types are handled, each mapped to its TYPE_
                // constant; the meeting id is parsed from the raw message by the helper.
                if(type == NSPassThroughMessageHelper.MESSAGE_TYPE.MEETING_CHANGE
                        || type == NSPassThroughMessageHelper.MESSAGE_TYPE.MEETING_CLOSE_VIDEO
                        || type == NSPassThroughMessageHelper.MESSAGE_TYPE.MEETING_DELETE_USER) {
                    int meetingType;
                    if(type == NSPassThroughMessageHelper.MESSAGE_TYPE.MEETING_CHANGE) {
                        meetingType = TYPE_CHANGE;
                    } else if(type == NSPassThroughMessageHelper.MESSAGE_TYPE.MEETING_CLOSE_VIDEO) {
                        meetingType = TYPE_CLOSE_VIDEO;
                    } else {
                        meetingType = TYPE_DELETE_USER;
                    }

                    requestMeetingInfo(NSMeetingBridgeHelper.getMeetingId(message), meetingType);
                }
            }
        });

        IntentFilter inputFilter = new IntentFilter();

        // The headset-plug action is added only on API 21 and above; the receiver is registered on
        // mContext and unregistered in destroy.
        if (Build.VERSION.SDK_INT >= 21) {
            inputFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        }
        inputFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        inputFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);

        ringerReceiver = new NSRingerStateChangeReceiver();

        mContext.registerReceiver(ringerReceiver, inputFilter);
    }

    public static void setFragment(NSSupportFragment fragment) {
        sFragment = fragment;
    }

    /**
     * Quits VoIP, video and session, then runs cleanup, which quits them again and also destroys
     * the repository; mContext is nulled last because cleanup still needs it for the notification
     * manager and the service check.
     */
    public void destroy() {
        if(!init) {
            return;
        }

        NSMeetingRepositoryHelper.newInstance().quitVoip(null);

        NSMeetingRepositoryHelper.newInstance().quitVideo(null);

        NSMeetingRepositoryHelper.newInstance().quitSession(null);

        cleanup();

        EventBus.getDefault().unregister(this);

        mContext.unregisterReceiver(ringerReceiver);

        sInstance = null;
        sFragment = null;
        mContext = null;
    }

    /**
     * Called on meeting end, on the two handled session events and when the user is removed while
     * the meeting screen is closed, as well as from destroy.
     */
    public void cleanup() {
        endTimer();

        sTimeCount = 0;

        if(sVideoTrackMap != null) {
            sVideoTrackMap.clear();
        }
        if(sVideoViewMap != null) {
            sVideoViewMap.clear();
        }
        if(sStateMap != null) {
            sStateMap.clear();
        }
        if(sTaskMap != null && sTaskMap.size() > 0) {
            for(Map.Entry<String, Runnable> entry : sTaskMap.entrySet()) {
                NSThreadUtil.getThreadHandler().removeCallbacks(entry.getValue());
            }
            sTaskMap.clear();
        }

        sParticipantIdForMainVideo = null;
        mUnderwayMeetingId = null;
        sMeetingInfo = null;

        NSMeetingRepositoryHelper.newInstance().quitVoip(null);

        NSMeetingRepositoryHelper.newInstance().quitVideo(null);

        NSMeetingRepositoryHelper.newInstance().quitSession(null);

        NSMeetingRepositoryHelper.newInstance().destroy();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);

        // Id 0 matches the notification posted by setupNotification.
        notificationManager.cancel(0);

        // If the floating-window service was running it is stopped, and the list is refetched.
        // Because mUnderwayMeetingId is already null at this point, every meeting sent to the chat
        // side gets showJoin true.
        if (NSMeetingBridgeHelper.isRunningService(mContext, NSMeetingService.class.getName())) {
            mContext.stopService(new Intent(mContext, NSMeetingService.class));
            requestMeetingInfo(null, TYPE_UNKNOWN);
        }
    }

    public String getUnderwayMeetingId() {
        return mUnderwayMeetingId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMeetingPushEvent(NSMeetingPushEvent event) {
        // 接收到会议赋加上Push提醒
        if (event == null || event.getMessages() == null || event.getMessages().size() <= 0) {
            return;
        }

        // Each element must be a JSON object with a "meetingid" string, for example
        // [{"meetingid":"m1"},{"meetingid":"m2"}] gives ["m1","m2"].
        JSONArray jsonArray = event.getMessages();

        int size = jsonArray.size();

        if (size <= 0) {
            return;
        }

        List<String> meetingIds = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            meetingIds.add(jsonArray.getJSONObject(i).getString("meetingid"));
        }

        // Outside a meeting, the helper picks one id from the pushed list. Inside a meeting the
        // underway id is used, and requestMeetingInfo then skips the invite for it, so the push
        // only refreshes the chat-side list.
        boolean isNotInMeeting = mUnderwayMeetingId == null;

        String meetingId = isNotInMeeting ? NSMeetingBridgeHelper.getMeetingId(meetingIds) : mUnderwayMeetingId;

        requestMeetingInfo(meetingId, TYPE_INVITE_MEETING);
    }

    /**
     * 聊天页转移到会议页事件处理，弹出加入会议页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveImToMeetingEvent(NSImToMeetingEvent event) {
        if (event == null || event.getMeetingHashMap() == null || event.getMeetingHashMap().size() <= 0) {
            return;
        }

        // Each entry is handled on its own, so one event can trigger several fetches. Only invite
        // entries arriving outside a meeting take their id from the entry's list; every other
        // entry targets mUnderwayMeetingId, which may be null.
        for (Map.Entry entry : event.getMeetingHashMap().entrySet()) {
            int type;
            if (entry.getKey() == NSSysappType.CAS_MEETING_INVITE) {
                type = TYPE_INVITE_MEETING;
            } else if (entry.getKey() == NSSysappType.CAS_MEETING_CHANGE) {
                type = TYPE_CHANGE;
            } else if (entry.getKey() == NSSysappType.CAS_MEETING_CLOSEVIDEO) {
                type = TYPE_CLOSE_VIDEO;
            } else if (entry.getKey() == NSSysappType.CAS_MEETING_USERDEL) {
                type = TYPE_DELETE_USER;
            } else if (entry.getKey() == NSSysappType.CAS_MEETING_END) {
                type = TYPE_END_MEETING;
            } else {
                type = TYPE_UNKNOWN;
            }

            boolean isNotInMeeting = mUnderwayMeetingId == null;

            String meetingId = type == TYPE_INVITE_MEETING && isNotInMeeting
                    ? NSMeetingBridgeHelper.getMeetingId(NSMeetingBridgeHelper.getMeetingIds((List) entry.getValue())) : mUnderwayMeetingId;

            requestMeetingInfo(meetingId, type);
        }
    }

    /**
     * 获取会议数据
     */
    private void requestMeetingInfo(final String meetingId, final int type) {
        // Deleting a user needs no fresh data, so it goes straight to updateMeeting.
        if (type == TYPE_DELETE_USER) {
            updateMeeting(type);
        } else {
            NSMeetingRepositoryHelper.newInstance().getUserMeetings(null, new NSApiCallback<NSGetUserMeetingsRspInfo>() {
                @Override
                public void onSuccess(NSGetUserMeetingsRspInfo info) {
                    // mContext is nulled by destroy, so a response arriving after teardown is
                    // dropped.
                    if (mContext == null) {
                        return;
                    }

                    List<NSMeetingInfo> meetingInfoList = info.getMeetingList();

                    // The chat side is refreshed before any branching, even for a null or empty
                    // list, which sendMeetingToImEvent turns into an empty event.
                    sendMeetingToImEvent(meetingInfoList);

                    if (null != meetingInfoList && meetingInfoList.size() > 0) {
                        // TextUtils.equals treats two nulls as equal, so a null id with no meeting
                        // underway counts as matching; with a non-invite type that still reaches
                        // updateMeeting.
                        boolean isUnderwayMeeting = TextUtils.equals(meetingId, mUnderwayMeetingId);

                        // An invite opens the loading page only if it is for a meeting other than
                        // the one in progress, that meeting is in the fetched list, and its owner
                        // is found among its members.
                        if (type == TYPE_INVITE_MEETING) {
                            if (!isUnderwayMeeting) {
                                NSMeetingInfo meetingInfo = NSMeetingBridgeHelper.getMeetingById(meetingInfoList, meetingId);

                                if (meetingInfo != null) {
                                    NSMemberInfo owner = NSMeetingBridgeHelper.getOwner(meetingInfo.getOwnerUuid(), meetingInfo.getMemberList());

                                    if (null != owner) {
                                        goToMeetingLoadingPage(owner, meetingInfo);
                                    }
                                }
                            }
                        } else {
                            if (isUnderwayMeeting) {
                                updateMeeting(type);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String s) {
                    NSLog.d(s);
                }
            });
        }
    }

    /**
     * The sticky post is made before navigation so that the loading activity can pick up the
     * bundle when it registers after starting.
     */
    private void goToMeetingLoadingPage(NSMemberInfo owner, NSMeetingInfo meetingInfoList) {
        if (null != owner) {
            NSMeetingLoadingBundleInfo bundleInfo = new NSMeetingLoadingBundleInfo(owner, meetingInfoList);
            EventBus.getDefault().postSticky(new NSMeetingLoadingEvent(bundleInfo));

            NSRouter.navigateToActivity(mContext, "/meeting/tordara/meeting_loading/activity");
        }
    }

    /**
     * 通知会议页进行处理
     */
    private void updateMeeting(int type) {
        // When the user is deleted and no meeting screen is open, local state is cleaned up here.
        // Otherwise the type is sent in a non-sticky event, which reaches only subscribers already
        // registered.
        if (null == NSActivityManager.getScreenManager().getActivityByTag(NSMeetingOnActivity.class.getName()) && type == TYPE_DELETE_USER) {
            cleanup();
        } else {
            NSMeetingOnBundleInfo bundleInfo = new NSMeetingOnBundleInfo();
            NSMeetingOnEvent event = new NSMeetingOnEvent(bundleInfo);
            event.setType(type);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 刷新会议数据
     */
    private void sendMeetingToImEvent(List<NSMeetingInfo> meetingInfoList) {
        // Builds one chat-side summary per meeting. Content is set only when the owner is found
        // among the members, and showJoin is false only for the underway meeting: with "m1"
        // underway and meetings m1 and m2, m1 gets false and m2 gets true.
        List<NSMeetingToImEvent.Meeting> meetingList = new ArrayList<>();

        if (meetingInfoList != null && meetingInfoList.size() > 0) {
            for (NSMeetingInfo meetingInfo : meetingInfoList) {
                NSMeetingToImEvent.Meeting meeting = new NSMeetingToImEvent.Meeting();

                meeting.setMeetingId(meetingInfo.getMeetingId());
                meeting.setTitle(meetingInfo.getMeetingName());

                NSMemberInfo owner = NSMeetingBridgeHelper.getOwner(meetingInfo.getOwnerUuid(), meetingInfo.getMemberList());

                if (owner != null) {
                    meeting.setContent(mContext.getString(R.string.ns_meeting_owner_with_name, owner.getUsername()));
                }

                meeting.setShowJoin(!TextUtils.equals(meetingInfo.getMeetingId(), mUnderwayMeetingId));

                meetingList.add(meeting);
            }
        }

        NSMeetingToImEvent event = new NSMeetingToImEvent(meetingList);
        EventBus.getDefault().post(event);
    }

    @Subscribe
    public void onReceiveOpenMeetingEvent(NSOpenMeetingEvent event) {
        // Joins the meeting only if its id is in the freshly fetched list. Self uuid comes from
        // the login info and the owner flag from comparing it with the owner uuid. A missing id,
        // or an empty list, shows the moved-by-owner toast instead, and the list is republished
        // either way.
        final String meetingId = event.getMeetingId();

        NSMeetingRepositoryHelper.newInstance().getUserMeetings(null, new NSApiCallback<NSGetUserMeetingsRspInfo>() {
            @Override
            public void onSuccess(NSGetUserMeetingsRspInfo info) {
                boolean flag = false;

                List<NSMeetingInfo> meetingList = info.getMeetingList();

                if (null != meetingList && meetingList.size() > 0) {

                    for (NSMeetingInfo meetingInfo : meetingList) {

                        if (TextUtils.equals(meetingInfo.getMeetingId(), meetingId)) {

                            NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();

                            String uuid = null;

                            if (loginInfo != null) {
                                uuid = loginInfo.getUserinfo().getUseruuid();
                            }

                            goToMeetingOnPage(meetingInfo.getMeetingId(), uuid, TextUtils.equals(meetingInfo.getOwnerUuid(), uuid));

                            flag = true;

                            break;

                        }

                    }

                }

                if (!flag) {
                    Toast.makeText(mContext, mContext.getString(R.string.ns_meeting_hint_moved_by_owner), Toast.LENGTH_SHORT).show();
                }

                sendMeetingToImEvent(meetingList);
            }

            @Override
            public void onFailure(String s) {
                NSLog.e(s);
            }
        });
    }

    /**
     * Overload for creating a new meeting: the creator is always marked owner and createMeeting is
     * true, with no meeting id set yet.
     */
    void goToMeetingOnPage(String meetingName, String ownerUuid, List<String> uuidList, List<Long> imAccountList) {
        NSMeetingOnBundleInfo bundleInfo = new NSMeetingOnBundleInfo();
        bundleInfo.setMeetingName(meetingName);
        bundleInfo.setOwnerUuid(ownerUuid);
        bundleInfo.setUuidList(uuidList);
        bundleInfo.setImAccountList(imAccountList);
        bundleInfo.setOwner(true);
        bundleInfo.setCreateMeeting(true);

        EventBus.getDefault().postSticky(new NSMeetingOnEvent(bundleInfo));

        NSRouter.navigateToActivity(mContext, "/meeting/tordara/meeting_on/activity");
    }

    /**
     * Overload for joining an existing meeting by id: createMeeting is false and ownership comes
     * from the caller's comparison.
     */
    private void goToMeetingOnPage(String meetingId, String selfUuId, boolean isOwner) {
        NSMeetingOnBundleInfo bundleInfo = new NSMeetingOnBundleInfo();
        bundleInfo.setMeetingId(meetingId);
        bundleInfo.setSelfUuid(selfUuId);
        bundleInfo.setOwner(isOwner);
        bundleInfo.setCreateMeeting(false);

        EventBus.getDefault().postSticky(new NSMeetingOnEvent(bundleInfo));

        NSRouter.navigateToActivity(mContext, "/meeting/tordara/meeting_on/activity");
    }

    @Subscribe
    public void onReceiveRefreshMeetingEvent(NSMeetingEvent event) {
        // START_TIMER restarts the elapsed-time count, and CLOSE_MEETING_PAGE refetches the list
        // so the chat side's join buttons are updated.
        if (event.getType() == NSMeetingEvent.TYPE.UPDATE_MEETING_ID) {
            mUnderwayMeetingId = event.getMeetingId();
        } else if (event.getType() == NSMeetingEvent.TYPE.END_MEETING) {
            cleanup();
        } else if (event.getType() == NSMeetingEvent.TYPE.START_TIMER) {
            startTimer(mContext);
        } else if (event.getType() == NSMeetingEvent.TYPE.CLOSE_MEETING_PAGE) {
            requestMeetingInfo(null, TYPE_UNKNOWN);
        }
    }

    public void inviteIntoMeeting(List<NSMemberInfo> list) {
        // Does nothing without a list or an underway meeting. Otherwise it builds parallel uuid
        // and IM-account lists in the same member order, and on success broadcasts the member list
        // returned by the server.
        if (null == list || TextUtils.isEmpty(mUnderwayMeetingId)) {
            return;
        }

        List<String> uuidList = new ArrayList<>();
        List<Long> userIdList = new ArrayList<>();

        for (NSMemberInfo memberInfo : list) {
            uuidList.add(memberInfo.getUuid());
            userIdList.add(Long.valueOf(memberInfo.getImAccount()));
        }

        NSMeetingRepositoryHelper.newInstance().addMeetingUser(mUnderwayMeetingId, uuidList, userIdList, new NSApiCallback<NSAddMeetingUserRspInfo>() {
            @Override
            public void onSuccess(NSAddMeetingUserRspInfo info) {
                EventBus.getDefault().post(new NSMemberListChangeEvent(info.getMemberList()));
            }

            @Override
            public void onFailure(String s) {
                NSLog.e(s);
            }
        });
    }

    /**
     * 请求悬浮框权限 and 处理悬浮窗控件
     */
    @Subscribe
    @SuppressLint("StringFormatInvalid")
    public void onReceiveWindowMinimizeEvent(final NSWindowMinimizeEvent windowMinimizeEvent) {
        // On API 23 and above without overlay permission, shows a non-cancelable dialog. Grant
        // opens the system overlay settings for this package, while Back dismisses it and posts a
        // notification instead of the floating window. Otherwise the floating-window service
        // starts directly.
        final Activity activity = NSActivityManager.getScreenManager().currentActivity();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {

            new AlertDialog.Builder(activity).setMessage(mContext.getString(R.string.ns_meeting_hint_request_popup_permission, NSUtils.getApplicationName(mContext)))
                    .setPositiveButton(R.string.ns_meeting_grant, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            // Registering with the activity manager routes the settings screen's
                            // result back to handleActivityResult under this code.
                            mRequestCode = NSActivityManager.getScreenManager().registerActivityForResultResquestCode(NSMeetingBridge.this, 0);

                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));

                            activity.startActivityForResult(intent, mRequestCode);
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // setCancelable(false) stops outside taps from dismissing the dialog, so Back
                    // is the only way out other than Grant, and it is handled here by hand.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();

                        setupNotification(activity, windowMinimizeEvent.isOwner(), activity.getString(R.string.ns_meeting_hint_tap_notification));

                        return true;
                    } else {
                        return false;
                    }
                }
            }).setCancelable(false).create().show();
        } else {
            initializeView(activity);
        }
    }

    private void setupNotification(Activity activity, boolean owner, String text) {
        // Tapping the notification sends a broadcast carrying the owner flag. Request code 1 with
        // FLAG_UPDATE_CURRENT makes a repeat call replace the extras of the existing
        // PendingIntent.
        Intent broadcastIntent = new Intent(activity, NSMeetingBroadcastReceiver.class);

        broadcastIntent.putExtra(EXTRA_OWNER, owner);

        PendingIntent actionIntent = PendingIntent.getBroadcast(activity, 1, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Ongoing keeps the notification from being swiped away, autoCancel removes it when
        // tapped, and cleanup cancels id 0.
        Notification notification = new NotificationCompat.Builder(activity, "tordara_channel_default")
                .setSmallIcon(R.drawable.ns_ic_app_logo)
                .setContentText(text)
                .setContentIntent(actionIntent)
                .setAutoCancel(true)
                .setOngoing(true)
                .build();


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);

        notificationManager.notify(0, notification);
    }

    private void initializeView(Activity activity) {
        Intent intent = new Intent(activity, NSMeetingService.class);

        // The owner extra is added only when sMeetingInfo is set; otherwise the service receives
        // the intent without it.
        if (sMeetingInfo != null) {
            NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();

            String uuid = null;

            if (loginRspInfo != null) {
                uuid = loginRspInfo.getUserinfo().getUseruuid();
            }

            intent.putExtra(EXTRA_OWNER, TextUtils.equals(sMeetingInfo.getOwnerUuid(), uuid));
        }

        activity.startService(intent);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = NSActivityManager.getScreenManager().currentActivity();
        // The settings screen's result code is not used; permission is checked again to decide
        // between starting the floating window and showing a hint.
        if (requestCode == mRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activity)) {
                    initializeView(activity);
                } else {
                    Toast.makeText(activity, mContext.getString(R.string.ns_meeting_hint_draw_over_other_app), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void startTimer(final Context context) {
        // A new Timer is made on every START_TIMER after cancelling the previous one, so only one
        // Timer increments the shared count. It ticks every 1000 ms starting at once, so
        // sTimeCount is the number of elapsed seconds; for example, 125 ticks mean 2 min 5 s.
        endTimer();
        sTimer = new Timer();
        sTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTimerTask(context, NSMeetingService.class.getName());
            }
        }, 0, 1000);
    }

    /**
     * Timer.cancel may be called more than once, so calling it on an already-cancelled timer from
     * cleanup or startTimer is harmless.
     */
    private void endTimer() {
        if(sTimer != null) {
            sTimer.cancel();
        }
    }

    /**
     * Runs on the Timer's background thread. The count is incremented first and then sent to the
     * service only while the service runs, so after three ticks the running service receives
     * time=3 through startService.
     */
    private void updateTimerTask(Context context, String serviceClassName) {
        sTimeCount++;

        if (NSMeetingBridgeHelper.isRunningService(context, serviceClassName)) {
            Intent intent = new Intent(mContext, NSMeetingService.class);
            intent.putExtra("time", sTimeCount);
            mContext.startService(intent);
        }
    }

    @Subscribe
    public void onReceiveMeetSessionEvent(NSMeetingEventProvider.MeetSessionEvent event) {
        // Two session event ids both end the meeting locally through cleanup; any other id is
        // ignored.
        if (event.getId() == 4097) {
            cleanup();
        } else if (event.getId() == 4100) {
            cleanup();
        }
    }
}
