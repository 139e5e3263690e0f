package com.obvivex.tordara.meeting.common;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.meeting.data.NSMeetingInfo;
import com.obvivex.tordara.meeting.on.NSMeetingOnBundleInfo;
import com.obvivex.tordara.meeting.on.NSMeetingOnEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of NSMeetingBridge: meeting ids out of push and chat messages, lookups in the meeting
 * list, and whether a service runs.
 */
public class NSMeetingBridgeHelper {

    private NSMeetingBridgeHelper() {
    }

    /**
     * A message's param is either {"meetingid": "..."} or the meeting id itself.
     */
    public static String getMeetingId(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        String text = message.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = JSON.parseObject(text);
                return json.getString("meetingid");
            } catch (Exception e) {
                return null;
            }
        }
        return text;
    }

    /**
     * Several invitations may arrive together, oldest first; the latest one is answered.
     */
    public static String getMeetingId(List<String> meetingIds) {
        if (meetingIds == null) {
            return null;
        }
        for (int i = meetingIds.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(meetingIds.get(i))) {
                return meetingIds.get(i);
            }
        }
        return null;
    }

    public static List<String> getMeetingIds(List<String> params) {
        List<String> meetingIds = new ArrayList<>();
        if (params != null) {
            for (String param : params) {
                meetingIds.add(getMeetingId(param));
            }
        }
        return meetingIds;
    }

    public static NSMeetingInfo getMeetingById(List<NSMeetingInfo> meetingInfoList, String meetingId) {
        if (meetingInfoList == null) {
            return null;
        }
        for (NSMeetingInfo meetingInfo : meetingInfoList) {
            if (TextUtils.equals(meetingInfo.getMeetingId(), meetingId)) {
                return meetingInfo;
            }
        }
        return null;
    }

    public static NSMemberInfo getOwner(String ownerUuid, List<NSMemberInfo> memberList) {
        if (memberList == null || TextUtils.isEmpty(ownerUuid)) {
            return null;
        }
        for (NSMemberInfo memberInfo : memberList) {
            if (TextUtils.equals(ownerUuid, memberInfo.getUuid())) {
                return memberInfo;
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static boolean isRunningService(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reopens the meeting screen on the meeting in progress (from the floating window or the
     * notification); the screen resumes from NSMeetingBridge's state.
     */
    public static void returnToMeeting(Context context, boolean owner) {
        NSMeetingOnBundleInfo bundleInfo = new NSMeetingOnBundleInfo();
        bundleInfo.setResumeMeeting(true);
        bundleInfo.setOwner(owner);
        NSMeetingInfo meetingInfo = NSMeetingBridge.sMeetingInfo;
        if (meetingInfo != null) {
            bundleInfo.setMeetingId(meetingInfo.getMeetingId());
        }
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        if (loginInfo != null && loginInfo.getUserinfo() != null) {
            bundleInfo.setSelfUuid(loginInfo.getUserinfo().getUseruuid());
        }
        EventBus.getDefault().postSticky(new NSMeetingOnEvent(bundleInfo));
        NSRouter.navigateToActivity(context, "/meeting/tordara/meeting_on/activity");
    }
}
