/*
 * Shows the settings screen for a one-to-one chat, driven by an NSGetMemberRspInfo passed in as
 * the base bundle info. initView casts that bundle into mMemberInfo, and every later step reads
 * the peer's IM account and name from it: the header, the pin toggle, the click handlers and the
 * photo-refresh subscriber. initView reads mMemberInfo without a null check, so the bundle info
 * must be present before the view is created. Clicks open other routes (member profile, image
 * gallery, file list, message search), pin the conversation in the local conversation table, clear
 * local history, or pick contacts to build a new group. The fragment registers with the default
 * EventBus in onCreateView and unregisters in onDestroyView, so photo refresh events are handled
 * only while the view exists.
 */
package com.obvivex.tordara.message.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.event.message.NSRefreshMemberPhotoEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.event.NSDelGroupRefreshEvent;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupMemberManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.activity.NSIMGroupImageActivity;
import com.obvivex.tordara.message.activity.NSMessageChatActivity;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.util.NSImImageUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/message/tordara/chat/setting/fragment")
public class NSChatSettingFragment extends NSBaseBackFragment {

    /**
     * Peer whose chat is being configured; filled from mNSBaseBundleInfo in initView and read by
     * every click handler and by refreshUserInfoData.
     */
    private NSGetMemberRspInfo mMemberInfo;

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;

    @BindView(R2.id.ns_im_chat_setting_photo_image)
    NSPortraitLayout nsImChatSettingPhotoImage;

    @BindView(R2.id.ns_im_chat_setting_photo_name)
    TextView nsImChatSettingPhotoName;

    @BindView(R2.id.ns_im_chat_setting_photo_ll)
    LinearLayout nsImChatSettingPhotoLl;

    @BindView(R2.id.ns_im_chat_setting_add_ll)
    LinearLayout nsImChatSettingAddLl;

    @BindView(R2.id.ns_im_chat_setting_image_rl)
    RelativeLayout nsImChatSettingImageRl;

    @BindView(R2.id.ns_im_chat_setting_file_rl)
    RelativeLayout nsImChatSettingFileRl;

    @BindView(R2.id.ns_im_chat_setting_text_rl)
    RelativeLayout nsImChatSettingTextRl;

    @BindView(R2.id.ns_im_chat_setting_top_toggle)
    ToggleButton nsImChatSettingTopToggle;

    @BindView(R2.id.ns_im_chat_setting_clear_rl)
    RelativeLayout nsImChatSettingClearRl;

    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it to null the view
     * fields and drop the click listeners.
     */
    Unbinder unbinder;

    /**
     * Creates the fragment with an empty argument Bundle; the peer data is not put here but is
     * read from mNSBaseBundleInfo in initView.
     */
    public static NSChatSettingFragment newInstance() {
        Bundle args = new Bundle();
        NSChatSettingFragment fragment = new NSChatSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_chat_setting_fragment, container, false);
        initView(view);
        // Registration comes after initView, so the photo-refresh subscriber can only run once the
        // bound views and mMemberInfo exist; it is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Returns the result of attachToSwipeBack for the inflated layout instead of the layout
        // directly.
        return attachToSwipeBack(view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void initView(View view) {
        // Binding must come first: every following step writes to the @BindView fields, which stay
        // null until bind fills them.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        // 获取传过来的数据
        if (mNSBaseBundleInfo != null) {
            // The cast assumes the caller passed an NSGetMemberRspInfo; any other bundle type
            // throws ClassCastException here.
            mMemberInfo =  (NSGetMemberRspInfo) mNSBaseBundleInfo;
        }
        nsTitleBar.title.setText(R.string.ns_im_chat_setting_title);
        // 填充界面数据
        refreshUserInfoData();
        // 判断消息是否置顶，改变开关状态
        checkTopSettingToggle();
        // 根据此人的职级判断能不能加人
        NSGroupMembersInfo memberInfo = NSGroupMemberManager.getInstance().getMemberInfo(mMemberInfo.getImAccount());
        // The add-member row is hidden only when the peer is found in the local group-member table
        // and NSIMUtil.isSuperior returns true for its extend12 value; a peer missing from that
        // table keeps the row visible.
        if (null != memberInfo && NSIMUtil.isSuperior(memberInfo.getExtend12())) {
            nsImChatSettingAddLl.setVisibility(View.GONE);
        }
        // 判断不能加人的默认值：统一人事
        if (mMemberInfo.getImAccount() == 9999L) {
            // The same 9999 check is repeated in the photo and add click handlers, which close the
            // screen or return early for that account.
            nsImChatSettingAddLl.setVisibility(View.GONE);
        }
    }

    /**
     * 填充用户基本资料
     */
    private void refreshUserInfoData() {
        // 设置用户名称
        String userName = mMemberInfo.getUsername();
        // 设置用户头像
        String coverPath = NSImImageUtils.getPhotoUrl(mMemberInfo.getImAccount());
        // The portrait gets null as its first argument, plus the name and the URL from
        // NSImImageUtils.getPhotoUrl; this method is rerun by the photo-refresh subscriber, so it
        // must not hold one-time setup.
        nsImChatSettingPhotoImage.setData(null,userName,coverPath);
        nsImChatSettingPhotoName.setText(userName);
    }

    /**
     * 判断消息是否置顶，改变置顶开关状态
     */
    private void checkTopSettingToggle() {
        // The conversation row is looked up by the peer's IM account; the toggle is checked only
        // when a row exists and its isTop value is exactly 1, so a missing row or any other value
        // (0, 2 and so on) shows it unchecked.
        NSIThreadInfo threadInfo = NSConversationSqlManager.getInstance().querySessionById(mMemberInfo.getImAccount());
        if (null != threadInfo && 1 == threadInfo.getIsTop()) {
            nsImChatSettingTopToggle.setChecked(true);
        } else {
            nsImChatSettingTopToggle.setChecked(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the bind from initView; the EventBus unregister below matches the register in
        // onCreateView.
        unbinder.unbind();
        // 解绑eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转到contact的用户详情界面
     */
    @OnClick(R2.id.ns_im_chat_setting_photo_ll)
    public void onNsImChatSettingPhotoLlClicked() {
        // For account 9999 tapping the header just closes this screen instead of opening a member
        // profile.
        if (mMemberInfo.getImAccount() == 9999L) {
            closeFragment();
        } else {
            // 跳转到用户详情
            NSContactMemberBundleInfo bundleInfo = new NSContactMemberBundleInfo(null,mMemberInfo.getImAccount());
            bundleInfo.setUsername(mMemberInfo.getUsername());
            NSRouter.navigateToActivity(getContext(), "/contact/tordara/contact/member_info/activity", bundleInfo);
        }
    }

    /**
     * 跳转到contact的选择联系人界面，增加联系人
     */
    @OnClick(R2.id.ns_im_chat_setting_add_ll)
    public void onNsImChatSettingAddLlClicked() {
        // 多选选器
        if (mMemberInfo.getImAccount() == 9999L) {
            // Account 9999 never opens the picker, matching the add row hidden for it in initView.
            return;
        }
        NSContactSelectorParam param = new NSContactSelectorParam();
        // 已选人对象，选人界面会过滤掉上面的人员
        NSContactSelectorParam.NSContactIDs contactIDs = new NSContactSelectorParam.NSContactIDs();
        // The logged-in user and the peer are passed as fixed selections so the picker leaves them
        // out; both are added back to the result list in the callback.
        contactIDs.addImAccount(NSIMGlobal.getInstance().getmAccountid());
        contactIDs.addImAccount(mMemberInfo.getImAccount());
        param.setFixedSelectedContacts(contactIDs);
        param.setMultiMode(true);
        if (null != NSGlobalSet.getLoginInfo().getPolicies()) {
            // Two slots of the group limit are kept for the current user and the peer, e.g. a
            // limit of 50 leaves 48 selectable contacts; with no policies, setMaxSelection is not
            // called.
            param.setMaxSelection(NSGlobalSet.getLoginInfo().getPolicies().getImgrouplimit() - 2);
        }

        NSContactSelector.show(mActivity, this, param, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> nsMemberInfoList, List<NSDepartmentInfo> nsDepartmentInfoList) {
                // Nothing happens when the picker returns no members; the department list is not
                // used.
                if (null != nsMemberInfoList && nsMemberInfoList.size() > 0) {
                    // 创建一个member对象，加自己进去
                    NSMemberInfo meInfo = new NSMemberInfo();
                    meInfo.setImAccount(NSIMGlobal.getInstance().getmAccountid());
                    meInfo.setUsername(NSIMGlobal.getInstance().getLoginUserName());
                    // The returned list is extended in place with the current user and then the
                    // peer, so the group is created with the selected count plus two members.
                    nsMemberInfoList.add(meInfo);
                    // 创建一个member对象，加当前用户进去
                    NSMemberInfo memberInfo = new NSMemberInfo();
                    memberInfo.setImAccount(mMemberInfo.getImAccount());
                    memberInfo.setUsername(mMemberInfo.getUsername());
                    nsMemberInfoList.add(memberInfo);
                    // 显示进度条
                    showProgressBar();
                    // 创建群聊，添加多人和自己到一个新建的界面群
                    NSMessageBridge.getInstance().goCreateGroup(NSChatSettingFragment.this, nsMemberInfoList, new NSApiCallback<NSIThreadInfo>() {
                        @Override
                        public void onSuccess(NSIThreadInfo data) {
                            // 获取当前chatactivity的实例，如果正在已在聊天界面，直接关闭掉
                            Activity chatInstance = NSActivityManager.getScreenManager().getActivityByTag(NSMessageChatActivity.TAG);
                            if (null != chatInstance) {
                                chatInstance.finish();
                            }
                            // 跳转到新建聊天界面
                            NSMessageBridge.getInstance().goMessageChatActivityByThreadInfo(data,false, NSRouter.OpenTarget._BLANK);
                        }

                        // The bridge has already shown the error; only the progress bar shown
                        // above is left to hide.
                        @Override
                        public void onFailure(String errorMessage) {
                            hideProgressBar();
                        }
                    });
                }
            }
        });
    }

    /**
     * 跳转到图片详情
     */
    @OnClick(R2.id.ns_im_chat_setting_image_rl)
    public void onNsImChatSettingImageRlClicked() {
        // The gallery is opened for the peer's account with a message id of 0L; the remaining
        // arguments are passed as 0, false and false.
        NSIMGroupImageActivity.startThisWithMessageId(mActivity,0L,mMemberInfo.getImAccount(),0,false,false);
    }

    /**
     * 跳转到文件目录
     */
    @OnClick(R2.id.ns_im_chat_setting_file_rl)
    public void onNsImChatSettingFileRlClicked() {
        // The file list and the message search routes both receive the same mMemberInfo object as
        // their bundle info.
        NSRouter.navigateToFragment("/message/tordara/chat/file/main/fragment", mMemberInfo);
    }

    /**
     * 跳转到聊天记录搜索
     */
    @OnClick(R2.id.ns_im_chat_setting_text_rl)
    public void onNsImChatSettingTextRlClicked() {
        NSRouter.navigateToFragment("/message/tordara/chat/message/search/fragment", mMemberInfo);
    }

    /**
     * 置顶开关
     */
    @OnClick(R2.id.ns_im_chat_setting_top_toggle)
    public void onNsImChatSettingTopToggleClicked() {
        // The toggle's checked state is not read; setMessageTop is handed the current conversation
        // row, and when no row exists the database is left unchanged.
        NSIThreadInfo threadInfo = NSConversationSqlManager.getInstance().querySessionById(mMemberInfo.getImAccount());
        if (null != threadInfo) {
            NSConversationSqlManager.getInstance().setMessageTop(threadInfo);
        }
    }

    /**
     * 弹框，清空聊天记录
     */
    @OnClick(R2.id.ns_im_chat_setting_clear_rl)
    public void onNsImChatSettingClearRlClicked() {
        // Nothing is deleted until the positive button is pressed; the negative button only
        // dismisses the dialog.
        new AlertDialog.Builder(mActivity)
                .setTitle(null)
                .setMessage(getResources().getString(R.string.ns_im_chat_setting_clear_dialog_clear))
                .setPositiveButton(getResources().getString(R.string.ns_im_chat_setting_clear_dialog_confirm), new DialogInterface.OnClickListener() {//设置确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm the order is: report the click, delete the peer's messages
                        // from the local store, show a toast, then post NSDelGroupRefreshEvent
                        // with the peer's account so a listening chat screen can reload.
                        reportClickEvent("im_delSingleRecord" ,NSUtils.getString(R.string.im_delSingleRecord));
                        //按钮事件
                        // 清空聊天记录
                        NSIMessageSqlManager.getInstance().deleteChattingMessage(mMemberInfo.getImAccount());
                        // 提示信息
                        NSToast.show(R.string.ns_im_message_clearmessage_sucess);
                        // 给chat界面发送消息
                        EventBus.getDefault().post(new NSDelGroupRefreshEvent(mMemberInfo.getImAccount()));
                    }
                }).setNegativeButton(getResources().getString(R.string.ns_im_chat_setting_clear_dialog_cancel), new DialogInterface.OnClickListener() { //设置取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    /**
     * Runs on the main thread because it writes to views; any non-null refresh event reloads the
     * name and photo, whichever member it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSRefreshMemberPhotoEvent obj) {
        if (null != obj) {
            refreshUserInfoData();
        }
    }

    @Override
    protected String getPageName() {
        // The page name is the localized ns_sdk_event_chat_setting string.
        return NSUtils.getString(R.string.ns_sdk_event_chat_setting);
    }

}
