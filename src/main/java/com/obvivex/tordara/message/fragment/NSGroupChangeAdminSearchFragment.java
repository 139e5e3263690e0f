/*
 * Lets the user search a group's members and pick one to hand group creator rights to. Typing in
 * the search field fires a text watcher that trims the input and rebuilds the result list from the
 * bundled group info. Members match on name, short name or quan pin, case-insensitively, and the
 * current creator is left out. Tapping a result opens a confirm dialog; confirming posts an
 * NSModifyGroupInfoEvent on the default EventBus with the chosen member id, then closes fragments.
 * The keyword and the filtered list are shared fields, so every refresh path (text changes or a
 * REFRESHLIST message) reads the latest keyword.
 */
package com.obvivex.tordara.message.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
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
import com.obvivex.tordara.imsdk.event.NSModifyGroupInfoEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSGroupSearchChangeAdminAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/message/tordara/group/changeadmin/search/fragment")
public class NSGroupChangeAdminSearchFragment extends NSBaseBackFragment{

    @BindView(R.id.et_search)
    NSSearchEditText etSearch;
    @BindView(R.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Message code that handleMessage answers by rerunning the search with the current keyword.
     */
    public static final int REFRESHLIST = 100;
    @BindView(R.id.ns_im_group_members_search_fragment_recy)
    NSRefreshRecyclerView nsImChatFileMainFragmentRecy;
    @BindView(R.id.ns_im_group_members_search_fragment_none)
    TextView nsImChatGroupMembersFragmentNone;

    /**
     * Holds the filtered results of the last refresh; refreshItem clears and refills it on each
     * call, then copies it into the adapter.
     */
    List<NSGroupMembersInfo> nsGroupMembersInfos;
    Unbinder unbinder;
    private LinearLayoutManager linearLayoutManager;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    private NSGroupSearchChangeAdminAdapter adapter;
    private NSGroupBundleInfo mGroupInfo;
    /**
     * Trimmed search text; it starts empty, so the list stays empty and the "none" view shows
     * until the user types.
     */
    private String keyWord = "";

    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Must run before any refresh, since it creates the adapter and the result list that
     * refreshItem and the text watcher use; mGroupInfo is set only when bundle info was passed in.
     */
    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        if (mNSBaseBundleInfo != null) {
            mGroupInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }
        etSearch.setTipString(getString(R.string.ns_im_tempgroup_chat_setting_group_members_hint));
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only closes the keyboard, since results already update on each
                // text change; returning true consumes it, and other actions return false and get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImChatFileMainFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSGroupSearchChangeAdminAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsImChatFileMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsImChatFileMainFragmentRecy.setRefreshProgressStyle(-1);//设置下拉刷新Progress的样式
        nsImChatFileMainFragmentRecy.setLoadMoreEnabled(false);
        nsImChatFileMainFragmentRecy.setNoPullDownRefresh(false);
        // Closing the keyboard on fling frees screen space; returning false lets the fling go on
        // normally.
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
            public void onItemViewClick(Object info, View v, int type) {
                hideSoftInput();
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                AlertDialog dialog = builder.setTitle(null)
                        .setMessage(getResources().getString(R.string.ns_im_tempgroup_chat_setting_group_change_admin_dialog_dismiss))
                        .setPositiveButton(getResources().getString(R.string.ns_im_tempgroup_chat_setting_group_change_admin_dialog_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // info is the clicked member object from the adapter, cast back to
                                // its member type.
                                NSGroupMembersInfo nsGroupMembersInfos = (NSGroupMembersInfo) info;
                                NSModifyGroupInfoEvent modifyGroupInfoEvent = new NSModifyGroupInfoEvent();
                                modifyGroupInfoEvent.setCreator(nsGroupMembersInfos.getMemberid());
                                modifyGroupInfoEvent.setType(NSGroupManager.MODIFY_GROUPINFO_CHANGECREATOR);
                                // The event is posted before any fragment closes, and
                                // closeFragment is then called twice in a row.
                                EventBus.getDefault().post(modifyGroupInfoEvent);
                                closeFragment();
                                closeFragment();
                            }
                        }).setNegativeButton(getResources().getString(R.string.ns_im_tempgroup_chat_setting_group_change_admin_dialog_cancel), new DialogInterface.OnClickListener() {
                            // Left empty; the dialog dismisses itself when either button is
                            // pressed.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                dialog.show();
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
            // Example: typing "  Li " gives keyWord "Li", shows the clear icon and refreshes;
            // reducing the text to blank spaces gives "", hides the icon and empties the list.
            if (s != null) {
                keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ivClearText.setVisibility(View.GONE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }
                refreshItem();
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case REFRESHLIST:
                refreshItem();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the visible list from the full member list in the group info on each call, so
     * results never pile up between keystrokes.
     */
    private void refreshItem() {
        nsGroupMembersInfos.clear();
        // An empty keyword lists nobody and shows the "none" view, rather than listing all
        // members.
        if (!keyWord.equals("")) {
            long createrid = mGroupInfo.getGroupInfo().getCreator();
            for (NSGroupMembersInfo info : mGroupInfo.getGroupInfo().getGroupMembersInfos()) {
                // Members with a null username are skipped entirely, even if their short name or
                // quan pin would match.
                if (info.getUsername() != null) {
                    if (selectMemberBkeyWork(info, keyWord)) {
                        // The current creator is left out of the results. Example: with keyword
                        // "li", creator 5 named "Li Lei" and member 7 named "alice", only alice is
                        // listed.
                        if (createrid != info.getMemberid() ) {
                            // 刷新数据时，高亮匹配文字背景
                            info.setKeyWord(keyWord);
                            nsGroupMembersInfos.add(info);
                        }
                    }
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
        // The adapter's contents are replaced in full rather than diffed, and the whole list is
        // then redrawn.
        adapter.clear();
        adapter.addAll(nsGroupMembersInfos);
        adapter.notifyDataSetChanged();
    }

    // 搜索匹配逻辑
    private boolean selectMemberBkeyWork(NSGroupMembersInfo info, String keyWork) {
        // Checks the username, then the short name, then the quan pin, and stops at the first
        // case-insensitive substring match, which also stores the keyword on the member for
        // highlighting. "LI" matches "alice" because both sides are lowercased. The method returns
        // false when nothing matches or all three are empty.
        boolean seerchNameKeyWork = false;
        if (NSIMStringUtils.areNotEmpty(info.getUsername()) && info.getUsername().toLowerCase().contains(keyWork.toLowerCase())) {
            info.setKeyWord(keyWork);
            seerchNameKeyWork = true;
        } else if (NSIMStringUtils.areNotEmpty(info.getShortName()) && info.getShortName().toLowerCase().contains(keyWork.toLowerCase())) {
            info.setKeyWord(keyWork);
            seerchNameKeyWork = true;
        } else if (NSIMStringUtils.areNotEmpty(info.getQuanPin()) && info.getQuanPin().toLowerCase().contains(keyWork.toLowerCase())) {
            info.setKeyWord(keyWork);
            seerchNameKeyWork = true;
        }
        return seerchNameKeyWork;
    }

    @OnClick(R.id.iv_clear_text)
    public void onIvClearTextClicked() {
        // Clearing the text fires the text watcher, which empties the keyword, hides this icon and
        // clears the results.
        etSearch.setText("");
    }

    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked() {
        closeFragment();
    }
}
