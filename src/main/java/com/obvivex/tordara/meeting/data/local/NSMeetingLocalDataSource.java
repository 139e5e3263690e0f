package com.obvivex.tordara.meeting.data.local;

import com.belrazo.meetsdk.CameraCapture;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.VideoProvider;
import com.belrazo.meetsdk.VoipProvider;
import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.meeting.data.NSMeetingDataSource;
import com.obvivex.tordara.meeting.net.model.NSAddMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCloseMeetingRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCloseVideoRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCreateMeetingRspInfo;
import com.obvivex.tordara.meeting.net.model.NSDeleteMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSGetUserMeetingsRspInfo;
import com.obvivex.tordara.meeting.net.model.NSInviteMeetingUserRspInfo;
import com.obvivex.tordara.meeting.on.NSMeetingVideoContentFragment;

import java.util.List;

/**
 * Local side of the meeting repository. Meetings live on the server and in the meeting SDK, so
 * nothing is kept on the device: every operation answers that it is not available here.
 */
public class NSMeetingLocalDataSource implements NSMeetingDataSource {

    private static final String NOT_LOCAL = "Meetings are not kept on the device";

    private static NSMeetingLocalDataSource INSTANCE;

    public static NSMeetingLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NSMeetingLocalDataSource();
        }
        return INSTANCE;
    }

    private NSMeetingLocalDataSource() {
    }

    private static void fail(NSApiCallback<?> callback) {
        if (callback != null) {
            callback.onFailure(NOT_LOCAL);
        }
    }

    @Override
    public void addMeetingUser(String meetingId, List<String> uuids, List<Long> imAccounts, NSApiCallback<NSAddMeetingUserRspInfo> callback) {
        fail(callback);
    }

    @Override
    public void closeMeeting(String meetingId, NSApiCallback<NSCloseMeetingRspInfo> callback) {
        fail(callback);
    }

    @Override
    public void closeVideo(String meetingId, String userId, NSApiCallback<NSCloseVideoRspInfo> callback) {
        fail(callback);
    }

    @Override
    public void createMeeting(String meetingId, String meetingName, List<String> uuids, List<Long> imAccounts, NSApiCallback<NSCreateMeetingRspInfo> callback) {
        fail(callback);
    }

    @Override
    public void deleteMeetingUser(String meetingId, List<String> userIds, NSApiCallback<NSDeleteMeetingUserRspInfo> callback) {
        fail(callback);
    }

    @Override
    public void getUserMeetings(String meetingId, NSApiCallback<NSGetUserMeetingsRspInfo> callback) {
        fail(callback);
    }

    @Override
    public void inviteMeetingUser(String meetingId, String userId, NSApiCallback<NSInviteMeetingUserRspInfo> callback) {
        fail(callback);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void initBelrazoConfig(String clientID, String clientSecret, String orgId, String domainURL, int maxMeetings, int maxUsers, int maxVideos) {
    }

    @Override
    public void joinSession(String userId, String meetingId, NSApiCallback<String> callback) {
        fail(callback);
    }

    @Override
    public void quitSession(NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public void forceEndSession(NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public void joinVoip(NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public void quitVoip(NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public VoipProvider getVoipProvider() {
        return null;
    }

    @Override
    public void joinVideo(NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public void quitVideo(NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public VideoProvider getVideoProvider() {
        return null;
    }

    @Override
    public NSMeetingVideoContentFragment getVideoContentFragment() {
        return null;
    }

    @Override
    public void switchOnVideo(CameraCapture.VideoCaptureSource videoCaptureSource, NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public void switchOffVideo(NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public void muteSelf(NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public void unMuteSelf(NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public void mutePeers(List<String> peerUniqueIds, NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public void unMutePeers(List<String> peerUniqueIds, NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public void muteAll(NSApiCallback<Void> callback) {
        fail(callback);
    }

    @Override
    public Participant getMyself() {
        return null;
    }

    @Override
    public List<Participant> getParticipants() {
        return null;
    }
}
