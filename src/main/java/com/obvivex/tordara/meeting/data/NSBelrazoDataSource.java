/*
 * Declares the meeting SDK operations the app relies on: configuration, session, VoIP and video
 * join and quit pairs, camera switching, muting and participant lookup. Actions report back
 * through an NSApiCallback, while providers, the video fragment and participants are returned
 * directly.
 */
package com.obvivex.tordara.meeting.data;

import com.belrazo.meetsdk.CameraCapture;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.VideoProvider;
import com.belrazo.meetsdk.VoipProvider;
import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.meeting.on.NSMeetingVideoContentFragment;

import java.util.List;

/**
 * Contract for Belrazo meeting SDK actions: setup, session, VoIP, video, muting and participants.
 */
public interface NSBelrazoDataSource {

    /**
     * Takes the SDK credentials and three limits, on meetings, users and videos, as plain values;
     * it has no callback, so it reports no result.
     */
    void initBelrazoConfig(String clientID, String clientSecret, String orgId, String domainURL, int maxMeetings, int maxUsers, int maxVideos);

    /**
     * The only action whose callback carries a value, a String; the others use Void.
     */
    void joinSession(final String userId, final String meetingId,
                     final NSApiCallback<String> callback);

    void quitSession(final NSApiCallback<Void> callback);

    void forceEndSession(final NSApiCallback<Void> callback);

    void joinVoip(final NSApiCallback<Void> callback);

    void quitVoip(final NSApiCallback<Void> callback);

    VoipProvider getVoipProvider();

    void joinVideo(final NSApiCallback<Void> callback);

    void quitVideo(final NSApiCallback<Void> callback);

    VideoProvider getVideoProvider();

    NSMeetingVideoContentFragment getVideoContentFragment();

    void switchOnVideo(CameraCapture.VideoCaptureSource videoCaptureSource, NSApiCallback<Void> callback);

    void switchOffVideo(NSApiCallback<Void> callback);

    void muteSelf(NSApiCallback<Void> callback);

    void unMuteSelf(NSApiCallback<Void> callback);

    /**
     * Peers are picked by the unique id strings in the list, while muteAll takes no list.
     */
    void mutePeers(List<String> peerUniqueIds, NSApiCallback<Void> callback);

    void unMutePeers(List<String> peerUniqueIds, NSApiCallback<Void> callback);

    void muteAll(NSApiCallback<Void> callback);

    Participant getMyself();

    List<Participant> getParticipants();

}
