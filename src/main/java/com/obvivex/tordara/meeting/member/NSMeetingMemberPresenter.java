/*
 * Relays meeting-member actions from the view to the meeting data source and sends each
 * asynchronous result back to the view. Each success calls its matching view update, and every
 * failure goes to showErrorMessage with the callback's message. The presenter registers itself
 * with the view at construction. A successful quit releases the data source before the page
 * closes, so no further calls should reach it after that.
 */
package com.obvivex.tordara.meeting.member;

import android.support.annotation.NonNull;

import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.meeting.data.NSMeetingDataSource;
import com.obvivex.tordara.meeting.data.NSMeetingInfo;
import com.obvivex.tordara.meeting.net.model.NSAddMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSDeleteMeetingUserRspInfo;
import com.obvivex.tordara.meeting.net.model.NSGetUserMeetingsRspInfo;
import com.obvivex.tordara.meeting.net.model.NSInviteMeetingUserRspInfo;

import java.util.List;

/**
 * 会议成员presenter
 */
public class NSMeetingMemberPresenter implements NSMeetingMemberContract.Presenter {

    private NSMeetingDataSource mMeetingDataSource;
    private NSMeetingMemberContract.View mView;

    /**
     * Both references are stored before setPresenter runs, so any call the view makes back into
     * the presenter during registration already finds the data source in place.
     */
    NSMeetingMemberPresenter(@NonNull NSMeetingDataSource dataSource,
                             @NonNull NSMeetingMemberContract.View view) {
        mMeetingDataSource = dataSource;
        mView = view;

        mView.setPresenter(this);
    }

    @Override
    public void loadMembers(final String meetingCode) {
        mMeetingDataSource.getUserMeetings(meetingCode, new NSApiCallback<NSGetUserMeetingsRspInfo>() {

            @Override
            public void onSuccess(NSGetUserMeetingsRspInfo rspInfo) {
                List<NSMeetingInfo> meetingInfoList = rspInfo.getMeetingList();
                // A null or empty meeting list leaves the view unchanged and shows no error. Only
                // the first meeting's members are shown, so if the response lists two meetings,
                // the second one's members are dropped.
                if (meetingInfoList != null && meetingInfoList.size() > 0) {
                    mView.showMembers(meetingInfoList.get(0).getMemberList());
                }
            }

            @Override
            public void onFailure(String message) {
                mView.showErrorMessage(message);
            }

        });
    }

    @Override
    public void inviteMeetingUsers(String meetingId, List<String> accounts, List<Long> userIds) {
        mMeetingDataSource.addMeetingUser(meetingId, accounts, userIds, new NSApiCallback<NSAddMeetingUserRspInfo>() {

            @Override
            public void onSuccess(NSAddMeetingUserRspInfo apiRspInfo) {
                // Only the members returned by the add call are appended, so the list already on
                // screen is kept and not reloaded.
                mView.showMembersAppended(apiRspInfo.getMemberList());
            }

            @Override
            public void onFailure(String message) {
                mView.showErrorMessage(message);
            }

        });
    }

    @Override
    public void reinviteMeetingUser(String meetingId, final String meetingUuid) {
        mMeetingDataSource.inviteMeetingUser(meetingId, meetingUuid, new NSApiCallback<NSInviteMeetingUserRspInfo>() {
            @Override
            public void onSuccess(NSInviteMeetingUserRspInfo nsInviteMeetingUserRspInfo) {
                // meetingUuid is captured from the request because the success response is not
                // read; only that one member's status is refreshed.
                mView.updateStatus(meetingUuid);
            }

            @Override
            public void onFailure(String s) {
                mView.showErrorMessage(s);
            }
        });
    }

    @Override
    public void deleteMeetingUser(String meetingId, final List<String> meetingUuidList) {
        mMeetingDataSource.deleteMeetingUser(meetingId, meetingUuidList, new NSApiCallback<NSDeleteMeetingUserRspInfo>() {
            @Override
            public void onSuccess(NSDeleteMeetingUserRspInfo nsDeleteMeetingUserRspInfo) {
                // The requested uuid list is passed to the view, not the response, so a success is
                // taken to mean that every listed member was removed.
                mView.showUserDeleted(meetingUuidList);
            }

            @Override
            public void onFailure(String s) {
                mView.showErrorMessage(s);
            }
        });
    }

    @Override
    public void quitMeeting(final String meetingId, final boolean dismiss) {
        mMeetingDataSource.quitSession(new NSApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The quit result is shown before the data source is destroyed and the page is
                // closed. On failure, none of these three steps runs.
                mView.showQuitMeeting(false, dismiss);
                destroy();
                mView.closePage();
            }

            @Override
            public void onFailure(String message) {
                mView.showErrorMessage(message);
            }
        });
    }

    @Override
    public void destroy() {
        // Releases only the data source. The view reference is kept.
        mMeetingDataSource.destroy();
    }

}
