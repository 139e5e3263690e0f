/*
 * Lets the user pick members from a list handed in through the base bundle and then starts a
 * meeting with them. initView reads the member list, the meeting user cap from the login policy
 * and the current user's IM account. It passes these to the adapter together with
 * mMemberSetSearched. The fragment never adds to that set itself, so whatever the adapter puts in
 * it is read when the right title-bar button is pressed. The adapter reports pick counts through
 * mOnItemClickListener, which refreshes the button text and its enabled state. Pressing the button
 * turns the set into IM account ids and asks the meeting service to create a meeting.
 */
package com.obvivex.tordara.contact.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSSelectMemberBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.service.NSMeetingServiceProvider;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.R2;
import com.obvivex.tordara.contact.adapter.NSSelectMemberAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Select member fragment
 */

@Route(path = "/contact/tordara/contact/select_member/fragment")
public class NSSelectMemberFragment extends NSBaseBackFragment {

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.member_list)
    RecyclerView mMemberListView;

    /**
     * Saved in onAttach, which Android calls before onCreateView, so it is set by the time
     * initView builds the adapter.
     */
    private Context mContext;
    private List<NSGetMemberRspInfo> mMemberInfoList;
    private NSSelectMemberAdapter mSelectMemberAdapter;
    /**
     * Meeting user cap from the login policy. It stays 0 when there is no login info or no policy,
     * and is passed to the adapter unchanged.
     */
    private int mMaxUsers;
    /**
     * Size of the member list handed in, or 0 when that list is null or the bundle is of another
     * type; shown as the second number on the right button.
     */
    private int mMembersNumber;

    /**
     * The same instance is handed to the adapter in setData and read in onRightButtonClick, so its
     * entries at confirm time become the meeting invitees. Being a set, an entry is kept once
     * however often it is added.
     */
    private Set<NSGetMemberRspInfo> mMemberSetSearched = new HashSet<NSGetMemberRspInfo>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_contact_fragment_select_member, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        ButterKnife.bind(this, view);

        mSelectMemberAdapter = new NSSelectMemberAdapter(mContext);
        mSelectMemberAdapter.setOnItemClickListener(mOnItemClickListener);
        mMemberListView.setAdapter(mSelectMemberAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        mMemberListView.setLayoutManager(layoutManager);
        // Any touch on the list hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so scrolling and item clicks still work.
        mMemberListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        // Only a NSSelectMemberBundleInfo fills the adapter; with any other bundle the list stays
        // empty and mMembersNumber stays 0.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSSelectMemberBundleInfo) {
            NSSelectMemberBundleInfo data = (NSSelectMemberBundleInfo) mNSBaseBundleInfo;
            mMemberInfoList = data.getMemberInfoList();

            NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
            if (loginInfo != null) {
                NSLoginRspInfo.Policy policy = loginInfo.getPolicies();
                if (policy != null) {
                    mMaxUsers = policy.getMeetingmaxusers();
                }
            }

            // Stays 0 when nobody is logged in. Otherwise the IM account string is parsed as a
            // long, and a non-numeric value throws NumberFormatException.
            long currentUser = 0;
            if (loginInfo != null) {
                currentUser = Long.parseLong(loginInfo.getUserinfo().getImaccount());
            }

            mSelectMemberAdapter.setData(mMemberInfoList, currentUser, mMemberSetSearched, mMaxUsers);
            mMembersNumber = (mMemberInfoList != null) ? mMemberInfoList.size() : 0;
        }

        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_contact_select_member);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });
        // Starts at 1, counting only the current user, so the button begins disabled.
        updateRightTitle(1);
    }

    private void updateRightTitle(int number) {
        nsTitleBar.rightText.setText(getString(R.string.ns_contact_ok_with_people, number, mMembersNumber));
        // Enabled only when at least one member besides the current user is picked. For example,
        // picking 2 members gives number 3, and the text is formatted with 3 and the list size.
        nsTitleBar.rightText.setEnabled(number > 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment is already visible, the hint is applied again so that any
        // setUserVisibleHint override also runs on each resume.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        int message = msg.what;
        super.handleMessage(msg);
    }

    private NSSelectMemberAdapter.OnItemClickListener mOnItemClickListener = new NSSelectMemberAdapter.OnItemClickListener() {

        @Override
        public void onItemTouched() {
            hideSoftInput();
        }

        @Override
        public void onItemCountChanged(int selectedNumber) {
            // The adapter's count leaves out the current user, so 1 is added; 0 picked gives 1 and
            // a disabled button.
            updateRightTitle(selectedNumber + 1);
        }
    };

    private void onRightButtonClick() {

        NSMeetingServiceProvider.Delegate meetingService = NSServiceProviders.getMeetingService();
        // Returns without any message when no meeting service is available.
        if (!meetingService.isServiceFound()) return;

        // A non-null underway meeting id means a meeting is already running, so a toast is shown
        // and nothing is created.
        if (meetingService.getUnderwayMeetingId() != null) {
            NSToast.show(getString(R.string.ns_sdk_error_meeting_on));
            return;
        }

        List<NSGetMemberRspInfo> memberInfoList = null;
        if (mMemberSetSearched != null) {
            memberInfoList = new ArrayList<>(mMemberSetSearched);
        } else {
            memberInfoList = new ArrayList<>();
        }

        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        String userUUID = null;
        String username = null;
        // Without login info nothing is created and the fragment stays open.
        if (loginInfo != null) {
            userUUID = loginInfo.getUserinfo().getUseruuid();
            username = loginInfo.getUserinfo().getUsername();
            List<Long> imaccountlist = new ArrayList<>();
            // Null entries are skipped; each remaining member's IM account is converted to a Long
            // id.
            for (NSGetMemberRspInfo memberRspInfo : memberInfoList) {
                if (memberRspInfo != null) {
                    imaccountlist.add(Long.valueOf(memberRspInfo.getImAccount()));
                }
            }
            // The meeting title is a formatted string that contains the user's name; the third
            // argument is passed as null.
            meetingService.createMeeting(getString(R.string.ns_contact_someone_meeting, username), userUUID, null, imaccountlist);
            // Closes right after the create call returns, without waiting for any meeting result.
            closeFragment();
        }
    }

}
