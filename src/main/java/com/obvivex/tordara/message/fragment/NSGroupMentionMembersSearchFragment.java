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
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.imsdk.event.NSMentionSelectGroupMenberEvent;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSMentionSearchGroupMembersAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：@成员搜索页面
 */

@Route(path = "/message/tordara/group/metion/members/search/fragment")
public class NSGroupMentionMembersSearchFragment extends NSBaseBackFragment {
    /**
     * Value of Message.what that handleMessage treats as a request to rebuild the result list.
     */
    public static final int REFRESHLIST = 100;
    @BindView(R2.id.et_search)
    NSSearchEditText etSearch;
    @BindView(R2.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R2.id.ns_im_group_members_search_fragment_recy)
    NSRefreshRecyclerView nsImChatFileMainFragmentRecy;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    Unbinder unbinder;
    @BindView(R2.id.ns_im_group_members_search_fragment_none)
    TextView nsImChatGroupMembersFragmentNone;
    /**
     * Starts as "" so refreshItem can compare it with equals before the user types anything.
     */
    private String keyWord = "";
    private NSGroupBundleInfo mGroupInfo;
    /**
     * Filtered result list. It is cleared and refilled on every refresh, then copied into the
     * adapter.
     */
    List<NSGroupMembersInfo> nsGroupMembersInfos;
    private NSMentionSearchGroupMembersAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the soft keyboard are only requested while the fragment is visible to the
        // user.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
            etSearch.requestFocus();
            showSoftInput(etSearch);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_group_mention_members_search_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        // mGroupInfo stays null if no bundle was passed. refreshItem and item clicks dereference
        // it, so this screen needs an NSGroupBundleInfo.
        if (mNSBaseBundleInfo != null) {
            mGroupInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }
        etSearch.setTipString(getString(R.string.ns_im_tempgroup_chat_setting_group_members_hint));
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Search only hides the keyboard. Filtering already happens on every text change.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImChatFileMainFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSMentionSearchGroupMembersAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsImChatFileMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        // -1 is passed straight to the list view as its refresh progress style.
        nsImChatFileMainFragmentRecy.setRefreshProgressStyle(-1);
        nsImChatFileMainFragmentRecy.setLoadMoreEnabled(false);
        nsImChatFileMainFragmentRecy.setNoPullDownRefresh(false);
        // Returning false leaves the fling to the list. The listener only hides the keyboard as
        // scrolling starts.
        nsImChatFileMainFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                NSKeyboardUtil.closeKeyboard(mActivity);
                return false;
            }
        });
        nsGroupMembersInfos = new ArrayList<>();
        adapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object item, View view, int position) {
                NSGroupMembersInfo info = (NSGroupMembersInfo) item;
                // The chosen member is posted on the default EventBus, then the fragment named by
                // getFromFragmentTag is closed. That removes the screen the search was opened from
                // as well as this one.
                EventBus.getDefault().post(new NSMentionSelectGroupMenberEvent(info));
                String fragmentTag = mGroupInfo.getFromFragmentTag();
                closeFragment(getFragmentByTag(mActivity, fragmentTag), mActivity, false);
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit trims the text, toggles the clear icon and refilters. A string of only
            // spaces counts as empty.
            if (s != null) {
                keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord))
                    ivClearText.setVisibility(View.GONE);
                else
                    ivClearText.setVisibility(View.VISIBLE);
                refreshItem();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NSKeyboardUtil.closeKeyboard(mActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case REFRESHLIST:
                refreshItem();
                break;
        }
    }

    /**
     * Case-insensitive substring match against username, then short name, then full pinyin. The
     * first non-empty field that matches stores the keyword on the member, presumably for
     * highlighting, and wins. Example: keyword "Li" matches username "lily".
     */
    private boolean selectMemberBkeyWork(NSGroupMembersInfo info, String keyWork) {
        if (NSIMStringUtils.areNotEmpty(info.getUsername()) && info.getUsername().toLowerCase().contains(keyWork.toLowerCase())) {
            info.setKeyWord(keyWork);
            return true;
        } else if (NSIMStringUtils.areNotEmpty(info.getShortName()) && info.getShortName().toLowerCase().contains(keyWork.toLowerCase())) {
            info.setKeyWord(keyWork);
            return true;
        } else if (NSIMStringUtils.areNotEmpty(info.getQuanPin()) && info.getQuanPin().toLowerCase().contains(keyWork.toLowerCase())) {
            info.setKeyWord(keyWork);
            return true;
        }
        return false;
    }

    /**
     * 刷新items
     */
    private void refreshItem() {
        // The list is cleared first, so an empty keyword always ends with an empty adapter and the
        // empty-state label shown.
        nsGroupMembersInfos.clear();
        if (!keyWord.equals("")) {
            mGroupInfo.getGroupInfo().getCreator();
            for (NSGroupMembersInfo info : mGroupInfo.getGroupInfo().getGroupMembersInfos()) {
                // Members without a username are never listed.
                if (info.getUsername() == null) {
                    continue;
                }
                // Members whose extend3 equals "1" are left out of the results.
                if (info != null && NSIMStringUtils.areNotEmpty(info.getExtend3()) && info.getExtend3().equals("1")) {
                    continue;
                }
                if (selectMemberBkeyWork(info, keyWord)) {
                    nsGroupMembersInfos.add(info);
                }
            }
            if (nsGroupMembersInfos.size() > 0) {
                nsImChatGroupMembersFragmentNone.setVisibility(View.GONE);
            } else {
                nsImChatGroupMembersFragmentNone.setVisibility(View.VISIBLE);
            }
        } else {
            nsImChatGroupMembersFragmentNone.setVisibility(View.VISIBLE);
        }
        // The adapter receives its own copy of the filtered list, then redraws.
        adapter.clear();
        adapter.addAll(nsGroupMembersInfos);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R2.id.iv_clear_text)
    public void onIvClearTextClicked() {
        // Setting "" fires afterTextChanged, which hides this icon and clears the results.
        etSearch.setText("");
    }

    @OnClick(R2.id.tv_cancel)
    public void onTvCancelClicked() {
        // Closes only this fragment. No member is posted.
        closeFragment();
    }
}
