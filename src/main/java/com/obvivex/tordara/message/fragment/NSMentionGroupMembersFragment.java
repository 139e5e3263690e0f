/*
 * Lets the user pick a group member to mention. The list shows the group's members, optionally
 * preceded by a mention-all entry, and a search box filters it by user name, short name or
 * getQuanPin. The text watcher and handleMessage both rebuild the list through refreshItem, which
 * reads mGroupInfo. onCreateView first shows the members already in the bundle and then asks for
 * fresh group details, whose reply replaces the group info and refreshes again. Tapping a row
 * posts NSMentionSelectGroupMenberEvent with the chosen member on the default EventBus and closes
 * the fragment.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.event.NSMentionSelectGroupMenberEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSGetGroupInfoRsp;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSMentionGroupMembersAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @ 群成员选择
 */
@Route(path = "/message/tordara/mention/group/members/fragment")
public class NSMentionGroupMembersFragment extends NSBaseBackFragment {
    /**
     * Working list that every refreshItem call rebuilds from scratch and then copies into the
     * adapter.
     */
    List<NSGroupMembersInfo> nsGroupMembersInfos = new ArrayList<>();

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_im_mention_group_main_fragment_edit_search)
    NSSearchEditText etSearch;
    @BindView(R.id.ns_im_mention_group_members_main_fragment_recy)
    NSRefreshRecyclerView nsImMentionGroupMembersMainFragmentRecy;

    Unbinder unbinder;

    /**
     * Trimmed search text: an empty value selects the full list with the optional mention-all
     * entry, and anything else selects the search branch of refreshItem.
     */
    private String keyWord = "";
    private LinearLayoutManager linearLayoutManager;
    private NSMentionGroupMembersAdapter adapter;
    private NSGroupBundleInfo mGroupInfo;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;


    public static final int REFRESHLIST = 100;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Every edit trims the text into keyWord and rebuilds the list at once, so clearing the
        // box restores the full list.
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                keyWord = s.toString().trim();
                if (!TextUtils.isEmpty(keyWord)) {
                }
                refreshItem();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_mention_group_members_main_fragment, container, false);
        initView(view);
        // REFRESHLIST is sent before IM_GETGROUPINFO, so the members already carried in the bundle
        // are shown while fresh group details are fetched.
        sendHandlerMessage(REFRESHLIST);
        sendHandlerMessage(IM_GETGROUPINFO);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_im_mention_tempgroup_chat_setting_group_members_title);
        nsTitleBar.leftImage.setVisibility(View.GONE);
        nsTitleBar.leftText.setVisibility(View.VISIBLE);

        // The base bundle info must be an NSGroupBundleInfo or this cast throws; refreshItem and
        // handleMessage read the group through mGroupInfo.
        if (mNSBaseBundleInfo != null) {
            mGroupInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }

        etSearch.setTipString(getString(R.string.ns_im_tempgroup_chat_setting_group_members_hint));
        etSearch.addTextChangedListener(mTextWatcher);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the search action is consumed, and it just closes the keyboard because the
                // text watcher has already filtered; other actions return false so default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImMentionGroupMembersMainFragmentRecy.setLayoutManager(linearLayoutManager);

        adapter = new NSMentionGroupMembersAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsImMentionGroupMembersMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsImMentionGroupMembersMainFragmentRecy.setRefreshProgressStyle(-1);


        nsImMentionGroupMembersMainFragmentRecy.setLoadMoreEnabled(false);
        nsImMentionGroupMembersMainFragmentRecy.setNoPullDownRefresh(false);

        adapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object data, View view, int postion) {
                // The adapter hands back the row's NSGroupMembersInfo, including the mention-all
                // entry built in refreshItem, so event listeners receive that entry with member id
                // 9919 when it is picked.
                NSGroupMembersInfo nsGroupMembersInfo = (NSGroupMembersInfo) data;
                EventBus.getDefault().post(new NSMentionSelectGroupMenberEvent(nsGroupMembersInfo));
                closeFragment();
            }
        });

        nsImMentionGroupMembersMainFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Returning false leaves the fling to the RecyclerView, so scrolling still works;
                // the listener only hides the keyboard.
                NSKeyboardUtil.closeKeyboard(mActivity);
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGroupInfo = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in initView; calling unbind twice throws, so this must
        // stay the only unbind call.
        unbinder.unbind();
        mGroupInfo = null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Requests details for just this one group and passes this fragment's handler for the
            // reply.
            case IM_GETGROUPINFO:
                long[] groups = new long[1];
                groups[0] = mGroupInfo.getGroupInfo().getGroupid();
                NSImCoreHelperManger.getInstance().getGroupDetail(groups,getHandler());
                break;
            case REFRESHLIST:
                refreshItem();
                break;
            case NSGroupManager.GET_GROUPINFO:
                if (msg.obj != null) {
                    // The reply can arrive after onDestroyView or onDestroy has cleared
                    // mGroupInfo, and in that case it is dropped.
                    if (mGroupInfo == null) {
                        return;
                    }
                    NSGetGroupInfoRsp nsGetGroupInfoRsp = (NSGetGroupInfoRsp) msg.obj;
                    // Only a response with res 0 updates the list. The first group in the returned
                    // list replaces the stored group info, and an empty or null list keeps the old
                    // info.
                    if (0 == nsGetGroupInfoRsp.getRes()) {

                        mGroupInfo.getGroupInfo().resetGroupMembersInfos();

                        if (null != nsGetGroupInfoRsp.getGroupInfoList() && nsGetGroupInfoRsp.getGroupInfoList().size() > 0) {
                            mGroupInfo.setGroupInfo(nsGetGroupInfoRsp.getGroupInfoList().get(0));
                        }
                        mGroupInfo.getGroupInfo().resetGroupMembersInfos();
                        refreshItem();
                    }
                }

        }
    }

    private void refreshItem() {
        nsGroupMembersInfos.clear();

        // Empty-keyword branch: it takes all members plus, when allowed, the mention-all entry,
        // then removes the current user and any member whose extend3 is "1".
        if (NSIMStringUtils.isEmpty(keyWord)) {
            nsGroupMembersInfos.addAll(mGroupInfo.getGroupInfo().getGroupMembersInfos());
            // For example, a plain member in a group whose extend12 is 0 gets no mention-all
            // entry; if extend12 is 1, the entry is inserted at index 0.
            if (mGroupInfo == null || mGroupInfo.getGroupInfo() == null || NSIMUtil.isCreator(mGroupInfo.getGroupInfo()) ||
                    NSIMUtil.isAdmin(mGroupInfo.getGroupInfo()) || mGroupInfo.getGroupInfo().getExtend12().intValue() != 0) {//群主和群管理可以@全部成员,普通成员需要群主跟管理们 显示@全部成员
                String atallString = NSIMUtil.getString(R.string.ns_im_message_mention_all_member);
                NSGroupMembersInfo atmemberinfo = new NSGroupMembersInfo();
                atmemberinfo.setMemberid(9919);
                atmemberinfo.setOwn_groupid(mGroupInfo.getGroupInfo().getGroupid());
                atmemberinfo.setUsername(atallString);
                nsGroupMembersInfos.add(0, atmemberinfo);
            }
            // 排除当前登录用户及 extend3 为 1 的成员
            List<NSGroupMembersInfo> removeLists = new ArrayList<>();
            // Removals are gathered in removeLists and applied after this loop, because removing
            // from nsGroupMembersInfos during the for-each would throw
            // ConcurrentModificationException.
            for (NSGroupMembersInfo mbs : nsGroupMembersInfos) {
                // Every entry is stamped with the current group id, the mention-all one included.
                mbs.setOwn_groupid(mGroupInfo.getGroupInfo().getGroupid());
                if (NSIMGlobal.getInstance().getmAccountid() == mbs.getMemberid()) {
                    // 自己不能@自己
                    removeLists.add(mbs);
                }

                if (mbs != null && NSIMStringUtils.areNotEmpty(mbs.getExtend3()) && mbs.getExtend3().equals("1")) {
                    removeLists.add(mbs);
                }
                // Clearing the keyword undoes the mark that selectMemberBkeyWork left on the
                // shared member object during an earlier search.
                mbs.setKeyWord(null);
            }
            if (removeLists.size() > 0) {
                nsGroupMembersInfos.removeAll(removeLists);
            }

        } else {
            // Search branch: members with no user name or with extend3 "1" are skipped, and the
            // rest are kept when selectMemberBkeyWork matches; no mention-all entry is offered
            // here.
            for (NSGroupMembersInfo info : mGroupInfo.getGroupInfo().getGroupMembersInfos()) {
                if (info.getUsername() == null || (info != null && NSIMStringUtils.areNotEmpty(info.getExtend3()) && info.getExtend3().equals("1"))) {
                    continue;
                } else {
                    boolean seleres = selectMemberBkeyWork(info, keyWord);
                    if (seleres) {
                        nsGroupMembersInfos.add(info);
                    }
                }
            }
        }
        // The adapter's contents are replaced wholesale and the whole list is redrawn.
        adapter.clear();
        adapter.addAll(nsGroupMembersInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match, tried on user name, then short name, then getQuanPin. The
     * first non-empty field that contains the keyword stores it on the member and returns true.
     * For example, keyword "LI" matches user name "alice", because both are lower-cased, to "li"
     * and "alice".
     */
    private boolean selectMemberBkeyWork(NSGroupMembersInfo tempMember, String keyword) {
        if (NSIMStringUtils.areNotEmpty(tempMember.getUsername()) && tempMember.getUsername().toLowerCase().contains(keyword.toLowerCase())) {
            tempMember.setKeyWord(keyword);
            return true;
        } else if (NSIMStringUtils.areNotEmpty(tempMember.getShortName()) && tempMember.getShortName().toLowerCase().contains(keyword.toLowerCase())) {
            tempMember.setKeyWord(keyword);
            return true;
        } else if (NSIMStringUtils.areNotEmpty(tempMember.getQuanPin()) && tempMember.getQuanPin().toLowerCase().contains(keyword.toLowerCase())) {
            tempMember.setKeyWord(keyword);
            return true;
        }
        return false;
    }
}
