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

    @Override
    public void initMeeting(Context context, String clientId, String clientSecret, String orgId,
                            String domainUrl, Integer maxMeetings, Integer maxUsers, Integer maxVideos) {
        // The bridge keeps its first context, so it must be built with the calling activity.
        NSMeetingBridge.getInstance(context).init(clientId, clientSecret, orgId, domainUrl, maxMeetings, maxUsers, maxVideos);
    }

    @Override
    public void setFragment(NSSupportFragment fragment) {
        NSMeetingBridge.setFragment(fragment);
    }

    @Override
    public void destroyMeeting() {
        NSMeetingBridge.getInstance(mContext).destroy();
    }

    @Override
    public void createMeeting(String meetingName, String ownerUuid, List<String> uuidList, List<Long> imAccountList) {
        NSMeetingBridge.getInstance(mContext).goToMeetingOnPage(meetingName, ownerUuid, uuidList, imAccountList);
    }

    @Override
    public String getUnderwayMeetingId() {
        return NSMeetingBridge.getInstance(mContext).getUnderwayMeetingId();
    }
}
