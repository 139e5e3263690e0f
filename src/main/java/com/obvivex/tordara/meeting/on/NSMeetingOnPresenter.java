/*
 * Presenter for the meeting screen: it turns user actions into calls on the meeting data source
 * and reports each outcome back to the view. Every request passes an anonymous callback, and every
 * failure path shows the error string on the view. Some flows are chained: creating or joining
 * first joins a session and feeds the returned key into the next request, and ending a meeting
 * forces the session to end before closing it. The constructor hands itself to the view, and voice
 * calls go through a fresh repository helper instead of the data source.
 */
package com.obvivex.tordara.meeting.on;

import android.support.annotation.NonNull;

import com.belrazo.meetsdk.CameraCapture;
import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.meeting.data.NSMeetingDataSource;
import com.obvivex.tordara.meeting.data.NSMeetingInfo;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;
import com.obvivex.tordara.meeting.net.model.NSAddMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCloseMeetingRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCloseVideoRspInfo;
import com.obvivex.tordara.meeting.net.model.NSCreateMeetingRspInfo;
import com.obvivex.tordara.meeting.net.model.NSDeleteMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSGetUserMeetingsRspInfo;
import com.obvivex.tordara.meeting.net.model.NSInviteMeetingUserRspInfo;

import java.util.List;

/**
 * Holds no meeting state of its own; every id, uuid list and flag comes in as an argument, and
 * results go straight to the view.
 */
public class NSMeetingOnPresenter implements NSMeetingOnContract.Presenter {

    /**
     * Backend for every meeting, member, video and mute request except joining and quitting voice.
     */
    private NSMeetingDataSource mMeetingDataSource;
    private NSMeetingOnContract.View mView;

    /**
     * Package-private, so it is built inside this package. Calling setPresenter here means the
     * view must be able to accept the presenter while this constructor is still running.
     */
    NSMeetingOnPresenter(@NonNull NSMeetingDataSource meetingDataSource,
                         @NonNull NSMeetingOnContract.View view) {
        mMeetingDataSource = meetingDataSource;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void createMeeting(final String meetingName, String selfUuid, final List<String> uuidList, final List<Long> accountsList) {
        // A null meeting id is passed because no meeting exists yet. The session key from a
        // successful join becomes the meeting id for the create request. A join failure closes the
        // page, since there is nothing to show.
        mMeetingDataSource.joinSession(selfUuid, null, new NSApiCallback<String>() {
            @Override
            public void onSuccess(String session_key) {
                requestCreateMeeting(session_key, meetingName, uuidList, accountsList);
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
                mView.closePage();
            }
        });
    }

    /**
     * meetingId is the session key from joinSession. The meeting info joins that key and the
     * requested name with the member list and owner uuid that the server returns.
     */
    private void requestCreateMeeting(final String meetingId, final String meetingName, List<String> uuidList, List<Long> accountsList) {
        mMeetingDataSource.createMeeting(meetingId, meetingName, uuidList, accountsList, new NSApiCallback<NSCreateMeetingRspInfo>() {
            @Override
            public void onSuccess(NSCreateMeetingRspInfo rspInfo) {
                NSMeetingInfo data = new NSMeetingInfo(meetingId, meetingName, rspInfo.getMemberList(), rspInfo.getOwnerUuid());
                mView.showMeetingCreated(data);
            }

            @Override
            public void onFailure(String error) {
                // Unlike a failed session join, a failed create only shows the error and leaves
                // the page open.
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void joinMeeting(final String meetingId, String selfUuid) {
        // Here the real meeting id goes to joinSession. The session key it returns, not the
        // meeting id, is then used to look up the user's meetings.
        mMeetingDataSource.joinSession(selfUuid, meetingId, new NSApiCallback<String>() {
            @Override
            public void onSuccess(String session_key) {
                mMeetingDataSource.getUserMeetings(session_key, new NSApiCallback<NSGetUserMeetingsRspInfo>() {
                    @Override
                    public void onSuccess(NSGetUserMeetingsRspInfo rspInfo) {
                        List<NSMeetingInfo> infoList = rspInfo.getMeetingList();
                        // Only the first listed meeting is shown. A null or empty list leaves the
                        // view unchanged and shows no error, so a join can finish with no visible
                        // result.
                        if (infoList != null && infoList.size() > 0) {
                            mView.showMeetingJoined(infoList.get(0));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        mView.showErrorMessage(error);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
                mView.closePage();
            }
        });
    }

    @Override
    public void loadMembers(String meetingId) {
        // Queries with the meeting id directly, without joining a session first, and shows only
        // the member list of the first entry. An empty or null result is ignored.
        mMeetingDataSource.getUserMeetings(meetingId, new NSApiCallback<NSGetUserMeetingsRspInfo>() {
            @Override
            public void onSuccess(NSGetUserMeetingsRspInfo rspInfo) {
                List<NSMeetingInfo> infoList = rspInfo.getMeetingList();
                if (infoList != null && infoList.size() > 0) {
                    mView.showMembers(infoList.get(0).getMemberList());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void inviteMeetingUsers(String meetingId, List<String> uuidList, List<Long> accountsList) {
        mMeetingDataSource.addMeetingUser(meetingId, uuidList, accountsList, new NSApiCallback<NSAddMeetingUserRspInfo>() {
            @Override
            public void onSuccess(NSAddMeetingUserRspInfo rspInfo) {
                // Appends the member list the server returns, which may not match the uuids and
                // accounts that were sent.
                mView.showMembersAppended(rspInfo.getMemberList());
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void reinviteMeetingUser(String meetingId, final String uuid) {
        mMeetingDataSource.inviteMeetingUser(meetingId, uuid, new NSApiCallback<NSInviteMeetingUserRspInfo>() {
            @Override
            public void onSuccess(NSInviteMeetingUserRspInfo rspInfo) {

                // The response is not read. The view updates the uuid captured from the argument,
                // which is why it is final.
                mView.updateStatus(uuid);

            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void deleteMeetingUser(String meetingId, final List<String> uuidList) {
        mMeetingDataSource.deleteMeetingUser(meetingId, uuidList, new NSApiCallback<NSDeleteMeetingUserRspInfo>() {
            @Override
            public void onSuccess(NSDeleteMeetingUserRspInfo rspInfo) {
                // The view removes exactly the uuids that were requested; the response body is not
                // checked.
                mView.showUserDeleted(uuidList);
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void quitMeeting(String meetingId, boolean finishedByOwner) {
        // quitSession takes no meeting id. The first flag is false here and true in endMeeting, so
        // the view can tell leaving from ending. finishedByOwner is passed through unchanged, and
        // the page closes only after a successful quit.
        mMeetingDataSource.quitSession(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mView.showQuitMeeting(false, finishedByOwner);
                mView.closePage();
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void endMeeting(final String meetingId) {
        mMeetingDataSource.forceEndSession(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // closeMeeting runs only after the forced end succeeds. For example, if
                // forceEndSession succeeds but closeMeeting fails, the error is shown and the page
                // stays open even though the session has already ended.
                mMeetingDataSource.closeMeeting(meetingId, new NSApiCallback<NSCloseMeetingRspInfo>() {
                    @Override
                    public void onSuccess(NSCloseMeetingRspInfo rspInfo) {
                        // The second flag is false because the caller is the one ending the
                        // meeting.
                        mView.showQuitMeeting(true, false);
                        mView.closePage();
                    }

                    @Override
                    public void onFailure(String error) {
                        mView.showErrorMessage(error);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // If forcing the session to end fails, closeMeeting is skipped, only the error is
                // shown and the page stays open.
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void joinVoip() {
        // A new helper instance is created on every call instead of using mMeetingDataSource, so
        // voice join and quit do not share any data-source state.
        NSMeetingRepositoryHelper.newInstance().joinVoip(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mView.voipJoined();
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void quitVoip() {
        NSMeetingRepositoryHelper.newInstance().quitVoip(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // A successful voice quit is only logged; the view gets no callback, unlike
                // joinVoip.
                NSLog.d("Voip quit");
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void joinVideo() {
        mMeetingDataSource.joinVideo(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mView.videoJoined();
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void quitVideo() {
        // On success the view is left as it is; only a failure reaches it.
        mMeetingDataSource.quitVideo(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void switchOnVideo(final boolean frontFacing) {
        // Maps the flag to a capture source: true selects Front and false selects Back.
        CameraCapture.VideoCaptureSource source;
        if (frontFacing) {
            source = CameraCapture.VideoCaptureSource.Front;
        } else {
            source = CameraCapture.VideoCaptureSource.Back;
        }
        mMeetingDataSource.switchOnVideo(source, new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mView.showVideo(true);
                // The same frontFacing value is echoed to the view, so the camera indicator
                // matches the source that was requested.
                mView.showCamera(true, frontFacing);
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void switchOffVideo() {
        mMeetingDataSource.switchOffVideo(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mView.showVideo(false);
                // The camera is hidden, and the facing argument is always true here because it
                // carries no meaning once the camera is off.
                mView.showCamera(false, true);
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    /**
     * Overload that closes the video of one user in one meeting through closeVideo, separate from
     * switching off the local camera. A success changes nothing in the view.
     */
    @Override
    public void switchOffVideo(String meetingId, String uuid) {
        mMeetingDataSource.closeVideo(meetingId, uuid, new NSApiCallback<NSCloseVideoRspInfo>() {
            @Override
            public void onSuccess(NSCloseVideoRspInfo nsCloseVideoRspInfo) {

            }

            @Override
            public void onFailure(String s) {
                mView.showErrorMessage(s);
            }
        });
    }

    @Override
    public void muteSelf() {
        // The mute methods below share one shape: one data-source call, then one view confirmation
        // on success or the error on failure.
        mMeetingDataSource.muteSelf(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mView.showSelfMuted();
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void unMuteSelf() {
        mMeetingDataSource.unMuteSelf(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mView.showSelfUnMuted();
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void mutePeers(List<String> uuidList) {
        // Mutes only the uuids given. The view confirmation carries no list, so it cannot tell
        // which peers were affected.
        mMeetingDataSource.mutePeers(uuidList, new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mView.showPeersMuted();
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void unMutePeers(List<String> uuidList) {
        mMeetingDataSource.unMutePeers(uuidList, new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mView.showPeersUnMuted();
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void muteAll() {
        // Needs no id list; the data source decides who is in scope.
        mMeetingDataSource.muteAll(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mView.showAllMuted();
            }

            @Override
            public void onFailure(String error) {
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void destroy() {
        // Only the data source is told to destroy. The view reference is kept, and callbacks still
        // in flight may still call into it.
        mMeetingDataSource.destroy();
    }

}
