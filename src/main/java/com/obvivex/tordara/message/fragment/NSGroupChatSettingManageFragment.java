/*
 * Shows and edits a group chat's management settings: a grid of group admins, the allow-invite,
 * enable-editing and @all toggles, and entries that open the admin/creator change screen. All
 * state lives in the NSGroupBundleInfo handed in as the base bundle. Each toggle flips a field on
 * that cached NSGroupInfo in place, stamps a modify type on it and sends it through
 * NSImCoreHelperManger with this fragment's handler. handleMessage hides the progress bar and
 * passes each reply to processModifyGroupInfo, which mostly redraws through refreshUiView.
 * EventBus events bring in a new creator, admin add/remove choices from the member picker and
 * pushed group refreshes; the subscription runs from onCreateView to onDestroyView.
 */
package com.obvivex.tordara.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.bean.NSGroupAdminEditBundleInfo;
import com.obvivex.tordara.base.event.groupadmin.NSGroupAdminChangeEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.event.NSModifyGroupInfoEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshGroupSettingUIEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSModifyGroupInfoRsp;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSGroupChatSettingGridAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;
import com.obvivex.tordara.message.bean.setting.NSGroupMemberGridInfo;
import com.obvivex.tordara.message.view.NSGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached by router path; initView casts the base bundle to NSGroupBundleInfo, and refreshUiView
 * dereferences mGroupInfo without a check, so the fragment must be opened with that bundle type.
 */
@Route(path = "/message/tordara/group/chat/setting/manage/fragment")
public class NSGroupChatSettingManageFragment extends NSBaseBackFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Views bound by ButterKnife in initView and released in onDestroyView; none may be touched
     * before binding or after unbinding.
     */
    @BindView(R.id.ns_title_bar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_im_group_chat_setting_all_value)
    TextView nsImGroupChatSettingAllValue;
    @BindView(R.id.ns_im_group_chat_setting_allow_invite_des)
    TextView nsImGroupChatSettingAllowInviteDes;
    @BindView(R.id.ns_im_group_chat_setting_allow_invite_des_tip)
    TextView nsImGroupChatSettingAllowInviteDesTip;
    @BindView(R.id.ns_im_group_chat_setting_allow_invite_toggle)
    ToggleButton nsImGroupChatSettingAllowInviteToggle;
    @BindView(R.id.ns_im_group_chat_setting_allow_invite_rl)
    RelativeLayout nsImGroupChatSettingAllowInviteRl;
    @BindView(R.id.ns_im_group_chat_setting_change_admin_invite_rl_layout)
    LinearLayout nsImGroupChatSettingChangeAdminInviteRlLayout;
    @BindView(R.id.ns_im_group_chat_setting_change_admin_arrow)
    ImageView nsImGroupChatSettingChangeAdminArrow;
    @BindView(R.id.ns_im_group_chat_setting_change_admin_name)
    TextView nsImGroupChatSettingChangeAdminName;
    @BindView(R.id.ns_im_group_chat_setting_change_admin_rl)
    RelativeLayout nsImGroupChatSettingChangeAdminRl;
    @BindView(R.id.ns_im_group_chat_setting_change_admin_ll_layout)
    LinearLayout nsImGroupChatSettingChangeAdminLlLayout;
    @BindView(R.id.ns_im_group_chat_setting_enable_editing_des)
    TextView nsImGroupChatSettingEnableEditingDes;
    @BindView(R.id.ns_im_group_chat_setting_enable_editing_des_tip)
    TextView nsImGroupChatSettingEnableEditingDesTip;
    @BindView(R.id.ns_im_group_chat_setting_enable_editing_toggle)
    ToggleButton nsImGroupChatSettingEnableEditingToggle;
    @BindView(R.id.ns_im_group_chat_setting_enable_editing_rl)
    RelativeLayout nsImGroupChatSettingEnableEditingRl;
    @BindView(R.id.ns_im_group_chat_setting_change_admin_editing_des_tip_layout)
    LinearLayout nsImGroupChatSettingChangeAdminEditingDesTipLayout;
    @BindView(R.id.ns_im_group_chat_setting_change_admin_ll)
    LinearLayout nsImGroupChatSettingChangeAdminLl;

    /**
     * Grid of admin tiles plus the creator-only add/remove tiles, rebuilt on every refreshUiView.
     */
    @BindView(R.id.ns_im_group_chat_setting_grid)
    NSGridView nsImGroupChatSettingGrid;

    /**
     * Mirrors extend12 of the cached group: on for any value other than 0.
     */
    @BindView(R.id.ns_im_group_chat_setting_enable_allatflag_des)
    TextView nsImGroupChatSettingEnableAllatflagDes;
    @BindView(R.id.ns_im_group_chat_setting_enable_allatflag_toggle)
    ToggleButton nsImGroupChatSettingEnableAllatflagToggle;
    @BindView(R.id.ns_im_group_chat_setting_enable_allatflag_rl)
    RelativeLayout nsImGroupChatSettingEnableAllatflagRl;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Shared state for every method here; toggle handlers mutate its NSGroupInfo in place, and it
     * is replaced wholesale on a successful creator change or a matching refresh event.
     */
    NSGroupBundleInfo mGroupInfo;

    /**
     * Backing list of the grid; onItemClick indexes it by position, so it must be the same list
     * the current adapter was built from, which createGridView guarantees by rebuilding both
     * together.
     */
    private ArrayList<NSGroupMemberGridInfo> adminGridInfos;

    /**
     * Recomputed from the cached group at the start of every refreshUiView, together with
     * isCreator.
     */
    private boolean isAdmin = false;
    /**
     * Decides whether the add/remove tiles and the change-admin row are shown; also used by the
     * refresh handler to close the screen.
     */
    private boolean isCreator;
    private NSGroupChatSettingGridAdapter groupChatSettingAdapter;

    /**
     * Creator id saved just before a creator-change request so that a failed reply can restore it
     * on the cached group.
     */
    private long mPrevCreator;

    /**
     * The arguments Bundle is empty; group data reaches the fragment through the base bundle, not
     * through these args.
     */
    public static NSGroupChatSettingManageFragment newInstance() {
        Bundle args = new Bundle();

        NSGroupChatSettingManageFragment fragment = new NSGroupChatSettingManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.ns_im_group_chat_setting_manage_fragment, container, false);
        // initView runs before registration, so event handlers never see unbound views or a null
        // mGroupInfo.
        initView(view);
        EventBus.getDefault().register(this);
        // Wraps the inflated view so the fragment can be dismissed by swipe.
        return attachToSwipeBack(view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void initView(View view) {
        // Must run first: everything below writes to bound view fields.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        // Without a base bundle mGroupInfo stays null.
        if (mNSBaseBundleInfo != null) {
            mGroupInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }
        nsTitleBar.title.setText(R.string.ns_im_group_chat_setting_manage);
        // Fills toggles, count and grid once on creation; later redraws come from replies and
        // events.
        refreshUiView();
    }

    private void refreshUiView() {
        // Roles are read fresh so that a creator change or admin removal is reflected on the next
        // redraw.
        isCreator = NSIMUtil.isCreator(mGroupInfo.getGroupInfo());
        isAdmin = NSIMUtil.isAdmin(mGroupInfo.getGroupInfo());
        List<NSGroupMembersInfo> adminInfos = mGroupInfo.getGroupInfo()
                .getGroupAdminMembersInfos();
        int showSize = 0;
        if (adminInfos != null) {
            showSize = adminInfos.size();
        }

        // Count is capped at ten; for example 13 admins shows "10" followed by the member-person
        // suffix.
        if (showSize > 10) {
            showSize = 10;
        }

        if (showSize >= 0) {
            nsImGroupChatSettingAllValue.setText(showSize + getResources()
                    .getString(R.string.ns_im_group_chat_setting_member_person));
        } else {
            nsImGroupChatSettingAllValue.setText("");
        }

        // The three toggle checks run before the grid is built; they only read the cached group,
        // so their order among themselves does not matter.
        checkAllowInviteToggle();

        checkEnaableEditingToggle();

        checkEnaableAllatflagToggle();
        // createGridView also rewrites the count label with the same capped value when the admin
        // list is non-null.
        createGridView();
        // group type 2 hides the admin and invite/editing settings
        if (mGroupInfo.getGroupInfo().getType() == 2) {
            nsImGroupChatSettingChangeAdminLlLayout.setVisibility(View.GONE);
            nsImGroupChatSettingChangeAdminInviteRlLayout.setVisibility(View.GONE);
            nsImGroupChatSettingChangeAdminEditingDesTipLayout.setVisibility(View.GONE);
            nsImGroupChatSettingEnableEditingRl.setVisibility(View.GONE);
            nsImGroupChatSettingChangeAdminLl.setVisibility(View.GONE);
        } else {
            // Only the creator sees the change-admin entry row; everyone else on a non-type-2
            // group still sees the other sections.
            if (isCreator) {
                nsImGroupChatSettingChangeAdminLl.setVisibility(View.VISIBLE);
            } else {
                nsImGroupChatSettingChangeAdminLl.setVisibility(View.GONE);
            }
            nsImGroupChatSettingChangeAdminLlLayout.setVisibility(View.VISIBLE);
            nsImGroupChatSettingChangeAdminInviteRlLayout.setVisibility(View.VISIBLE);
            nsImGroupChatSettingChangeAdminEditingDesTipLayout.setVisibility(View.VISIBLE);
            nsImGroupChatSettingEnableEditingRl.setVisibility(View.VISIBLE);
        }
    }

    private void createGridView() {
        // A fresh list is built each time so stale tiles never survive a redraw.
        adminGridInfos = new ArrayList<>();

        List<NSGroupMembersInfo> adminInfos = mGroupInfo.getGroupInfo()
                .getGroupAdminMembersInfos();
        int showSize = 0;
        if (adminInfos != null) {
            showSize = adminInfos.size();
            // Only the first ten admins become user tiles.
            if (showSize > 10) {
                showSize = 10;
            }
            nsImGroupChatSettingAllValue.setText(showSize + getResources()
                    .getString(R.string.ns_im_group_chat_setting_member_person));
            // The tile's admin flag marks the group creator, compared by member id.
            long creator = mGroupInfo.getGroupInfo().getCreator();
            for (int i = 0; i < showSize; i++) {
                NSGroupMemberGridInfo item = new NSGroupMemberGridInfo();
                item.setType(NSGroupMemberGridInfo.USER_TYPE);
                item.setImAccount(adminInfos.get(i).getMemberid());
                item.setUserName(adminInfos.get(i).getUsername());
                // An extend3 of "1" marks a member with empty info; tile status 1 makes a click
                // show a toast instead of opening the profile.
                if (adminInfos.get(i) != null && NSIMStringUtils
                        .areNotEmpty(adminInfos.get(i).getExtend3())
                        && adminInfos.get(i).getExtend3().equals("1")) {//empty member info
                    item.setGroupInfoEmptyStatus(1);
                } else {
                    item.setGroupInfoEmptyStatus(0);
                }
                if (creator == adminInfos.get(i).getMemberid()) {
                    item.setAdmin(true);
                } else {
                    item.setAdmin(false);
                }
                adminGridInfos.add(item);
            }
        }
        // Add and remove tiles appear only for the creator; for example a creator with 3 admins
        // gets 3 user tiles, then add, then remove (5 items), while with 10 or more admins the add
        // tile is dropped and the grid ends with remove.
        if (isCreator) {
            if (adminInfos == null || adminInfos.size() < 10) {
                NSGroupMemberGridInfo addItem = new NSGroupMemberGridInfo();
                addItem.setType(NSGroupMemberGridInfo.ADD_TYPE);
                adminGridInfos.add(addItem);
            }
            // The remove tile needs at least one admin to act on.
            if (adminInfos != null && adminInfos.size() > 0) {
                NSGroupMemberGridInfo deleteItem = new NSGroupMemberGridInfo();
                deleteItem.setType(NSGroupMemberGridInfo.DELETE_TYPE);
                adminGridInfos.add(deleteItem);
            }
        }
        // A new adapter over the new list keeps onItemClick positions in step with what is drawn.
        groupChatSettingAdapter = new NSGroupChatSettingGridAdapter(mActivity,
                adminGridInfos, true);
        nsImGroupChatSettingGrid.setAdapter(groupChatSettingAdapter);
        nsImGroupChatSettingGrid.setOnItemClickListener(this);
    }

    private void checkEnaableAllatflagToggle() {
        if (mGroupInfo != null && mGroupInfo.getGroupInfo() != null
                && mGroupInfo.getGroupInfo().getExtend12() == 0) {
            nsImGroupChatSettingEnableAllatflagToggle.setChecked(false);
        } else {
            nsImGroupChatSettingEnableAllatflagToggle.setChecked(true);
        }
    }

    /**
     * extend5 equal to "1" turns the editing toggle on; any other value, or a missing group,
     * leaves it off. extend5 must be non-null here.
     */
    private void checkEnaableEditingToggle() {
        if (mGroupInfo != null && mGroupInfo.getGroupInfo() != null && mGroupInfo.getGroupInfo()
                .getExtend5().equals("1")) {
            nsImGroupChatSettingEnableEditingToggle.setChecked(true);
        } else {
            nsImGroupChatSettingEnableEditingToggle.setChecked(false);
        }
    }

    /**
     * extend4 equal to "1" turns the invite toggle on; any other value, or a missing group, leaves
     * it off. extend4 must be non-null here.
     */
    private void checkAllowInviteToggle() {
        if (mGroupInfo != null && mGroupInfo.getGroupInfo() != null && mGroupInfo.getGroupInfo()
                .getExtend4().equals("1")) {
            nsImGroupChatSettingAllowInviteToggle.setChecked(true);
        } else {
            nsImGroupChatSettingAllowInviteToggle.setChecked(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and unregistering here pair with onCreateView, so a recreated view binds and
        // registers exactly once again.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        // Drops the base handler's pending work now that the views are gone.
        releaseHandler();
    }

    @OnClick(R.id.ns_im_group_chat_setting_enable_allatflag_toggle)
    public void onEnaableAllatflagToggleViewClicked() {
        // Works on the same object held by mGroupInfo, so the new value is visible to
        // refreshUiView as soon as it runs.
        NSGroupInfo groupInfo = mGroupInfo.getGroupInfo();
        // The cached group object is changed in place before the request; on failure
        // NSGroupManager flips it back, and the 10128 reply handler refreshes the UI from it.
        if (mGroupInfo.getGroupInfo().getExtend12() == 0) {
            // 0 becomes 1 and any nonzero value becomes 0; for example 2 turns into 0.
            groupInfo.setExtend12(1);
        } else {
            groupInfo.setExtend12(0);
        }
        modifyGroupInfo(groupInfo, NSGroupManager.MODIFY_GROUP_ENABLEMODIFYALLATFLAG);
    }

    @OnClick(R.id.ns_im_group_chat_setting_enable_editing_toggle)
    public void onEnaableEditingToggleViewClicked() {
        // Flips extend5 on the shared cached object before sending.
        NSGroupInfo groupInfo = mGroupInfo.getGroupInfo();
        if (mGroupInfo.getGroupInfo().getExtend5().equals("1")) {
            // "1" becomes "0"; any other string, including "0", becomes "1".
            groupInfo.setExtend5("0");
        } else {
            groupInfo.setExtend5("1");
        }
        // For 10126 and 10127 NSGroupManager restores the previous value on a failed reply, and
        // the UI is refreshed from it.
        modifyGroupInfo(groupInfo, NSGroupManager.MODIFY_GROUP_ENABLEMODIFY);
    }

    @OnClick(R.id.ns_im_group_chat_setting_allow_invite_toggle)
    public void onAllowInviteToggleViewClicked() {
        // Flips extend4 on the shared cached object; "1" becomes "0" and anything else becomes
        // "1".
        NSGroupInfo groupInfo = mGroupInfo.getGroupInfo();
        if (mGroupInfo != null && mGroupInfo.getGroupInfo() != null && mGroupInfo.getGroupInfo()
                .getExtend4().equals("1")) {
            groupInfo.setExtend4("0");
        } else {
            groupInfo.setExtend4("1");
        }
        // The whole group object is sent, tagged with the allow-invite modify type.
        modifyGroupInfo(groupInfo, NSGroupManager.MODIFY_GROUP_ALLOWINVITE);
    }

    @OnClick(R.id.ns_im_group_chat_setting_change_admin_rl)
    public void onNsImGroupChatSettingChangeAdminRlClicked() {
        // Both entry rows open the same change-admin screen; fromType 0 marks this row, 1 the
        // other, and the same bundle object is passed on.
        mGroupInfo.setFromType(0);
        NSRouter.navigateToFragment("/message/tordara/group/changeadmin/fragment",
                mGroupInfo);
    }

    @OnClick(R.id.ns_im_group_chat_setting_admin_rl)
    public void onNsImGroupChatSettingAdminRlClicked() {
        // fromType 1 marks the admin row as the entry point into the shared change-admin screen.
        mGroupInfo.setFromType(1);
        NSRouter.navigateToFragment("/message/tordara/group/changeadmin/fragment",
                mGroupInfo);
    }

    // modify types: 10113 creator change, 10126 allow invite, 10127 editing,
    // 10128 @all flag, 10136 group admins
    private void processModifyGroupInfo(NSModifyGroupInfoRsp modifyRsp) {
        // Dispatches on the modify type stored in the reply's group info, treating res 0 as
        // success; replies with other modify types are ignored.
        if (modifyRsp != null) {
            if (modifyRsp.getGroupInfo()
                    .getModifyType() == NSGroupManager.MODIFY_GROUPINFO_CHANGECREATOR) {
                if (modifyRsp.getRes() == 0) {
                    // On success the server's group replaces the cached one, with its member list
                    // reset first; only a toast follows, with no redraw here.
                    modifyRsp.getGroupInfo().resetGroupMembersInfos();
                    mGroupInfo.setGroupInfo(modifyRsp.getGroupInfo());
                    NSToast.show(R.string.ns_im_message_groupinfo_creator_modify_sucess);
                } else {
                    // On failure the creator saved in mPrevCreator is written back onto the cached
                    // group.
                    mGroupInfo.getGroupInfo().setCreator(mPrevCreator);
                    NSToast.show(R.string.ns_im_message_groupinfo_creator_modify_fail);
                }
            } else if (modifyRsp.getGroupInfo()
                    .getModifyType() == NSGroupManager.MODIFY_GROUP_ALLOWINVITE) {
                // Both outcomes redraw from the cached group, so the toggle shows whatever value
                // that object holds once the reply has been handled.
                if (modifyRsp.getRes() == 0) {
                    refreshUiView();
                } else {
                    refreshUiView();
                }
            } else if (modifyRsp.getGroupInfo()
                    .getModifyType() == NSGroupManager.MODIFY_GROUP_ENABLEMODIFY) {
                if (modifyRsp.getRes() == 0) {
                    refreshUiView();
                } else {
                    refreshUiView();
                }
            } else if (modifyRsp.getGroupInfo()
                    .getModifyType() == NSGroupManager.MODIFY_GROUP_ENABLEMODIFYALLATFLAG) {
                if (modifyRsp.getRes() == 0) {
                    refreshUiView();
                } else {
                    refreshUiView();
                }
            } else if (modifyRsp.getGroupInfo()
                    .getModifyType() == NSGroupManager.MODIFY_GROUP_SETGROUPADMINS) {
                if (modifyRsp.getRes() == 0) {
                    // On success the cached admin member list is set to null before the redraw, so
                    // the grid is rebuilt from what getGroupAdminMembersInfos returns afterwards.
                    mGroupInfo.getGroupInfo().setGroupAdminMembersInfos(null);
                    refreshUiView();
                } else {
                    refreshUiView();
                }
            }

        }
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what carries the modify type; the five settings types all share one path.
        switch (msg.what) {
            case NSGroupManager.MODIFY_GROUP_SETGROUPADMINS:
            case NSGroupManager.MODIFY_GROUPINFO_CHANGECREATOR:
            case NSGroupManager.MODIFY_GROUP_ALLOWINVITE:
            case NSGroupManager.MODIFY_GROUP_ENABLEMODIFY:
            case NSGroupManager.MODIFY_GROUP_ENABLEMODIFYALLATFLAG:
                // A message without a reply object is dropped and the progress bar is left as it
                // is.
                if (msg.obj != null) {
                    hideProgressBar();
                    processModifyGroupInfo((NSModifyGroupInfoRsp) msg.obj);
                }
                break;
            default:
                // Any other message goes to the base fragment's handling.
                super.handleMessage(msg);
                break;
        }
    }

    private void modifyGroupInfo(NSGroupInfo groupInfo, int changeType) {
        // The modify type must be set on the object before sending, since replies are dispatched
        // on the modify type their group info carries.
        groupInfo.setModifyType(changeType);
        // Passes this fragment's handler, whose messages arrive in handleMessage.
        NSImCoreHelperManger.getInstance().changeGroupInfo(NSIMGlobal.getInstance().getContext(),
                groupInfo.getGroupid(),
                groupInfo, getHandler());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSModifyGroupInfoEvent event) {
        // Only creator-change events start a request; other event types are ignored.
        if (event != null) {
            if (event.getType() == NSGroupManager.MODIFY_GROUPINFO_CHANGECREATOR) {
                NSGroupInfo _groupInfo = mGroupInfo.getGroupInfo();
                // The old creator is saved before it is overwritten, otherwise a failed reply
                // would have nothing to restore.
                mPrevCreator = _groupInfo.getCreator();
                _groupInfo.setCreator(event.getCreator());
                modifyGroupInfo(_groupInfo, NSGroupManager.MODIFY_GROUPINFO_CHANGECREATOR);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes adminGridInfos directly: user tiles first, then add, then remove.
        NSGroupMemberGridInfo groupInfo = adminGridInfos.get(position);
        if (groupInfo.getType() == NSGroupMemberGridInfo.USER_TYPE) {
            // Placeholder members (empty status 1) show a toast and open nothing.
            if (groupInfo.getGroupInfoEmptyStatus() == 1) {
                NSToast.show(R.string.ns_im_empty_memberinfo_tip);
                return;
            }
            // The first constructor argument is null; only the account and user name identify the
            // member to open.
            NSContactMemberBundleInfo bundleInfo = new NSContactMemberBundleInfo(null,
                    groupInfo.getImAccount());
            bundleInfo.setUsername(groupInfo.getUserName());
            NSRouter.navigateToActivity(getContext(),
                    "/contact/tordara/contact/member_info/activity", bundleInfo);
        } else if (groupInfo.getType() == NSGroupMemberGridInfo.ADD_TYPE) {
            // Builds the picker list for adding admins: every group member except the creator,
            // with current admins preselected and also put in leftList; for example members
            // {creator, A, B, C} with admins {A} give allList [A, B, C] and leftList [A].
            List<NSGetMemberRspInfo> leftList = new ArrayList<>();
            List<NSGetMemberRspInfo> allList = new ArrayList<>();
            List<Long> admins = mGroupInfo.getGroupInfo().getAdmins();
            for (NSGroupMembersInfo memberInfo : mGroupInfo.getGroupInfo().getGroupMembersInfos()) {
                if (memberInfo.getMemberid() != mGroupInfo.getGroupInfo().getCreator()) {
                    NSGetMemberRspInfo item = new NSGetMemberRspInfo();
                    item.setImAccount(memberInfo.getMemberid());
                    // Missing names and pinyin fields become "" so the picker always gets non-null
                    // strings.
                    if (NSIMStringUtils.areNotEmpty(memberInfo.getUsername())) {
                        item.setUsername(memberInfo.getUsername());
                    } else {
                        item.setUsername("");
                    }

                    if (NSIMStringUtils.areNotEmpty(memberInfo.getShortName())) {
                        item.setJianPin(memberInfo.getShortName());
                    } else {
                        item.setJianPin("");
                    }

                    if (NSIMStringUtils.areNotEmpty(memberInfo.getQuanPin())) {
                        item.setQuanPin(memberInfo.getQuanPin());
                    } else {
                        item.setQuanPin("");
                    }
                    item.setPinyindesc(memberInfo.getPinyinDesc());
                    // With no admin id list, nobody is preselected.
                    if (admins != null && admins.contains(memberInfo.getMemberid())) {
                        item.select = true;
                        leftList.add(item);
                    } else {
                        item.select = false;
                    }
                    allList.add(item);
                }
            }
            NSGroupAdminEditBundleInfo bundleInfo = new NSGroupAdminEditBundleInfo(
                    allList);
            // Type 0 marks the add flow; the picker's NSGroupAdminChangeEvent reports it back and
            // selects the add branch there.
            bundleInfo.setType(0);
            bundleInfo.setSelectedMemberInfoList(leftList);
            NSRouter.navigateToFragment("/contact/tordara/contact/delete_member/fragment",
                    bundleInfo);
        } else if (groupInfo.getType() == NSGroupMemberGridInfo.DELETE_TYPE) {
            // Builds the picker list for removing admins: the current admin members except the
            // creator, with nothing preselected.
            List<NSGetMemberRspInfo> allList = new ArrayList<>();
            for (NSGroupMembersInfo memberInfo : mGroupInfo.getGroupInfo()
                    .getGroupAdminMembersInfos()) {
                if (memberInfo.getMemberid() != mGroupInfo.getGroupInfo().getCreator()) {
                    NSGetMemberRspInfo item = new NSGetMemberRspInfo();
                    item.setImAccount(memberInfo.getMemberid());
                    if (NSIMStringUtils.areNotEmpty(memberInfo.getUsername())) {
                        item.setUsername(memberInfo.getUsername());
                    } else {
                        item.setUsername("");
                    }

                    if (NSIMStringUtils.areNotEmpty(memberInfo.getShortName())) {
                        item.setJianPin(memberInfo.getShortName());
                    } else {
                        item.setJianPin("");
                    }

                    if (NSIMStringUtils.areNotEmpty(memberInfo.getQuanPin())) {
                        item.setQuanPin(memberInfo.getQuanPin());
                    } else {
                        item.setQuanPin("");
                    }
                    item.setPinyindesc(memberInfo.getPinyinDesc());
                    allList.add(item);
                }
            }
            NSGroupAdminEditBundleInfo bundleInfo = new NSGroupAdminEditBundleInfo(
                    allList);
            // Type 1 marks the remove flow, handled by the remove branch of the admin-change
            // event.
            bundleInfo.setType(1);
            NSRouter.navigateToFragment("/contact/tordara/contact/delete_member/fragment",
                    bundleInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSGroupAdminChangeEvent event) {
        if (event != null) {
            // Members chosen in the picker; a null or empty list sends nothing.
            List<NSGetMemberRspInfo> contactList = event.getMemberInfoListLeft();

            List<NSGroupMembersInfo> memberInfos = new ArrayList<>();
            List<Long> adminIds = new ArrayList<>();
            if (contactList != null && contactList.size() > 0) {
                // Add: the new id list is the current admins followed by the chosen ones; for
                // example admins [A] with picks [B, C] give [A, B, C].
                if (event.getType() == 0) {
                    if (mGroupInfo.getGroupInfo().getAdmins() != null
                            && mGroupInfo.getGroupInfo().getAdmins().size() > 0) {
                        adminIds.addAll(mGroupInfo.getGroupInfo().getAdmins());
                    }
                    for (NSGetMemberRspInfo member : contactList) {
                        NSGroupMembersInfo memberInfo = new NSGroupMembersInfo();
                        memberInfo.setMemberid(member.getImAccount());
                        memberInfo.setUsername(member.getUsername());
                        memberInfos.add(memberInfo);
                        adminIds.add(member.getImAccount());
                    }
                } else if (event.getType() == 1) {
                    if (mGroupInfo.getGroupInfo().getAdmins() != null
                            && mGroupInfo.getGroupInfo().getAdmins().size() > 0) {
                        adminIds.addAll(mGroupInfo.getGroupInfo().getAdmins());
                    }
                    for (NSGetMemberRspInfo member : contactList) {
                        NSGroupMembersInfo memberInfo = new NSGroupMembersInfo();
                        memberInfo.setMemberid(member.getImAccount());
                        memberInfo.setUsername(member.getUsername());
                        memberInfos.add(memberInfo);
                        // Removes the chosen member's id from the copied list, never from the
                        // cached group's own admin list.
                        if (adminIds.contains(member.getImAccount())) {
                            adminIds.remove(member.getImAccount());
                        }
                    }
                }
                // Stamps the admin modify type so the reply routes to the admins branch, and shows
                // progress that handleMessage hides when the reply comes back.
                mGroupInfo.getGroupInfo()
                        .setModifyType(NSGroupManager.MODIFY_GROUP_SETGROUPADMINS);
                showProgressBar();
                NSGroupManager.getInstance()
                        .setGroupAdmins(mActivity, mGroupInfo.getGroupInfo(), adminIds,
                                event.getType(), memberInfos,
                                getHandler());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(
            NSRefreshGroupSettingUIEvent event) {
        // Ignores pushes for any other group, compared by group id.
        if (event != null
                && event.getGroupInfo() != null
                && event.getGroupInfo().getGroupid() == mGroupInfo.getGroupInfo()
                .getGroupid()) {
            NSGroupInfo groupInfo = event.getGroupInfo();
            // The pushed group replaces the cached one, with its member list reset before the
            // redraw.
            mGroupInfo.setGroupInfo(groupInfo);
            mGroupInfo.getGroupInfo().resetGroupMembersInfos();
            refreshUiView();
            // Runs after refreshUiView has recomputed both roles from the new group, so a user who
            // is no longer creator or admin is taken off this screen.
            if (!isAdmin && !isCreator) {
                closeFragment();
            }
        }
    }
}
