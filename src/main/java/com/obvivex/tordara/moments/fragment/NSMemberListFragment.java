/*
 * Shows a circle's follower list, seeded with the users, total, owner id and circle id from the
 * bundle passed to newInstance. Refresh, load-more and search each build a follow-users request
 * and post it to the fragment's own handler. The CIRCLE_FOLLOW_USERS case of handleMessage turns
 * that request into an HTTP call whose response object carries the requested page index. The reply
 * case then replaces the adapter data for page 1 or appends for later pages. The listeners and
 * handler share mCurrentIndex, mTextSearched and mTotalPeople, and leaving the screen posts
 * mTotalPeople on the EventBus.
 */
package com.obvivex.tordara.moments.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.adapter.NSMemberListAdapter;
import com.obvivex.tordara.moments.common.NSMemberListBundleInfo;
import com.obvivex.tordara.moments.event.NSMemberListEvent;
import com.obvivex.tordara.moments.model.NSFollowUser;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowUsersReqInfo;
import com.obvivex.tordara.moments.network.req.NSCircleFollowUsersReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSCircleFollowUsersRsp;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 成员列表
 */

public class NSMemberListFragment extends NSBaseBackFragment {
    /**
     * Key under which newInstance stores the bundle info and initView reads it back; both sides
     * must use this same key.
     */
    private static final String EXTRA_DATA = "bundle_data";

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;

    @BindView(R2.id.user_list)
    RecyclerView mUserListView;
    @BindView(R2.id.refresh_layout)
    NSTwinklingRefreshLayout mRefreshLayout;

    private NSMemberListAdapter mMemberListAdapter;
    /** 搜索成员内容 */
    private String mTextSearched;
    /** 当前页 */
    private int mCurrentIndex = 2;
    /** 总成员数量 */
    private int mTotalPeople;
    /** 朋友圈服务端主人id */
    private String mOwnerId;
    /** 朋友圈服务端id */
    private String mCircleId;
    /**
     * Copied into every request event as its show-progress flag; each request path sets it to
     * false before sending.
     */
    private boolean mShowProgress;


    /**
     * Packs the info as a Serializable argument; initView builds the list only when that info is
     * an NSMemberListBundleInfo.
     */
    public static NSMemberListFragment newInstance(NSBaseBundleInfo info) {

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATA, info);

        NSMemberListFragment fragment = new NSMemberListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ns_moments_fragment_member_list, container, false);
        initView(rootView);
        return rootView;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView(View rootView) {
        // Binding must come first, because it fills the title bar, list and refresh layout fields
        // from the inflated layout used on the next lines.
        ButterKnife.bind(this, rootView);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_moments_follower);

        Bundle args = getArguments();
        if (args != null) {
            // Kept in the inherited mNSBaseBundleInfo field rather than a local, so the bundle
            // data stays reachable on the fragment after setup.
            mNSBaseBundleInfo = (NSBaseBundleInfo) args.getSerializable(EXTRA_DATA);
        }
        // The adapter, layout manager, touch listeners and refresh listener are all set up only
        // inside this branch.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSMemberListBundleInfo) {
            List<NSFollowUser> users = ((NSMemberListBundleInfo) mNSBaseBundleInfo).getFollowUsers();
            // mTotalPeople starts as the bundle's total and is what sendMemberListEvent reports
            // until a reply made without a search keyword replaces it.
            mTotalPeople = ((NSMemberListBundleInfo) mNSBaseBundleInfo).getTotal();
            mOwnerId = ((NSMemberListBundleInfo) mNSBaseBundleInfo).getOwnerId();
            mCircleId = ((NSMemberListBundleInfo) mNSBaseBundleInfo).getCircleId();

            mMemberListAdapter = new NSMemberListAdapter();
            mMemberListAdapter.setData(users, mOwnerId);
            mMemberListAdapter.setOnItemClickListener(mOnItemClickListener);

            // Returning false from requestChildRectangleOnScreen stops the layout manager from
            // scrolling the list to bring a focused child, such as a search field, fully into
            // view.
            LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext()) {
                @Override
                public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                    return false;
                }
            };
            mUserListView.setLayoutManager(layoutManager);
            mUserListView.setAdapter(mMemberListAdapter);
            // Both touch listeners hide the keyboard and return false, so the touch is not
            // consumed and scrolling and item touches still work.
            mUserListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInput();
                    return false;
                }
            });
            mRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInput();
                    return false;
                }
            });

            NSLoadingView loadingView = new NSLoadingView(mActivity);
            mRefreshLayout.setBottomView(loadingView);
            // Refresh from the top is turned off while the NSLoadingView at the bottom serves
            // load-more.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
                @Override
                public void onRefresh(final NSTwinklingRefreshLayout refreshLayout) {
                    // Refresh restarts at page 1 with the current keyword, so its reply replaces
                    // the adapter data instead of appending.
                    mCurrentIndex = 1;
                    mShowProgress = false;
                    Message msg = new Message();
                    NSCircleFollowUsersReqInfo followUsersReqInfo = new NSCircleFollowUsersReqInfo();
                    followUsersReqInfo.setCircleId(mCircleId);
                    followUsersReqInfo.setType(0);
                    followUsersReqInfo.setOwnerId(mOwnerId);
                    followUsersReqInfo.setIndex(mCurrentIndex);
                    followUsersReqInfo.setKeywords(mTextSearched);

                    msg.obj = followUsersReqInfo;
                    msg.what = CIRCLE_FOLLOW_USERS;
                    sendHandlerMessage(msg);
                }

                @Override
                public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                    mShowProgress = false;
                    Message msg = new Message();
                    NSCircleFollowUsersReqInfo followUsersReqInfo = new NSCircleFollowUsersReqInfo();

                    followUsersReqInfo.setCircleId(mCircleId);
                    followUsersReqInfo.setType(0);
                    followUsersReqInfo.setOwnerId(mOwnerId);
                    // mCurrentIndex starts at 2, so the first load-more asks for page 2 on top of
                    // the users taken from the bundle; after that it is the page after the last
                    // successful reply.
                    followUsersReqInfo.setIndex(mCurrentIndex);
                    followUsersReqInfo.setKeywords(mTextSearched);
                    msg.obj = followUsersReqInfo;
                    msg.what = CIRCLE_FOLLOW_USERS;
                    sendHandlerMessage(msg);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint(true) again on each resume while the fragment is already marked
        // visible, so whatever the base class does on becoming visible runs again.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Both the back key and the title bar's left button post the member count before leaving,
        // so a listener receives the latest unfiltered total.
        sendMemberListEvent();
        return super.onBackPressedSupport();
    }

    @Override
    public void onLeftButtonClick() {
        sendMemberListEvent();
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    private void sendMemberListEvent() {
        NSMemberListEvent memberListEvent = new NSMemberListEvent(mTotalPeople);
        EventBus.getDefault().post(memberListEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The response object is pre-filled from the request, chiefly with its page index, so
            // the reply case can tell which page it answers without looking back at the request.
            case CIRCLE_FOLLOW_USERS: {
                if (msg.obj instanceof NSCircleFollowUsersReqInfo) {
                    NSCircleFollowUsersReqInfo followUsersReqInfo = (NSCircleFollowUsersReqInfo) msg.obj;
                    NSCircleFollowUsersReqEvent followUsersReqEvent = new NSCircleFollowUsersReqEvent(followUsersReqInfo);

                    followUsersReqEvent.setShowProgress(mShowProgress);
                    NSCircleFollowUsersRsp followUsersRsp = new NSCircleFollowUsersRsp();

                    followUsersRsp.setType(followUsersReqInfo.getType());
                    followUsersRsp.setUnfollow(followUsersReqInfo.isUnfollow());
                    followUsersRsp.setCircleId(followUsersReqInfo.getCircleId());
                    followUsersRsp.setCircleOwnerId(followUsersReqInfo.getOwnerId());
                    followUsersRsp.setIndex(followUsersReqInfo.getIndex());
                    sendHttpMsg(followUsersReqEvent, followUsersRsp);
                }
                break;
            }
            // Result of the follow-users request. Page 1 replaces the adapter data and ends the
            // refresh animation; later pages are appended and end the load-more animation. The
            // page is the one this reply's request asked for, as a newer search may be under way.
            case NSResponseMsg.Command_CIRCLE_FOLLOW_USERS: {
                if (msg.obj instanceof NSCircleFollowUsersRsp) {
                    NSCircleFollowUsersRsp followUsersRsp = (NSCircleFollowUsersRsp) msg.obj;
                    if (followUsersRsp.isOK()) {
                        int total = followUsersRsp.getCircleFollowUsersRspInfo().getTotal();
                        List<NSFollowUser> users = followUsersRsp.getCircleFollowUsersRspInfo().getFollowUsers();
                        if (followUsersRsp.getIndex() == 1) {
                            mMemberListAdapter.setData(users, mOwnerId);
                            mRefreshLayout.finishRefreshing();
                        } else {
                            mMemberListAdapter.addData(users);
                            mRefreshLayout.finishLoadmore();
                        }
                        // Only a reply made without a keyword updates the total, so a search's
                        // match count never overwrites the full member count. Example: 120
                        // members, a search matching 3 returns total 3, and mTotalPeople stays
                        // 120.
                        if (TextUtils.isEmpty(mTextSearched)) {
                            mTotalPeople = total;
                        }
                        // The next page follows the page this reply answered: a page-1 reply sets
                        // 2, a page-3 reply sets 4. On failure the index is left as it was, so the
                        // next load-more asks for the same page again.
                        mCurrentIndex = followUsersRsp.getIndex() + 1;
                    } else {
                        String msgContent = followUsersRsp.getResultMessage();
                        // Shows the server's message, or an empty toast if there is none, and ends
                        // whichever animation matches the failed page.
                        NSToast.show(NSStringUtils.isEmpty(msgContent) ? "" : msgContent);
                        if (followUsersRsp.getIndex() == 1) {
                            mRefreshLayout.finishRefreshing();
                        } else {
                            mRefreshLayout.finishLoadmore();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Receives callbacks from the adapter: touches hide the keyboard, search text changes start a
     * new page-1 request, and member clicks do nothing here.
     */
    private NSMemberListAdapter.OnItemClickListener mOnItemClickListener = new NSMemberListAdapter.OnItemClickListener() {
        @Override
        public void onItemTouched() {
            hideSoftInput();
        }

        @Override
        public void onSearchedTextChanged(String text) {
            // Each change of search text restarts at page 1 with the new keyword, so the reply
            // replaces the list; clearing the text to empty makes the next replies update the
            // total again.
            mCurrentIndex = 1;
            mShowProgress = false;
            mTextSearched = text;
            Message msg = new Message();
            NSCircleFollowUsersReqInfo followUsersReqInfo = new NSCircleFollowUsersReqInfo();
            followUsersReqInfo.setCircleId(mCircleId);
            followUsersReqInfo.setOwnerId(mOwnerId);
            followUsersReqInfo.setIndex(mCurrentIndex);
            followUsersReqInfo.setKeywords(mTextSearched);
            followUsersReqInfo.setType(0);
            msg.obj = followUsersReqInfo;
            msg.what = CIRCLE_FOLLOW_USERS;
            sendHandlerMessage(msg);
        }

        @Override
        public void onItemClicked(NSFollowUser user) {
        }
    };
}
