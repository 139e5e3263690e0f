/*
 * Defines the two halves of the multi-party meeting screen: a View that the Presenter drives with
 * display callbacks, and a Presenter that the View calls for user actions. Actions such as
 * createMeeting, joinMeeting, muteSelf or quitMeeting go to the Presenter, and outcomes are shown
 * through View callbacks named for each result, such as showMeetingCreated, showMeetingJoined,
 * showSelfMuted or showQuitMeeting. The View also answers isActive, so the Presenter can query it
 * as well as update it.
 */
package com.obvivex.tordara.meeting.on;

import com.obvivex.tordara.base.common.NSBasePresenter;
import com.obvivex.tordara.base.common.NSBaseView;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.meeting.data.NSMeetingInfo;

import java.util.List;

/**
 * 多方会议协议
 */
public interface NSMeetingOnContract {
    /**
     * Typed on this contract's Presenter through NSBaseView, so each view is paired with a meeting
     * presenter.
     */
    interface View extends NSBaseView<Presenter> {
        /**
         * 显示视频通话画面
         *
         * @param showOfVideo true 显示
         */
        void showVideo(final boolean showOfVideo);

        /**
         * 显示camera相关画面
         *
         * @param showCamera       显示
         * @param isFrontCamera true:前置摄像头 false:后置摄像头
         */
        void showCamera(final boolean showCamera, final boolean isFrontCamera);

        /**
         * 显示自己静音
         */
        void showSelfMuted();

        /**
         * 显示自己取消静音
         */
        void showSelfUnMuted();

        /**
         * 显示所有人静音
         */
        void showAllMuted();

        /**
         * 显示会议已创建
         *
         * @param meetingInfo 会议信息
         */
        void showMeetingCreated(final NSMeetingInfo meetingInfo);

        /**
         * 显示加入会议
         *
         * @param meetingInfo 会议信息
         */
        void showMeetingJoined(final NSMeetingInfo meetingInfo);

        /**
         * 显示退出会议
         *
         * @param isOwner true-结束会议   false-离开会议
         * @param result  true-操作成功
         */
        void showQuitMeeting(final boolean isOwner, final boolean result);

        /**
         * Peer mute state is reported apart from the local user's state, which uses showSelfMuted
         * and showSelfUnMuted.
         */
        void showPeersUnMuted();

        void showPeersMuted();

        void showMembers(List<NSMemberInfo> members);

        /**
         * Both deletion callbacks take plain id strings, whereas showMembers and
         * showMembersAppended take full NSMemberInfo records.
         */
        void showUserDeleted(List<String> members);

        void showMembersDeleted(List<String> members);

        void showMembersAppended(List<NSMemberInfo> members);

        void enterFullscreen();

        void exitFullscreen();

        /**
         * Unlike the other View methods, this one returns a value instead of updating the screen.
         */
        boolean isActive();

        void closePage();

        void updateStatus(String status);

        void voipJoined();

        void videoJoined();
    }

    interface Presenter extends NSBasePresenter {

        /**
         * 加入多方视频
         */
        void joinVideo();

        /**
         * 加入多方语音
         */
        void joinVoip();

        /**
         * 关闭视频
         *
         * @param meetingId
         * @param selfUuid
         */
        void switchOffVideo(String meetingId, String selfUuid);

        /**
         * No-argument overload of switchOffVideo; the other form names the meeting and the user
         * explicitly.
         */
        void switchOffVideo();

        /**
         * 开启视频
         */
        void switchOnVideo(boolean isVoip);

        /**
         * 退出多方视频通话
         */
        void quitVideo();

        /**
         * 退出多方语音通话
         */
        void quitVoip();

        /**
         * 自己开启静音
         */
        void muteSelf();

        /**
         * 全体静音
         */
        void muteAll();

        /**
         * 自己取消静音
         */
        void unMuteSelf();


        /**
         * 创建会议
         *
         * @param meetingName
         * @param selfUuid
         * @param uuidList
         * @param imAccountList
         */
        void createMeeting(String meetingName, String selfUuid, List<String> uuidList, List<Long> imAccountList);

        /**
         * 加入会议
         *
         * @param meetingId
         */
        void joinMeeting(String meetingId, String selfUuid);

        /**
         * 退出会议
         *
         * @param meetingId
         * @param isOwner
         */
        void quitMeeting(String meetingId, boolean isOwner);

        /**
         * @param meetingId     会议id
         * @param uuidList      被邀请人的uuid
         * @param imAccountList 被邀请人的imAccountList
         */
        void inviteMeetingUsers(String meetingId, List<String> uuidList, List<Long> imAccountList);

        /**
         * Peers are addressed by uuid alone, unlike invitations, which also take IM account
         * numbers.
         */
        void mutePeers(List<String> uuidList);

        void unMutePeers(List<String> uuidList);

        void loadMembers(String meetingId);

        /**
         * Takes only the meeting id, while quitMeeting must also be told whether the caller owns
         * the meeting.
         */
        void endMeeting(String meetingId);

        /**
         * Re-invites a single user by uuid, whereas inviteMeetingUsers takes lists of uuids and IM
         * accounts.
         */
        void reinviteMeetingUser(String meetingId, String uuid);


        void deleteMeetingUser(String meetingId, List<String> uuidList);


        void destroy();

    }
}
