package com.obvivex.tordara.message.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.donkingliang.imageselector.NSCustomImageSelector;
import com.donkingliang.imageselector.entry.Image;
import com.donkingliang.imageselector.event.SelectImageEvent;
import com.leon.lfilepickerlibrary.NSFilePicker;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.bean.NSSelectMemberBundleInfo;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.event.message.NSRefreshMemberPhotoEvent;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSMediaFileUtil;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSRTextView;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSSelectCloudDocEvent;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.event.NSMentionSelectGroupMenberEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshGroupInfoEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshGroupSettingUIEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshProgressMessageEvent;
import com.obvivex.tordara.imsdk.event.NSResendMessageRefreshEvent;
import com.obvivex.tordara.imsdk.event.NSessionFailureEvent;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSFileAccessor;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSCloudfileContent;
import com.obvivex.tordara.imsdk.store.content.NSVCardContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSDraftMessageInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSDraftMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupMemberManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretDraftMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;
import com.obvivex.tordara.maplocation.bean.NSLocationInfo;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.maplocation.event.NSLocationMessageEvent;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSChatMsgViewAdapter;
import com.obvivex.tordara.message.audio.NSAudioRecord;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;
import com.obvivex.tordara.message.bean.user.NSUserItem;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.bridge.event.NSVcardMessageEvent;
import com.obvivex.tordara.message.engine.NSSdkIMEngine;
import com.obvivex.tordara.message.mentionview.data.MembersInfo;
import com.obvivex.tordara.message.mentionview.mentions.NSMentionable;
import com.obvivex.tordara.message.util.NSImImageUtils;
import com.obvivex.tordara.message.view.NSGoMessageChatActivityInfo;
import com.obvivex.tordara.message.view.NSMediaCache;
import com.obvivex.tordara.message.view.NSMsgRelativeLayout;
import com.obvivex.tordara.message.view.NSRoundProgressBar;
import com.obvivex.tordara.message.view.NSXListView;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.videorecord.event.NSVideoRecordMessageEvent;
import com.obvivex.tordara.videorecord.exception.NSNullProfileException;
import com.obvivex.tordara.videorecord.exception.NSNullRecordTimeException;
import com.obvivex.tordara.videorecord.model.NSVideoConfig;
import com.obvivex.tordara.videorecord.model.NSVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息聊天模块
 * 
 */
public class NSMessageChatFragment extends NSBaseBackFragment implements NSAudioRecord.AudioListener{
	private static final String TAG = "ChatFragment";
	/**
	 * Handler message ids: each is posted with a delay through sendHandlerMessage and dispatched
	 * in handleMessage.
	 */
	private static final int CHECKSESSIONFAILURE = 28; //刷新会话状态
	private static final int REFRESHDRAFTCONTENT = 27; //添加草稿
	private static final int REFRESHMESSAGEHIGHTLIG = 26; //搜索聊天记录详情跳转时，刷新搜索关键词
	private static final int UPDATEMESSAGEREADED = 24; //定时标记消息已读
	/**
	 * Request codes matched in onActivityResult: the camera result opens a preview, and the
	 * preview result sends the chosen photo.
	 */
	private static final int TAKEPHOTO_RESULT = 1013; //拍照结果
	private static final int SENDPHOTO_RESULT = 1014; //发送照片结果
	private static final int REQUEST_CODE_SELECTPHOTP = 17; //选择照片
	/**
	 * Reasons passed to refreshAdapter and compared with equals; ONRESUME matches neither of its
	 * loading branches, so it only resets the transcript mode and leaves the data as it is.
	 */
	private static final String RECEIVER_NEWMESSAGE = "receiver_newmessage"; //接收新消息
	private static final String SEND_NEWMESSAGE = "send_newmessage"; // 发送新消息
	private static final String HIS_OLDMESSAGE = "his_oldmessage";//历史消息
	private static final String HIS_REFRESHOLDMESSAGE = "his_refresholdmessage"; //刷新历史消息
	private static final String ONRESUME = "onResume";
	private static final int SETFOCUSE = 25;//输入@符号来边@联系人
	/**
	 * Static, so one value is shared by every instance; it is written in
	 * setNSStartMessageChatActivityEvent and read everywhere to choose the secret or the normal
	 * store and to set the private flag on sent messages.
	 */
	public static boolean isSecretChat = false;// 是否是私密聊天 -- 当前界面
	/**
	 * Also static and set from getFromGroup() == 1; it decides the group title suffix, @-mention
	 * support and the group-only panel entries.
	 */
	public static boolean mIsGroup; /*是否是群组消息*/
	private NSChatMsgViewAdapter mChatMsgViewAdapter; /*消息列表加载控件Adapter*/

	/**
	 * Contact or group account id of this chat; it is used as the session id for every store query
	 * and as the recipient of every sent message.
	 */
	protected long mRecipients; /*当前显示的人员或者群组ID*/
	private Unbinder unbinder;
	@BindView(R2.id.ns_title_bar)
	NSTitleBar nsTitleBar; /*TitleBar*/
	@BindView(R2.id.ns_im_msg_chat_list)
	NSXListView nsImMsgChatList; /*消息列表*/
	@BindView(R2.id.ns_im_msg_chat_bottom)
	NSMsgRelativeLayout nsImMsgChatBottom;/* 消息详情发送框界面 */
	@BindView(R2.id.msg_newmesage_right)
	RelativeLayout msgNewmesageRight;/* 新消息右边提示 */
	@BindView(R2.id.msg_newmesage_right_unreadmessage)
	NSRTextView msgNewmesageRightUnreadmessage;/* 新的消息 */

	@BindView(R2.id.ns_im_morechose_bottom)
	LinearLayout nsImMsgMoreBottom;/*多选功能管理界面*/
	@BindView(R2.id.ns_im_moremsg_del)
	TextView nsImMoremsgDel;/*多选功能删除按钮*/
	@BindView(R2.id.ns_im_moremsg_resend)
	TextView nsImMoremsgResend;/*多选功能重新转发按钮*/
	@BindView(R2.id.ns_im_moremsg_store)
	TextView nsImMoremsgStore;//多选功能收藏按钮

	/**
	 * Start event kept so that refreshImNotice can tell a search jump (with its target message)
	 * from a plain open.
	 */
	private NSStartMessageChatActivityEvent event;
	/**
	 * refreshImNotice sets this to true so that the first onResume after creation skips the reload
	 * done by loadView.
	 */
	private boolean isFirstStart = true;
	/**
	 * Both unread values are filled by initMessageData and set back to 0 by hideNewMessageRightTip
	 * once the unread tip has been used or scrolled past.
	 */
	private long firstUnreadMessageId; /* 未读消息的第一条消息msgId */
	private long unReadMsgCount = 0l; /* 未读消息数 */
	/**
	 * Holds only the most recently fetched page, not all adapter data; the unread-tip and scroll
	 * code index into it.
	 */
	private List<NSIMCommNormalMessage> noticeList = new ArrayList<NSIMCommNormalMessage>(); /* 聊天记录展示合并*/
	/**
	 * Re-entry guard for refreshAdapter, set while a load runs so that a second refresh returns
	 * early.
	 */
	private boolean isRefreshData = false;
	/**
	 * Msgid of the first element of the last fetched page; a received-message refresh compares it
	 * to decide whether to jump to the end.
	 */
	private long lastMessageId;
	/**
	 * -1 until known, 1 when the thread's extend3 equals "1", 0 otherwise; it is passed to the
	 * input bar and blocks draft loading when it is 1.
	 */
	public int sessionStatus = -1;
	/**
	 * Offset of the next history page in the store, kept equal to the number of messages already
	 * loaded.
	 */
	private int pageIndexByCategory = 0;
	private final int pageSizeByCategory = 20;
	/**
	 * Last scroll state seen by the list listener; progress updates redraw rows only while it is
	 * SCROLL_STATE_IDLE.
	 */
	public int mScrollStates;

	public static NSMessageChatFragment newInstance() {
		return new NSMessageChatFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setModuleInfo(NSModuleInfo mModuleInfo) {
		this.mModuleInfo = mModuleInfo;
	}

	/**
	 * Must be set before setNSStartMessageChatActivityEvent, which reads the user or group name
	 * from it.
	 */
	public void setNSGoMessageChatActivityInfo(NSGoMessageChatActivityInfo info){
		mGoMessageChatActivityInfo = info;
	}
	private NSGoMessageChatActivityInfo mGoMessageChatActivityInfo;/*传递过来的人员或者群组参数*/


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order below matters: views are bound first, initView creates the adapter,
		// initClickEvent attaches it to the list, refreshImNotice fills it, and the unread steps
		// then read the page it loaded.
		View view = inflater.inflate(R.layout.ns_im_message_chat_layout, container, false);
		unbinder = ButterKnife.bind(this, view);
		nsTitleBar.initTitleBar(this);
		initView(view);
		initClickEvent();
		queryUIMessage();
		refreshImNotice();
		initSoundVolumeDlg();
		setGroupMemberData();
		// Runs after the first page is loaded, because the secret-chat branch jumps to the first
		// unread message inside noticeList.
		initMessageData();
		showNewMessage();
		setWaterMark();
		// Registered only after every view exists, since the subscribers touch the list and the
		// input bar.
		EventBus.getDefault().register(this);
		// The session check runs at 100 ms and the draft restore at 200 ms, so the failure state
		// is known before loadDraftMessage tests sessionStatus.
		sendHandlerMessage(CHECKSESSIONFAILURE, 100);
		sendHandlerMessage(REFRESHDRAFTCONTENT, 200);
		return view;
	}

	/**
	 * 填充人员或者群组ID参数
	 * @param info
	 * @param isSecretChat
	 */
	public void setNSStartMessageChatActivityEvent(NSStartMessageChatActivityEvent info,boolean isSecretChat){
		// Copies the recipient data into fields that onCreateView and initView read, so this must
		// run before the view is created.
		mMemberInfo = info.getMemberRspInfo();
		event = info;
		mRecipients = info.getMemberRspInfo().getImAccount();
		sessionStatus = info.getSessionStatus();
		if (isSecretChat){
			// Registers this chat as the current session in the matching store; onDestroyView
			// resets it to -1.
			NSSecretConversationSqlManager.getInstance().setCurrectSessionId(mRecipients);
		}else {
			NSConversationSqlManager.getInstance().setCurrectSessionId(mRecipients);
		}
		mUserItem.setLoginName(info.getMemberRspInfo().getImAccount());
		mUserItem.setGroupID(info.getMemberRspInfo().getImAccount());
		mUserItem.setIsgroup(info.getMemberRspInfo().getFromGroup());
		// Dereferences mGoMessageChatActivityInfo, so setNSGoMessageChatActivityInfo has to be
		// called first.
		mUserItem.setName(mGoMessageChatActivityInfo.getUserOrGroupName());
		mIsGroup = event.getMemberRspInfo().getFromGroup() == 1 ? true : false;
		// Writes the shared static flag, which changes behaviour for any other instance of this
		// fragment as well.
		NSMessageChatFragment.isSecretChat = isSecretChat;
	}

	/**
	 * 群信息刷新以后，重新设置群名称
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(final NSRefreshGroupInfoEvent event) {
		// Events for other groups are ignored; the stored name is updated so that later titles,
		// drafts and sent messages use the new group name.
		if (event == null || event.getGroupInfo() == null || event.getGroupInfo().getGroupid() != mRecipients) {
			return;
		}
		String groupName = event.getGroupInfo().getDisplayName();
		mMemberInfo.setUsername(groupName);
		setTitle();
		NSIMLog.d(TAG,"NSRefreshGroupInfoEvent groupName = " + groupName);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(final NSRefreshGroupSettingUIEvent event) {
		// Handled the same way as a group-info refresh: only this group's events rename the title.
		if (event == null || event.getGroupInfo() == null || event.getGroupInfo().getGroupid() != mRecipients) {
			return;
		}
		String groupName = event.getGroupInfo().getDisplayName();
		mMemberInfo.setUsername(groupName);
		setTitle();
		NSIMLog.d(TAG,"NSRefreshGroupSettingUIEvent groupName = " + groupName);
	}
	/**
	 * 填充人员或者群组标题名称
	 */
	protected  void setTitle(){
		// Without a member record or a non-empty name the title is left as it is.
		if (mMemberInfo == null || !NSIMStringUtils.areNotEmpty(mMemberInfo.getUsername())) {
			return;
		}
		String titleName = mMemberInfo.getUsername();
		if (mIsGroup) {
			NSGroupInfo groupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(mRecipients);
			if (groupInfo != null) {
				// For a group with 12 members the suffix reads "(12)" next to the name.
				String sizeStr = "(" + groupInfo.getCount() + ")";
				nsTitleBar.titleSuffixTxt.setText(sizeStr);
				nsTitleBar.titleSuffixTxt.setVisibility(View.VISIBLE);
			}
		}
		nsTitleBar.title.setText(titleName);
	}

	/**
	 * 页面控件初始化
	 * @param view
	 */
	protected void initView(View view) {
		// Group chats enable @ input in the bar and use the group icon for the settings button;
		// single chats use the person icon.
		if (mIsGroup)/* 是群组消息 */ {
			nsImMsgChatBottom.setNeedInputAt(mIsGroup);
			nsTitleBar.rightImage1.setImageResource(R.drawable.ns_im_lxr_wdqz_bg);
		} else {
			nsTitleBar.rightImage1.setImageResource(R.drawable.ns_im_person_info_drawable_bg);
		}
		nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
		nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSettings();
			}
		});
		nsImMsgChatBottom.setmIsGroup(mIsGroup);
		setTitle();
		initAdapter();
		// A session already known to have failed disables input right away instead of waiting for
		// checkSessionFailure.
		if (sessionStatus == 1) {
			processSessionFailureStatus();
		}
		if (isSecretChat) {
			// Secret chats get an extra header row at the top of the list.
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			View headerView =  inflater.inflate(R.layout.ns_im_secretchat_header_view, nsImMsgChatList, false);
			nsImMsgChatList.addHeaderView(headerView);
		}
	}
	/**
	 * 初始化点击事件
	 */
	public void initClickEvent() {
		initViewOnClick();
	}
	/**
	 * 设置界面水印
	 */
	protected void setWaterMark() {
		// Secret chats never get the watermark; normal chats get it only when the login policies
		// enable the IM watermark.
		if (isSecretChat) return;
		if (NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
			NSGlobal.getInstance().setWaterMarkDrawable(nsImMsgChatList);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Pull-to-refresh is turned on again here because a short history page turns it off.
		nsImMsgChatList.setPullRefreshEnable(true);
		loadView();
		// Marks the session read 500 ms after resuming and then starts the periodic timer.
		sendHandlerMessage(UPDATEMESSAGEREADED, 500);
		if (mChatMsgViewAdapter != null){
			mChatMsgViewAdapter.startTimeCountDown();
			mChatMsgViewAdapter.onResume();
		}
		startTimer();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming hidden also schedules a read mark, as onPause does.
		if (hidden){
			sendHandlerMessage(UPDATEMESSAGEREADED, 500);
		}
	}
	/**
	 * Reads the newest msgid from the store that matches the chat type and, only when it is above
	 * 0, reports the session as read (sessionType 1 for secret, 0 otherwise) and updates the local
	 * read state.
	 */
	protected void checkMessageReaded(){
		long maxmsgId = 0;
		int sessionType = 0;
		if (isSecretChat){
			maxmsgId = NSSecretIMessageSqlManager.getInstance().getMaxmsgIdBySession(mRecipients);
			sessionType = 1;
		}else {
			maxmsgId = NSIMessageSqlManager.getInstance().getMaxmsgIdBySession(mRecipients);
		}
		if (maxmsgId > 0){
			NSImCoreHelperManger.getInstance().setSessionReaded(maxmsgId, mRecipients, sessionType);
			setChattingSessionRead();
		}
	}

	/**
	 * Builds the @-mention candidate list for the input bar; single chats and groups without
	 * members are skipped.
	 */
	protected void setGroupMemberData() {
		if (!mIsGroup) return;
		NSGroupInfo groupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(mRecipients);
		if (groupInfo == null || groupInfo.getMembers() == null || groupInfo.getMembers().size() <= 0) return;
		List<MembersInfo> mMenList = new ArrayList<>();
		if (groupInfo != null) {
			// The mention-all entry is offered only to the creator or when extend12 is non-zero;
			// its id 9919L is the sentinel that getMentionExtend replaces with the group id.
			if (NSIMUtil.isCreator(groupInfo) || groupInfo.getExtend12().intValue() != 0) {
				String mentionAllName = NSIMUtil.getString(R.string.ns_im_message_mention_all_member);
				MembersInfo mentionAllMember = new MembersInfo(mentionAllName, 9919L);
				mMenList.add(mentionAllMember);
			}
		}
		for (int i = 0; i < groupInfo.getMembers().size(); i++) {
			// Members missing from the member table are skipped, so the list can be shorter than
			// the group's member count.
			NSGroupMembersInfo groupMember = NSGroupMemberManager.getInstance().getGroupMembersInfoByMemberId(groupInfo.getMembers().get(i));
			if (groupMember == null) {
				continue;
			}
			MembersInfo mMember = new MembersInfo(groupMember.getUsername(), groupMember.getMemberid());
			mMember.setShortName(groupMember.getShortName());
			mMenList.add(mMember);
		}
		nsImMsgChatBottom.setGroupMemberList(mMenList);
	}

	/**
	 * Times of the last two record-button presses, used to ignore a second press within 500 ms of
	 * the previous one.
	 */
	private long clickOneT = 0, clickTwoT = 0;
	private boolean click = false;
	/**
	 * Y of the touch-down and of the latest move on the record button; their difference decides
	 * whether the recording is cancelled.
	 */
	protected float y1, y2;
	/**
	 * True while multi-select mode shows the batch bar; the back button then leaves that mode
	 * instead of closing the page.
	 */
	public boolean isMoreChose = false;
	private NSUserItem mUserItem = new NSUserItem();
	/**
	 * 选择@记录事件
	 * @param isLongClick
	 * @param userName
	 * @param imAccount
	 */
	public void setMentionText(boolean isLongClick, String userName, long imAccount){
		// Sets mLongclick so that the next list touch-up opens the keyboard instead of hiding it,
		// then focuses the input after 300 ms.
		mLongclick = isLongClick;
		nsImMsgChatBottom.setMentionText(isLongClick, userName, imAccount);
		sendHandlerMessage(SETFOCUSE, 300);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(final NSMentionSelectGroupMenberEvent event) {
		// A member picked in the mention picker is inserted as a normal, not long-click, mention.
		if (event == null || event.groupMembersInfo == null) return;
		setMentionText(false, event.groupMembersInfo.getUsername(), event.groupMembersInfo.getMemberid());
		sendHandlerMessage(SETFOCUSE, 300);
	}
	/**
	 * 打开软键盘
	 */
	protected void showKeyboard(){
		nsImMsgChatBottom.hideEmojiAndMoreView();
		nsImMsgChatBottom.showKeyboard();
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboard(){
		nsImMsgChatBottom.hideKeyboard();
	}
	@Override
	public void onLeftButtonClick() {
		// In multi-select mode back only leaves that mode; otherwise the input is saved as a draft
		// before the activity closes.
		if (isMoreChose){
			hideMoreView();
		}else {
			processDraft();
			mActivity.finish();
		}
	}
	/**
	 * Groups open the group settings page only when the group is found in the local table; single
	 * chats open the contact settings with the member record.
	 */
	private void showSettings(){
		if (mIsGroup){
			NSGroupInfo groupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(mRecipients);
			if (groupInfo != null) {
				NSGroupBundleInfo bundleInfo = new NSGroupBundleInfo();
				bundleInfo.setGroupInfo(groupInfo);
				NSRouter.navigateToFragment("/message/tordara/group/chat/setting/fragment", bundleInfo);
			}
		}else {
			NSRouter.navigateToFragment("/message/tordara/chat/setting/fragment",mMemberInfo);
		}
	}


	/**
	 * 页面暂停时隐藏键盘、标记已读并停止定时器
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the page hides the keyboard, pauses the adapter, marks the session read once
		// more and stops the periodic timer.
		nsImMsgChatBottom.hideKeyboard();
		if (mChatMsgViewAdapter != null) {mChatMsgViewAdapter.onPause();}
		checkMessageReaded();
		stopTimer();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		NSIMLog.d(TAG,"handleMessage: msg.what = " + msg.what);
		switch (msg.what) {
			case UPDATEMESSAGEREADED:
				checkMessageReaded();
				break;
			case SETFOCUSE:
				showKeyboard();
				break;
			case REFRESHMESSAGEHIGHTLIG:
				refreshSearchMessageKeyWord();
				break;
			case REFRESHDRAFTCONTENT:
				loadDraftMessage();
				break;
			case CHECKSESSIONFAILURE:
				checkSessionFailure();
				break;
		}
	}
	/**
	 * Period of the read-mark timer in milliseconds.
	 */
	protected long timeout = 3000;
	protected Timer timer = null;
	protected void onTimer(){
		checkMessageReaded();
	}
	/**
	 * Reuses an existing Timer or creates one, and schedules a task that runs at once and then
	 * every timeout ms until stopTimer cancels it.
	 */
	protected void startTimer(){
		if (timer == null){
			timer = new Timer();
		}
		timer.schedule(new TimerCallback(),0,timeout);
	}
	/**
	 * Runs on the Timer's own thread, not the main thread; exceptions are caught so a failing run
	 * does not end the timer.
	 */
	private class TimerCallback extends TimerTask {
		@Override
		public void run() {
			try {
				onTimer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Cancels every task and drops the Timer so that the next startTimer creates a new one.
	 */
	protected void stopTimer(){
		if (timer != null){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * A missing thread counts as status 0, extend3 "1" as 1, and any other value leaves
	 * sessionStatus unchanged before the input bar is updated.
	 */
	protected void checkSessionFailure(){
		NSIThreadInfo threadInfo = null;
		if (isSecretChat){
			threadInfo = NSSecretConversationSqlManager.getInstance().getNSIThreadInfo(mRecipients);
		}else {
			threadInfo = NSConversationSqlManager.getInstance().getNSIThreadInfo(mRecipients);
		}
		if (threadInfo == null) {
			sessionStatus = 0;
		} else if (NSIMStringUtils.areNotEmpty(threadInfo.getExtend3()) && threadInfo.getExtend3().equals("1")) {
			sessionStatus = 1;
		}
		processSessionFailureStatus();
	}
	protected  void loadView() {
		// The first resume after creation keeps the page loaded by refreshImNotice; later resumes
		// call refreshAdapter with ONRESUME.
		if (isFirstStart) {
			isFirstStart = false;
		} else {
			refreshAdapter(ONRESUME);
		}
	}

	protected void processSearchMessageLocation(){
		// Search jumps load the page around the found message, select it and mark it as the search
		// hit; the highlight is removed after 2 s by REFRESHMESSAGEHIGHTLIG.
		nsImMsgChatList.setTranscriptMode(NSXListView.TRANSCRIPT_MODE_NORMAL);
		if (event.getMessageObj() != null){
			NSIMCommNormalMessage searchMessage = (NSIMCommNormalMessage) event.getMessageObj();
			if (isSecretChat){
				// The search id is cast to int for the store query.
				noticeList = NSSecretIMessageSqlManager.getInstance().searchMessageListByMessageId((int) searchMessage.getId(), mRecipients, pageSizeByCategory);
			}else {
				noticeList = NSIMessageSqlManager.getInstance().searchMessageListByMessageId((int) searchMessage.getId(), mRecipients, pageSizeByCategory);
			}
			mChatMsgViewAdapter.addData(noticeList);
			mChatMsgViewAdapter.setSearchMessage(searchMessage);
			nsImMsgChatList.setSelection(mChatMsgViewAdapter.getPositionByMessageId(searchMessage.getId()));
			// The next history page starts after the messages just loaded.
			pageIndexByCategory = noticeList.size();
			sendHandlerMessage(REFRESHMESSAGEHIGHTLIG, 2000);
		}else {
			// Without a target message the newest page is loaded and the list is put at position
			// 0.
			if (isSecretChat){
				noticeList = NSSecretIMessageSqlManager.getInstance().getPersonMessageList(mRecipients, pageIndexByCategory, pageSizeByCategory);
			}else {
				noticeList = NSIMessageSqlManager.getInstance().getPersonMessageList(mRecipients, pageIndexByCategory, pageSizeByCategory);
			}
			mChatMsgViewAdapter.addData(noticeList);
			nsImMsgChatList.setSelection(0);
			pageIndexByCategory = noticeList.size();
			sendHandlerMessage(REFRESHMESSAGEHIGHTLIG, 2000);
		}
	}
	/**
	 * Clears the search hit and its cached highlighted text so that the row redraws without the
	 * keyword marking.
	 */
	protected void refreshSearchMessageKeyWord() {
		if (mChatMsgViewAdapter != null) {
			NSIMCommNormalMessage searchMessage = mChatMsgViewAdapter.getSearchMessage();
			if (searchMessage != null) {
				mChatMsgViewAdapter.removeEmojiTextMap(searchMessage.getMsgid());
			}
			mChatMsgViewAdapter.setSearchMessage(null);
			mChatMsgViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads messages into the adapter in two ways: history (older pages added) or new message
	 * (list cleared and newest page reloaded); other reasons only reset the transcript mode.
	 */
	protected void refreshAdapter(String what) {
		NSIMLog.d(TAG,"refreshAdapter: what = " + what);
		nsImMsgChatList.setTranscriptMode(NSXListView.TRANSCRIPT_MODE_NORMAL);
		if (what.equals(RECEIVER_NEWMESSAGE)) {
			nsImMsgChatList.setPullRefreshEnable(true);
		}
		// Skips the call while another load is running; the flag is cleared on every path that
		// returns below.
		if (isRefreshData) {
			return;
		}
		if(what.equals(HIS_OLDMESSAGE) || what.equals(HIS_REFRESHOLDMESSAGE)) {//加载历史记录和刷新历史记录
			isRefreshData = true;
			int count = mChatMsgViewAdapter.getCount();
			// The offset is taken from what the adapter already holds, so a page is never fetched
			// twice.
			if (pageIndexByCategory == 0 && count > 0) {
				pageIndexByCategory = count;
			}
			List<NSIMCommNormalMessage> data = mChatMsgViewAdapter.getData();
			if (data != null && data.size() > 0){
				pageIndexByCategory = data.size();
			}
			if (isSecretChat){
				noticeList = NSSecretIMessageSqlManager.getInstance().getPersonMessageList(mRecipients, pageIndexByCategory, pageSizeByCategory);
			}else {
				noticeList = NSIMessageSqlManager.getInstance().getPersonMessageList(mRecipients, pageIndexByCategory, pageSizeByCategory);
			}
			if (noticeList == null) {
				isRefreshData = false;
				return;
			}
			mChatMsgViewAdapter.addData(noticeList);
			// Keeps the view on the same message after older ones are added: with 20 shown and 12
			// added, addCount becomes 12 + 1 = 13 and the list selects position 13.
			int addCount = mChatMsgViewAdapter.getCount() - count;
			if (addCount > 0) {
				addCount = addCount + 1;
			}
			nsImMsgChatList.setSelection(addCount);
			// A page shorter than 20 means the store has no more history, so pull-to-refresh is
			// turned off.
			if (noticeList == null || (noticeList != null && noticeList.size() < pageSizeByCategory)) {
				nsImMsgChatList.setPullRefreshEnable(false);
			}
			/** 更新pageIndex */
			if (noticeList != null) {
				// Example: offset 20 and a page of 12 gives 32; a full page adds 20.
				if (noticeList.size() < pageSizeByCategory) {
					pageIndexByCategory += noticeList.size();
				} else {
					pageIndexByCategory += pageSizeByCategory;
				}
			}
			isRefreshData = false;
			if (noticeList.size()> 0){
				lastMessageId = noticeList.get(0).getMsgid();
			}
		} else if (what.equals(RECEIVER_NEWMESSAGE) || what.equals(SEND_NEWMESSAGE)) { //接收或者发送新记录
			isRefreshData = true;
			// New-message refresh clears the adapter and restarts paging from offset 0.
			mChatMsgViewAdapter.clear();
			pageIndexByCategory = 0;
			if (isSecretChat){
				noticeList = NSSecretIMessageSqlManager.getInstance().getPersonMessageList(mRecipients, pageIndexByCategory, pageSizeByCategory);
			}else {
				noticeList = NSIMessageSqlManager.getInstance().getPersonMessageList(mRecipients, pageIndexByCategory, pageSizeByCategory);
			}
			pageIndexByCategory = noticeList.size();
			if (noticeList == null) {
				isRefreshData = false;
				return;
			}
			mChatMsgViewAdapter.addData(noticeList);
			// A message sent here always scrolls to the last row; a received refresh scrolls only
			// when the first message of the page changed since the last load and was sent by this
			// account.
			if (what.equals(SEND_NEWMESSAGE)) { //自己发送的信息
				nsImMsgChatList.setSelection(mChatMsgViewAdapter.getCount() - 1);
			}else {
				try {
					if (noticeList.size() > 0
							&& lastMessageId != noticeList.get(0).getMsgid()
							&& NSIMGlobal.getInstance().getmAccountid() == noticeList.get(0).getSender()) {
						nsImMsgChatList.setSelection(mChatMsgViewAdapter.getCount() - 1);
					}
				}catch (Exception e){
					NSLog.e(e);
				}
			}
			isRefreshData = false;
			if (noticeList.size() > 0){
				lastMessageId = noticeList.get(0).getMsgid();
			}
		}
	}

	/**
	 * Finds the first unread msgid and the unread count for this session; with at least 15 unread
	 * the adapter marks where the new messages begin.
	 */
	protected void initMessageData() {
		NSIMCommNormalMessage msgInfo = null;
		if (isSecretChat){
			msgInfo = NSSecretIMessageSqlManager.getInstance().getFirstUnreadMsg(mRecipients);
		}else {
			msgInfo = NSIMessageSqlManager.getInstance().getFirstUnreadMsg(mRecipients);
		}
		if (msgInfo != null) {
			firstUnreadMessageId = msgInfo.getMsgid();
		}
		if (isSecretChat){
			unReadMsgCount = NSSecretIMessageSqlManager.getInstance().sumUnreadMsgCount(mRecipients);
		}else {
			unReadMsgCount = NSIMessageSqlManager.getInstance().sumUnreadMsgCount(mRecipients);
		}
		if (firstUnreadMessageId > 0 && unReadMsgCount >= 15) {
			  if (mChatMsgViewAdapter != null){
			     mChatMsgViewAdapter.setShowNewMessageTip(true);
			     mChatMsgViewAdapter.setFirstUnReadMessageId(firstUnreadMessageId);
			   }
		}
		// Secret chats jump to the first unread message at once instead of showing the tip.
		if (isSecretChat && unReadMsgCount > 0){
			unReadMsgTipClick();
		}
	}

	/**
	 * After 500 ms, for normal chats with at least 15 unread messages, slides in the unread tip
	 * unless the message at the first visible position already is the first unread one; errors are
	 * logged.
	 */
	protected void showNewMessage() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (!isSecretChat && firstUnreadMessageId > 0 && unReadMsgCount >= 15) {
						int firstVisiblePosition  = nsImMsgChatList.getFirstVisiblePosition(); 
						// noticeList is indexed from its end by the first visible list position to
						// find the message at the top of the screen.
						NSIMCommNormalMessage notice = noticeList.get(noticeList.size()-firstVisiblePosition);
						if (notice.getMsgid() != firstUnreadMessageId) {
							msgNewmesageRight.setVisibility(View.VISIBLE);
							Animation slide = AnimationUtils.loadAnimation(mActivity, R.anim.ns_sdk_slide_left_in);
							msgNewmesageRight.startAnimation(slide);
							msgNewmesageRightUnreadmessage.setText(NSIMUtil.getString(R.string.ns_im_unreadmsg_tip, unReadMsgCount));
	                        msgNewmesageRightUnreadmessage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									unReadMsgTipClick();
								}
							});
						}
					}
				}catch (Exception e){
					NSLog.e(e);
				}
			}
		}, 500);
	}

	/**
	 * Scrolls to the first unread message when it is in the loaded page; otherwise reloads the
	 * unread count of messages so they are all present, then hides the tip and resets the unread
	 * values.
	 */
	private  void unReadMsgTipClick (){
		boolean isExit = false;
		for (int i = 0; i < noticeList.size(); i++) {
			if (firstUnreadMessageId == noticeList.get(i).getMsgid()) {
				try {
					nsImMsgChatList.requestFocus();
					// List positions run opposite to noticeList order, so element i is shown at
					// size - i; with 20 loaded and the unread one at i = 5, the list goes to
					// position 15.
					nsImMsgChatList.setItemChecked(noticeList.size()-i, true);
					nsImMsgChatList.setSelection(noticeList.size()-i);
					nsImMsgChatList.smoothScrollToPosition(noticeList.size()-i);
				}catch (Exception e){
					NSLog.e(e);
				}
				isExit = true;
				break;
			}
		}
		if (!isExit) {
			shoNewMessage((int)unReadMsgCount); // 去获取本地未读消息集合
		}
		hideNewMessageRightTip();
	}
	/**
	 * Replaces the adapter contents with the newest count messages and selects the top; adapter
	 * notifications are turned off while it is cleared and filled, and one explicit notify
	 * follows.
	 */
	public void shoNewMessage(int count) {
		mChatMsgViewAdapter.shouldNotify(false);
		mChatMsgViewAdapter.clear();
		if (isSecretChat){
			noticeList = NSSecretIMessageSqlManager.getInstance().getPersonMessageList(mRecipients, 0, count);
		}else {
			noticeList = NSIMessageSqlManager.getInstance().getPersonMessageList(mRecipients, 0, count);
		}
		mChatMsgViewAdapter.addData(noticeList);
		mChatMsgViewAdapter.notifyDataSetChanged();
		nsImMsgChatList.requestFocus();
		nsImMsgChatList.setItemChecked(0, true);
		nsImMsgChatList.setSelection(0);
		nsImMsgChatList.smoothScrollToPosition(0);
		// As in history loading, fewer than 20 results turns off pull-to-refresh, and the paging
		// offset becomes the number loaded (0 when nothing was returned).
		if (noticeList == null || (noticeList != null && noticeList.size() < pageSizeByCategory)) {
			nsImMsgChatList.setPullRefreshEnable(false);
		}
		if (noticeList == null){
			pageIndexByCategory = 0;
		}else {
			pageIndexByCategory = noticeList.size();
		}
	}

	/**
	 * The newest id is read from the store that matches the chat type; the normal chat is marked
	 * read whether or not that id is above 0.
	 */
	protected void setChattingSessionRead() {
		long maxmsgId = isSecretChat ? NSSecretIMessageSqlManager.getInstance().getMaxmsgIdBySession(mRecipients) : NSIMessageSqlManager.getInstance().getMaxmsgIdBySession(mRecipients);  //标记当前会话及其消息为已读
		if (isSecretChat){
			if (maxmsgId > 0) {
				NSSecretIMessageSqlManager.getInstance().setSessionMessageReaded(mRecipients, maxmsgId);
				NSSecretConversationSqlManager.getInstance().setChattingSessionRead(mRecipients);
			}
		}else {
			NSIMessageSqlManager.getInstance().setSessionMessageReaded(mRecipients, maxmsgId);
			NSConversationSqlManager.getInstance().setChattingSessionRead(mRecipients);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Views are unbound first; the session is then marked read, events are no longer received
		// and the current-session id is reset to -1 in the matching store.
		unbinder.unbind();
		setChattingSessionRead();
		EventBus.getDefault().unregister(this);
		if (isSecretChat){
			NSSecretConversationSqlManager.getInstance().setCurrectSessionId(-1);
		}else {
			NSConversationSqlManager.getInstance().setCurrectSessionId(-1);
		}
	}

	/**
	 * Saves the input text as the session's draft; empty input is saved as "" so any earlier draft
	 * is overwritten.
	 */
	public void processDraft() {
		if (nsImMsgChatBottom != null) {
			String draft = nsImMsgChatBottom.getEtinputText();
			if (NSIMStringUtils.isEmpty(draft)) {
				draft = "";
			}
			if (isSecretChat){
				NSSecretConversationSqlManager.getInstance().saveDraftInfoToSessionTable(mRecipients,  mMemberInfo.getUsername(), draft, mIsGroup ? 1 : 0);
			}else {
				NSConversationSqlManager.getInstance().saveDraftInfoToSessionTable(mRecipients,  mMemberInfo.getUsername(), draft, mIsGroup ? 1 : 0);
			}
		}
	}

	/**
	 * Restores the saved draft into the input bar unless the session has failed.
	 */
	protected void loadDraftMessage() {
		if (sessionStatus == 1) return;
		String draft = "";
		NSDraftMessageInfo draftMessage = null;
		if (isSecretChat){
			NSSecretConversationSqlManager.getInstance().loadDraftMessage(mRecipients);
			draftMessage = NSSecretDraftMessageSqlManager.getInstance().getDraftMessage(mRecipients);
		}else {
			NSConversationSqlManager.getInstance().loadDraftMessage(mRecipients);
			draftMessage = NSDraftMessageSqlManager.getInstance().getDraftMessage(mRecipients);
		}
		// The draft held in the message draft table is what is put into the input bar when it has
		// content.
		if (NSIMStringUtils.areNotEmpty(draft)) {
			if (nsImMsgChatBottom != null) {
				onTextChange = false;
				currDraftContent = "";
				nsImMsgChatBottom.setDraftToEtinput(draft);
			}
		} else if (draftMessage != null && NSIMStringUtils.areNotEmpty(draftMessage.getMessageContent())) {
			if (nsImMsgChatBottom != null) {
				nsImMsgChatBottom.setDraftToEtinput(draftMessage.getMessageContent());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mChatMsgViewAdapter != null) {
			mChatMsgViewAdapter.onDestroy();
		}
	}

	protected void initAdapter() {
		// Built with the static group and secret flags, so setNSStartMessageChatActivityEvent must
		// have run before.
		mChatMsgViewAdapter = new NSChatMsgViewAdapter(mActivity, mRecipients, this, mIsGroup,isSecretChat);
	}
	protected void refreshImNotice() {
		nsImMsgChatList.setTranscriptMode(NSXListView.TRANSCRIPT_MODE_NORMAL);
		// A search jump positions on the found message; any other start loads the newest history
		// page and selects the last row.
		if (event != null && event.getFromType() == NSStartMessageChatActivityEvent.FromType.SEARCH) {
			processSearchMessageLocation();
		} else {
			refreshAdapter(HIS_OLDMESSAGE);
			nsImMsgChatList.setSelection(mChatMsgViewAdapter.getCount());
		}
		// Set after the load so that the next onResume does not reload the same data.
		isFirstStart = true;
	}

	/*
	 * 生成@信息扩展:
	 * {"atinfo":{"userinfos":[{"account":...,"nickname":...}]}}
	 */
	protected String getMentionExtend(String contentText) {
		if (mIsGroup == false) return "";
		if (NSIMStringUtils.isEmpty(contentText)) return "";
		if (!contentText.contains("@")) return "";
		List<NSMentionable> mentionList = MembersInfo.PersonLoader.getInstance().getMentionSelect();
		if (mentionList == null || mentionList.size() <= 0) return "";
		if (mentionList != null && mentionList.size() > 0) {
			JSONObject extend = NSIMJsonUtil.string2JsonObject("");
			JSONObject atInfo = NSIMJsonUtil.string2JsonObject("");
			JSONArray userInfoArray = NSIMJsonUtil.string2JsonArray("");
			for (NSMentionable mentionable : mentionList) {
				JSONObject userInfo = NSIMJsonUtil.string2JsonObject("");
				MembersInfo mMember = (MembersInfo) mentionable;
				// A picked member is sent only if its trimmed name still appears in the text, so
				// mentions removed by editing are dropped.
				if (contentText.contains(mMember.getUsername().trim())) {
					// The mention-all entry is sent with the group id as its account.
					if (mMember.getAccountId() == 9919L) {
						NSIMJsonUtil.putLong(userInfo, "account", mRecipients);
					} else {
						NSIMJsonUtil.putLong(userInfo, "account", mMember.getAccountId());
					}
					String nickName = mMember.getUsername();
					if (NSIMStringUtils.areNotEmpty(nickName) && nickName.startsWith("@")) {
						// A leading "@" is removed from the nickname, so "@Anna" is sent as
						// "Anna".
						nickName = nickName.substring(1);
					}
					NSIMJsonUtil.putString(userInfo, "nickname", nickName);
					userInfoArray.put(userInfo);
				}
			}
			NSIMJsonUtil.putObject(atInfo, "userinfos", userInfoArray);
			NSIMJsonUtil.putObject(extend, "atinfo", atInfo);
			// The picked mentions are cleared so that they do not carry over to the next message.
			MembersInfo.PersonLoader.getInstance().clearSelectData();
			return extend.toString();
		}
		return "";
	}

	/**
	 * Draft text that afterTextChanged compares with; while onTextChange is true, typing "@" does
	 * not open the member picker.
	 */
	private String  currDraftContent = "";
	private boolean onTextChange = false;
	protected void baseMoreItemClick(){
		nsImMsgChatBottom.addOnMoreItemClickListener(new NSMsgRelativeLayout.OnMoreItemClickListener() {
			@Override
			public void onMoreItemClick(View v) {
				// The gallery picker allows up to 9 items; results are handled 20 ms later on a
				// copy, since processSendImage empties the list it receives.
				NSCustomImageSelector.with(NSMessageChatFragment.this).maxSelect(9)
						.callback(new NSCustomImageSelector.OnSelectResultListener() {
							@Override
							public void onSelectResult(List<Image> images) {
								postDelayed(new Runnable() {
									@Override
									public void run() {
										processSendImage(new ArrayList<>(images));
									}
								},20);
							}
						}).show();
			}
		});
		// Camera and video entries exist only when the photo/video ability is on.
		if (NSSdkIMEngine.canPhotovideoflagAbility()){
			nsImMsgChatBottom.addOnMoreItemClickListener(new NSMsgRelativeLayout.OnMoreItemClickListener() {
				@Override
				public void onMoreItemClick(View v) {
					// 123 matches @AfterPermissionGranted(123) on toPhotoActivity, so a grant
					// later calls it again; without the permission nothing happens now.
					if (!NSPermissionsUtils.requestPermission(NSMessageChatFragment.this, 123, new String[][]{NSPermissionsUtils.CAMERA})) {
						return;
					}
					toPhotoActivity();
				}
			});
			nsImMsgChatBottom.addOnMoreItemClickListener(new NSMsgRelativeLayout.OnMoreItemClickListener() {
				@Override
				public void onMoreItemClick(View v) {
					// The video entry does nothing while the camera is disabled at application
					// level; 131 matches onVideoViewClicked.
					if (NSSDKApplication.cameraDisabled){
						return;
					}
					if (!NSPermissionsUtils.requestPermission(NSMessageChatFragment.this, 131, new String[][]{NSPermissionsUtils.VIDEO})) {
						return;
					}
					onVideoViewClicked();
				}
			});
		}
	}

	/**
	 * Adds the file, cloud document, location, group meeting/vote, contact card and secret-chat
	 * entries after the entries from baseMoreItemClick.
	 */
	protected void  addOnMoreItemClick(){
		baseMoreItemClick();
		nsImMsgChatBottom.addOnMoreItemClickListener(new NSMsgRelativeLayout.OnMoreItemClickListener() {
			@Override
			public void onMoreItemClick(View v) {
				// The policy size is in MB and is turned into bytes: 10 gives 10 * 1024 * 1024 =
				// 10485760.
				long canSendMaxFileSize = NSGlobalSet.getLoginInfo().getPolicies().getImsendfilesize() * 1024 * 1024;
				new NSFilePicker().withSupportFragment(NSMessageChatFragment.this).withFileSize(canSendMaxFileSize).start();
			}
		});
		if (NSSdkIMEngine.canMcmability()) {
			nsImMsgChatBottom.addOnMoreItemClickListener(new NSMsgRelativeLayout.OnMoreItemClickListener() {
				@Override
				public void onMoreItemClick(View v) {
					long canSendMaxFileSize = NSGlobalSet.getLoginInfo().getPolicies().getImsendfilesize() * 1024 * 1024;
					NSDocumentUtils.selectDocument(NSMessageChatFragment.this, canSendMaxFileSize);
				}
			});
		}
		nsImMsgChatBottom.addOnMoreItemClickListener(new NSMsgRelativeLayout.OnMoreItemClickListener() {
			@Override
			public void onMoreItemClick(View v) {
				// 125 matches startLocation, so a later grant opens the location picker.
				if (!NSPermissionsUtils.requestPermission(NSMessageChatFragment.this, 125,new String[][]{NSPermissionsUtils.LOCATION})) {
					return;
				}
				startLocation();
			}
		});
		// Meeting invite and vote are only offered in groups, each behind its own ability check.
		if (mIsGroup) {/* 邀请成员功能 */
			if (NSSdkIMEngine.canMeetingAbility()){
				nsImMsgChatBottom.addOnMoreItemClickListener(new NSMsgRelativeLayout.OnMoreItemClickListener() {
					@Override
					public void onMoreItemClick(View v) {
						inviteMeetingMembers();
					}
				});
			}
			if (NSSdkIMEngine.canGroupChatVoteAbility()) {
				nsImMsgChatBottom.addOnMoreItemClickListener(new NSMsgRelativeLayout.OnMoreItemClickListener() {
					@Override
					public void onMoreItemClick(View v) {
						processOpenVoteApp();//打开投票页面
					}
				});
			}
		}
		nsImMsgChatBottom.addOnMoreItemClickListener(new NSMsgRelativeLayout.OnMoreItemClickListener() {
			@Override
			public void onMoreItemClick(View v) {
				// 124 matches selectContacts, which opens the contact-card picker.
				if (!NSPermissionsUtils.requestPermission(NSMessageChatFragment.this, 124,new String[][]{NSPermissionsUtils.CONTACTS})) {
					return;
				}
				selectContacts();
			}
		});
		// Switching to a secret chat is offered only in single chats with that ability on.
		if (!mIsGroup && NSSdkIMEngine.canSecretchatflagAbility()){
			nsImMsgChatBottom.addOnMoreItemClickListener(new NSMsgRelativeLayout.OnMoreItemClickListener() {
				@Override
				public void onMoreItemClick(View v) {
					goSecretChat();
				}
			});
		}
	}

	/**
	 * 页面点击事件
	 * 
	 */
	@SuppressLint("ClickableViewAccessibility")
	protected void initViewOnClick() {
		// Only pull-down (older history) is used; load-more at the bottom is off.
		nsImMsgChatList.setPullLoadEnable(false);
		nsImMsgChatList.setXListViewListener(new NSXListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// History loads 400 ms after the pull, then the refresh header is closed and the
				// unread tip hidden.
				nsImMsgChatList.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshAdapter(HIS_REFRESHOLDMESSAGE);
						nsImMsgChatList.onRefreshComplete();
						hideNewMessageRightTip();
					}
				}, 400);
			}
			@Override
			public void onLoadMore() {
			}
		});

		nsImMsgChatList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				nsImMsgChatBottom.hideKeyboard();
				nsImMsgChatBottom.hideEmojiView();
				nsImMsgChatBottom.hideMoreView();
				return false;
			}
		});

		// The adapter was created in initView, which runs before this method.
		nsImMsgChatList.setAdapter(mChatMsgViewAdapter);
        nsImMsgChatBottom.setOnShowMoreViewListener(new NSMsgRelativeLayout.OnShowMoreViewListener() {
			@Override
			public void onShowMoreView() {
				if (nsImMsgChatList != null && mChatMsgViewAdapter != null) {
					if (mChatMsgViewAdapter.getCount() > 0) {
						// While the more panel opens, the list keeps scrolling to the bottom as
						// long as it has messages.
						nsImMsgChatList.setTranscriptMode(NSXListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
				}
			}
		});

		nsImMsgChatBottom.setOnSendClickListener(new NSMsgRelativeLayout.OnSendClickListener() {
			@Override
			public void onSendClick(View v, String sendContent) {
				// Only group messages carry the mention extension; the selection is cleared anyway
				// so that nothing carries over.
				String messageExtend = "";
				if (mIsGroup) {
					messageExtend = getMentionExtend(sendContent);
				}
				MembersInfo.PersonLoader.getInstance().clearSelectData();
				// Text message: content set, no file or thumbnail path, duration 0 and the mention
				// JSON as extension.
				NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), sendContent, false,"","",0l,messageExtend);
				if (isSecretChat){
					messageInfo.setIsPrivate(1);
				}else {
					messageInfo.setIsPrivate(0);
				}
				// After sending, the reply preview and the input text are cleared.
				NSImCoreHelperManger.getInstance().sendMessage_Txt(messageInfo);
				nsImMsgChatBottom.hideReplyView();
				nsImMsgChatBottom.hideEtinput();
			}
		});

		addOnMoreItemClick();

		nsImMsgChatBottom.setOnRecordTouchListener(new NSMsgRelativeLayout.OnRecordTouchListener() {
			@Override
			public void onRecordTouchDown(View v, MotionEvent event) {
				// Without microphone permission the press is ignored.
				if (!NSPermissionsUtils.hasMicrophonePermission(mActivity, 126)) {
					return;
				}
				// Press times are stored alternately in clickOneT and clickTwoT; recording starts
				// only if one of them is still 0 or they are more than 500 ms apart. Presses at
				// 1000, 1300 and 2000 ms: the first records, the second is ignored (300 ms), the
				// third records (700 ms).
				if (click == false) {
					clickOneT = System.currentTimeMillis();
					click = true;
				} else {
					clickTwoT = System.currentTimeMillis();
					click = false;
				}
				if (clickOneT == 0 || clickTwoT == 0
						|| Math.abs(clickOneT - clickTwoT) > 500) {
					y1 = event.getY();
					showVoiceViewDown();
					imTouchDown();
				}
			}

			@Override
			public void onRecordTouchMove(View v, MotionEvent event) {
				// Move, up and cancel use the same permission and 500 ms check, so a press that
				// was ignored also ignores its later events.
				if (!NSPermissionsUtils.hasPermission(mActivity, new String[][]{{"android.permission.RECORD_AUDIO"}})) {
					return;
				}
				if (clickOneT == 0 || clickTwoT == 0
						|| Math.abs(clickOneT - clickTwoT) > 500) {
					y2 = event.getY();
					showVoiceViewMove();
				}
			}

			@Override
			public void onRecordTouchUp(View v, MotionEvent event) {
				if (!NSPermissionsUtils.hasPermission(mActivity, new String[][]{{"android.permission.RECORD_AUDIO"}})) {
					return;
				}
				if (clickOneT == 0 || clickTwoT == 0
						|| Math.abs(clickOneT - clickTwoT) > 500) {
					showVoiceViewUp();
				}
			}

			@Override
			public void onRecordTouchCancel(View v, MotionEvent event) {
				if (!NSPermissionsUtils.hasPermission(mActivity, new String[][]{{"android.permission.RECORD_AUDIO"}})) {
					return;
				}
				if (clickOneT == 0 || clickTwoT == 0
						|| Math.abs(clickOneT - clickTwoT) > 500) {
					showVoiceViewCancel();
				}
			}
		});

		nsImMsgChatList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Cases fall through: during a long-click mention, move and down are left to the
				// list, and up or cancel opens the keyboard and ends the long-click state; any
				// other touch hides the keyboard and both panels.
				switch (event.getAction()){
					case MotionEvent.ACTION_MOVE:
						if (mLongclick) return  false;
					case MotionEvent.ACTION_DOWN:
						if (mLongclick) return false;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (mLongclick){
							showKeyboard();
							mLongclick = false;
							return false;
						}
					default:
						break;
				}
				if (nsImMsgChatBottom != null){
					nsImMsgChatBottom.hideKeyboard();
					nsImMsgChatBottom.hideEmojiAndMoreView();
				}
				return false;
			}
		});
		nsImMsgChatBottom.setMessageInputingListener(new NSMsgRelativeLayout.MessageInputingListener() {
			@Override
			public void meIsInputing(CharSequence s) {
			}

			@Override
			public void isInputat(String inputName) {
				// Typing "@" opens the mention picker only for a group found in the local table,
				// tagged with this fragment so the choice comes back here.
				NSGroupInfo mInfo = NSGroupSqlManager.getInstance().getGroupInfoById(mRecipients);
				if (mInfo != null){
					if (onTextChange) return;
					NSGroupBundleInfo groupBundleInfo = new NSGroupBundleInfo();
					groupBundleInfo.setFromFragmentTag(getFragmentTag());
					groupBundleInfo.setGroupInfo(mInfo);
					NSRouter.navigateToFragment("/message/tordara/mention/group/members/fragment",groupBundleInfo);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// onTextChange becomes true only when there is pending draft text and the edit
				// differs from it, and that pending text is then cleared.
				if (NSIMStringUtils.areNotEmpty(currDraftContent) && !s.equals(currDraftContent)){
					onTextChange = true;
					currDraftContent = "";
				}else {
					onTextChange = false;
				}
			}
		});

		nsImMsgChatList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					// The state is kept for the progress handler; the unread tip is hidden once
					// the top visible message's msgid is at or below the first unread msgid.
					mScrollStates = scrollState;
					if (msgNewmesageRight.getVisibility() == View.VISIBLE) {
						int firstVisiblePosition  = view.getFirstVisiblePosition(); 
						// Index size - 1 - first visible maps the list position to noticeList;
						// errors such as an index outside the page are only logged.
						if (firstUnreadMessageId > 0 &&
								firstUnreadMessageId >= noticeList.get(noticeList.size()-1-firstVisiblePosition).getMsgid()) {
							hideNewMessageRightTip();
						}
					}
				}catch (Exception e){
					NSLog.e(e);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		/**
		 * 多选消息功能(批量删除,转发,收藏)
		 */
		/* 多选功能删除按钮事件 */
		nsImMoremsgDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects the messages ticked in the adapter's selection map; an empty selection
				// shows no dialog.
				final List<NSIMCommNormalMessage> baseMsgList = NSIMUtil.getMoreChoseItem(mChatMsgViewAdapter.mMoreChoseMap);
				if (baseMsgList != null && baseMsgList.size() > 0) {
					new AlertDialog.Builder(mActivity).setTitle(null)
							.setMessage(getResources().getString(R.string.ns_im_imutils_dialog_delmoremessage))
							.setPositiveButton(getResources().getString(R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// On confirm the messages are deleted from storage, removed
									// from the adapter and multi-select mode is closed.
									NSIMUtil.delMoreHisMsg(mRecipients, baseMsgList, false);
									mChatMsgViewAdapter.remove(baseMsgList);
									hideMoreView();
								}
							})
							.setNegativeButton(getResources().getString(R.string.ns_im_item_cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).create().show();
				}
			}
		});

		/* 多选功能重新转发按钮事件 */
		nsImMoremsgResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwarding opens the contact picker through the adapter with the ticked
				// messages.
				final List<NSIMCommNormalMessage> baseMsgList = NSIMUtil.getMoreChoseItem(mChatMsgViewAdapter.mMoreChoseMap);
				if (baseMsgList != null && baseMsgList.size() > 0) {
					mChatMsgViewAdapter.navigateToContactSelectPage(baseMsgList);
				}
			}
		});

		/* 多选功能收藏按钮事件 */
		nsImMoremsgStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<NSIMCommNormalMessage> baseMsgList = NSIMUtil.getMoreChoseItem(mChatMsgViewAdapter.mMoreChoseMap);
				if (baseMsgList != null && baseMsgList.size() > 0) {
					// Favourites are handled by the bridge with this fragment as the caller.
					NSMessageBridge.getInstance().setCollection(baseMsgList, NSMessageChatFragment.this);
				}
			}
		});

	}

	private void goSecretChat(){
		// Opens a secret single chat with the same peer, built from this chat's name and id, in
		// the current window.
		NSIThreadInfo threadInfo = new NSIThreadInfo();
		threadInfo.setSessionName(mMemberInfo.getUsername());
		threadInfo.setThread_sessionId(mRecipients);
		threadInfo.setSessionType(NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT);
		NSMessageBridge.getInstance().goMessageChatActivityByThreadInfo(threadInfo, true, NSRouter.OpenTarget._SELF);
	}

	private void inviteMeetingMembers(){
		// Converts every stored group member into a member record and opens the member selector
		// with them.
		List<NSGetMemberRspInfo> memberRspInfos = new ArrayList<>();
		NSGroupInfo gInfo = NSGroupSqlManager.getInstance().getGroupInfoById(mRecipients);
		for (NSGroupMembersInfo groupMembersInfo : gInfo.getGroupMembersInfos()) {
			NSGetMemberRspInfo memberInfo = getMemberInfoFromGroup(groupMembersInfo);
			memberRspInfos.add(memberInfo);
		}
		NSRouter.navigateToFragment("/contact/tordara/contact/select_member/fragment",new NSSelectMemberBundleInfo(memberRspInfos));
	}

	/**
	 * 将群组成员信息类型转换成 NSGetMemberRspInfo
	 * @param groupMembersInfo
	 * @return
	 */
	private NSGetMemberRspInfo getMemberInfoFromGroup(NSGroupMembersInfo groupMembersInfo) {
		// Fills the member record from the group member; empty name, short name or full pinyin
		// become "" rather than null.
		if (groupMembersInfo == null) {
			return null;
		}
		NSGetMemberRspInfo memberRspInfo = new NSGetMemberRspInfo();
		memberRspInfo.setImAccount(groupMembersInfo.getMemberid());
		if (NSIMStringUtils.areNotEmpty(groupMembersInfo.getUsername())) {
			memberRspInfo.setUsername(groupMembersInfo.getUsername());
		}else {
			memberRspInfo.setUsername("");
		}
		if (NSIMStringUtils.areNotEmpty(groupMembersInfo.getShortName())) {
			memberRspInfo.setJianPin(groupMembersInfo.getShortName());
		}else {
			memberRspInfo.setJianPin("");
		}
		if (NSIMStringUtils.areNotEmpty(groupMembersInfo.getQuanPin())) {
			memberRspInfo.setQuanPin(groupMembersInfo.getQuanPin());
		}else {
			memberRspInfo.setQuanPin("");
		}
		memberRspInfo.setPinyindesc(groupMembersInfo.getPinyinDesc());
		return memberRspInfo;
	}

	/**
	 * Resets both unread values even when the tip is not showing, so the scroll listener and later
	 * checks stop using them.
	 */
	private void hideNewMessageRightTip(){
		firstUnreadMessageId = 0;
		unReadMsgCount = 0;
		if (msgNewmesageRight.getVisibility() == View.VISIBLE) {
			Animation slideOut = AnimationUtils.loadAnimation(mActivity, R.anim.ns_sdk_slide_right_out);
			msgNewmesageRight.startAnimation(slideOut);
			msgNewmesageRight.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置批量处理按钮的透明度
	 */
	public void setChoseDoButton() {
		// With nothing ticked the three buttons are dimmed to 0.5 after the current alpha is kept;
		// with a selection the kept alpha is restored.
		if (mChatMsgViewAdapter.mMoreChoseMap == null) {return;}
		if (mChatMsgViewAdapter.mMoreChoseMap.isEmpty()) {
			alpha = nsImMoremsgResend.getAlpha();
			nsImMoremsgResend.setAlpha(0.5f);
			nsImMoremsgDel.setAlpha(0.5f);
			nsImMoremsgStore.setAlpha(0.5f);
		} else {
			nsImMoremsgResend.setAlpha(alpha);
			nsImMoremsgDel.setAlpha(alpha);
			nsImMoremsgStore.setAlpha(alpha);
		}
	}
	public long getRecipients(){
		return mRecipients;
	}
	/******************************
	 * 语音输入
	 *************************************/

	boolean mLongclick;
	private float alpha = 1.0f; // 批量操作按钮的透明度

	// 语音部分变量
	private NSAudioRecord mAudioRecord;
	private Dialog soundVolumeDialog = null;
	private ImageView soundVolumeImg = null, soundRecordImg = null;
	private TextView soundTextRecord = null, soundTextCancel = null;
	private void imTouchDown() {
		// A new recorder is made for each press, writing to a path derived from the recipient;
		// this fragment receives its volume and finish callbacks.
		final String audioPath = NSIMUtil.getAudioSavePath(mRecipients);
		mAudioRecord = new NSAudioRecord(audioPath, this);
		mAudioRecord.touchDown();
		soundTextRecord.setText(NSIMUtil.getString(R.string.ns_im_chatmessage_toast_uptocanclesend));
	}
	private void showVoiceViewMove() {
		// Moving more than 100 px up from the press point shows the cancel state; otherwise the
		// speaking state is shown.
		if (y1 - y2 > 100) {// 取消发送语音条件
			soundVolumeImg.setVisibility(View.GONE);
			soundRecordImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_cancle);
			soundTextRecord.setVisibility(View.GONE);
			soundTextCancel.setVisibility(View.VISIBLE);
		} else {
			soundVolumeImg.setVisibility(View.VISIBLE);
			soundRecordImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_spking);
			soundTextRecord.setVisibility(View.VISIBLE);
			if (!((String) soundTextRecord.getText()).startsWith(NSIMUtil.getString(R.string.ns_im_btn_msg_record_time))) {
				soundTextRecord.setText(NSIMUtil.getString(R.string.ns_im_chatmessage_toast_uptocanclesend));
			}
			soundTextCancel.setVisibility(View.GONE);
		}
	}

	private long startVoiceT, endVoiceT;
	private void showVoiceViewUp() {
		// Releasing without sliding up sends when the press lasted at least 1200 ms; a shorter
		// press shows the too-short hint for 2 s and cancels the recording, and sliding up cancels
		// it.
		endVoiceT = System.currentTimeMillis();
		if (soundVolumeDialog.isShowing()) {
			soundVolumeDialog.dismiss();
		}
		if (y1 - y2 <= 100) {// 未上滑取消，发送语音
			if (endVoiceT - startVoiceT >= 1200) {
				imTouchUp();
			} else {
				soundVolumeImg.setVisibility(View.GONE);
				soundRecordImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_sjd);
				soundTextRecord.setVisibility(View.VISIBLE);
				soundTextRecord.setText(NSIMUtil.getString(R.string.ns_im_chatmessage_toast_speaktoshort));
				soundTextCancel.setVisibility(View.GONE);
				soundVolumeDialog.show();
				// A one-shot Timer closes the hint after 2 s and then cancels its own task.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						if (soundVolumeDialog.isShowing()) {
							soundVolumeDialog.dismiss();
						}
						cancel();
					}
				}, 2000);
				imTouchCancel();
				String path = "";
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
			}
		} else {
			imTouchCancel();
		}
	}

	private void showVoiceViewCancel() {
		endVoiceT = System.currentTimeMillis();
		if (soundVolumeDialog.isShowing()) {
			soundVolumeDialog.dismiss();
		}
		imTouchCancel();
	}
	/**
	 * Both helpers do nothing when no recording has started.
	 */
	private void imTouchCancel() {
		if (mAudioRecord != null) {
			mAudioRecord.touchCancel();
		}
	}

	private void imTouchUp() {
		if (mAudioRecord != null) {
			mAudioRecord.touchUp();
		}
	}
	
	/**
	 * Builds the full-screen, untitled recording dialog once and keeps its views for the voice
	 * methods.
	 */
	private void initSoundVolumeDlg() {
		soundVolumeDialog = new Dialog(mActivity, R.style.ns_im_SoundVolumeStyle);
		soundVolumeDialog.setCanceledOnTouchOutside(false);
		soundVolumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		soundVolumeDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		soundVolumeDialog.setContentView(R.layout.ns_im_sound_volume_dialog);
		soundVolumeImg = (ImageView) soundVolumeDialog
				.findViewById(R.id.ns_im_sound_volume_img);
		soundRecordImg = (ImageView) soundVolumeDialog
				.findViewById(R.id.ns_im_sound_volume_img_record);
		soundTextRecord = (TextView) soundVolumeDialog
				.findViewById(R.id.ns_im_audio_text_record);
		soundTextCancel = (TextView) soundVolumeDialog
				.findViewById(R.id.ns_im_andio_text_cancle);
	}
	public void showVoiceViewDown() {
		// Records the start time used by the 1200 ms check and shows the dialog in its speaking
		// state at the lowest volume image.
		startVoiceT = System.currentTimeMillis();
		soundVolumeImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_spking_1);
		soundVolumeImg.setVisibility(View.VISIBLE);
		soundRecordImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_spking);
		soundTextRecord.setVisibility(View.VISIBLE);
		if (!((String) soundTextRecord.getText()).startsWith(NSIMUtil.getString(R.string.ns_im_btn_msg_record_time))) {
			soundTextRecord.setText(NSIMUtil.getString(R.string.ns_im_chatmessage_toast_uptocanclesend));
		}
		soundTextCancel.setVisibility(View.GONE);
		soundVolumeDialog.show();
	}
	/*********视频**************/
	private NSVideoConfig mVideoConfig;
	boolean isVideo  = false;
	@AfterPermissionGranted(131)
	public void onVideoViewClicked() {
		String videoPathName = NSFileAccessor.getVideoPathName().getAbsolutePath();
		NSVideoConfig.init(mActivity, videoPathName);
		try {
			mVideoConfig = NSVideoConfig.get()
					.setTime(15 * 1000).setProfile(5)
					.setCompress(false)
					.setCompressMode(NSVideoConfig.CompressMode.fast)
					.check();
		} catch (NSNullRecordTimeException e) {
			mVideoConfig.setTime(10 * 1000);
		} catch (NSNullProfileException e) {
			mVideoConfig.setProfile(5);
		} finally {
			mVideoConfig.start(mActivity);
		}
	}
	/**
	 * 发送选中的本地文件列表
	 * @param list
	 */
	@Subscribe
	public void getSelectFileList(ArrayList<String> list){
		// Sends each picked local file as its own file message; one failing file is logged and the
		// rest still go out.
		if (list == null || list.size() <= 0) return;
		try{
			for (int i = 0;i<list.size();i++){
				try{
					String filePath = list.get(i);
					NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), "", false, filePath, "", 0l, "");
					if (isSecretChat){
						messageInfo.setIsPrivate(1);
					}else {
						messageInfo.setIsPrivate(0);
					}
					NSImCoreHelperManger.getInstance().sendMessage_File(messageInfo);
				}catch (Exception e){
					NSLog.e(e);
				}
			}
		}catch (Exception e){
			NSLog.e(e);
		}
	}

	/**
	 * 发送选中的云盘文件
	 * @param event
	 */
	@Subscribe
	public void getSelectCloudFileList(NSSelectCloudDocEvent event){
		ArrayList<NSDocument> list = event.nsDocuments;
		if (list == null || list.size() <= 0) return;
		try{
			for (int i = 0;i<list.size();i++){
				try{
					NSDocument documentBean = list.get(i);
					// Cloud documents whose name is an image type go out as cloud images and the
					// rest as cloud files; in both cases the serialized cloud content is the
					// message body.
					if (NSMediaFileUtil.isImageFileType(documentBean.documentname)){
						NSCloudfileContent content = new NSCloudfileContent();
						content.setDocumentSize(documentBean.size);
						content.setFileid(documentBean.fileid);
						content.setFilename(documentBean.documentname);
						NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), content.toString(), false, "", "", 0l, "");
						if (isSecretChat){
							messageInfo.setIsPrivate(1);
						}else {
							messageInfo.setIsPrivate(0);
						}
						NSImCoreHelperManger.getInstance().sendMessage_cloudImage(messageInfo);
					}else {
						NSCloudfileContent content = new NSCloudfileContent();
						content.setDocumentSize(documentBean.size);
						content.setFileid(documentBean.fileid);
						content.setFilename(documentBean.documentname);
						NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), content.toString(), false, "", "", 0l, "");
						if (isSecretChat){
							messageInfo.setIsPrivate(1);
						}else {
							messageInfo.setIsPrivate(0);
						}
						NSImCoreHelperManger.getInstance().sendMessage_cloudfile(messageInfo);
					}
				}catch (Exception e){
					NSLog.e(e);
				}
			}
		}catch (Exception e){
			NSLog.e(e);
		}
	}
	@AfterPermissionGranted(125)
	public void startLocation(){
		// Opens the location picker with the send label on its right button; the result comes back
		// as NSLocationMessageEvent.
		NSLocationConfig.init(mActivity);
		NSLocationConfig.get().setRigthButtonText(NSIMUtil.getString(R.string.ns_im_btn_msg_send)).start();
	}
	@AfterPermissionGranted(123)
	public void toPhotoActivity() {
		try{
			// The photo goes to temp.jpg in the capture folder; since Android 7.0 a content URI
			// from FileProvider is passed, because file URIs cannot be shared with other apps
			// there.
			File file = new File(NSFileAccessor.getTackPicFilePath().getAbsoluteFile() + "/temp.jpg");
			Uri  mOutPutFileUri = Uri.fromFile(file);
			NSPhotoUtils.takePicture(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mActivity, NSGlobal.getInstance().getFileProvider(), file) : mOutPutFileUri, TAKEPHOTO_RESULT);
		}catch (Exception e){
			// Any failure to start the camera shows a toast instead.
			NSToast.show(R.string.ns_im_camera_not_canuse);
		}
	}
	@Override
	public void voice_change(int volume, float time) {
		// Scales the recorder's volume by 15 so that updateDisplay maps it back to a level.
		updateDisplay(volume * 15);
	}

	protected void updateDisplay(double signalEMA) {
		// The cast applies before the division, so 45.0 gives 45 / 15 = 3 and the fourth image;
		// levels above 5 stay on the last image.
		switch ((int) signalEMA / 15) {
		case 0:
			soundVolumeImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_spking_1);
			break;
		case 1:
			soundVolumeImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_spking_2);
			break;
		case 2:
			soundVolumeImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_spking_3);
			break;
		case 3:
			soundVolumeImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_spking_4);
			break;
		case 4:
			soundVolumeImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_spking_5);
			break;
		case 5:
			soundVolumeImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_spking_6);
			break;
		default:
			soundVolumeImg.setImageResource(R.drawable.ns_im_info_yuyin_icon_spking_6);
			break;
		}
	}

	@Override
	public void onFinished(float time, String path) {
		// Sends the voice clip only when the file exists and its rounded length is above 0, then
		// closes the dialog.
		if (NSIMStringUtils.areNotEmpty(path)){
			File file = new File(path);
			if (file.exists()) {
		    	   // Adding 0.51 rounds halves up: 1.5 s becomes 2 and 0.4 s becomes 0, which is
		    	   // not sent.
		    	   int audioTime = (int) (time+0.51);
					if (audioTime <= 0){
						return;
					}
					NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), "", false, path, "", audioTime, "");
					if (isSecretChat){
						messageInfo.setIsPrivate(1);
					}else {
						messageInfo.setIsPrivate(0);
					}
					NSImCoreHelperManger.getInstance().sendMessage_Voice(messageInfo);
			}
		}
		if (soundVolumeDialog != null && soundVolumeDialog.isShowing()) {
			soundVolumeDialog.dismiss();
		}
	}

	public NSXListView getListView() {
		return nsImMsgChatList;
	}

	public void hideMoreView() {
		// Leaving multi-select restores the title buttons and input bar, hides the batch bar,
		// redraws the rows and then empties the selection map.
		isMoreChose = false;
		nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
		nsTitleBar.leftImage.setVisibility(View.VISIBLE);
		nsImMsgChatBottom.setVisibility(View.VISIBLE);
		nsTitleBar.leftText.setVisibility(View.GONE);
		nsImMsgMoreBottom.setVisibility(View.GONE);
		mChatMsgViewAdapter.notifyDataSetChanged();
		mChatMsgViewAdapter.mMoreChoseMap.clear();

	}
	public void showMoreView() {
		// Entering multi-select hides the input bar and keyboard, shows the batch bar, hides
		// favourites without that ability and redraws the rows.
		isMoreChose = true;
		nsTitleBar.rightImage1.setVisibility(View.GONE);
		nsTitleBar.leftText.setVisibility(View.VISIBLE);
		nsTitleBar.leftImage.setVisibility(View.GONE);
		nsImMsgChatBottom.hideKeyboard();
		nsImMsgChatBottom.hideAllEmojiView();
		nsImMsgChatBottom.setVisibility(View.INVISIBLE);
		nsImMsgMoreBottom.setVisibility(View.VISIBLE);
		if (!NSSdkIMEngine.canCollectionflagAbility()){
			nsImMoremsgStore.setVisibility(View.GONE);
		}
		mChatMsgViewAdapter.notifyDataSetChanged();
		// The keyboard is hidden again after 200 ms, since it may still be closing while the
		// layout changes.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				nsImMsgChatBottom.hideKeyboard();
			}
		},200);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(NSRefreshMemberPhotoEvent event) {
		if (event == null) return;
		if (mChatMsgViewAdapter != null){
			// Redraws every row so that updated member photos are shown.
			mChatMsgViewAdapter.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mChatMsgViewAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	/**
	 * 打开投票页面
	 */
	private void processOpenVoteApp(){
		// Opens the vote app with a link pointing at this group.
		NSOpenAppEvent event = new NSOpenAppEvent();
		event.appid = NSIMUtil.getString(R.string.ns_im_vote_appid);
		event.appname = NSIMUtil.getString(R.string.ns_im_vote);
		event.scheme = getAppMsgSchema();
		NSServiceProviders.getWorktableService().openApp(mActivity,event);
	}
	protected String getAppMsgSchema() {
		// For group 1001 the result is "index.html#/addVote?token=${token}&groupid=1001"; the
		// ${token} placeholder is passed unchanged.
		StringBuffer buffer = new StringBuffer();
		buffer.append("index.html#");
		buffer.append("/addVote?");
		buffer.append("token=${token}");
		buffer.append("&");
		buffer.append("groupid=");
		buffer.append(mRecipients);
		return buffer.toString();
	}

	@AfterPermissionGranted(124)
	public void selectContacts() {
		// The picked contact comes back as NSVcardMessageEvent.
		NSRouter.navigateToActivity(getContext(),"/message/tordara/chat/vcard/activity");
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(NSVcardMessageEvent event) {
		if (event == null) return;
		// Builds a contact card from the picked name and number, with this account as owner and
		// this chat as session, and sends it as a vCard message.
		NSVCardContent vcardContent = new NSVCardContent();
		vcardContent.setIm_account(NSIMGlobal.getInstance().getmAccountid());
		vcardContent.setSessionId(mRecipients);
		vcardContent.setName(event.getSortModel().getName());
		vcardContent.setTelephone(event.getSortModel().getNumber());
		vcardContent.setType(0);
		NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), "", false, "", "", 0l, "");
		if (isSecretChat){
			messageInfo.setIsPrivate(1);
		}else {
			messageInfo.setIsPrivate(0);
		}
		NSImCoreHelperManger.getInstance().sendMessage_Vcard(vcardContent,messageInfo);
	}

	@Override
	protected String getPageName() {
		return NSUtils.getString(R.string.ns_sdk_event_chat);
	}

	private NSGetMemberRspInfo mMemberInfo;
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(NSessionFailureEvent sessionFailureEvent) {
		// Finds this chat among the failed threads; extend3 "1" sets status 1, anything else 0,
		// and the input bar is updated once.
		if (sessionFailureEvent == null || sessionFailureEvent.getThreadInfoList() == null || sessionFailureEvent.getThreadInfoList().size() <= 0) return;
		for (NSIThreadInfo threadInfo : sessionFailureEvent.getThreadInfoList()){
			if (threadInfo.getThread_sessionId() == mRecipients){
				if (NSIMStringUtils.areNotEmpty(threadInfo.getExtend3()) && threadInfo.getExtend3().equals("1")) {
					sessionStatus  = 1;
				}else {
					sessionStatus = 0;
				}
				processSessionFailureStatus();
				break;
			}
		}
	}
	protected void processSessionFailureStatus(){
		// The input bar may already be unbound, so it is checked for null.
		if (nsImMsgChatBottom != null){
			nsImMsgChatBottom.processSessionFailureStatus(sessionStatus);
		}
	}
	/**
	 * 追加内容至发送框并弹出软键盘
	 */
	public void addDraftContent(String content){
		// Appends to the current input instead of replacing it, then opens the keyboard.
		String oldDraft = nsImMsgChatBottom.getEtinputText();
		nsImMsgChatBottom.setDraftToEtinput(oldDraft + content);
		showKeyboard();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(final NSRefreshProgressMessageEvent event) {
		if (event == null || event.getMessageInfo() == null) return;
		NSIMCommNormalMessage message = event.getMessageInfo();
		// The adapter always stores the new progress; the visible row is redrawn directly only
		// while the list is idle.
		mChatMsgViewAdapter.setMdataProgress(message.getMsgid(), message.getProgress());
		if (mScrollStates == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int pos = mChatMsgViewAdapter.getPositionByMessageId(message.getId());
			if (pos == -1) {
				return;
			}
			int firstVisibleItem = nsImMsgChatList.getFirstVisiblePosition();
			// Child index is relative to the first visible row plus one: message at position 10
			// with first visible 8 uses child 3.
			int position = pos - firstVisibleItem + 1;
			View view = nsImMsgChatList.getChildAt(position);
			if (view != null) {
				NSRoundProgressBar roundProgressBar = (NSRoundProgressBar) view.findViewById(R.id.ns_im_short_video_progress);
				Button playBtn = (Button) view.findViewById(R.id.ns_im_playVideo);
				if (roundProgressBar != null) {
					if (roundProgressBar.getVisibility() == View.VISIBLE) {
						int progress = (int) (message.getProgress());
						// At 100 or more the circle is hidden and the play button shown; lower
						// values just update the circle.
						if (progress >= 100) {
							roundProgressBar.setProgress(97);
							roundProgressBar.setVisibility(View.GONE);
							playBtn.setVisibility(View.VISIBLE);
						} else {
							roundProgressBar.setProgress(progress);
						}
					}
				} 
				TextView tv_upload = (TextView) view.findViewById(R.id.ns_im_tv_message_progress);
				if (tv_upload != null) {
					if (tv_upload.getVisibility() == View.GONE){
						tv_upload.setVisibility(View.VISIBLE);
					}
					tv_upload.setText(message.getProgress()+ "%");
				}
				ImageView iv_cancel = (ImageView) view.findViewById(R.id.ns_im_iv_cancel);
				if (iv_cancel != null) {
					iv_cancel.setVisibility(View.GONE);
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(final NSVideoRecordMessageEvent event) {
		// Only recordings marked for IM are sent, as one short video with its thumbnail and
		// duration in seconds.
		if (event == null || !event.sendToIM || event.getVideoInfo() == null) return;
		NSVideoInfo videoInfo = event.getVideoInfo();
		List<NSMediaItem> mediaItemList = new ArrayList<>();
		NSMediaItem item = new NSMediaItem();
		item.mediaPath = videoInfo.getVideoPath();
		item.thumbnailPath = videoInfo.getPicPath();
		// Duration arrives in milliseconds; 15000 becomes 15.
		item.videoDuration = videoInfo.getDuration()/1000l;
		item.isSmallVideo = true;
		mediaItemList.add(item);
		handleSendVideoMessage(mediaItemList);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(final NSLocationMessageEvent event) {
		if (event == null || event.getMessage() == null) return;
		try {
			NSLocationInfo mLocationInfo = event.getMessage();
			// Latitude, longitude, address and name are serialized into the location message body.
			String loacationMessage = NSIMUtil.getLoacationJsondate(mLocationInfo.mLat, mLocationInfo.mLng, mLocationInfo.getAddress(), mLocationInfo.getName());
			NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), loacationMessage, false, "", "", 0l, "");
			if (isSecretChat){
				messageInfo.setIsPrivate(1);
			}else {
				messageInfo.setIsPrivate(0);
			}
			NSImCoreHelperManger.getInstance().sendMessage_Location(messageInfo);
		}catch (Exception e){
			NSLog.e(e);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(final SelectImageEvent event) {
		if (event == null) return;
		try {
			// Gallery picks that arrive as an event go through the same sending path as picker
			// callbacks.
			processSendImage(event.getSelectImages());
		}catch (Exception e){
			NSLog.e(e);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventMainThread(final NSResendMessageRefreshEvent event) {
		// After a resend or forward the page leaves multi-select mode.
		hideMoreView();
	}

	/**
	 * Splits the picks into videos and pictures, sends the videos first, then the pictures, and
	 * finally empties the passed list.
	 */
	protected void processSendImage(ArrayList<Image> mImageList){
		List<NSMediaItem> picList = new ArrayList<NSMediaItem>();
		List<NSMediaItem> videoList = new ArrayList<NSMediaItem>();
		for (Image image : mImageList){
			NSMediaItem item = new NSMediaItem();
			item.mediaPath = image.getPath();
			item.fileSize = image.fileSize;
			item.fileName = image.getName();
			item.modifiedDate = image.getTime();
			if (image.isVideo){
				// Duration arrives in milliseconds and is stored in seconds; gallery videos are
				// not marked as short videos.
				item.videoDuration = image.duration / 1000l;
				item.type = NSMediaItem.TYPE.VIDEO;
				item.isSmallVideo = false;
				videoList.add(item);
			}else {
				item.thumbnailPath = image.thumbnailPath;
				item.type = NSMediaItem.TYPE.PIC;
				picList.add(item);
			}
		}
		if (videoList.size() > 0){
			handleSendVideoMessage(videoList);
		}
		if (picList.size() > 0){
			handleSendImageMessage(picList);
		}
		mImageList.clear();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// The camera result always closes the more panel; on success the preview page opens, and
		// its result sends the first cached media item as an image.
		if (requestCode == TAKEPHOTO_RESULT) {
			nsImMsgChatBottom.hideMoreView();
			if (resultCode == Activity.RESULT_OK) {
				NSImImageUtils.startPhotoActivity(this, SENDPHOTO_RESULT);
			}
		}else if (requestCode == SENDPHOTO_RESULT){
			if (resultCode == Activity.RESULT_OK) {
				try{
					// The cache is emptied right after reading so that a later preview does not
					// send the same photo.
					String path = NSMediaCache.tempSelectMedia.get(0).mediaPath;
					NSMediaCache.tempSelectMedia.clear();
					NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), "", false, path, "", 0l, "");
					if (isSecretChat){
						messageInfo.setIsPrivate(1);
					}else {
						messageInfo.setIsPrivate(0);
					}
					NSImCoreHelperManger.getInstance().sendMessage_Image(messageInfo);
				}catch (Exception e){
					NSLog.e(e);
				}
			}
		}
	}

	/**
	 * Items without a path are skipped; short recordings go out as short-video messages, gallery
	 * videos as normal video messages.
	 */
	private void handleSendVideoMessage(List<NSMediaItem> mediaItemList){
		if (mediaItemList.size() > 0){
			for (NSMediaItem item : mediaItemList){
				if (NSIMStringUtils.areNotEmpty(item.mediaPath)){
					if (item.isSmallVideo){
						NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), "", false, item.mediaPath, item.thumbnailPath, item.videoDuration, "");
						if (isSecretChat){
							messageInfo.setIsPrivate(1);
						}else {
							messageInfo.setIsPrivate(0);
						}
						NSImCoreHelperManger.getInstance().sendMessage_ShortVideo(messageInfo);
					}else {
						NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), "", false, item.mediaPath, item.thumbnailPath, item.videoDuration, "");
						if (isSecretChat){
							messageInfo.setIsPrivate(1);
						}else {
							messageInfo.setIsPrivate(0);
						}
						NSImCoreHelperManger.getInstance().sendMessage_Video(messageInfo);
					}
				}
			}
		}
	}

	private void handleSendImageMessage(List<NSMediaItem> mediaItemsList){
		// Pictures are sent only while isVideo is false.
		if(!isVideo){
			processImage(mediaItemsList);
		}
	}
	/**
	 * 发送图片消息
	 */
	private void processImage(List<NSMediaItem> mediaItemList) {
		// Each picture is sent as its own image message using its media path.
		for (NSMediaItem item : mediaItemList){
			String path  = item.mediaPath;
			if (NSIMStringUtils.isNotEmpty(path)) {
				path = item.mediaPath;
			}
			NSSendMessageInfo messageInfo = NSIMUtil.getNSSendMessageInfo(mRecipients, mMemberInfo.getUsername(), (mIsGroup ? 1 : 0), "", false, path, "", 0l, "");
			if (isSecretChat){
				messageInfo.setIsPrivate(1);
			}else {
				messageInfo.setIsPrivate(0);
			}
			NSImCoreHelperManger.getInstance().sendMessage_Image(messageInfo);
		}
	}
	private void queryUIMessage(){
	}
}
