package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSGroupNoticeReadUserMembersAdapter;

import java.util.List;

/**
 * 描述：群通知/群公告 展示已读未读人员列表 fragment
 */
public class NSGroupMessageReadMemberListFragment extends NSBaseFragment {

    /**
     * Argument key for readType: 0 means the unread list, any other value means the read list.
     */
    public static final String GROUPMESSAGEREADTYPE = "groupmessagereadtype";
    public static final String GROUPMESSAGEREADGROUPID = "groupmessagereadgroupid";
    public static final String GROUPINFO = "groupinfo";
    @BindView(R2.id.ns_im_group_message_read_members_main_fragment_recy)
    NSRefreshRecyclerView nsImGroupMessageReadMembersMainFragmentRecy;

    Unbinder unbinder;
    private NSGroupNoticeReadUserMembersAdapter adapter;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    int readType = 0;
    private long groupId;
    View rootView;
    TextView emptyTextView;
    View emptyView = null;
    /**
     * Stays null until setGroupMembersInfoList is called. setEmptyView treats null like an empty
     * list.
     */
    private List<NSGroupMembersInfo> groupMembersInfoList = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ns_im_group_message_read_members_page_fragment, container, false);
        // getArguments() is only set by newInstance. Creating the fragment any other way makes
        // this throw.
        readType = getArguments().getInt(GROUPMESSAGEREADTYPE);
        groupId = getArguments().getLong(GROUPMESSAGEREADGROUPID);
        initView(rootView);
        return rootView;
    }

    /**
     * The only path that stores readType and groupId into the arguments that onCreateView reads.
     */
    public static NSGroupMessageReadMemberListFragment newInstance(int readType, long groupID) {
        NSGroupMessageReadMemberListFragment fragment = new NSGroupMessageReadMemberListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GROUPMESSAGEREADTYPE, readType);
        bundle.putLong(GROUPMESSAGEREADGROUPID, groupID);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        emptyView = rootView.findViewById(R.id.ns_im_listview_loading_empty_view);
        emptyTextView = (TextView) emptyView.findViewById(R.id.ns_im_shapeLoadingView_tip);
        // The empty-state text depends on readType. Zero selects the "all unread" message.
        if (readType == 0) {
            emptyTextView.setText(R.string.ns_im_group_message_all_members_unread);
        } else {
            emptyTextView.setText(R.string.ns_im_group_message_all_members_read);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImGroupMessageReadMembersMainFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSGroupNoticeReadUserMembersAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsImGroupMessageReadMembersMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsImGroupMessageReadMembersMainFragmentRecy.setRefreshProgressStyle(-1);
        nsImGroupMessageReadMembersMainFragmentRecy.setLoadMoreEnabled(false);
        nsImGroupMessageReadMembersMainFragmentRecy.setNoPullDownRefresh(false);
        adapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object item, View userView, int position) {
                NSGroupMembersInfo info = (NSGroupMembersInfo) item;
                // Opens the contact page by member id. The username is copied into the bundle with
                // it.
                NSContactMemberBundleInfo contactMemberBundleInfo = new NSContactMemberBundleInfo(null, info.getMemberid());
                contactMemberBundleInfo.setUsername(info.getUsername());
                NSRouter.navigateToActivity(getContext(), "/contact/tordara/contact/member_info/activity", contactMemberBundleInfo);
            }
        });
        nsImGroupMessageReadMembersMainFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                NSKeyboardUtil.closeKeyboard(mActivity);
                return false;
            }
        });
        // Runs at view creation. A list set before the view was recreated is shown again here.
        setEmptyView();
        if (groupMembersInfoList != null) {
            adapter.addAll(groupMembersInfoList);
        }
    }

    private void setEmptyView() {
        if (groupMembersInfoList != null && groupMembersInfoList.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }

    public List<NSGroupMembersInfo> getGroupMembersInfoList() {
        return groupMembersInfoList;
    }

    /**
     * Must be called after onCreateView, since it uses the adapter and emptyView created there. A
     * null list shows the empty view, and addAll then receives null.
     */
    public void setGroupMembersInfoList(List<NSGroupMembersInfo> groupMembersInfoList) {
        this.groupMembersInfoList = groupMembersInfoList;
        setEmptyView();
        adapter.clear();
        adapter.addAll(groupMembersInfoList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in initView. Unbinding twice throws.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
