package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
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
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群消息已读未读成员列表主页
 */

@Route(path = "/message/tordara/group/message/read/members/fragment")
public class NSGroupMessageReadMembersFragment extends NSBaseBackFragment implements NSTabSelectedListener {

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_im_layout_tab_layout)
    NSSlidingTabLayout nsImLayoutTabLayout;
    @BindView(R2.id.ns_im_group_meaage_read_members_main_fragment_page)
    ViewPager nsImGroupMeaageReadMembersMainFragmentPage;
    Unbinder unbinder;
    String[] titles = new String[2];
    int readCnt = 0;
    int unReadCnt = 0;

    private NSGroupInfo mGroupInfo;//群聊实体类
    public static List<NSGroupMembersInfo> membersInfoList = new ArrayList<>();
    private NSGroupBundleInfo groupBundleInfo;
    private List<NSGroupMessageReadMemberListFragment> fragments = new ArrayList<>();

    public NSGroupMessageReadMembersFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_group_message_read_members_main_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_im_group_message_read_members_list_title);
        if (null != mNSBaseBundleInfo) {
            groupBundleInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
            mGroupInfo = groupBundleInfo.getGroupInfo();
            readCnt = mGroupInfo.getMessageReadCount().get(groupBundleInfo.getItem().getMsgid());
            unReadCnt = mGroupInfo.getMembers().size() - 1 - readCnt;
        }
        titles[0] = NSIMUtil.getString(R.string.ns_im_group_message_count_read_title, readCnt);
        titles[1] = NSIMUtil.getString(R.string.ns_im_group_message_count_unread_title, unReadCnt);
        for (int i = 0; i < titles.length; i++) {
            NSGroupMessageReadMemberListFragment fragment = NSGroupMessageReadMemberListFragment
                    .newInstance(i, mGroupInfo.getGroupid());
            fragments.add(fragment);
        }
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                fragments.set(position, (NSGroupMessageReadMemberListFragment) item);
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        };
        nsImGroupMeaageReadMembersMainFragmentPage.setAdapter(pagerAdapter);
        nsImLayoutTabLayout.setViewPager(nsImGroupMeaageReadMembersMainFragmentPage, titles);
        nsImLayoutTabLayout.setNSTabSelectedListener(this);
        sendHandlerMessage(NSGroupManager.GROUP_MESSAGE_READ_USER);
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

            case NSGroupManager.GROUP_MESSAGE_READ_USER:
                if (mGroupInfo != null) {
                    List<NSGroupMembersInfo> groupNoticeReadUsers = NSGroupSqlManager.getInstance()
                            .getGroupNoticeReadUsers(mGroupInfo.getGroupid(), groupBundleInfo.getItem().getMsgid());
                    List<NSGroupMembersInfo> readUsers = new ArrayList<>();
                    List<Long> memberids = mGroupInfo.getMembers();
                    if (groupNoticeReadUsers != null) {
                        if (groupNoticeReadUsers.size() > 0) {
                            for (NSGroupMembersInfo info : groupNoticeReadUsers) {
                                if (info.getMemberid() != NSIMCommService.getInstance().getUserId()) {
                                    readUsers.add(info);
                                }
                            }
                        }
                    }
                    List<NSGroupMembersInfo> mNewList = orderGroupMessageReadUsers(memberids, readUsers);
                    loadGroupMembers(mNewList);
                }
                break;
        }
    }

    @Override
    public void onPageSelected(int selectedPosition) {

    }

    /**
     * 已读往前排序功能
     *
     * @param memberids 群成员id列表
     * @param readUsers 已读成员列表
     */
    private List<NSGroupMembersInfo> orderGroupMessageReadUsers(List<Long> memberids, List<NSGroupMembersInfo> readUsers) {
        List<NSGroupMembersInfo> mNewList = new ArrayList<>();
        List<NSGroupMembersInfo> mSecondList = new ArrayList<>();
        mSecondList.addAll(readUsers);
        if (memberids != null && memberids.size() > 0) {
            for (Long id : memberids) {
                for (NSGroupMembersInfo info : readUsers) {
                    if (info.getMemberid() == id.longValue()) {
                        mNewList.add(info);
                        mSecondList.remove(info);
                    }
                }
            }
        }
        if (mSecondList.size() > 0) {
            mNewList.addAll(mSecondList);
        }
        return mNewList;
    }

    /**
     * 加载群成员逻辑
     *
     * @param readUsers 已读成员
     */
    private void loadGroupMembers(List<NSGroupMembersInfo> readUsers) {
        if (mGroupInfo != null) {
            List<NSGroupMembersInfo> mUnReadUserList = new ArrayList<>();
            List<NSGroupMembersInfo> groupMembersInfos = mGroupInfo.getGroupMembersInfos();//获取群成员列表
            List<NSGroupMembersInfo> newList = new ArrayList<NSGroupMembersInfo>();//存储除去自己外的群成员
            if (groupMembersInfos != null) {
                if (groupMembersInfos.size() > 0) {
                    for (NSGroupMembersInfo info : groupMembersInfos) {
                        if (info.getMemberid() != NSIMCommService.getInstance().getUserId()) {
                            newList.add(info);
                        }
                    }
                    //追加已读未读成员操作
                    if (readUsers != null && readUsers.size() > 0) {
                        for (NSGroupMembersInfo info : newList) {
                            boolean contains = false;
                            for (NSGroupMembersInfo readInfo : readUsers) {
                                if (info.getMemberid() == readInfo.getMemberid()
                                        && info.getMemberid() != NSIMCommService.getInstance().getUserId()) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (!contains) {
                                mUnReadUserList.add(info);
                            }
                        }
                    } else {
                        mUnReadUserList.addAll(newList);
                    }
                }
            }
            if (readUsers != null) {
                fragments.get(0).setGroupMembersInfoList(readUsers);
            }
            fragments.get(1).setGroupMembersInfoList(mUnReadUserList);
            if (readUsers != null) {
                readCnt = readUsers.size();
            }
            unReadCnt = mUnReadUserList.size();
            titles[0] = NSIMUtil.getString(R.string.ns_im_group_message_count_read_title, readCnt);
            titles[1] = NSIMUtil.getString(R.string.ns_im_group_message_count_unread_title, unReadCnt);
            nsImLayoutTabLayout.setTabTitle(0, titles[0]);
            nsImLayoutTabLayout.setTabTitle(1, titles[1]);
        }
    }
}
