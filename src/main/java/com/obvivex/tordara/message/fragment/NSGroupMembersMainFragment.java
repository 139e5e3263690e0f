/*
 * Shows the members of the group passed in as bundle info, with a search box that filters them as
 * the user types. onCreateView binds the views and sets up the list, then requests REFRESHLIST,
 * which handleMessage turns into refreshItem; each text edit also calls refreshItem. refreshItem
 * rebuilds nsGroupMembersInfos from the group's member list and writes creator, admin and keyword
 * flags onto those same member objects before handing them to the adapter. Tapping a member opens
 * that contact's info page through the router, except for members whose extend3 value is "1".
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
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSGroupMembersAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/message/tordara/group/members/fragment")
public class NSGroupMembersMainFragment extends NSBaseBackFragment {
    /**
     * Message code handled in handleMessage; any other code is ignored there.
     */
    public static final int REFRESHLIST = 100;
    Unbinder unbinder;

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_im_group_members_main_fragment_recy)
    NSRefreshRecyclerView nsImChatFileMainFragmentRecy;
    @BindView(R2.id.ns_im_group_members_main_fragment_edit_search)
    NSSearchEditText etSearch;
    private NSGroupMembersAdapter adapter;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Reused for every refresh: cleared first, then refilled with either all members or the
     * matches.
     */
    List<NSGroupMembersInfo> nsGroupMembersInfos = new ArrayList<>();
    /**
     * Trimmed search text; empty means the full member list is shown.
     */
    private String keyWord = "";
    /**
     * Assigned only when bundle info was supplied; while it is null refreshItem does nothing.
     */
    private NSGroupBundleInfo mGroupInfo;

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the visible hint only when it is already true; a false hint is left as it is.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_group_members_main_fragment, container, false);
        initView(view);
        // Requested after initView so that mGroupInfo and the adapter exist before refreshItem
        // runs.
        sendHandlerMessage(REFRESHLIST);
        // The view returned to the framework is the one attachToSwipeBack produces, not the
        // inflated layout itself.
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Must run before any bound field is used below, since it is what fills nsTitleBar, the
        // list and etSearch.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);

        if (mNSBaseBundleInfo != null) {
            // Assumes the bundle info given to this fragment is an NSGroupBundleInfo; any other
            // type throws ClassCastException here.
            mGroupInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }

        nsTitleBar.title.setText(R.string.ns_im_tempgroup_chat_setting_group_members_title);

        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImChatFileMainFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSGroupMembersAdapter(mActivity, 3);
        // The recycler is given the wrapping NSLRecyclerViewAdapter, while data is pushed into the
        // inner adapter in refreshItem.
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsImChatFileMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsImChatFileMainFragmentRecy.setRefreshProgressStyle(-1);

        // The whole member list comes from the bundle, so load-more paging is turned off.
        nsImChatFileMainFragmentRecy.setLoadMoreEnabled(false);
        nsImChatFileMainFragmentRecy.setNoPullDownRefresh(false);

        adapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object itemData, View view, int position) {
                // The keyboard is hidden before anything else, including the early return for the
                // toast case.
                hideSoftInput();
                NSGroupMembersInfo membersInfo = (NSGroupMembersInfo) itemData;
                if (membersInfo != null) {
                    // A member whose extend3 is exactly "1" gets a toast instead of navigation;
                    // null, empty or any other value opens the info page.
                    if (NSIMStringUtils.areNotEmpty(membersInfo.getExtend3()) && membersInfo.getExtend3().equals("1")) {
                        NSToast.show(R.string.ns_im_empty_memberinfo_tip);
                        return;
                    }

                    // The member info page is addressed by member id, with null as the first
                    // argument, and the username travels along in the bundle.
                    NSContactMemberBundleInfo bundleInfo = new NSContactMemberBundleInfo(null, membersInfo.getMemberid());
                    bundleInfo.setUsername(membersInfo.getUsername());
                    NSRouter.navigateToActivity(getContext(), "/contact/tordara/contact/member_info/activity", bundleInfo);
                }
            }
        });
        etSearch.setTipString(getString(R.string.ns_im_tempgroup_chat_setting_group_members_hint));
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only closes the keyboard, since filtering already happened on
                // each edit; returning true consumes that action, and other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        nsImChatFileMainFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Returning false leaves the fling to the list, so scrolling still happens while
                // the keyboard is closed.
                NSKeyboardUtil.closeKeyboard(mActivity);
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the keyboard on destroy so it does not stay open over the previous screen.
        NSKeyboardUtil.closeKeyboard(getActivity());
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable == null) {
                return;
            }
            // Trimmed, so "  ann " searches for "ann" and text made only of spaces counts as
            // empty, showing the full list.
            keyWord = editable.toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                // 从搜索到不搜索
            }else {
                // 从不搜索到搜索
            }
            // Runs on every change, so the list follows each keystroke.
            refreshItem();
        }
    };

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == REFRESHLIST){
            refreshItem();
        }
    }

    private void refreshItem() {
        // Nothing is cleared or changed when there is no group info; the adapter keeps whatever it
        // last showed.
        if (mGroupInfo!=null&&mGroupInfo.getGroupInfo() != null) {
            nsGroupMembersInfos.clear();
            // The creator's id is compared with each member's id to set the creator flag.
            long creater = mGroupInfo.getGroupInfo().getCreator();
            if (NSIMStringUtils.isEmpty(keyWord)) {
                nsGroupMembersInfos.addAll(mGroupInfo.getGroupInfo().getGroupMembersInfos());
                // A null admin list counts as no admins, so every member's admin flag ends up
                // false.
                List<Long> adminers = mGroupInfo.getGroupInfo().getAdmins();
                for (NSGroupMembersInfo membersInfo : nsGroupMembersInfos) {
                    if (creater == membersInfo.getMemberid()) {
                        membersInfo.setCreater(true);
                    }else {
                        membersInfo.setCreater(false);
                    }
                    if(null != adminers && adminers.contains(membersInfo.getMemberid())) {
                        membersInfo.setAdmin(true);
                    }else {
                        membersInfo.setAdmin(false);
                    }
                    // Clears any keyword left on the shared member object by an earlier search.
                    membersInfo.setKeyWord(null);
                }
            }else {
                // With no member list, the search path leaves nsGroupMembersInfos empty and the
                // adapter is cleared.
                if (mGroupInfo.getGroupInfo().getGroupMembersInfos() != null) {
                    List<Long> adminers = mGroupInfo.getGroupInfo().getAdmins();
                    for (NSGroupMembersInfo membersInfo : mGroupInfo.getGroupInfo().getGroupMembersInfos()) {
                        // Members with a null username are skipped even if their short name or
                        // pinyin would match.
                        if (membersInfo.getUsername() != null && selectMemberBkeyWork(membersInfo, keyWord)) {

                            if (creater == membersInfo.getMemberid()) {
                                membersInfo.setCreater(true);
                            }else {
                                membersInfo.setCreater(false);
                            }

                            if(null != adminers && adminers.contains(membersInfo.getMemberid())) {
                                membersInfo.setAdmin(true);
                            }else {
                                membersInfo.setAdmin(false);
                            }
                            membersInfo.setKeyWord(keyWord);
                            nsGroupMembersInfos.add(membersInfo);
                        }
                    }
                }
            }
            // The adapter's contents are replaced as a whole, then a full change notification
            // redraws the list.
            adapter.clear();
            adapter.addAll(nsGroupMembersInfos);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Case-insensitive substring match tried on the username, then the short name, then the full
     * pinyin, stopping at the first hit. For example "LI" matches username "alice", because
     * "alice" contains "li". On a match the keyword is stored on the member as a side effect;
     * empty or null fields are skipped.
     */
    private boolean selectMemberBkeyWork(NSGroupMembersInfo info, String keyWork) {

        if (NSIMStringUtils.areNotEmpty(info.getUsername()) && info.getUsername().toLowerCase().contains(keyWork.toLowerCase())) {
            info.setKeyWord(keyWork);
            return true;
        }

        if (NSIMStringUtils.areNotEmpty(info.getShortName()) && info.getShortName().toLowerCase().contains(keyWork.toLowerCase())) {
            info.setKeyWord(keyWork);
            return true;
        }

        if (NSIMStringUtils.areNotEmpty(info.getQuanPin()) && info.getQuanPin().toLowerCase().contains(keyWork.toLowerCase())) {
            info.setKeyWord(keyWork);
            return true;
        }

        return false;
    }


}
