/*
 * Shows the current meeting's participants from meeting info and per-member state and timeout maps
 * taken from NSMeetingBridge static fields, and keeps the list adapter in step with presenter
 * callbacks and EventBus events. Invited or re-invited members are marked in-line, and a 30-second
 * Runnable on a thread handler flips them to not-answered unless a roster event cancels it first.
 * Row clicks open a popup that removes or reinvites through the presenter. The title-bar button
 * opens a contact picker whose picks go to the bridge, and session events post END_MEETING.
 */
package com.obvivex.tordara.meeting.member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.meeting.R;
import com.obvivex.tordara.meeting.R2;
import com.obvivex.tordara.meeting.common.NSMeetingBridge;
import com.obvivex.tordara.meeting.common.NSMeetingEvent;
import com.obvivex.tordara.meeting.common.NSMeetingEventProvider;
import com.obvivex.tordara.meeting.common.NSMemberEvent;
import com.obvivex.tordara.meeting.common.NSMemberListChangeEvent;
import com.obvivex.tordara.meeting.data.NSMeetingInfo;
import com.obvivex.tordara.meeting.on.NSMeetingOnFragment;
import com.obvivex.tordara.meeting.on.NSMeetingOnEvent;
import com.obvivex.tordara.meeting.util.NSThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NSMeetingMemberFragment extends NSBaseBackFragment implements NSMeetingMemberContract.View {

    /**
     * Argument key under which newInstance stores the bundle and initView reads it back.
     */
    private static final String EXTRA_DATA = "bundle_data";
    /**
     * Host activity captured in onAttach; used for popups, the contact picker and posting to the
     * UI thread.
     */
    private Activity mActivity;
    private NSMeetingMemberContract.Presenter mPresenter;
    /**
     * Rows currently bound to the adapter; showMembers replaces the whole reference.
     */
    private List<NSMemberInfo> mMemberInfoList;
    private NSMeetingParticipantListAdapter mMemberListAdapter;
    /**
     * Member uuid to STATE_* value. When taken from the bridge it is the same map object the
     * bridge holds, so writes here are shared.
     */
    private Map<String, Integer> mStateMap;

    @BindView(R2.id.ns_titlebar) NSTitleBar nsTitleBar;
    @BindView(R2.id.member_list) RecyclerView mMemberListView;

    private boolean mIsOwner;
    private NSMeetingInfo mMeetingInfo;
    /**
     * Member uuid to its pending not-answered timeout Runnable, kept so a join, leave or removal
     * can cancel it with removeCallbacks.
     */
    private Map<String, Runnable> mTaskMap;
    /**
     * Handler from NSThreadUtil that runs the timeouts; their row refreshes go through
     * updateState, which hops to the UI thread.
     */
    private Handler mStateHandler;
    /**
     * Row click handling, attached to the adapter on every showMembers call.
     */
    private NSMeetingParticipantListAdapter.OnItemClickListener mOnItemClickListener = new NSMeetingParticipantListAdapter.OnItemClickListener() {
        @Override
        public void onItemTouched() {
            hideSoftInput();
        }

        // Only members with memberStatus set get a menu, and never the meeting owner;
        // STATE_ANSWERED offers removal, STATE_NOT_ANSWERED offers reinvite or removal, other
        // states show nothing.
        @Override public void onItemClicked(boolean memberStatus, boolean isOwn, boolean isOwner,
                                            int userState, final String uuid) {
            NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity).setStyle(
                    NSPopWindow.PopWindowStyle.PopUp);
            boolean create = true;
            if (memberStatus) {
                // requireNonNull throws if meeting info was never set, as when the argument bundle
                // was not a member bundle.
                if (!TextUtils.equals(uuid, Objects.requireNonNull(mMeetingInfo).getOwnerUuid())) {
                    if (userState == NSMeetingOnFragment.STATE_ANSWERED) {
                        builder.addItemAction(new NSPopItemAction(getString(
                                R.string.ns_meeting_move_out_of_meeting),
                                NSPopItemAction.PopItemStyle.Normal,
                                new NSPopItemAction.OnClickListener() {
                                    @Override public void onClick() {
                                        moveOutOfMeeting(uuid);
                                    }
                                }));
                    } else if (userState == NSMeetingOnFragment.STATE_NOT_ANSWERED) {
                        builder.addItemAction(new NSPopItemAction(
                                getString(R.string.ns_meeting_reinvite),
                                NSPopItemAction.PopItemStyle.Normal,
                                new NSPopItemAction.OnClickListener() {
                                    @Override public void onClick() {
                                        reinvite(uuid);
                                    }
                                })).addItemAction(new NSPopItemAction(
                                getString(R.string.ns_meeting_move_out_of_meeting),
                                NSPopItemAction.PopItemStyle.Normal,
                                new NSPopItemAction.OnClickListener() {
                                    @Override public void onClick() {
                                        moveOutOfMeeting(uuid);
                                    }
                                }));
                    } else {
                        create = false;
                    }
                } else {
                    return;
                }
            } else {
                create = false;
            }

            if (create) {
                // Cancel is added last so it sits below the member actions.
                builder.addItemAction(new NSPopItemAction(getString(R.string.ns_meeting_cancel),
                        NSPopItemAction.PopItemStyle.Cancel)).create().show();
            }
        }
    };

    /**
     * Stores the bundle as a Serializable argument so the framework can restore it when it
     * recreates the fragment.
     */
    public static NSMeetingMemberFragment newInstance(NSBaseBundleInfo bundleInfo) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATA, bundleInfo);
        NSMeetingMemberFragment fragment = new NSMeetingMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the context is an Activity; any other Context throws ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_meeting_fragment_meeting_member, container, false);

        initView(view);

        return view;
    }

    /**
     * Binds views and sets up the title bar with the add-member button. It registers on EventBus
     * and, only when the argument bundle is a NSMeetingMemberBundleInfo, pulls shared meeting
     * state from NSMeetingBridge and shows its members. With any other bundle the adapter, maps
     * and handler stay null and the list stays empty.
     */
    private void initView(View view){
        ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_meeting_participants);
        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_meeting_ic_add_member);
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });

        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        Bundle bundleObject = getArguments();
        if (null != bundleObject) {
            mNSBaseBundleInfo = (NSBaseBundleInfo) bundleObject.getSerializable(EXTRA_DATA);
        }
        if (null != mNSBaseBundleInfo && mNSBaseBundleInfo instanceof NSMeetingMemberBundleInfo) {
            mMeetingInfo = NSMeetingBridge.sMeetingInfo;
            mStateMap = NSMeetingBridge.sStateMap;
            mTaskMap = NSMeetingBridge.sTaskMap;
            // A null list from the meeting info is replaced by an empty one below, so showMembers
            // always receives a list.
            mMemberInfoList = mMeetingInfo.getMemberList();
            mMemberListAdapter = new NSMeetingParticipantListAdapter();
            mMemberListView.setAdapter(mMemberListAdapter);

            NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
            // With no login, userId is null, and TextUtils.equals is then true only if the owner
            // uuid is null too.
            String userId = (null != loginInfo) ? loginInfo.getUserinfo().getUseruuid() : null;
            mIsOwner = TextUtils.equals(mMeetingInfo.getOwnerUuid(), userId);
            if (null == mMemberInfoList) {
                mMemberInfoList = new ArrayList<>();
            }
            mStateHandler = NSThreadUtil.getThreadHandler();
            showMembers(mMemberInfoList);
        }
    }

    @Override public void onLeftButtonClick() {
        // Finishes the host activity rather than popping the fragment; requireNonNull throws once
        // the fragment is detached.
        Objects.requireNonNull(getActivity()).finish();
    }

    /**
     * Opens a multi-select contact picker, capped at the policy's meeting max users when a policy
     * exists. Current members are passed as fixed selections, each keyed by IM account when
     * positive, otherwise by a non-empty login id; members with neither aren't marked. Chosen
     * users go straight to NSMeetingBridge.inviteIntoMeeting, not through the presenter.
     */
    private void onRightButtonClick() {
        NSContactSelectorParam param = new NSContactSelectorParam();
        param.setMultiMode(true);
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        NSLoginRspInfo.Policy policies = (null != loginInfo) ? loginInfo.getPolicies() : null;
        if (null != policies) {
            param.setMaxSelection(policies.getMeetingmaxusers());
        }
        if (null != mMemberInfoList) {
            NSContactSelectorParam.NSContactIDs existed = new NSContactSelectorParam.NSContactIDs();
            for (NSMemberInfo member : mMemberInfoList) {
                if (member.getImAccount() > 0) {
                    existed.addImAccount(member.getImAccount());
                } else if (!TextUtils.isEmpty(member.getLoginId())) {
                    existed.addLoginId(member.getLoginId());
                }
            }
            param.setFixedSelectedContacts(existed);
        }
        NSContactSelector.show(mActivity, NSMeetingMemberFragment.this, param,
                new NSContactSelector.OnContactSelectListener() {
                    @Override public void onContactSelect(List<NSMemberInfo> userSelected,
                                                          List<NSDepartmentInfo> deptSelected) {
                        NSMeetingBridge.getInstance(mActivity).inviteIntoMeeting(userSelected);
                    }
                });
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override public void setPresenter(@NonNull NSMeetingMemberContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override public void showErrorMessage(String message) {
        NSLog.d(message);
    }

    /**
     * Needs mMeetingInfo and the adapter from initView. It passes the owner uuid and both maps
     * along with the list.
     */
    @Override public void showMembers(List<NSMemberInfo> memberInfoList) {
        mMemberInfoList = memberInfoList;
        mMemberListAdapter.setOnItemClickListener(mOnItemClickListener);
        mMemberListAdapter.setData(mMemberInfoList, mMeetingInfo.getOwnerUuid(), mStateMap,
                mTaskMap);
    }

    /**
     * Each appended member starts as STATE_IN_LINE and moves to STATE_NOT_ANSWERED after 30 000 ms
     * unless a roster join cancels the task first.
     */
    @Override public void showMembersAppended(List<NSMemberInfo> memberInfoList) {
        if (null != memberInfoList) {
            // Maps created lazily here belong to this fragment only, not to the bridge.
            if (mStateMap == null) {
                mStateMap = new HashMap<>();
            }
            if (mTaskMap == null) {
                mTaskMap = new HashMap<>();
            }
            for (final NSMemberInfo memberInfo : memberInfoList) {
                mStateMap.put(memberInfo.getUuid(), NSMeetingOnFragment.STATE_IN_LINE);
                Runnable runnable = new Runnable() {
                    @Override public void run() {
                        // Runs on mStateHandler's thread, so the row refresh goes through
                        // updateState rather than calling the adapter directly.
                        mStateMap.put(memberInfo.getUuid(), NSMeetingOnFragment.STATE_NOT_ANSWERED);
                        updateState(memberInfo.getUuid());
                        mTaskMap.remove(memberInfo.getUuid());
                    }
                };
                mTaskMap.put(memberInfo.getUuid(), runnable);
                mStateHandler.postDelayed(runnable, 30 * 1000);
            }

            // Rows reach the adapter after their states and tasks exist, so they render as in-line
            // from the start.
            mMemberListAdapter.appendData(memberInfoList, mStateMap, mTaskMap);
        }
    }

    @Override public void showMembersDeleted(List<String> uuidList) {
        if (null != uuidList) {
            if (mStateMap == null) {
                mStateMap = new HashMap<>();
            }
            if (mTaskMap == null) {
                mTaskMap = new HashMap<>();
            }
            for (String uuid : uuidList) {
                // State is dropped, then any pending timeout is cancelled so it cannot write
                // STATE_NOT_ANSWERED back for a removed member.
                mStateMap.remove(uuid);
                Runnable runnable = mTaskMap.get(uuid);
                mStateHandler.removeCallbacks(runnable);
                mTaskMap.remove(uuid);
            }

            mMemberListAdapter.deleteData(uuidList);
        }
    }

    /**
     * Restarts the in-line period for one member. The state becomes STATE_IN_LINE and the row
     * refreshes at once, then a new 30 000 ms timeout is scheduled like those in
     * showMembersAppended. Example: reinviting uuid u2 shows it in-line now; 30 000 ms later, with
     * no join event, it shows not-answered.
     */
    @Override public void updateStatus(final String uuid) {
        if (mStateMap == null) {
            mStateMap = new HashMap<>();
        }
        if (mTaskMap == null) {
            mTaskMap = new HashMap<>();
        }
        mStateMap.put(uuid, NSMeetingOnFragment.STATE_IN_LINE);
        updateState(uuid);
        Runnable runnable = new Runnable() {
            @Override public void run() {
                mStateMap.put(uuid, NSMeetingOnFragment.STATE_NOT_ANSWERED);
                updateState(uuid);
                mTaskMap.remove(uuid);
            }
        };
        mTaskMap.put(uuid, runnable);
        mStateHandler.postDelayed(runnable, 30 * 1000);
    }

    /**
     * Hops to the UI thread because callers include handler timeouts and EventBus subscribers in
     * POSTING mode.
     */
    private void updateState(final String uuid){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMemberListAdapter.updateState(uuid);
            }
        });
    }

    /**
     * Both flags are ignored. The presenter is destroyed first, then UPDATE_MEETING_ID with a null
     * id is posted before END_MEETING; the page itself is not closed here.
     */
    @Override public void showQuitMeeting(boolean isStatusChanged, boolean destroy) {
        mPresenter.destroy();
        NSMeetingEvent meetingEvent = new NSMeetingEvent(NSMeetingEvent.TYPE.UPDATE_MEETING_ID);
        meetingEvent.setMeetingId(null);
        EventBus.getDefault().post(meetingEvent);
        EventBus.getDefault().post(new NSMeetingEvent(NSMeetingEvent.TYPE.END_MEETING));
    }

    @Override public void showUserDeleted(List<String> uuidList) {
        showMembersDeleted(uuidList);
    }

    @Override public void closePage() {
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override public boolean isActive() {
        // True while the fragment is attached to its activity.
        return isAdded();
    }

    /**
     * Default POSTING mode runs on the poster's thread; updateState moves the refresh to the UI
     * thread.
     */
    @Subscribe public void onReceiveMemberEvent(NSMemberEvent memberEvent) {
        if (memberEvent.getType() == NSMemberEvent.TYPE.REFRESH_STATUS) {
            updateState(memberEvent.getUuid());
        }
    }

    @Subscribe public void onReceiveMeetSessionEvent(NSMeetingEventProvider.MeetSessionEvent sessionEvent) {
        // Both session events end the meeting and leave the member page
        if (sessionEvent.getId() == 4097) {
            mPresenter.destroy();
            EventBus.getDefault().post(new NSMeetingEvent(NSMeetingEvent.TYPE.END_MEETING));
            closePage();
        } else if (sessionEvent.getId() == 4100) {
            mPresenter.destroy();
            EventBus.getDefault().post(new NSMeetingEvent(NSMeetingEvent.TYPE.END_MEETING));
            closePage();
        }
    }

    @Subscribe public void onReceiveMeetRosterEvent(NSMeetingEventProvider.MeetRosterEvent rosterEvent) {
        if (rosterEvent.getId() == 8193) {
            // Participant joined: cancel the pending timeout and mark as present
            String uuid = rosterEvent.participant.getIdentifyId();
            Runnable runnable = mTaskMap.get(uuid);
            mStateHandler.removeCallbacks(runnable);
            mTaskMap.remove(uuid);
            // STATE_ANSWERED is written after the timeout is cancelled, so that timeout cannot
            // overwrite it later.
            mStateMap.put(uuid, NSMeetingOnFragment.STATE_ANSWERED);
            mMemberListAdapter.updateState(false);
        } else if (rosterEvent.getId() == 8194) {
            // Refreshes only when the event carries a participant.
            if (rosterEvent.participant != null) {
                mMemberListAdapter.updateState(false);
            }
        } else if (rosterEvent.getId() == 8195) {
            // Participant left: mark as absent and cancel the pending timeout
            String uuid = rosterEvent.participant.getIdentifyId();
            mStateMap.put(uuid, NSMeetingOnFragment.STATE_NOT_ANSWERED);
            Runnable runnable = mTaskMap.get(uuid);
            mStateHandler.removeCallbacks(runnable);
            mTaskMap.remove(uuid);
            mMemberListAdapter.updateState(false);
        }
    }

    @Subscribe public void onReceiveContactSelectedEvent(NSMemberListChangeEvent memberListChangeEvent) {
        // Re-binds the current member list to the adapter; nothing is reloaded.
        showMembers(mMemberInfoList);
    }

    /**
     * TYPE_CHANGE reloads members, TYPE_DELETE_USER quits with a status change; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onReceiveMeetingOnEvent(NSMeetingOnEvent meetingOnEvent) {
        if(meetingOnEvent!=null){
            switch (meetingOnEvent.getType()) {
                case NSMeetingBridge.TYPE_CHANGE:
                    mPresenter.loadMembers(Objects.requireNonNull(mMeetingInfo).getMeetingId());
                    break;
                case NSMeetingBridge.TYPE_DELETE_USER:
                    mPresenter.quitMeeting(Objects.requireNonNull(mMeetingInfo).getMeetingId(), true);
            }
        }
    }

    /**
     * Wraps the one uuid in a list for the presenter's batch call. Nothing happens while mStateMap
     * is null, and requireNonNull throws if the meeting id is missing.
     */
    private void moveOutOfMeeting(String uuid) {
        if (null != mStateMap) {
            List<String> uuidList = new ArrayList<>();
            uuidList.add(uuid);
            mPresenter.deleteMeetingUser(
                    Objects.requireNonNull(mMeetingInfo.getMeetingId()), uuidList);
        }
    }

    private void reinvite(String uuid) {
        // The member uuid is passed as the presenter's second argument.
        mPresenter.reinviteMeetingUser(
                Objects.requireNonNull(mMeetingInfo.getMeetingId()), uuid);
    }
}
