package com.obvivex.tordara.meeting.common;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.router.service.NSMeetingServiceProvider;

import java.util.List;

/**
 * The meeting module as the rest of the app reaches it through the router: set up from the login
 * policies, start a meeting with chosen colleagues, and tell whether one is in progress. Everything
 * goes to NSMeetingBridge.
 */
@Route(path = "/meeting/tordara/service_provider")
public class NSMeetingServiceProviderImpl implements NSMeetingServiceProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The interface's parameter names are generic: they carry the meeting client id and secret,
     * the org code, the meeting domain and the maximum meetings, users and videos.
     */
    @Override
    public void initMeeting(Context context, String appId, String appKey, String id, String name,
                            Integer targetServer, Integer fontFamily, Integer ntpCheckEnable) {
        // The bridge keeps its first context, so it must be built with the calling activity.
        NSMeetingBridge.getInstance(context).init(appId, appKey, id, name, targetServer, fontFamily, ntpCheckEnable);
    }

    @Override
    public void setFragment(NSSupportFragment fragment) {
        NSMeetingBridge.setFragment(fragment);
    }

    @Override
    public void destroyMeeting() {
        NSMeetingBridge.getInstance(mContext).destroy();
    }

    /**
     * teamName is the meeting name and meetingPassword the owner's uuid; the colleagues come as
     * uuids and IM accounts.
     */
    @Override
    public void createMeeting(String teamName, String meetingPassword, List<String> telephones, List<Long> hierarchies) {
        NSMeetingBridge.getInstance(mContext).goToMeetingOnPage(teamName, meetingPassword, telephones, hierarchies);
    }

    @Override
    public String getUnderwayMeetingId() {
        return NSMeetingBridge.getInstance(mContext).getUnderwayMeetingId();
    }
}
