package com.obvivex.tordara.meeting.data;

import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.meeting.net.model.NSAddMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCloseMeetingRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCloseVideoRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCreateMeetingRspInfo;
import com.obvivex.tordara.meeting.net.model.NSDeleteMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSGetUserMeetingsRspInfo;
import com.obvivex.tordara.meeting.net.model.NSInviteMeetingUserRspInfo;

import java.util.List;

/**
 * Server-side meeting operations; it extends the Belrazo session contract, so an implementation
 * must provide both sets of methods.
 */
public interface NSMeetingDataSource extends NSBelrazoDataSource{

    /**
     * Members are passed as two separate lists, uuids and IM accounts; a call can use either or
     * both.
     */
    void addMeetingUser(String nsoMeetingId, List<String> uuidList, List<Long> imAccountList, NSApiCallback<NSAddMeetingUserRspInfo> callback);

    void closeMeeting(final String meetingId, final NSApiCallback<NSCloseMeetingRspInfo> callback);

    void closeVideo(final String nsoMeetingId, final String userId, final NSApiCallback<NSCloseVideoRspInfo> callback);

    void createMeeting(final String meetingId, final String meetingName, List<String> uuidList,List<Long> imAccountList,NSApiCallback<NSCreateMeetingRspInfo> callback);

    void deleteMeetingUser(final String nsoMeetingId, final List<String> userIds, final NSApiCallback<NSDeleteMeetingUserRspInfo> callback);

    /**
     * The callback receives the result asynchronously; this method itself returns nothing.
     */
    void getUserMeetings(final String meetingId, final NSApiCallback<NSGetUserMeetingsRspInfo> callback);

    void inviteMeetingUser(final String nsoMeetingId, final String userId, final NSApiCallback<NSInviteMeetingUserRspInfo> callback);

    /**
     * Releases the source's resources; the repository forwards this only to its remote source.
     */
    void destroy();

}
