package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSTabSelectedListener;
import com.obvivex.tordara.base.view.NSSlidingTabLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSModifyGroupNoticeRsp;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群公告已读未读人员
 */
@Route(path = "/message/tordara/notice/group/members/fragment")
public class NSGroupNoticeMembersFragment extends NSBaseBackFragment implements NSTabSelectedListener {

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_im_layout_tab_layout)
    NSSlidingTabLayout nsImLayoutTabLayout;
    @BindView(R2.id.ns_im_group_notice_members_main_fragment_page)
    ViewPager nsImGroupNoticeMembersMainFragmentPage;
    Unbinder unbinder;

    String[] titles = new String[2];
    int read_cnt = 0;
    int unread_cnt = 0;
    private NSGroupInfo groupInfo;
    private NSGroupBundleInfo mGroupBundleInfo;
    private NSGroupNoticeInfo groupNoticeInfo;
    public static List<NSGroupMembersInfo> membersInfoList = new ArrayList<>();
    private List<NSGroupNoticeMemberListFragment> fragments = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_group_notice_members_main_fragment, container, false);
        initView(view);
        reqGetGroupNoticeReadUsers();
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        if (mNSBaseBundleInfo != null) {
            groupNoticeInfo = (NSGroupNoticeInfo) mNSBaseBundleInfo;
            mGroupBundleInfo = (NSGroupBundleInfo) groupNoticeInfo.getmGroupInfo();
            groupInfo = mGroupBundleInfo.getGroupInfo();
            read_cnt = groupNoticeInfo.getReadcnt();
            unread_cnt = groupInfo.getCount() - read_cnt;
        }
        titles[0] = NSIMUtil.getString(R.string.ns_im_group_notice_redcnt, read_cnt);
        titles[1] = NSIMUtil.getString(R.string.ns_im_group_notice_no_redcnt, unread_cnt);

        for (int i = 0; i < titles.length; i++) {
            NSGroupNoticeMemberListFragment fragment = NSGroupNoticeMemberListFragment.newInstance(i, groupNoticeInfo);
            fragments.add(fragment);
        }
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                fragments.set(position, (NSGroupNoticeMemberListFragment) item);
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        nsImGroupNoticeMembersMainFragmentPage.setAdapter(fragmentPagerAdapter);
        nsImLayoutTabLayout.setViewPager(nsImGroupNoticeMembersMainFragmentPage, titles);
        nsImLayoutTabLayout.setNSTabSelectedListener(this);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        membersInfoList = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NSGroupManager.MODIFY_GROUP_GETGROUPNOTICEREADUSER:
                hideProgressBar();
                if (msg.obj != null) {
                    processGroupReadUsers((NSModifyGroupNoticeRsp) msg.obj);
                }
                break;
        }
    }

    private void loadGroupMembers(List<NSGroupMembersInfo> readUserList) {
        if (groupInfo != null) {
            if (readUserList == null) {
                readUserList = new ArrayList<>();
            }
            List<NSGroupMembersInfo> unReadUserList = new ArrayList<>();
            List<NSGroupMembersInfo> groupAllMembersList = groupInfo.getGroupMembersInfos();
            if (groupAllMembersList != null && groupAllMembersList.size() > 0) {
                if (readUserList.size() <= 0) {
                    unReadUserList.addAll(groupAllMembersList);
                } else {
                    for (NSGroupMembersInfo info : groupAllMembersList) {
                        boolean isReadUser = false;
                        for (NSGroupMembersInfo readInfo : readUserList) {
                            if (info.getMemberid() == readInfo.getMemberid()) {
                                isReadUser = true;
                                break;
                            }
                        }
                        if (!isReadUser) {
                            unReadUserList.add(info);
                        }
                    }
                }
            }
            fragments.get(0).setGroupMembersInfoList(readUserList);
            fragments.get(1).setGroupMembersInfoList(unReadUserList);

            read_cnt = readUserList.size();
            unread_cnt = unReadUserList.size();
            titles[0] = NSIMUtil.getString(R.string.ns_im_group_notice_redcnt, read_cnt);
            titles[1] = NSIMUtil.getString(R.string.ns_im_group_notice_no_redcnt, unread_cnt);
            nsImLayoutTabLayout.setTabTitle(0, titles[0]);
            nsImLayoutTabLayout.setTabTitle(1, titles[1]);
        }
    }

    private void processGroupReadUsers(NSModifyGroupNoticeRsp modifyRsp) {
        if (modifyRsp != null && modifyRsp.getReqType() == NSGroupManager.MODIFY_GROUP_GETGROUPNOTICEREADUSER) {
            if (modifyRsp.getRes() == 0) {
                loadGroupMembers(modifyRsp.getMembersInfoList());
            } else {
                String msg = modifyRsp.getMsg();
                String tips = NSIMStringUtils.isEmpty(msg) ? getString(R.string.ns_im_group_notice_readusers_fail) : msg;
                NSToast.show(tips);
            }
        }
    }

    private void reqGetGroupNoticeReadUsers() {
        NSGroupManager.getInstance().getGroupNoticeReadUsers(groupNoticeInfo.getNoticeid(),
                getHandler(), NSGroupManager.MODIFY_GROUP_GETGROUPNOTICEREADUSER, groupInfo.getGroupid());
    }
}
