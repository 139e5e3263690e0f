/*
 * Implements the meeting data source in two halves. The first half covers meeting management over
 * HTTP: adding, deleting and inviting users, creating and closing a meeting, closing video, and
 * listing meetings. Each of these builds a request event, pairs it with an anonymous response
 * handler, and sends both through NSHttpHandler. The second half drives a live session through the
 * meeting SDK's MxSession, VoipProvider and VideoProvider. A single lazily created instance holds
 * those providers and the video fragment, so every caller shares one session state. Session and
 * roster callbacks are re-posted on the default EventBus as numbered events, and destroy() resets
 * the shared state when a session ends, fails or quits.
 */
package com.obvivex.tordara.meeting.data.remote;

import android.app.Activity;
import android.text.TextUtils;

import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.CameraCapture;
import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.VideoProvider;
import com.belrazo.meetsdk.VoipProvider;
import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.meeting.R;
import com.obvivex.tordara.meeting.common.NSMeetingEventProvider;
import com.obvivex.tordara.meeting.data.NSMeetingConfig;
import com.obvivex.tordara.meeting.data.NSMeetingDataSource;
import com.obvivex.tordara.meeting.net.model.NSAddMeetingUserReqInfo;
import com.obvivex.tordara.meeting.net.model.NSAddMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCloseMeetingReqInfo;
import com.obvivex.tordara.meeting.net.model.NSCloseMeetingRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCloseVideoReqInfo;
import com.obvivex.tordara.meeting.net.model.NSCloseVideoRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCreateMeetingReqInfo;
import com.obvivex.tordara.meeting.net.model.NSCreateMeetingRspInfo;
import com.obvivex.tordara.meeting.net.model.NSDeleteMeetingUserReqInfo;
import com.obvivex.tordara.meeting.net.model.NSDeleteMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSGetUserMeetingsReqInfo;
import com.obvivex.tordara.meeting.net.model.NSGetUserMeetingsRspInfo;
import com.obvivex.tordara.meeting.net.model.NSInviteMeetingUserReqInfo;
import com.obvivex.tordara.meeting.net.model.NSInviteMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.req.NSAddMeetingUserReqEvent;
import com.obvivex.tordara.meeting.net.req.NSCloseMeetingReqEvent;
import com.obvivex.tordara.meeting.net.req.NSCloseVideoReqEvent;
import com.obvivex.tordara.meeting.net.req.NSCreateMeetingReqEvent;
import com.obvivex.tordara.meeting.net.req.NSDeleteMeetingUserReqEvent;
import com.obvivex.tordara.meeting.net.req.NSGetUserMeetingsReqEvent;
import com.obvivex.tordara.meeting.net.req.NSInviteMeetingUserReqEvent;
import com.obvivex.tordara.meeting.net.rsp.NSAddMeetingUserRsp;
import com.obvivex.tordara.meeting.net.rsp.NSCloseMeetingRsp;
import com.obvivex.tordara.meeting.net.rsp.NSCloseVideoRsp;
import com.obvivex.tordara.meeting.net.rsp.NSCreateMeetingRsp;
import com.obvivex.tordara.meeting.net.rsp.NSDeleteMeetingUserRsp;
import com.obvivex.tordara.meeting.net.rsp.NSGetUserMeetingsRsp;
import com.obvivex.tordara.meeting.net.rsp.NSInviteMeetingUserRsp;
import com.obvivex.tordara.meeting.on.NSMeetingVideoContentFragment;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Call order matters for the live-session half. joinSession must complete before any voip, video,
 * camera, mute or participant call does anything. joinVoip must complete before quitVoip, muteSelf
 * or unMuteSelf can act, and joinVideo must complete before quitVideo or either camera switch can
 * act. Until then, each of these methods reports or logs a "not joined" message and returns.
 */
public class NSMeetingRemoteDataSource implements NSMeetingDataSource {


    /**
     * The constant instance.
     */
    private static NSMeetingRemoteDataSource INSTANCE = null;
    /**
     * The Session provider.
     */
    private MxSession mSessionProvider;
    /**
     * The Voip provider.
     */
    private VoipProvider mVoipProvider;
    /**
     * The Video provider.
     */
    private VideoProvider mVideoProvider;
    /**
     * The Video fragment.
     */
    private NSMeetingVideoContentFragment mVideoFragment;

    /**
     * @description 返回实体
     */
    public static NSMeetingRemoteDataSource getInstance() {
        // The instance is built on the first call, and every later call returns that same object.
        // Session, voip and video state therefore persists across screens until destroy() clears
        // it.
        if (INSTANCE == null) {
            INSTANCE = new NSMeetingRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * Kept private so the only way to get an instance is through getInstance.
     */
    private NSMeetingRemoteDataSource() {
    }


    /**
     * Copies the meeting id and both id lists into the request body, then sends it. The anonymous
     * response subclass turns a parsed reply into the callback's onSuccess or onFailure. The other
     * HTTP methods below follow the same shape and differ only in request fields and result
     * getter.
     */
    @Override
    public void addMeetingUser(String meetingId, List<String> uuidList, List<Long> imAccountList, final NSApiCallback<NSAddMeetingUserRspInfo> callback) {
        NSAddMeetingUserReqInfo addMeetingUserReqInfo = new NSAddMeetingUserReqInfo();
        addMeetingUserReqInfo.setMeetingId(meetingId);
        addMeetingUserReqInfo.setUuidList(uuidList);
        addMeetingUserReqInfo.setImAccountList(imAccountList);
        NSAddMeetingUserReqEvent reqEvent = new NSAddMeetingUserReqEvent(addMeetingUserReqInfo);

        NSAddMeetingUserRsp rspEvent = new NSAddMeetingUserRsp() {
            @Override
            public void onSuccess(Response response) {
                // The base class's success handling runs first. The body is then parsed into this
                // response object by init, which must happen before the isOK and getter calls read
                // it.
                super.onSuccess(response);
                // The cast assumes the body is a String. When the body is null, init is skipped
                // and the result checks run on an unparsed response.
                if (response.body() != null) this.init((String) response.body());
                if (this.isOK()) {
                    NSAddMeetingUserRspInfo rspInfo = this.getAddMeetingUserRspInfo();
                    if (callback != null) callback.onSuccess(rspInfo);
                } else {
                    String hintInfo = this.getResultMessage();
                    // A result message the utility reports as empty is replaced by the empty
                    // string before it is logged and passed to onFailure.
                    if (NSStringUtils.isEmpty(hintInfo)) hintInfo = "";
                    NSLog.d(hintInfo);
                    if (callback != null) callback.onFailure(hintInfo);
                }
            }
        };
        // The request goes out with the current foreground activity taken from the screen manager,
        // and the third argument is left null. Only onSuccess is overridden here, so this method
        // invokes the callback only from that path.
        NSHttpHandler.getInstance().sendMessage(reqEvent, rspEvent, null, NSActivityManager.getScreenManager().currentActivity());
    }

    /**
     * Closes a meeting by id alone. On an OK reply, the callback receives the parsed close-meeting
     * result; otherwise it receives the server's message or an empty string.
     */
    @Override
    public void closeMeeting(String meetingId, final NSApiCallback<NSCloseMeetingRspInfo> callback) {
        NSCloseMeetingReqInfo closeMeetingReqInfo = new NSCloseMeetingReqInfo();
        closeMeetingReqInfo.setMeetingId(meetingId);

        NSCloseMeetingReqEvent reqEvent = new NSCloseMeetingReqEvent(closeMeetingReqInfo);
        NSCloseMeetingRsp rspEvent = new NSCloseMeetingRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (response.body() != null) this.init((String) response.body());
                if (this.isOK()) {
                    NSCloseMeetingRspInfo rspInfo = this.getCloseMeetingRspInfo();
                    if (callback != null) callback.onSuccess(rspInfo);
                } else {
                    String hintInfo = this.getResultMessage();
                    if (NSStringUtils.isEmpty(hintInfo)) hintInfo = "";
                    NSLog.d(hintInfo);
                    if (callback != null) callback.onFailure(hintInfo);
                }
            }
        };
        NSHttpHandler.getInstance().sendMessage(reqEvent, rspEvent, null, NSActivityManager.getScreenManager().currentActivity());
    }

    /**
     * The userId argument is sent as the request's uuid field together with the meeting id.
     */
    @Override
    public void closeVideo(String meetingId, String userId, final NSApiCallback<NSCloseVideoRspInfo> callback) {
        NSCloseVideoReqInfo closeVideoReqInfo = new NSCloseVideoReqInfo();
        closeVideoReqInfo.setMeetingId(meetingId);
        closeVideoReqInfo.setUuid(userId);

        NSCloseVideoReqEvent reqEvent = new NSCloseVideoReqEvent(closeVideoReqInfo);
        NSCloseVideoRsp rspEvent = new NSCloseVideoRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (response.body() != null) this.init((String) response.body());
                if (this.isOK()) {
                    NSCloseVideoRspInfo rspInfo = this.getCloseVideoRspInfo();
                    if (callback != null) callback.onSuccess(rspInfo);
                } else {
                    String hintInfo = this.getResultMessage();
                    if (NSStringUtils.isEmpty(hintInfo)) hintInfo = "";
                    NSLog.d(hintInfo);
                    if (callback != null) callback.onFailure(hintInfo);
                }
            }
        };
        NSHttpHandler.getInstance().sendMessage(reqEvent, rspEvent, null, NSActivityManager.getScreenManager().currentActivity());
    }

    /**
     * The caller supplies the meeting id as well as the name. Both the uuid list and the IM
     * account list are sent in the request, just as in addMeetingUser.
     */
    @Override
    public void createMeeting(String meetingId, String meetingName, List<String> uuidList, List<Long> imAccountList, final NSApiCallback<NSCreateMeetingRspInfo> callback) {
        NSCreateMeetingReqInfo createMeetingReqInfo = new NSCreateMeetingReqInfo();
        createMeetingReqInfo.setMeetingId(meetingId);
        createMeetingReqInfo.setMeetingName(meetingName);
        createMeetingReqInfo.setUuidList(uuidList);
        createMeetingReqInfo.setImAccountList(imAccountList);

        NSCreateMeetingReqEvent reqEvent = new NSCreateMeetingReqEvent(createMeetingReqInfo);
        NSCreateMeetingRsp rspEvent = new NSCreateMeetingRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (response.body() != null) this.init((String) response.body());
                if (this.isOK()) {
                    NSCreateMeetingRspInfo rspInfo = this.getCreateMeetingRspInfo();
                    if (callback != null) callback.onSuccess(rspInfo);
                } else {
                    String hintInfo = this.getResultMessage();
                    if (NSStringUtils.isEmpty(hintInfo)) hintInfo = "";
                    NSLog.d(hintInfo);
                    if (callback != null) callback.onFailure(hintInfo);
                }
            }
        };
        NSHttpHandler.getInstance().sendMessage(reqEvent, rspEvent, null, NSActivityManager.getScreenManager().currentActivity());
    }

    /**
     * Unlike addMeetingUser, only a uuid list is sent, taken from userIDList; no IM account list
     * is set.
     */
    @Override
    public void deleteMeetingUser(String meetingId, List<String> userIDList, final NSApiCallback<NSDeleteMeetingUserRspInfo> callback) {
        NSDeleteMeetingUserReqInfo deleteMeetingUserReqInfo = new NSDeleteMeetingUserReqInfo();
        deleteMeetingUserReqInfo.setMeetingId(meetingId);
        deleteMeetingUserReqInfo.setUuidList(userIDList);

        NSDeleteMeetingUserReqEvent reqEvent = new NSDeleteMeetingUserReqEvent(deleteMeetingUserReqInfo);
        NSDeleteMeetingUserRsp rspEvent = new NSDeleteMeetingUserRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (response.body() != null) this.init((String) response.body());
                if (this.isOK()) {
                    NSDeleteMeetingUserRspInfo rspInfo = this.getDeleteMeetingUserRspInfo();
                    if (callback != null) callback.onSuccess(rspInfo);
                } else {
                    String hintInfo = this.getResultMessage();
                    if (NSStringUtils.isEmpty(hintInfo)) hintInfo = "";
                    NSLog.d(hintInfo);
                    if (callback != null) callback.onFailure(hintInfo);
                }
            }
        };
        NSHttpHandler.getInstance().sendMessage(reqEvent, rspEvent, null, NSActivityManager.getScreenManager().currentActivity());
    }

    /**
     * The request carries only the given meeting id. On an OK reply, the callback gets the parsed
     * result from getGetUserMeetingsRspInfo.
     */
    @Override
    public void getUserMeetings(String meetingId, final NSApiCallback<NSGetUserMeetingsRspInfo> callback) {
        NSGetUserMeetingsReqInfo getUserMeetingsReqInfo = new NSGetUserMeetingsReqInfo();
        getUserMeetingsReqInfo.setMeetingId(meetingId);

        NSGetUserMeetingsReqEvent reqEvent = new NSGetUserMeetingsReqEvent(getUserMeetingsReqInfo);
        NSGetUserMeetingsRsp rspEvent = new NSGetUserMeetingsRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (response.body() != null) this.init((String) response.body());
                if (this.isOK()) {
                    NSGetUserMeetingsRspInfo rspInfo = this.getGetUserMeetingsRspInfo();
                    if (callback != null) callback.onSuccess(rspInfo);
                } else {
                    String hintInfo = this.getResultMessage();
                    if (NSStringUtils.isEmpty(hintInfo)) hintInfo = "";
                    NSLog.d(hintInfo);
                    if (callback != null) callback.onFailure(hintInfo);
                }
            }
        };
        NSHttpHandler.getInstance().sendMessage(reqEvent, rspEvent, null, NSActivityManager.getScreenManager().currentActivity());
    }

    /**
     * Invites one user, whose id is sent as the request's single uuid.
     */
    @Override
    public void inviteMeetingUser(String meetingId, String userID, final NSApiCallback<NSInviteMeetingUserRspInfo> callback) {
        NSInviteMeetingUserReqInfo inviteMeetingUserReqInfo = new NSInviteMeetingUserReqInfo();
        inviteMeetingUserReqInfo.setMeetingId(meetingId);
        inviteMeetingUserReqInfo.setUuid(userID);

        NSInviteMeetingUserReqEvent reqEvent = new NSInviteMeetingUserReqEvent(inviteMeetingUserReqInfo);
        NSInviteMeetingUserRsp rspEvent = new NSInviteMeetingUserRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (response.body() != null) this.init((String) response.body());
                if (this.isOK()) {
                    NSInviteMeetingUserRspInfo rspInfo = this.getInviteMeetingUserRspInfo();
                    if (callback != null) callback.onSuccess(rspInfo);
                } else {
                    String hintInfo = this.getResultMessage();
                    if (NSStringUtils.isEmpty(hintInfo)) hintInfo = "";
                    NSLog.d(hintInfo);
                    if (callback != null) callback.onFailure(hintInfo);
                }
            }
        };
        NSHttpHandler.getInstance().sendMessage(reqEvent, rspEvent, null, NSActivityManager.getScreenManager().currentActivity());
    }

    /**
     * @description 销毁源
     */
    @Override
    public void destroy() {
        // This only drops the four references; it makes no quit or close call on the SDK objects.
        // Afterwards joinSession is accepted again. Every session-dependent method returns
        // "Session not joined yet!", and the three getters return null.
        mSessionProvider = null;
        mVoipProvider = null;
        mVideoProvider = null;
        mVideoFragment = null;
    }

    @Override
    public void initBelrazoConfig(String clientId, String clientSecret, String orgId, String domainUrl, int maxMeetings, int maxUsers, int maxVideos) {
        // Writes into static config fields, which joinSession reads later for credentials,
        // organisation and domain. This must therefore run before joinSession. The three limits
        // are stored here but not read anywhere in this class.
        NSMeetingConfig.CLIENT_ID = clientId;
        NSMeetingConfig.CLIENT_SECRET = clientSecret;
        NSMeetingConfig.ORG_ID = orgId;
        NSMeetingConfig.DOMAIN_URL = domainUrl;

        NSMeetingConfig.MAX_MEETINGS = maxMeetings;
        NSMeetingConfig.MAX_USERS = maxUsers;
        NSMeetingConfig.MAX_VIDEOS = maxVideos;
    }

    @Override
    public void joinSession(String userId, String sessionKey, final NSApiCallback<String> callback) {
        // The current activity is fetched only to load the localized "already in a meeting" hint
        // used just below.
        final Activity activity = NSActivityManager.getScreenManager().currentActivity();
        // A stored session means a join has already completed, so a second join is refused with
        // the hint. The field is set only in onCompleted, so this guard covers finished joins and
        // not one still in progress.
        if (mSessionProvider != null) {
            if (callback != null)
                callback.onFailure(activity.getString(R.string.ns_meeting_hint_being_on_meeting));
            NSLog.d(activity.getString(R.string.ns_meeting_hint_being_on_meeting));
            return;
        }

        try {
            // The first listener stays attached for the session's lifetime and turns SDK events
            // into EventBus posts. The second callback reports the join result once, and on
            // success it stores the session that unlocks all other live methods.
            MxSession.joinSessionWithUniqueId(sessionKey, NSMeetingConfig.CLIENT_ID, NSMeetingConfig.CLIENT_SECRET,
                    NSMeetingConfig.ORG_ID, userId, NSMeetingConfig.DOMAIN_URL, new MxSession.OnSessionEventListener() {

                        @Override
                        public void onSessionStartReconnecting(MxSession session) {
                            NSLog.d("onSessionStartReconnecting");
                            // Session events are posted with numeric codes that subscribers switch
                            // on. In this listener, 4098 means reconnect started, 4099 means
                            // reconnected, 4100 means reconnect timed out, and 4097 means the
                            // session ended.
                            NSMeetingEventProvider.MeetSessionEvent event = new NSMeetingEventProvider.MeetSessionEvent(4098);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onSessionReconnected(MxSession session) {
                            NSLog.d("onSessionReconnected");
                            // Posts code 4099 so subscribers can leave their reconnecting state;
                            // the stored providers are kept as they are.
                            NSMeetingEventProvider.MeetSessionEvent event = new NSMeetingEventProvider.MeetSessionEvent(4099);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onSessionReconnectTimeout(MxSession session) {
                            NSLog.d("onSessionReconnectTimeout");
                            // The timeout event is posted before destroy() runs, so the post
                            // happens while the providers are still set. After this, a fresh
                            // joinSession is needed.
                            NSMeetingEventProvider.MeetSessionEvent event = new NSMeetingEventProvider.MeetSessionEvent(4100);
                            EventBus.getDefault().post(event);
                            //SessionEvent 有可能来这个 退出了
                            destroy();
                        }

                        /**
                         * Invoked when a session component starts.
                         * @param session the session which is starting the component
                         * @param component The component type
                         */
                        @Override
                        public void onComponentStarted(MxSession session, MxSession.ComponentType component) {
                            // Component starts are only logged; nothing is posted or stored.
                            NSLog.d(component.toString() + " component has started!");
                        }

                        /**
                         * Invoked when a session participant joins this session.
                         * @param session The session which the participant joined.
                         * @param participant The new joined participant.
                         */
                        @Override
                        public void onParticipantJoined(MxSession session, Participant participant) {
                            // Roster changes travel as MeetRosterEvent with the participant
                            // attached: 8193 for joined, 8194 for updated and 8195 for left.
                            // Subscribers read both the code and the participant.
                            NSMeetingEventProvider.MeetRosterEvent event = new NSMeetingEventProvider.MeetRosterEvent(8193);
                            event.participant = participant;
                            EventBus.getDefault().post(event);
                        }

                        /**
                         * Invoked when a session participant's data has been updated.
                         * @param session The session which the participant joined.
                         * @param participant The participant.
                         */
                        @Override
                        public void onParticipantUpdated(MxSession session, Participant participant) {
                            NSMeetingEventProvider.MeetRosterEvent event = new NSMeetingEventProvider.MeetRosterEvent(8194);
                            event.participant = participant;
                            EventBus.getDefault().post(event);
                        }

                        /**
                         * Invoked when a session participant leaves this session.
                         * @param session the session which the participant leaves
                         * @param participant the participant who leaves this session
                         */
                        @Override
                        public void onParticipantLeft(MxSession session, Participant participant) {
                            NSMeetingEventProvider.MeetRosterEvent event = new NSMeetingEventProvider.MeetRosterEvent(8195);
                            event.participant = participant;
                            EventBus.getDefault().post(event);
                        }

                        /**
                         * Invoked when cloud recording status of session updated.
                         * @param session the session
                         * @param status recording status
                         */
                        @Override
                        public void onRecordingStatusChanged(MxSession session, MxSession.RecordingStatus status) {

                        }

                        /**
                         * Invoked when the session is ended.
                         * @param session The session which is ended.
                         */
                        @Override
                        public void onSessionEnded(MxSession session) {
                            // As with the reconnect timeout, the ended event goes out first and
                            // all stored state is cleared afterwards.
                            NSMeetingEventProvider.MeetSessionEvent event = new NSMeetingEventProvider.MeetSessionEvent(4097);
                            EventBus.getDefault().post(event);
                            //SessionEvent 有可能来这个 退出了
                            destroy();
                        }
                    }, new ApiCallback<MxSession>() {
                        @Override
                        public void onCompleted(MxSession session) {
                            // This is the only place the session field is assigned. The callback
                            // receives the session id, not the session object.
                            mSessionProvider = session;
                            NSLog.d("Join session successfully!");
                            if (callback != null) callback.onSuccess(session.getSessionId());
                        }

                        @Override
                        public void onFailed(SessionError error) {
                            NSLog.d("JoinSession error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
                            // The session was never stored on this path, but destroy() also clears
                            // any leftover voip, video or fragment references before the failure
                            // is reported.
                            destroy();
                            if (callback != null) {
                                callback.onFailure("Join session failed and error code is " + error.getErrorCode() + ", error message is " + error.getErrorMessage());
                            }
                        }
                    });

        } catch (Exception e) {

            // A synchronous exception from the join call is handled like an asynchronous failure:
            // state is cleared and the callback is told, with a different message prefix.
            NSLog.d("JoinSession error message is " + e.getLocalizedMessage());
            destroy();
            if (callback != null) {
                callback.onFailure("JoinSession error message is " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * 退出会议
     *
     * @param callback the callback
     */
    @Override
    public void quitSession(final NSApiCallback<Void> callback) {
        // With no joined session, the callback fails immediately and no SDK call is made.
        if (mSessionProvider == null) {
            if (callback != null) {
                callback.onFailure("Session not joined yet!");
            }
            NSLog.d("Session not joined yet!");
            return;
        }

        try {
            // Only a completed quit clears state through destroy(), and it does so before the
            // callback runs. On failure the fields stay set, so the session remains usable and the
            // quit can be retried.
            mSessionProvider.quitSession(new ApiCallback<Void>() {
                @Override
                public void onCompleted(Void p) {
                    NSLog.d("Quit session successfully.");
                    destroy();
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailed(SessionError sessionError) {
                    NSLog.d("Failed to quit session and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    if (callback != null) {
                        callback.onFailure("Failed to quit session and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous exception here is only logged; the callback receives neither onSuccess
            // nor onFailure.
            NSLog.d("Failed to quit session and error code is " + e.getMessage());
        }
    }

    /**
     * 销毁会议
     *
     * @param callback the callback
     */
    @Override
    public void forceEndSession(final NSApiCallback<Void> callback) {
        // The same guard as quitSession applies, and the same message is returned when no session
        // is stored.
        if (mSessionProvider == null) {
            if (callback != null) {
                callback.onFailure("Session not joined yet!");
            }
            NSLog.d("Session not joined yet!");
            return;
        }

        try {
            // A completed force-end clears all state before the callback runs. A failed one leaves
            // the state in place and reports the SDK's error code and message.
            mSessionProvider.forceEndSession(new ApiCallback<Void>() {
                @Override
                public void onCompleted(Void p) {
                    NSLog.d("ForceEndSession successfully.");
                    destroy();
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailed(SessionError sessionError) {
                    NSLog.d("Failed to end session and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    if (callback != null) {
                        callback.onFailure("Failed to end session and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    }
                }
            });
        } catch (Exception e) {
            // As in quitSession, an exception thrown while starting the request is logged and the
            // callback is not invoked.
            NSLog.d("Failed to end session and error code is " + e.getMessage());
        }
    }

    @Override
    public void joinVoip(final NSApiCallback<Void> callback) {
        // Voip needs a joined session first. The next check then refuses a second join while a
        // voip provider is already held.
        if (mSessionProvider == null) {
            if (callback != null) {
                callback.onFailure("Session not joined yet!");
            }
            NSLog.d("Session not joined yet!");
            return;
        }

        if (mVoipProvider != null) {
            if (callback != null) {
                callback.onFailure("You have joined voip already!");
            }
            NSLog.d("You have joined voip already!");
            return;
        }

        try {
            // The boolean flag is passed to the SDK unchanged. The event listener only logs
            // disconnects, quality updates and active speakers; none of them change the stored
            // voip provider.
            mSessionProvider.joinAudioWithVoip(true, new VoipProvider.OnVoipEventListener() {
                @Override
                public void onVoipDisconnected(VoipProvider voipProvider, SessionError sessionError) {
                    NSLog.d("onVoipDisconnected");
                }

                @Override
                public void onVoipQualityUpdated(VoipProvider voipProvider, List<VoipProvider.VoipQualityData> list) {
                    NSLog.d("onVoipQualityUpdated");
                }

                @Override
                public void onActiveSpeakers(VoipProvider voipProvider, List<Participant> participants) {
                    NSLog.d("onActiveSpeakers");
                }
            }, new ApiCallback<VoipProvider>() {
                @Override
                public void onCompleted(VoipProvider voipProvider) {
                    NSLog.d("Join voip successfully.");
                    // Storing the provider here is what enables quitVoip, muteSelf and unMuteSelf,
                    // and what makes getVoipProvider return a value.
                    mVoipProvider = voipProvider;
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailed(SessionError sessionError) {
                    if (callback != null) {
                        callback.onFailure("Failed to join voip and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    }

                    NSLog.d("Failed to join voip and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                }
            });
        } catch (Exception e) {
            // A synchronous failure is both logged and reported to the callback, and the provider
            // field stays null.
            NSLog.d("Failed to join voip and error message is " + e.getLocalizedMessage());
            if (callback != null) {
                callback.onFailure("Failed to join voip and error message is " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * 退出音频流
     *
     * @param callback the callback
     */
    @Override
    public void quitVoip(final NSApiCallback<Void> callback) {
        // Two guards run in order: no session reports "Session not joined yet!", and no stored
        // voip reports that voip was never joined or has already been left.
        if (mSessionProvider == null) {
            if (callback != null) {
                callback.onFailure("Session not joined yet!");
            }
            NSLog.d("Session not joined yet!");
            return;
        }

        if (mVoipProvider == null) {
            if (callback != null) {
                callback.onFailure("You have not joined Voip or already left voip!");
            }
            NSLog.d("You have not joined Voip or already left voip!");
            return;
        }

        try {
            // On completion the callback runs before the field is nulled. A callback that
            // immediately calls joinVoip still sees the old provider and gets "You have joined
            // voip already!".
            mVoipProvider.quitVoip(new ApiCallback<Void>() {
                @Override
                public void onCompleted(Void p) {
                    NSLog.d("Quit voip successfully.");
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    mVoipProvider = null;
                }

                @Override
                public void onFailed(SessionError sessionError) {
                    // A failed quit is only logged. The callback is not told and the provider
                    // stays stored.
                    NSLog.d("Failed to quit voip and error id is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                }
            });

        } catch (Exception e) {
            // An exception while starting the quit is only logged, with no callback.
            NSLog.d("Failed to quit voip and error id is " + e.getMessage());
        }
    }

    /**
     * Get voip provider
     *
     * @return voip provider
     */
    @Override
    public VoipProvider getVoipProvider() {
        // Returns null until joinVoip completes, and again after a completed quitVoip or any
        // destroy().
        return mVoipProvider;
    }


    @Override
    public void joinVideo(final NSApiCallback<Void> callback) {
        // Video needs a joined session and refuses a second join while a video provider is held.
        if (mSessionProvider == null) {
            if (callback != null) {
                callback.onFailure("Session not joined yet!");
            }
            NSLog.d("Session not joined yet!");
            return;
        }

        if (mVideoProvider != null) {
            if (callback != null) {
                callback.onFailure("You have joined video already!");
            }
            NSLog.d("You have joined video already!");
            return;
        }

        // The fragment is created only if none is held, so one left over from an earlier join is
        // reused. It is the object handed to the SDK's joinVideo.
        if (mVideoFragment == null) {
            mVideoFragment = new NSMeetingVideoContentFragment();
        }

        try {
            mSessionProvider.joinVideo(mVideoFragment, new ApiCallback<VideoProvider>() {
                @Override
                public void onCompleted(VideoProvider videoProvider) {
                    // The stored provider is what quitVideo and both camera switches require.
                    mVideoProvider = videoProvider;
                    NSLog.d("Join video successfully.");
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailed(SessionError sessionError) {
                    NSLog.d("Join video failed and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    if (callback != null) {
                        callback.onFailure("Join video failed and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous failure is reported to the callback. The fragment created above stays
            // held for the next attempt.
            NSLog.d("Join video failed and error message is " + e.getLocalizedMessage());
            if (callback != null) {
                callback.onFailure("Join video failed and error message is " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * 退出视频
     *
     * @param callback the callback
     */
    @Override
    public void quitVideo(final NSApiCallback<Void> callback) {
        // The same two-step guard as quitVoip applies, this time on the video provider.
        if (mSessionProvider == null) {
            if (callback != null) {
                callback.onFailure("Session not joined yet!");
            }
            NSLog.d("Session not joined yet!");
            return;
        }

        if (mVideoProvider == null) {
            if (callback != null) {
                callback.onFailure("You have not joined video or already left video!");
            }
            NSLog.d("You have not joined video or already left video!");
            return;
        }
        // The fragment is dropped before the quit request is sent. getVideoContentFragment
        // therefore returns null even if the quit later fails, and the next joinVideo builds a new
        // fragment.
        mVideoFragment = null;

        try {
            // As in quitVoip, the callback runs before the provider is cleared on completion.
            mVideoProvider.quitVideo(new ApiCallback<Void>() {
                @Override
                public void onCompleted(Void p) {
                    NSLog.d("Quit video successfully.");
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    mVideoProvider = null;
                }

                @Override
                public void onFailed(SessionError sessionError) {
                    // On failure the video provider stays set while the fragment is already gone,
                    // and the callback is not invoked.
                    NSLog.d("Quit video failed and error id is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                }
            });

        } catch (Exception e) {
            // A synchronous exception is logged only.
            NSLog.d("Error message is " + e.getMessage());
        }
    }

    /**
     * Get video provider
     *
     * @return video provider
     */
    @Override
    public VideoProvider getVideoProvider() {
        // Returns null until joinVideo completes, and again after a completed quitVideo or
        // destroy().
        return mVideoProvider;
    }

    /**
     * Get video fragement
     *
     * @return video fragment
     */
    @Override
    public NSMeetingVideoContentFragment getVideoContentFragment() {
        // Returns null before the first joinVideo, and from the moment quitVideo passes its guards
        // or destroy() runs.
        return mVideoFragment;
    }

    /**
     * Switch on camera
     *
     * @param source the video capture source
     */
    @Override
    public void switchOnVideo(CameraCapture.VideoCaptureSource source, final NSApiCallback<Void> callback) {
        // Switching the camera needs both a session and a joined video provider. Each missing step
        // reports its own message to the callback.
        if (mSessionProvider == null) {
            if (callback != null) {
                callback.onFailure("Session not joined yet!");
            }
            NSLog.d("Session not joined yet!");
            return;
        }

        if (mVideoProvider == null) {
            if (callback != null) {
                callback.onFailure("You have not joined video!");
            }
            NSLog.d("You have not joined video!");
            return;
        }

        try {
            // The caller-chosen capture source is passed straight to the camera capture object
            // obtained from the stored video provider.
            mVideoProvider.getCameraCapture().switchOnCamera(source, new ApiCallback<Void>() {
                @Override
                public void onCompleted(Void v) {
                    NSLog.d("SwitchOnCamera successfully!");

                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailed(SessionError sessionError) {
                    NSLog.d("SwitchOnCamera failed and error id is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    if (callback != null) {
                        callback.onFailure("SwitchOnCamera failed and error id is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    }
                }
            });
        } catch (Exception e) {
            // An exception while requesting the camera is logged only, and the callback receives
            // nothing.
            NSLog.d("SwitchOnCamera failed and error id is " + e.getMessage());
        }
    }

    /**
     * Switch off camera
     */
    @Override
    public void switchOffVideo(final NSApiCallback<Void> callback) {
        // Uses the same guards as switchOnVideo, with the same messages.
        if (mSessionProvider == null) {
            if (callback != null) {
                callback.onFailure("Session not joined yet!");
            }
            NSLog.d("Session not joined yet!");
            return;
        }

        if (mVideoProvider == null) {
            if (callback != null) {
                callback.onFailure("You have not joined video!");
            }
            NSLog.d("You have not joined video!");
            return;
        }

        try {
            // Switches off the camera of the stored video provider. Success and failure are both
            // passed to the callback.
            mVideoProvider.getCameraCapture().switchOffCamera(new ApiCallback<Void>() {
                @Override
                public void onCompleted(Void p) {
                    NSLog.d("SwitchOffCamera successfully!");

                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailed(SessionError sessionError) {
                    NSLog.d("SwitchOffCamera failed and error id is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    if (callback != null) {
                        callback.onFailure("SwitchOffCamera failed and error id is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                    }
                }
            });
        } catch (Exception e) {
            // An exception while starting the switch-off is logged only.
            NSLog.d("SwitchOffCamera failed and error id is " + e.getMessage());
        }
    }

    /**
     * Mute the caller self's microphone
     */
    @Override
    public void muteSelf(final NSApiCallback<Void> callback) {
        // Unlike the voip and video methods above, these guards only log and return. The callback
        // is never called when no session or voip is present.
        if (mSessionProvider == null) {
            NSLog.d("Session not joined yet!");
            return;
        }

        if (mVoipProvider == null) {
            NSLog.d("You have not joined Voip or already left voip!");
            return;
        }

        // This call is not wrapped in try/catch, so an exception thrown while starting it reaches
        // the caller.
        mVoipProvider.muteSelf(new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void p) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                NSLog.d("Mute self successfully.");
            }

            @Override
            public void onFailed(SessionError sessionError) {
                if (callback != null) {
                    callback.onFailure("Mute self failed and error id is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                }
                NSLog.d("Mute self failed and error id is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
            }
        });
    }

    /**
     * Unmute the caller self's microphone
     */
    @Override
    public void unMuteSelf(final NSApiCallback<Void> callback) {
        // Log-only guards, as in muteSelf. The callback is skipped when no session or voip
        // provider is stored.
        if (mSessionProvider == null) {
            NSLog.d("Session not joined yet!");
            return;
        }

        if (mVoipProvider == null) {
            NSLog.d("You have not joined Voip or already left voip!");
            return;
        }

        // As with muteSelf, there is no try/catch, and the SDK result is passed through to the
        // callback with its own log text.
        mVoipProvider.unmuteSelf(new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void p) {
                NSLog.d("UnmuteSelf self successfully.");
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(SessionError sessionError) {
                if (callback != null) {
                    callback.onFailure("UnmuteSelf self failed and error id is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                }
                NSLog.d("UnmuteSelf self failed and error id is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
            }
        });
    }

    /**
     * Mutes the participants whose identify ids are in the given list.
     */
    @Override
    public void mutePeers(List<String> userIDList, final NSApiCallback<Void> callback) {
        // Without a session, the method logs and returns without invoking the callback.
        if (mSessionProvider == null) {
            NSLog.d("Session not joined yet!");
            return;
        }

        List<Participant> participantList = mSessionProvider.getParticipants();
        // A null or empty id list, or a session with no participants, ends the call silently with
        // no callback.
        if (userIDList == null || userIDList.size() <= 0 || participantList == null || participantList.size() <= 0)
            return;
        // For each requested id, the first participant with an equal identify id is added, and ids
        // with no match are skipped. For example, ids [a, b, a] against participants a and c give
        // [a, a]. When nothing matches, an empty list is still sent.
        List<Participant> toSwitchList = new ArrayList<>();
        for (String s : userIDList) {
            for (Participant p : participantList) {
                if (TextUtils.equals(s, p.getIdentifyId())) {
                    toSwitchList.add(p);
                    break;
                }
            }
        }

        // The callback receives the Void value from the SDK.
        mSessionProvider.mutePeers(toSwitchList, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void p) {
                if (callback != null) {
                    callback.onSuccess(p);
                }
            }

            @Override
            public void onFailed(SessionError sessionError) {
                if (callback != null) {
                    callback.onFailure("Mute peers failed and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                }
                NSLog.d("Mute peers failed and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
            }
        });
    }

    /**
     * Unmutes the participants whose identify ids are in the given list.
     */
    @Override
    public void unMutePeers(List<String> userIDList, final NSApiCallback<Void> callback) {
        // Uses the same log-only session guard as mutePeers.
        if (mSessionProvider == null) {
            NSLog.d("Session not joined yet!");
            return;
        }

        List<Participant> participantList = mSessionProvider.getParticipants();
        // Null or empty ids or participants return silently, exactly as in mutePeers.
        if (userIDList == null || userIDList.size() <= 0 || participantList == null || participantList.size() <= 0)
            return;
        // Matches ids to participants exactly as mutePeers does: first match per id, with
        // unmatched ids dropped and repeated ids repeated.
        List<Participant> toSwitchList = new ArrayList<>();
        for (String id : userIDList) {
            for (Participant p : participantList) {
                if (TextUtils.equals(id, p.getIdentifyId())) {
                    toSwitchList.add(p);
                    break;
                }
            }
        }

        // The SDK's completion value or error is handed to the callback, and failures are also
        // logged.
        mSessionProvider.unmutePeers(toSwitchList, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void p) {
                if (callback != null) {
                    callback.onSuccess(p);
                }
            }

            @Override
            public void onFailed(SessionError sessionError) {
                if (callback != null) {
                    callback.onFailure("UnMute peers failed and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                }
                NSLog.d("UnMute peers failed and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
            }
        });
    }

    /**
     * Mutes all attendees.
     */
    @Override
    public void muteAll(final NSApiCallback<Void> callback) {
        // The only precondition is a joined session. No voip provider is required, and a missing
        // session is logged without calling the callback.
        if (mSessionProvider == null) {
            NSLog.d("Session not joined yet!");
            return;
        }

        // Delegates to the session's mute-all request, with no participant filtering here. The SDK
        // result goes to the callback unchanged.
        mSessionProvider.muteAllPeers(new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void p) {
                if (callback != null) {
                    callback.onSuccess(p);
                }
            }

            @Override
            public void onFailed(SessionError sessionError) {
                if (callback != null) {
                    callback.onFailure("Mute all failed and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
                }
                NSLog.d("Mute all failed and error code is " + sessionError.getErrorCode() + ", error message is " + sessionError.getErrorMessage());
            }
        });

    }

    /**
     * Gets myself information
     *
     * @return myself
     */
    @Override
    public Participant getMyself() {
        // Returns the session's own participant, or null when no session is stored.
        if (mSessionProvider != null) {
            return mSessionProvider.getMyself();
        }

        return null;
    }

    /**
     * Gets all session participants
     *
     * @return participants
     */
    @Override
    public List<Participant> getParticipants() {
        // Returns the session's participant list as given, or null when no session is stored.
        // Callers should handle null as well as an empty list.
        if (mSessionProvider != null) {
            return mSessionProvider.getParticipants();
        }

        return null;
    }
}
