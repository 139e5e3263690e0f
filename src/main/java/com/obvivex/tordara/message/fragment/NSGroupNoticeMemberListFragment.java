/*
 * Lists the members tied to one group notice in a refreshable recycler view and opens a member's
 * profile when a row is tapped. newInstance stores a read-type number and the notice in the
 * arguments. onCreateView reads them, takes the group info carried by the notice, and builds the
 * list. The rows are supplied later through setGroupMembersInfoList, which needs the view to exist
 * because the adapter is created in initView.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSGroupNoticeReadUserMembersAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.List;

public class NSGroupNoticeMemberListFragment extends NSBaseFragment {

    /**
     * Wraps the member adapter; this wrapper, not the member adapter, is what the recycler view is
     * given.
     */
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    View rootView;
    Unbinder unbinder;
    @BindView(R2.id.ns_im_group_notice_members_main_fragment_recy)
    NSRefreshRecyclerView nsImGroupNoticeMembersMainFragmentRecy;

    /**
     * Read-type value taken from the arguments; its meaning is set by whoever calls newInstance.
     */
    int readType = 0;//未读和已读
    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    public static final String GROUPINFO = "groupinfo";
    public static final String GROUPNOTICEREADTYPE = "groupnoticereadtype";

    NSGroupNoticeInfo mGroupNoticeInfo;
    private NSGroupBundleInfo groupBundleInfo;
    private List<NSGroupMembersInfo> groupMembersInfoList = null;
    private NSGroupNoticeReadUserMembersAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ns_im_group_notice_members_page_fragment, container, false);
        // Precondition: the fragment was created through newInstance, so that the arguments and
        // the notice are present.
        readType = getArguments().getInt(NSGroupNoticeMemberListFragment.GROUPNOTICEREADTYPE);
        mGroupNoticeInfo = (NSGroupNoticeInfo) getArguments().getSerializable(NSGroupNoticeMemberListFragment.GROUPINFO);
        // The notice must already carry an NSGroupBundleInfo, as NSGroupNoticeListFragment
        // attaches one before opening a notice.
        groupBundleInfo = (NSGroupBundleInfo) mGroupNoticeInfo.getmGroupInfo();
        initView(rootView);
        return rootView;
    }

    /**
     * Creates the fragment with its type and notice stored in the arguments bundle, which Android
     * keeps when it re-creates the fragment.
     */
    public static NSGroupNoticeMemberListFragment newInstance(int type, NSGroupNoticeInfo groupNoticeInfo) {
        NSGroupNoticeMemberListFragment fragment = new NSGroupNoticeMemberListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(NSGroupNoticeMemberListFragment.GROUPNOTICEREADTYPE, type);
        bundle.putSerializable(NSGroupNoticeMemberListFragment.GROUPINFO, groupNoticeInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImGroupNoticeMembersMainFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSGroupNoticeReadUserMembersAdapter(mActivity);

        // Rows go into the inner adapter, while the recycler view is given this wrapper.
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsImGroupNoticeMembersMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        // Load-more is disabled, so the list holds only what setGroupMembersInfoList hands over.
        nsImGroupNoticeMembersMainFragmentRecy.setRefreshProgressStyle(-1);
        nsImGroupNoticeMembersMainFragmentRecy.setLoadMoreEnabled(false);
        nsImGroupNoticeMembersMainFragmentRecy.setNoPullDownRefresh(false);

        adapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object item, View view, int position) {
                NSGroupMembersInfo member = (NSGroupMembersInfo) item;
                // The profile page gets the member's ID and user name, with null as the first
                // constructor argument.
                NSContactMemberBundleInfo memberBundleInfo = new NSContactMemberBundleInfo(null, member.getMemberid());
                memberBundleInfo.setUsername(member.getUsername());
                NSRouter.navigateToActivity(NSGroupNoticeMemberListFragment.this.getContext(),
                        "/contact/tordara/contact/member_info/activity", memberBundleInfo);
            }
        });
        nsImGroupNoticeMembersMainFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Any fling closes the soft keyboard; returning false lets the recycler view fling
                // as usual.
                NSKeyboardUtil.closeKeyboard(mActivity);
                return false;
            }
        });

    }

    public List<NSGroupMembersInfo> getGroupMembersInfoList() {
        return groupMembersInfoList;
    }

    /**
     * Stores the list and replaces every row in the adapter with it.
     */
    public void setGroupMembersInfoList(List<NSGroupMembersInfo> groupMembersInfoList) {
        this.groupMembersInfoList = groupMembersInfoList;

        // Clearing first keeps a repeated call from appending duplicate rows.
        adapter.clear();
        adapter.addAll(groupMembersInfoList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
