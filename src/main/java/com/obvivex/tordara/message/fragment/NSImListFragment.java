/*
 * Shows the instant-messaging conversation list as a main-screen fragment: a refreshable
 * RecyclerView whose rows come from a swipe adapter that observes the conversation store, wrapped
 * by an adapter that can carry a header. Setup runs in onCreateView as binding, initView, initData
 * and then EventBus registration, and onDestroyView undoes the binding, the event registration and
 * the store observer. Deferred work goes through handler codes, which handleMessage routes to the
 * connection notice, the user-status request and the data refresh. Title-bar buttons, row clicks,
 * swipe actions and a drop-down menu lead to contacts, search, chats, group creation, meetings,
 * secret chat and code scanning, each gated by ability flags from the engine and the login info.
 */
package com.obvivex.tordara.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.common.NSApiCallback;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.event.message.NSRefreshMemberPhotoEvent;
import com.obvivex.tordara.base.fragment.NSBaseMainFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailShowType;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoShowType;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSBarcodeScanner;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSChoicePopupWindow;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.bean.NSMenuItem;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.event.NSRefreshLoginRspMessageEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshNewSecretMessageTipsEvent;
import com.obvivex.tordara.imsdk.event.NSUserStatusChangeEvent;
import com.obvivex.tordara.imsdk.net.impl.code.NStxConstant;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSUserStatusInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.activity.NSMessageChatActivity;
import com.obvivex.tordara.message.adapter.NSSwipeMessageAdapter;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.engine.NSSdkIMEngine;
import com.obvivex.tordara.message.listener.NSOnSwipeListener;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:im message list fragment
 */
@Route(path = "/message/tordara/imlist/fragment")
public class NSImListFragment extends NSBaseMainFragment {
    /**
     * ButterKnife fills this list in onCreateView; initData gives it the empty view, the layout
     * manager and the wrapping adapter.
     */
    @BindView(R2.id.ns_im_messagelist_list)
    NSRefreshRecyclerView nsImMessagelistList;
    /**
     * Wraps mNSSwipeMessageAdapter so that initData can add the search, notice and PC header above
     * the conversation rows.
     */
    NSLRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * Action codes passed to navigateToContactSelectPage; they pick which policy limit caps the
     * selection and whether the chosen contacts open a chat or group (1) or a meeting (2).
     */
    private static final int ACTION_CREATE_GROUP = 1;
    private static final int ACTION_CREATE_MEETING = 2;

    @BindView(R2.id.ns_im_titlebar)
    NSTitleBar nsTitleBar;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields are valid only
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * Conversation rows; refreshData registers this adapter as an observer of the conversation
     * store and onDestroyView unregisters it.
     */
    NSSwipeMessageAdapter mNSSwipeMessageAdapter;

    /**
     * Built fresh by each showPopWindow call; the field holds only the most recent window.
     */
    private NSChoicePopupWindow addPopWindow;

    /**
     * Found in initView and handed to both the list and the adapter in initData, so initView must
     * run before initData.
     */
    View emptyView = null;
    LinearLayout pcLayout = null;
    /**
     * Chooses which store onDestroyView removes the adapter from: the secret-conversation store
     * when true, the normal one otherwise.
     */
    protected boolean isSecretMsg = false;
    /**
     * Header views, found only when initData adds the header (IM or contact ability on); otherwise
     * they stay null.
     */
    TextView pcOnLineTextView;
    RelativeLayout nsImMsgnoteLayout;
    TextView nsImMsgnoteContent;

    View headerView;
    NSSearchButton nsSearchButton;
    /**
     * Set from the sticky secret-tips event; it drives the red dot on the add button and the
     * unread mark on the secret-chat menu item.
     */
    boolean isNewSecretMsg = false;

    public void updateConnectState() {
    }

    /**
     * Re-applies the visible hint when the fragment is already visible and requests REFRESHIMDATA
     * on every resume, which handleMessage routes to refreshData so the list catches up with
     * changes made while the screen was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            setUserVisibleHint(true);
        updateConnectState();

        sendHandlerMessage(REFRESHIMDATA);
    }

    /**
     * Registers the adapter with the conversation store and asks it to reload; when both IM and
     * secret-chat abilities are on, the secret message store is also asked to recheck its unread
     * state.
     */
    private void refreshData() {
        if (mNSSwipeMessageAdapter != null) {
            NSConversationSqlManager.getInstance().registerObserver(mNSSwipeMessageAdapter);
            mNSSwipeMessageAdapter.notifyChange();
        }
        if (NSSdkIMEngine.canImability() && NSSdkIMEngine.canSecretchatflagAbility()) {
            NSSecretIMessageSqlManager.getInstance().processOnClickSecretChatMaxUnReadMsgId(1);//判断是否显示小红点
        }
    }

    /**
     * Order matters: binding fills nsTitleBar and the list before initView uses them, initView
     * finds emptyView before initData hands it on, and EventBus registration comes last so the
     * sticky secret-tips event, delivered at registration, finds the title bar ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ns_im_messagelist_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Hides the title bar's left image and sets up the right-hand buttons before locating the
     * empty view.
     */
    protected void initView(View rootView) {
        nsTitleBar.initTitleBar(this);
        nsTitleBar.leftImage.setVisibility(View.GONE);
        refreshContactability();
        emptyView = rootView.findViewById(R.id.ns_im_listview_loading_empty_view);
    }


    /**
     * Abilities can change with policies, so the title-bar buttons are rebuilt whenever a policy
     * change arrives.
     */
    @Override
    public void onPoliciesChangeNotify() {
        super.onPoliciesChangeNotify();
        refreshContactability();
    }

    /**
     * Shows the contact button only when both contact ability and the contact app are enabled, and
     * the add button only with IM ability; the red dot needs IM ability and a new secret message,
     * so without IM it stays hidden even when isNewSecretMsg is true. Click listeners are attached
     * on every call whatever the visibility.
     */
    protected void refreshContactability() {
        if (NSSdkIMEngine.canContactability() && NSSdkIMEngine.canShowContactApp()) {
            nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_contact);
            nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        } else {
            nsTitleBar.rightImage1.setVisibility(View.GONE);
        }
        if (NSSdkIMEngine.canImability()) {
            nsTitleBar.rightImage2.setImageResource(R.drawable.ns_sdk_navback_add);
            nsTitleBar.rightImage2.setVisibility(View.VISIBLE);
            if (isNewSecretMsg)
                nsTitleBar.rightRoundPoint.setVisibility(View.VISIBLE);
            else
                nsTitleBar.rightRoundPoint.setVisibility(View.GONE);

        } else {
            nsTitleBar.rightImage2.setVisibility(View.GONE);
            nsTitleBar.rightRoundPoint.setVisibility(View.GONE);

        }
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goContactFragment();
            }
        });
        nsTitleBar.rightImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });
    }

    /**
     * Opens the contact display fragment through the router, passing the localized contact title
     * as the module's title text.
     */
    private void goContactFragment() {
        NSOpenModuleInfo nsOpenModuleInfo = new NSOpenModuleInfo();
        nsOpenModuleInfo.titleText = getString(R.string.ns_sdk_contact_title);
        NSRouter.navigateToFragment("/contact/tordara/contact/contact_display/fragment", nsOpenModuleInfo);
    }


    /**
     * Builds the adapter chain, the optional header and all row listeners. It first requests code
     * 5377, which handleMessage turns into initMsgNote, and ends by requesting the user status
     * when IM ability is on.
     */
    protected void initData() {
        sendHandlerMessage(5377);
        nsImMessagelistList.setEmptyView(emptyView);
        mNSSwipeMessageAdapter = new NSSwipeMessageAdapter(mActivity, false);
        mNSSwipeMessageAdapter.setEmptyView(emptyView);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(mNSSwipeMessageAdapter);
        nsImMessagelistList.setAdapter(mLRecyclerViewAdapter);

        // The header is built only when IM or contact ability is on; with neither, the header
        // fields remain null and the PC and notice rows never appear.
        if (NSSdkIMEngine.canImability() || NSSdkIMEngine.canContactability()) {
            headerView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ns_im_listview_searchview, null, false);
            mLRecyclerViewAdapter.addHeaderView(headerView);
            nsImMsgnoteContent = (TextView) headerView.findViewById(R.id.ns_im_msgnote_content);
            nsImMsgnoteLayout = (RelativeLayout) headerView.findViewById(R.id.ns_im_msgnote_layout);
            nsSearchButton = (NSSearchButton) headerView.findViewById(R.id.ns_im_add_fragment_edit_search);

            // The search button hides only when an ability list exists and its contact ability is
            // 0; a missing ability list leaves it visible.
            if (NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getContactability() == 0) {
                nsSearchButton.setVisibility(View.GONE);
            } else {
                nsSearchButton.setVisibility(View.VISIBLE);
                nsSearchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NSRouter.navigateToFragment("/message/tordara/search/fragment", null);
                    }
                });
            }

            pcLayout = (LinearLayout) headerView.findViewById(R.id.ns_im_listview_pc_layout);
            pcOnLineTextView = (TextView) headerView.findViewById(R.id.text_item_listview_name);
            pcLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportClickEvent("im_assistant", NSUtils.getString(R.string.im_assistant));
                    NSRouter.navigateToActivity(mActivity, "/message/tordara/pconline/activity");
                }
            });
        }

        // Swipe actions read the row at pos from the adapter's current data list, so pos must
        // index getDataList; after writing to the store, notifyChange reloads the rows.
        mNSSwipeMessageAdapter.setOnDelListener(new NSOnSwipeListener() {

            @Override
            public void onDel(int pos) {
                reportClickEvent("im_delSession", NSUtils.getString(R.string.im_delSession));
                NSIThreadInfo iThreadinfo = mNSSwipeMessageAdapter.getDataList().get(pos);
                NSConversationSqlManager.getInstance().hideSession(iThreadinfo.getThread_sessionId());
                mNSSwipeMessageAdapter.notifyChange();
            }

            @Override
            public void onTop(int pos) {
                // The event name follows the current state: a row already on top (isTop 1) reports
                // cancel-top, any other value reports set-top; the thread goes to setMessageTop
                // either way.
                NSIThreadInfo iThreadinfo = mNSSwipeMessageAdapter.getDataList().get(pos);
                if (iThreadinfo.getIsTop() == 1) {
                    reportClickEvent("im_cancelTopSession", NSUtils.getString(R.string.im_cancelTopSession));
                } else {
                    reportClickEvent("im_topSession", NSUtils.getString(R.string.im_topSession));
                }
                NSConversationSqlManager.getInstance().setMessageTop(iThreadinfo);
                mNSSwipeMessageAdapter.notifyChange();
            }
        });

        // Rows are tested against fixed session ids in order and the first match wins: notice,
        // to-do, channel, calendar and moments rows open their own screens, a row carrying
        // alone-app info opens the to-do list for that app, and all others open the chat. Because
        // the alone-app test comes before the meeting test, a meeting row with alone-app info
        // still opens the to-do list.
        mNSSwipeMessageAdapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object item, View view, int pos) {
                NSIThreadInfo info = (NSIThreadInfo) item;
                if (info.getThread_sessionId() == NSConversationSqlManager.SESSION_NOTICE) {
                    NSRouter.navigateToFragment("/channel/tordara/notice/fragment", null);
                } else if (info.getThread_sessionId() == NSConversationSqlManager.SESSION_TODO) {
                    NSRouter.navigateToFragment("/channel/tordara/todo/fragment2", new NSToDoShowType());
                } else if (info.getThread_sessionId() == NSConversationSqlManager.SESSION_CHANNEL) {

                    // Channel rows open the channel in message mode and then clear the channel
                    // unread count; calendar and moments rows below clear their counts the same
                    // way, moments before navigating.
                    NSChannelDetailShowType nsChannelDetailShowType = new NSChannelDetailShowType();
                    nsChannelDetailShowType.setChannelShowType(NSChannelDetailShowType.CHANNEL_SHOW_TYPE_MESSAGE);
                    NSRouter.navigateToFragment("/channel/tordara/channel/fragment", nsChannelDetailShowType);
                    NSConversationSqlManager.getInstance().clearDingyhUnread();
                } else if (info.getThread_sessionId() == NSConversationSqlManager.SESSION_CALENDAR) {
                    NSRouter.navigateToFragment("/calendar/tordara/assistant/fragment", null);
                    NSConversationSqlManager.getInstance().clearClendarUnread();
                } else if (info.getThread_sessionId() == NSConversationSqlManager.SESSION_MOMENTS) {
                    NSConversationSqlManager.getInstance().clearQuanziUnread();
                    NSRouter.navigateToActivity(mActivity, "/moments/tordara/community_message_list/activity");
                } else if (info.getNsAloneAppInfo() != null) {
                    NSToDoShowType toDoShowType = new NSToDoShowType();
                    toDoShowType.setAloneAppInfo(info.getNsAloneAppInfo());
                    NSRouter.navigateToFragment("/channel/tordara/todo/fragment2", toDoShowType);
                } else if (info.getThread_sessionId() == NSConversationSqlManager.SESSION_MEETING) {
                    //新建消息点击不做任何处理
                } else {
                    NSMessageBridge.getInstance().goMessageChatActivityByThreadInfo(info, false, NSRouter.OpenTarget._BLANK);
                }
            }
        });


        nsImMessagelistList.setLayoutManager(new LinearLayoutManager(mActivity));

        // Guarded because the notice layout exists only when the header was added.
        if (nsImMsgnoteLayout != null) {
            nsImMsgnoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NSRouter.navigateToFragment("/message/tordara/imlist/nonettip/fragment", null);
                }
            });
        }
        // Status is fetched only with IM ability, matching the status event handler, which returns
        // early without it.
        if (NSSdkIMEngine.canImability()) {
            sendHandlerMessage(GETUSERSTATUS);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void closeWindow() {
        super.closeWindow();

    }

    /**
     * Undoes onCreateView: unbinds views, stops EventBus delivery so handlers no longer touch
     * released views, and removes the adapter from the store chosen by isSecretMsg.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (mNSSwipeMessageAdapter != null) {
            if (isSecretMsg) {
                NSSecretConversationSqlManager.getInstance().unregisterObserver(mNSSwipeMessageAdapter);
            } else {
                NSConversationSqlManager.getInstance().unregisterObserver(mNSSwipeMessageAdapter);
            }
        }
    }

    /**
     * Runs on the main thread whenever the login response changes, refreshing the connection
     * notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSRefreshLoginRspMessageEvent event) {
        initMsgNote();
    }

    /**
     * Checks in priority order: a successful login hides the notice; otherwise a broken network
     * shows the network message, and any other state shows the login-failed reminder. The
     * system-message refresh runs in all three cases.
     */
    private void initMsgNote() {
        if (NStxConstant.isLoginSuc) {
            showMsgNote(false, "");
        } else if (NStxConstant.isnetbroken) {
            showMsgNote(true, mActivity.getString(R.string.ns_im_snetbroken));
        } else {
            showMsgNote(true, mActivity.getString(R.string.ns_im_isloginedfailed_reminder));
        }
        NSIMessageSqlManager.getInstance().refreshSysMessage();
    }


    /**
     * Without IM ability the notice is always hidden, whatever isShow says; the null checks cover
     * the case where no header was added, and txt is used only when showing.
     */
    public void showMsgNote(boolean isShow, String txt) {
        if (!NSSdkIMEngine.canImability()) {
            if (nsImMsgnoteLayout != null)
                nsImMsgnoteLayout.setVisibility(View.GONE);
            return;
        }
        if (isShow) {

            if (nsImMsgnoteLayout != null) {
                nsImMsgnoteLayout.setVisibility(View.VISIBLE);
                nsImMsgnoteContent.setText(txt);
            }

        } else {

            if (nsImMsgnoteLayout != null)
                nsImMsgnoteLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Routes handler codes: 5377 to initMsgNote, GETUSERSTATUS to getUserStatus, REFRESHIMDATA to
     * refreshData; any other code goes to the base class.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5377:
                initMsgNote();
                break;
            case GETUSERSTATUS:
                getUserStatus();
                break;
            case REFRESHIMDATA:
                refreshData();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    /**
     * Shares request code 123 with the scan item's camera permission request, which ties this
     * method to the result of that request.
     */
    @AfterPermissionGranted(123)
    void toScanActivity() {
        NSBarcodeScanner.show(getChildFragmentManager());
    }

    /**
     * Builds the menu in a fixed order: start group (IM plus contact ability), secret chat (IM
     * plus secret-chat ability), meeting (meeting ability 1) and scan, which is always present and
     * last. With no abilities the menu holds only scan; with all of them it has four items. The
     * window drops down 4 dp below the anchor view.
     */
    private void showPopWindow(View view) {

        NSChoicePopupWindow.Builder builder = new NSChoicePopupWindow.Builder(getActivity());

        boolean includeMeeting;
        // The meeting item needs an ability list with avmeetingability exactly 1; a missing list
        // means no meeting item.
        if (NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getAvmeetingability() == 1) {
            includeMeeting = true;
        } else {
            includeMeeting = false;
        }

        List<NSMenuItem> data = new ArrayList<>();

        //创建群聊
        if (NSSdkIMEngine.canImability()) {
            if (NSSdkIMEngine.canContactability()) {
                NSMenuItem createGroupMenuItem = new NSMenuItem();
                createGroupMenuItem.setText(getString(R.string.ns_im_contact_launch_group));
                createGroupMenuItem.setTxtColor(getResources().getColor(R.color.ns_sdk_white));
                createGroupMenuItem.setHeight(42);
                createGroupMenuItem.setLeftImgRes(getResources().getDrawable(R.drawable.ns_im_pop_fqyl));

                createGroupMenuItem.setListener(new NSChoicePopupWindow.Builder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        reportClickEvent("im_createGroup", NSUtils.getString(R.string.im_createGroup));
                        navigateToContactSelectPage(ACTION_CREATE_GROUP);
                    }
                });
                data.add(createGroupMenuItem);
            }

            if (NSSdkIMEngine.canSecretchatflagAbility()) {
                NSMenuItem secChatItem = new NSMenuItem();
                secChatItem.setText(getString(R.string.ns_im_goto_secretchat));
                secChatItem.setTxtColor(getResources().getColor(R.color.ns_sdk_white));
                secChatItem.setHeight(42);
                // Mirrors the title-bar red dot so the secret-chat entry shows its own unread
                // mark.
                if (isNewSecretMsg) {
                    secChatItem.setUnReadtip(true);
                }

                secChatItem.setLeftImgRes(getResources().getDrawable(R.drawable.ns_im_pop_secretchat));

                secChatItem.setListener(new NSChoicePopupWindow.Builder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        NSRouter.navigateToActivity(getContext(), "/message/tordara/secretchat/imlist/activity");

                    }
                });
                data.add(secChatItem);
            }

        }
        //开会
        if (includeMeeting) {
            NSMenuItem meetingMenuItem = new NSMenuItem();
            meetingMenuItem.setText(getString(R.string.ns_im_start_meeting));
            meetingMenuItem.setTxtColor(getResources().getColor(R.color.ns_sdk_white));
            meetingMenuItem.setHeight(42);
            meetingMenuItem.setLeftImgRes(getResources().getDrawable(R.drawable.ns_im_ic_start_meeting_in_pop_down));

            meetingMenuItem.setListener(new NSChoicePopupWindow.Builder.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    reportClickEvent("im_createMeeting", NSUtils.getString(R.string.im_createMeeting));
                    navigateToContactSelectPage(ACTION_CREATE_MEETING);
                }
            });
            data.add(meetingMenuItem);
        }

        //扫一扫
        NSMenuItem scanItem = new NSMenuItem();
        scanItem.setText(getString(R.string.ns_im_scan));
        scanItem.setTxtColor(getResources().getColor(R.color.ns_sdk_white));
        scanItem.setHeight(42);
        scanItem.setLeftImgRes(getResources().getDrawable(R.drawable.ns_im_pop_scan));

        scanItem.setListener(new NSChoicePopupWindow.Builder.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                reportClickEvent("im_scan", NSUtils.getString(R.string.im_scan));
                // Opens the scanner at once only when requestPermission reports true; otherwise
                // the outcome of request 123 decides whether toScanActivity runs.
                if (NSPermissionsUtils.requestPermission(NSImListFragment.this, 123, NSPermissionsUtils.CAMERA)) {
                    toScanActivity();
                }
            }
        });
        data.add(scanItem);

        builder.setItemData(data, mActivity);
        addPopWindow = builder.showCancel(false).create(4);

        addPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        addPopWindow.showAsDropDown(view, 0, NSIMUtil.dip2px(4.0F, mActivity));


    }

    /**
     * Member photos changed, so every row is rebound to pick up new avatars.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSRefreshMemberPhotoEvent event) {
        if (event != null) {
            mNSSwipeMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored without IM ability, which also means the header, and so pcLayout, exists when the
     * body runs. PC status 1 shows the PC row, and mute 1 switches its text to the
     * notifications-closed hint; a null status info leaves the row unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSUserStatusChangeEvent event) {
        if (!NSSdkIMEngine.canImability()) {
            return;
        }
        if (event != null) {
            NSUserStatusInfo nsUserStatusInfo = NSIMGlobal.getInstance().getStatusInfo();
            if (nsUserStatusInfo != null) {
                if (nsUserStatusInfo.getPc() == 1) {
                    pcLayout.setVisibility(View.VISIBLE);
                } else {
                    pcLayout.setVisibility(View.GONE);
                }
                if (nsUserStatusInfo.getMute() == 1) {
                    pcOnLineTextView.setText(NSIMUtil.getString(R.string.ns_im_msglist_pclogin_closenotify_hint));
                } else {
                    pcOnLineTextView.setText(NSIMUtil.getString(R.string.ns_im_msglist_pclogin_hint));
                }

            }

        }
    }


    /**
     * Requests the status of the logged-in account only, as a one-element list, and skips the
     * request when the account id is 0 or negative.
     */
    private void getUserStatus() {
        if (NSIMGlobal.getInstance().getmAccountid() > 0) {
            List<Long> uidList = new ArrayList<>();
            uidList.add(NSIMGlobal.getInstance().getmAccountid());
            NSImCoreHelperManger.getInstance().getUserStatus(uidList);
        }
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_message);
    }


    /**
     * Sticky, so the last tips event posted before registration is delivered right after
     * onCreateView registers, restoring the red dot on a recreated view. The bridge decides from
     * the tips info whether an unread secret message exists, and the title bar is then rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEventMainThread(NSRefreshNewSecretMessageTipsEvent event) {
        if (event != null && event.getSecretMsgTipsInfo() != null) {
            isNewSecretMsg = NSMessageBridge.getInstance().checkNewSecretUnReadMsg(event.getSecretMsgTipsInfo());
            refreshContactability();
        }

    }

    public void scrollToTop() {
        nsImMessagelistList.scrollToPosition(0);
    }

    /**
     * Before the contact selector opens, the meeting bridge is looked up by class name through
     * reflection, so this code compiles without it; a non-null underway meeting id shows a toast
     * and stops. If the class or methods are absent or the call fails, the trace is printed and
     * selection goes ahead.
     */
    private void navigateToContactSelectPage(int action) {
        try {
            Activity mainActivity = NSActivityManager.getScreenManager().getMainActivity();
            Class<?> clazz = Class.forName("com.obvivex.tordara.meeting.common.NSMeetingBridge");
            Method method = clazz.getMethod("getInstance", Context.class);
            method.setAccessible(true);
            Object object = method.invoke(null, mainActivity);
            Method meetingListMethod = clazz.getMethod("getUnderwayMeetingId");
            meetingListMethod.setAccessible(true);
            String underwayMeetingId = (String) meetingListMethod.invoke(object);
            if (underwayMeetingId != null) {
                NSToast.show(getString(R.string.ns_sdk_error_meeting_on));
                return;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The current user is always pre-selected as a fixed contact, in multi-select mode.
        NSContactSelectorParam contactSelectorParam = new NSContactSelectorParam();
        // 选择模式(单选、多选)
        contactSelectorParam.setMultiMode(true);

        // 放入固定选择人员
        NSContactSelectorParam.NSContactIDs contactIDs = new NSContactSelectorParam.NSContactIDs();
        contactIDs.addImAccount(NSIMGlobal.getInstance().getmAccountid());
        contactSelectorParam.setFixedSelectedContacts(contactIDs);

        //被选人员数量限制
        NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
        NSLoginRspInfo.Policy policy = null;
        if (loginRspInfo != null) {
            policy = loginRspInfo.getPolicies();
        }
        // The limit counts the user too, so one is subtracted: a group limit of 50 lets 49 others
        // be picked. Without login info or policies no maximum is set; an action other than the
        // two codes returns before the selector opens.
        if (policy != null) {
            int maxSelection = 0;
            switch (action) {
                case ACTION_CREATE_GROUP:
                    maxSelection = policy.getImgrouplimit();
                    break;
                case ACTION_CREATE_MEETING:
                    maxSelection = policy.getMeetingmaxusers();
                    break;
                default:
                    return;
            }
            contactSelectorParam.setMaxSelection(maxSelection - 1);
        }

        NSContactSelector.show(mActivity, this, contactSelectorParam, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> members, List<NSDepartmentInfo> departments) {
                // An empty selection does nothing. For a group, a single pick opens a one-to-one
                // chat instead; two or more picks get the user appended before the group is
                // created.
                if (members.size() > 0) {
                    if (action == ACTION_CREATE_GROUP) {
                        if (members.size() == 1) {
                            NSMessageBridge.getInstance().goMessageChat(members.get(0), false);
                        } else {
                            // 将自己加入群聊列表
                            NSMemberInfo mine = new NSMemberInfo();
                            mine.setImAccount(NSIMGlobal.getInstance().getmAccountid());
                            mine.setUsername(NSIMGlobal.getInstance().getLoginUserName());
                            members.add(mine);
                            NSMessageBridge.getInstance().goCreateGroup(NSImListFragment.this, members, new NSApiCallback<NSIThreadInfo>() {
                                @Override
                                public void onSuccess(NSIThreadInfo result) {
                                    // Any chat screen found by its tag is finished before the new
                                    // group's chat opens; a failed creation is ignored.
                                    Activity messageActivity = NSActivityManager.getScreenManager().getActivityByTag(NSMessageChatActivity.TAG);
                                    if (messageActivity != null) {
                                        messageActivity.finish();
                                    }
                                    NSMessageBridge.getInstance().goMessageChatActivityByThreadInfo(result, false, NSRouter.OpenTarget._BLANK);
                                }

                                @Override
                                public void onFailure(String errorMessage) {

                                }
                            });
                        }
                    } else if (action == ACTION_CREATE_MEETING) {
                        createMeeting(members);
                    }

                }
            }
        });
    }

    /**
     * Returns early with no members or when no meeting service is found. The initiator's uuid
     * leads the uuid list, and each member goes into uuids when it has a uuid and into accounts
     * otherwise: members A with uuid "a" and B with no uuid and account 7 give uuids [self, "a"]
     * and accounts [7]. The meeting title is formatted with the user's name.
     */
    private void createMeeting(List<NSMemberInfo> members) {
        if (members == null || members.size() == 0) {
            return;
        }
        if (!NSServiceProviders.getMeetingService().isServiceFound()) {
            return;
        }
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        if (loginInfo != null) {
            String uuid = loginInfo.getUserinfo().getUseruuid();
            String name = loginInfo.getUserinfo().getUsername();

            List<String> uuids = new ArrayList<>();
            uuids.add(uuid);
            List<Long> accounts = new ArrayList<>();
            for (NSMemberInfo contact : members) {
                if (!TextUtils.isEmpty(contact.getUuid())) {
                    uuids.add(contact.getUuid());
                } else {
                    accounts.add(contact.getImAccount());
                }
            }
            NSServiceProviders.getMeetingService()
                    .createMeeting(getString(R.string.ns_im_someone_meeting, name), uuid, uuids, accounts);
        }
    }
}
