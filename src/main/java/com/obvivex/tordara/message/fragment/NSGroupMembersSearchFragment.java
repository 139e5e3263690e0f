/*
 * A search page over a group's members that starts with an empty list and fills it as the user
 * types. The query is matched against username, short name and full pinyin. onResume focuses the
 * search box and opens the keyboard. Each text change trims the query, shows or hides the clear
 * icon and calls refreshItem, which rebuilds the result list and toggles the "none" view. The
 * clear icon empties the box, which flows back through the same watcher; the cancel button closes
 * the page. Tapping a result opens that member's contact info page.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSGroupSearchMembersAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/message/tordara/group/members/search/fragment")
public class NSGroupMembersSearchFragment extends NSBaseBackFragment {
    /**
     * handleMessage answers this code with refreshItem; other codes are ignored.
     */
    public static final int REFRESHLIST = 100;
    Unbinder unbinder;

    @BindView(R2.id.et_search)
    NSSearchEditText etSearch;
    @BindView(R2.id.ns_im_chat_file_main_fragment_recy)
    NSRefreshRecyclerView nsImChatFileMainFragmentRecy;
    @BindView(R2.id.ns_im_chat_group_members_fragment_none)
    TextView nsImChatGroupMembersFragmentNone;
    @BindView(R2.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    private NSGroupSearchMembersAdapter adapter;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created in initView, not at declaration; it must exist before the first text change reaches
     * refreshItem.
     */
    List<NSGroupMembersInfo> nsGroupMembersInfos;
    /**
     * Trimmed query text; an empty value means no search and no results.
     */
    private String keyWord = "";
    private NSGroupBundleInfo mGroupInfo;

    @Override
    public void onResume() {
        super.onResume();
        // Only when visible does the page take focus and open the keyboard, so the user can type
        // right away.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
            etSearch.requestFocus();
            showSoftInput(etSearch);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_group_members_search_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);

        if (mNSBaseBundleInfo != null) {
            // Assumes the bundle info passed in is an NSGroupBundleInfo; another type throws
            // ClassCastException.
            mGroupInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }
        etSearch.setTipString(getString(R.string.ns_im_tempgroup_chat_setting_group_members_hint));
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key only closes the keyboard; results already follow each edit,
                    // and returning true consumes the action.
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImChatFileMainFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSGroupSearchMembersAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsImChatFileMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsImChatFileMainFragmentRecy.setRefreshProgressStyle(-1);

        nsImChatFileMainFragmentRecy.setLoadMoreEnabled(false);
        nsImChatFileMainFragmentRecy.setNoPullDownRefresh(false);

        nsImChatFileMainFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Returning false lets the list still fling after the keyboard is closed.
                NSKeyboardUtil.closeKeyboard(mActivity);
                return false;
            }
        });

        nsGroupMembersInfos = new ArrayList<>();

        adapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object itemData, View view, int position) {
                NSGroupMembersInfo membersInfo = (NSGroupMembersInfo) itemData;
                // Opens the member info page by member id, with the username carried in the
                // bundle.
                NSContactMemberBundleInfo bundleInfo = new NSContactMemberBundleInfo(null, membersInfo.getMemberid());
                bundleInfo.setUsername(membersInfo.getUsername());
                NSRouter.navigateToActivity(getContext(), "/contact/tordara/contact/member_info/activity", bundleInfo);
            }
        });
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
            keyWord = editable.toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                // The clear icon shows only for non-blank text, so typing just spaces keeps it
                // hidden.
                ivClearText.setVisibility(View.GONE);
                // 从搜索到不搜索
            } else {
                ivClearText.setVisibility(View.VISIBLE);
                // 从不搜索到搜索
            }
            // Runs on every edit, including the empty text set by the clear icon, which empties
            // the list.
            refreshItem();
        }
    };

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == REFRESHLIST) {
            refreshItem();
        }
    }

    private void refreshItem() {
        nsGroupMembersInfos.clear();
        // An empty query skips matching entirely, leaves the list empty and shows the "none" view.
        if (!keyWord.equals("")) {
            // This branch reads mGroupInfo and its group info directly, so both must be set when a
            // non-empty query arrives.
            long creater = mGroupInfo.getGroupInfo().getCreator();
            for (NSGroupMembersInfo membersInfo : mGroupInfo.getGroupInfo().getGroupMembersInfos()) {
                // Members with a null username are skipped even if another field would match.
                if (membersInfo.getUsername() != null && selectMemberBkeyWork(membersInfo, keyWord)) {
                    if (creater == membersInfo.getMemberid()) {
                        // The creator is marked through the admin flag here; no admin list is
                        // consulted on this page.
                        membersInfo.setAdmin(true);
                    } else {
                        membersInfo.setAdmin(false);
                    }
                    membersInfo.setKeyWord(keyWord);
                    nsGroupMembersInfos.add(membersInfo);
                }
            }
            // The "none" view is hidden only when at least one member matched.
            if (nsGroupMembersInfos.size() > 0) {
                nsImChatGroupMembersFragmentNone.setVisibility(View.GONE);
            } else {
                nsImChatGroupMembersFragmentNone.setVisibility(View.VISIBLE);
            }
        } else {
            nsImChatGroupMembersFragmentNone.setVisibility(View.VISIBLE);
        }
        // The adapter's contents are replaced and fully redrawn on every refresh, including the
        // empty case.
        adapter.clear();
        adapter.addAll(nsGroupMembersInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same matching as the main members page: a case-insensitive substring test on username, then
     * short name, then full pinyin. The first field that contains the keyword wins, and the
     * keyword is stored on the member. For example "ZH" matches a pinyin "zhang".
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

    @OnClick(R2.id.iv_clear_text)
    public void onIvClearTextClicked() {
        // Setting empty text triggers the watcher, which hides this icon, empties the results and
        // shows the "none" view.
        etSearch.setText("");
    }

    @OnClick(R2.id.tv_cancel)
    public void onTvCancelClicked() {
        closeFragment();
    }
}
