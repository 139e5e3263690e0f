/*
 * Lists a group's members for one of two uses, chosen by the bundle's fromType. With fromType 0 a
 * search box is shown, and tapping a member asks for confirmation, then posts an
 * NSModifyGroupInfoEvent that hands the creator role to that member and closes the fragment. With
 * fromType 1 the search box is hidden, the admin members are listed, and tapping one opens that
 * member's info screen. refreshItem builds the list, first through the REFRESHLIST handler message
 * sent from onCreateView and then on every search text change, with keyWord as the state the text
 * watcher and refreshItem share.
 */
package com.obvivex.tordara.message.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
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
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.imsdk.event.NSModifyGroupInfoEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSGroupMembersAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：转让管理员
 */
@Route(path = "/message/tordara/group/changeadmin/fragment")
public class NSGroupChangeAdminMainFragment extends NSBaseBackFragment {

    /**
     * Bound by NSGroupChangeAdminMainFragment_ViewBinding; null after unbind.
     */
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_im_group_change_admin_main_fragment_edit_search)
    NSSearchEditText nsImChatFileMainFragmentEditSearch;
    @BindView(R2.id.ns_im_group_change_admin_main_fragment_recy)
    NSRefreshRecyclerView nsImChatFileMainFragmentRecy;

    Unbinder unbinder;

    private LinearLayoutManager linearLayoutManager;

    /**
     * what code sent from onCreateView and handled in handleMessage to run the first refreshItem.
     */
    public static final int REFRESHLIST = 100;
    /**
     * Trimmed search text; when empty, the full filtered list is shown, otherwise only name
     * matches.
     */
    private String keyWord = "";

    private NSGroupMembersAdapter adapter;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * List handed to the adapter on each refresh; it starts empty and refreshItem reassigns or
     * refills it.
     */
    List<NSGroupMembersInfo> nsGroupMembersInfos;
    private NSGroupBundleInfo mGroupInfo;



    /**
     * Placeholder view from the layout; only the fromType 1 branch of refreshItem shows or hides
     * it.
     */
    View emptyView = null;
    TextView emptyTextView;


    @Override
    public void onResume() {
        super.onResume();
        // When the fragment is visible to the user, the search box takes focus and the soft
        // keyboard opens so typing can start at once.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
            nsImChatFileMainFragmentEditSearch.requestFocus();
            showSoftInput(nsImChatFileMainFragmentEditSearch);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_group_change_admin_main_fragment, container, false);
        initView(view);
        // Starts the first list fill through handleMessage, which calls refreshItem.
        sendHandlerMessage(REFRESHLIST);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // titleBar
        nsTitleBar.initTitleBar(this);

        emptyView = view.findViewById(R.id.ns_im_listview_loading_empty_view);
        emptyTextView = emptyView.findViewById(R.id.ns_im_shapeLoadingView_tip);
        // This tip text is what the placeholder shows when the fromType 1 admin list is empty.
        emptyTextView.setText(R.string.ns_im_group_no_manager);

        if (mNSBaseBundleInfo != null) {
            mGroupInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }

        // mGroupInfo must be set by now, since fromType is read without a null check; fromType
        // values other than 0 and 1 leave the layout's default search visibility and title.
        if (mGroupInfo.getFromType() == 0) {
            nsImChatFileMainFragmentEditSearch.setVisibility(View.VISIBLE);
            nsTitleBar.title.setText(R.string.ns_im_tempgroup_chat_setting_group_change_admin_title);
        } else if (mGroupInfo.getFromType() == 1) {
            nsImChatFileMainFragmentEditSearch.setVisibility(View.GONE);
            nsTitleBar.title.setText(R.string.ns_im_tempgroup_chat_setting_group_members_admin);
        }


        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImChatFileMainFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSGroupMembersAdapter(mActivity, mGroupInfo.getFromType());
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsImChatFileMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsImChatFileMainFragmentRecy.setRefreshProgressStyle(-1);
        nsImChatFileMainFragmentRecy.setLoadMoreEnabled(false);
        nsImChatFileMainFragmentRecy.setNoPullDownRefresh(false);

        nsGroupMembersInfos = new ArrayList<>();

        adapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object item, View itemView, final int position) {
                // fromType 0 is the creator transfer mode; any other value opens the tapped
                // member's info screen.
                if (mGroupInfo.getFromType() == 0) {
                    AlertDialog alert = new AlertDialog.Builder(mActivity)
                            .setTitle(null)
                            .setMessage(getResources().getString(R.string.ns_im_tempgroup_chat_setting_group_change_admin_dialog_dismiss)) //设置内容
                            .setPositiveButton(getResources().getString
                                            (R.string.ns_im_tempgroup_chat_setting_group_change_admin_dialog_confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            //确定转让后通知群设置并关闭当前界面
                                            NSGroupMembersInfo info = (NSGroupMembersInfo) item;
                                            NSModifyGroupInfoEvent rse = new NSModifyGroupInfoEvent();
                                            rse.setCreator(info.getMemberid());//转让目标成员id
                                            rse.setType(NSGroupManager.MODIFY_GROUPINFO_CHANGECREATOR);//转让的type
                                            // The transfer itself is left to subscribers of
                                            // NSModifyGroupInfoEvent; this screen closes right
                                            // after posting.
                                            EventBus.getDefault().post(rse);
                                            closeFragment();
                                        }

                                    }).setNegativeButton
                                    (getResources().getString(R.string.ns_im_tempgroup_chat_setting_group_change_admin_dialog_cancel),
                                            new DialogInterface.OnClickListener() {
                                                // Cancel does nothing beyond the dialog closing.
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {

                                                }
                                            }).create();
                    alert.show();
                } else {
                    NSGroupMembersInfo groupMembersInfo = (NSGroupMembersInfo) item;
                    // Only the member id and username are passed to the member info route.
                    NSContactMemberBundleInfo mMemberBundleInfo = new NSContactMemberBundleInfo(null, groupMembersInfo.getMemberid());
                    mMemberBundleInfo.setUsername(groupMembersInfo.getUsername());
                    NSRouter.navigateToActivity(getContext(), "/contact/tordara/contact/member_info/activity", mMemberBundleInfo);

                }

            }
        });

        nsImChatFileMainFragmentEditSearch.setTipString(getString(R.string.ns_im_tempgroup_chat_setting_group_members_hint));
        nsImChatFileMainFragmentEditSearch.addTextChangedListener(mTextWatcher);

        /**
         * 搜索框回车事件，收起搜索键盘
         */
        nsImChatFileMainFragmentEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, and it closes the keyboard; other actions
                // return false so they get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
    }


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
     * 搜索结果输入刷新
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != s) {
                // Example: typing "  Li " stores "Li", and refreshItem then matches a member named
                // Lisa.
                keyWord = s.toString().trim();
                boolean isTianjiaRuzhu;
                if (TextUtils.isEmpty(keyWord)) {
                    //如果是空的
                    isTianjiaRuzhu = false;
                } else {
                    //如果不是空的
                    isTianjiaRuzhu = true;
                }
                // Every edit rebuilds the list from the group info, so the rows match the current
                // text.
                refreshItem();
            }
        }
    };

    private void refreshItem() {

        // Without group info nothing is rebuilt, and the adapter keeps its previous rows.
        if (mGroupInfo != null && mGroupInfo.getGroupInfo() != null) {
            if (NSIMStringUtils.isEmpty(keyWord)) {
                // Creator id, used in both branches to keep the current creator out of the list.
                long groupMemcreator = mGroupInfo.getGroupInfo().getCreator();
                if (mGroupInfo.getFromType() == 0) {
                    // fromType 0 starts from all members and fromType 1 from the admin members;
                    // for fromType 1 the empty view shows when that list is null or empty.
                    nsGroupMembersInfos = mGroupInfo.getGroupInfo().getGroupMembersInfos();
                } else if (mGroupInfo.getFromType() == 1) {
                    nsGroupMembersInfos = mGroupInfo.getGroupInfo().getGroupAdminMembersInfos();
                    if (nsGroupMembersInfos != null && nsGroupMembersInfos.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A null source list becomes an empty list, so the loop and the adapter update
                // still run.
                if (nsGroupMembersInfos == null) {
                    nsGroupMembersInfos = new ArrayList<>();
                }

                // Entries to drop are gathered first and removed after the loop, since removing
                // inside a for-each loop would throw ConcurrentModificationException. The creator
                // is added twice if its extend3 is also "1", and removeAll handles that.
                List<NSGroupMembersInfo> isAdminList = new ArrayList<>();
                NSGroupMembersInfo groupMembersInfo = null;
                for (NSGroupMembersInfo nsGroupMembersInfo : nsGroupMembersInfos) {
                    if (groupMemcreator == nsGroupMembersInfo.getMemberid()) {
                        //临时群移除群主
                        isAdminList.add(nsGroupMembersInfo);
                        groupMembersInfo = nsGroupMembersInfo;
                    }
                    if (nsGroupMembersInfo != null && NSIMStringUtils.areNotEmpty(nsGroupMembersInfo.getExtend3()) && nsGroupMembersInfo.getExtend3().equals("1")) {
                        //移除管理员
                        isAdminList.add(nsGroupMembersInfo);
                    }
                    // Clears any match keyword left on the entry by an earlier search.
                    nsGroupMembersInfo.setKeyWord(null);
                }
                if (isAdminList.size() > 0) {
                    nsGroupMembersInfos.removeAll(isAdminList);
                }

            } else {
                // Search branch: the list is refilled from all members, whatever the fromType, and
                // members without a username are skipped.
                nsGroupMembersInfos.clear();
                if (!keyWord.equals("")) {
                    long groupMemcreator = mGroupInfo.getGroupInfo().getCreator();
                    for (NSGroupMembersInfo nsGroupMembersInfo : mGroupInfo.getGroupInfo().getGroupMembersInfos()) {
                        if (nsGroupMembersInfo.getUsername() != null) {
                            if (selectMemberBkeyWork(nsGroupMembersInfo, keyWord)) {
                                // A creator who matches is still left out, so the creator never
                                // appears as a transfer target.
                                if (groupMemcreator == nsGroupMembersInfo.getMemberid()) {
                                    continue;
                                }
                                nsGroupMembersInfo.setKeyWord(keyWord);
                                nsGroupMembersInfos.add(nsGroupMembersInfo);
                            }
                        }
                    }
                }
            }
            // The adapter's rows are replaced entirely with the rebuilt list.
            adapter.clear();
            adapter.addAll(nsGroupMembersInfos);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * @return 是否匹配
     */
    private boolean selectMemberBkeyWork(NSGroupMembersInfo info, String keyword) {
        // Tries the username, then the short name, then the quanpin, each lowercased and checked
        // as a substring; the first hit wins and stores the keyword on the entry. Example: keyword
        // "W" matches username "Wang" because "wang" contains "w", so the other fields are not
        // checked.
        if (NSIMStringUtils.areNotEmpty(info.getUsername()) && info.getUsername().toLowerCase().contains(keyword.toLowerCase())) {
            info.setKeyWord(keyword);
            return true;
        } else if (NSIMStringUtils.areNotEmpty(info.getShortName()) && info.getShortName().toLowerCase().contains(keyword.toLowerCase())) {
            info.setKeyWord(keyword);
            return true;
        } else if (NSIMStringUtils.areNotEmpty(info.getQuanPin()) && info.getQuanPin().toLowerCase().contains(keyword.toLowerCase())) {
            info.setKeyWord(keyword);
            return true;
        }
        return false;
    }


}
