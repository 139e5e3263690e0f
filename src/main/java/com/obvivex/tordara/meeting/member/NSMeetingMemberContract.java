/*
 * Pairs the member screen's presenter and view. The presenter takes meeting ids plus phone
 * numbers, IM accounts or uuid lists, and loads, invites, removes, reinvites and quits. The view
 * receives whole member lists, appended members, deleted uuids, single-member status refreshes and
 * the quit or close signals. isActive reports whether the view is still attached.
 */
package com.obvivex.tordara.meeting.member;

import com.obvivex.tordara.base.common.NSBasePresenter;
import com.obvivex.tordara.base.common.NSBaseView;
import com.obvivex.tordara.base.entity.NSMemberInfo;

import java.util.List;

public interface NSMeetingMemberContract {
    interface Presenter extends NSBasePresenter {
        void loadMembers(String meetingID);
        void inviteMeetingUsers(String meetingId, List<String> phoneNumbers, List<Long> imAccounts);
        void deleteMeetingUser(String meetingId, List<String> uuidList);
        void reinviteMeetingUser(String meetingId, String phoneNumber);
        void destroy();
        void quitMeeting(String meetingID, boolean isStatusChanged);
    }

    interface View extends NSBaseView<NSMeetingMemberContract.Presenter> {
        boolean isActive();

        void showMembers(List<NSMemberInfo> memberInfoList);

        void showMembersAppended(List<NSMemberInfo> memberInfoList);

        void showMembersDeleted(List<String> uuidList);

        void updateStatus(String uuid);

        void showQuitMeeting(boolean isStatusChanged, boolean destroy);

        void showUserDeleted(List<String> uuidList);

        void closePage();
    }
}
