/*
 * Routes each meeting server call and each meeting SDK call through one shared object. That object
 * forwards each call, with the same arguments and callback, to a data source passed in when the
 * object is created. Callers get results through the delegate's callbacks, or as its return values
 * unchanged. The repository keeps no state of its own beyond the two source references, and once
 * getInstance has created it, the same object is returned every time.
 */
package com.obvivex.tordara.meeting.data;

import com.belrazo.meetsdk.CameraCapture;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.VideoProvider;
import com.belrazo.meetsdk.VoipProvider;
import com.obvivex.tordara.base.common.NSApiCallback;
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
 * Single entry point for meeting and Belrazo operations; every call below goes to the remote
 * source, and the local source is held but never called.
 */
public class NSMeetingRepository implements NSMeetingDataSource {

    /**
     * Null until the first getInstance call and never reset after that, so the sources chosen by
     * that first call stay in use.
     */
    private static NSMeetingRepository INSTANCE = null;

    /**
     * Target of every forwarding method, so swapping this for another source changes all server
     * and SDK behaviour at once.
     */
    private final NSMeetingDataSource mRemoteMeetingDataSource;

    /**
     * Final and set only in the constructor, so using a different local source would need a new
     * repository, which getInstance never makes after its first call.
     */
    private final NSMeetingDataSource mLocalMeetingDataSource;

    /**
     * Argument order matters: the first source becomes the local one and the second the remote
     * one, so swapping them would send every call to the local source. Later calls ignore both
     * arguments and return the existing instance; for example, passing new sources after startup
     * has no effect.
     */
    public static NSMeetingRepository getInstance(NSMeetingDataSource meetingDataSource,NSMeetingDataSource meetingRemoteDataSource){
        if (INSTANCE == null){
            INSTANCE = new NSMeetingRepository(meetingDataSource,meetingRemoteDataSource);
        }
        return INSTANCE;
    }

    private NSMeetingRepository(NSMeetingDataSource meetingLocalDataSource,NSMeetingDataSource meetingRemoteDataSource){
        mLocalMeetingDataSource = meetingLocalDataSource;
        mRemoteMeetingDataSource = meetingRemoteDataSource;
    }

    @Override
    public void addMeetingUser(String nsoMeetingId, List<String> uuidList, List<Long> imAccountList, NSApiCallback<NSAddMeetingUserRspInfo> callback) {
        // Forwards both id lists unchanged, with no null or empty check here, so the remote source
        // decides what an empty uuid list or IM account list means.
        mRemoteMeetingDataSource.addMeetingUser(nsoMeetingId,uuidList,imAccountList,callback);
    }

    @Override
    public void closeMeeting(String meetingId, NSApiCallback<NSCloseMeetingRspInfo> callback) {
        mRemoteMeetingDataSource.closeMeeting(meetingId,callback);
    }

    @Override
    public void closeVideo(String nsoMeetingId, String userId, NSApiCallback<NSCloseVideoRspInfo> callback) {
        mRemoteMeetingDataSource.closeVideo(nsoMeetingId,userId,callback);
    }

    @Override
    public void createMeeting(String meetingId, String meetingName, List<String> uuidList, List<Long> imAccountList, NSApiCallback<NSCreateMeetingRspInfo> callback) {
        mRemoteMeetingDataSource.createMeeting(meetingId,meetingName,uuidList,imAccountList,callback);
    }

    @Override
    public void deleteMeetingUser(String nsoMeetingId, List<String> userIds, NSApiCallback<NSDeleteMeetingUserRspInfo> callback) {
        mRemoteMeetingDataSource.deleteMeetingUser(nsoMeetingId,userIds,callback);
    }

    @Override
    public void getUserMeetings(String meetingId, NSApiCallback<NSGetUserMeetingsRspInfo> callback) {
        mRemoteMeetingDataSource.getUserMeetings(meetingId,callback);
    }

    @Override
    public void inviteMeetingUser(String nsoMeetingId, String userId, NSApiCallback<NSInviteMeetingUserRspInfo> callback) {
        mRemoteMeetingDataSource.inviteMeetingUser(nsoMeetingId,userId,callback);
    }


    @Override
    public void destroy() {
        // Only the remote source is destroyed; the local source and INSTANCE are left as they are,
        // so later getInstance calls return this same object.
        mRemoteMeetingDataSource.destroy();
    }

    @Override
    public void initBelrazoConfig(String clientID, String clientSecret, String orgID, String domainURL, int maxMeetings, int maxUsers, int maxVideos) {
        // Only passes the values through and does not read or write NSMeetingConfig, so callers
        // must supply them, for example from those static fields.
        mRemoteMeetingDataSource.initBelrazoConfig(clientID,clientSecret,orgID,domainURL,maxMeetings,maxUsers,maxVideos);
    }

    @Override
    public void joinSession(String userId, String meetingId, NSApiCallback<String> callback) {
        // The String that the callback receives comes straight from the remote source; nothing
        // here inspects it.
        mRemoteMeetingDataSource.joinSession(userId, meetingId, callback);
    }

    @Override
    public void quitSession(NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.quitSession(callback);
    }

    @Override
    public void forceEndSession(NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.forceEndSession(callback);
    }

    @Override
    public void joinVoip(NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.joinVoip(callback);
    }

    @Override
    public void quitVoip(NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.quitVoip(callback);
    }

    @Override
    public VoipProvider getVoipProvider() {
        // The provider getters return the remote source's object directly, so any null it returns
        // reaches the caller.
        return mRemoteMeetingDataSource.getVoipProvider();
    }

    @Override
    public void joinVideo(NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.joinVideo(callback);
    }

    @Override
    public void quitVideo(NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.quitVideo(callback);
    }

    @Override
    public VideoProvider getVideoProvider() {
        return mRemoteMeetingDataSource.getVideoProvider();
    }

    @Override
    public NSMeetingVideoContentFragment getVideoContentFragment() {
        return mRemoteMeetingDataSource.getVideoContentFragment();
    }

    @Override
    public void switchOnVideo(CameraCapture.VideoCaptureSource videoCaptureSource, NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.switchOnVideo(videoCaptureSource, callback);
    }

    @Override
    public void switchOffVideo(NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.switchOffVideo(callback);
    }

    @Override
    public void muteSelf(NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.muteSelf(callback);
    }

    @Override
    public void unMuteSelf(NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.unMuteSelf(callback);
    }

    @Override
    public void mutePeers(List<String> peerUniqueIds, NSApiCallback<Void> callback) {
        // The peer id list is passed on as the same object; it is not copied here.
        mRemoteMeetingDataSource.mutePeers(peerUniqueIds,callback);
    }

    @Override
    public void unMutePeers(List<String> peerUniqueIds, NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.unMutePeers(peerUniqueIds,callback);
    }

    @Override
    public void muteAll(NSApiCallback<Void> callback) {
        mRemoteMeetingDataSource.muteAll(callback);
    }

    @Override
    public Participant getMyself() {
        return mRemoteMeetingDataSource.getMyself();
    }

    @Override
    public List<Participant> getParticipants() {
        // Returns the remote source's list as it is, without copying or filtering it.
        return mRemoteMeetingDataSource.getParticipants();
    }

}
