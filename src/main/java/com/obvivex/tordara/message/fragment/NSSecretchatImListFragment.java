/*
 * List of secret-chat conversations, built on the general IM list fragment. initData installs a
 * swipe adapter and hides the search, PC and note views. onResume posts REFRESHIMDATA, and
 * handleMessage answers it with refreshData, which registers the adapter with the secret
 * conversation store, reloads it and calls processOnClickSecretChatMaxUnReadMsgId(0). View
 * teardown makes the same call with 3. The title bar's add button opens a contact picker and
 * starts a secret chat with the first member chosen.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.imsdk.event.NSRefreshLoginRspMessageEvent;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSSwipeMessageAdapter;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.engine.NSSdkIMEngine;
import com.obvivex.tordara.message.listener.NSOnSwipeListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NSSecretchatImListFragment extends NSImListFragment {

    /**
     * Null until initData runs; while it is null, refreshData skips the adapter work but still
     * calls the unread-id routine.
     */
    NSSwipeMessageAdapter mNSSwipeMessageAdapter;

    public static NSSecretchatImListFragment newInstance() {
        return new NSSecretchatImListFragment();
    }

    /**
     * On each refresh, registers the adapter with the secret conversation store before reloading
     * it.
     */
    private void refreshData() {
        if( mNSSwipeMessageAdapter != null ) {
            NSSecretConversationSqlManager.getInstance().registerObserver(mNSSwipeMessageAdapter);
            mNSSwipeMessageAdapter.notifyChange();
        }

        //处理maxUnReadMsgId
        NSSecretIMessageSqlManager.getInstance().processOnClickSecretChatMaxUnReadMsgId(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the parent's onCreateView so the shared list setup runs in secret mode.
        isSecretMsg = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        nsTitleBar.leftImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLeftButtonClick() {
        // mActivity may be null if the fragment is not attached, so the finish call is guarded.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    protected void refreshContactability() {
        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_navback_add);
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless canContactability returns true.
                if (NSSdkIMEngine.canContactability()) {
                    goContactFragment();
                }
            }
        });
    }
    private void goContactFragment() {
        NSContactSelectorParam param = new NSContactSelectorParam();
        NSContactSelectorParam.NSContactIDs ids = new NSContactSelectorParam.NSContactIDs();
        // Your own account is pre-selected and fixed in the picker.
        ids.addImAccount(NSIMGlobal.getInstance().getmAccountid());
        param.setFixedSelectedContacts(ids);
        NSContactSelector.show(mActivity, this, param, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> memberInfoList, List<NSDepartmentInfo> departmentInfoList) {
                // Only the first chosen member is used; other members and every chosen department
                // are ignored.
                if (memberInfoList.size() > 0) {

                    //进入会话详情
                    NSMessageBridge.getInstance().goMessageChat(memberInfoList.get(0), true);

                }
            }
        });
    }
    @Override
    protected void initData() {
        super.initData();
        nsTitleBar.title.setText(R.string.ns_im_secretchat);
        mNSSwipeMessageAdapter = new NSSwipeMessageAdapter(mActivity, true);

        mNSSwipeMessageAdapter.setEmptyView(emptyView);
        // Assigned to the parent's mLRecyclerViewAdapter field so the parent's list code works on
        // the wrapper.
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(mNSSwipeMessageAdapter);
        nsImMessagelistList.setAdapter(mLRecyclerViewAdapter);
        nsImMessagelistList.setLayoutManager(new LinearLayoutManager(mActivity));
        pcLayout.setVisibility(View.GONE);
        nsSearchButton.setVisibility(View.GONE);
        nsImMsgnoteLayout.setVisibility(View.GONE);

        mNSSwipeMessageAdapter.setOnDelListener(new NSOnSwipeListener() {
            @Override
            public void onDel(int position) {
                reportClickEvent("im_delSession", NSUtils.getString(R.string.im_delSession));

                // position indexes the adapter's current data list. The conversation is hidden in
                // the store and not deleted, then notifyChange reloads the list.
                NSIThreadInfo entry = mNSSwipeMessageAdapter.getDataList().get(position);
                NSSecretConversationSqlManager instance = NSSecretConversationSqlManager.getInstance();
                instance.hideSession(entry.getThread_sessionId());

                mNSSwipeMessageAdapter.notifyChange();
            }

            @Override
            public void onTop(int position) {
                NSIThreadInfo entry = mNSSwipeMessageAdapter.getDataList().get(position);
                // The event name follows the current state: isTop 1 reports cancelling the pin,
                // any other value reports pinning. The entry is then passed to setMessageTop.
                if(entry.getIsTop() == 1) {
                    reportClickEvent("im_cancelTopSession", NSUtils.getString(R.string.im_cancelTopSession));
                } else {
                    reportClickEvent("im_topSession", NSUtils.getString(R.string.im_topSession));
                }

                NSSecretConversationSqlManager.getInstance().setMessageTop(entry);
                mNSSwipeMessageAdapter.notifyChange();
            }
        });

        mNSSwipeMessageAdapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object object, View view, int position) {
                NSIThreadInfo entry = (NSIThreadInfo) object;
                // Opens the conversation with the secret flag set and the _BLANK open target.
                NSMessageBridge.getInstance().goMessageChatActivityByThreadInfo(entry, true, NSRouter.OpenTarget._BLANK);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 调用关闭密聊会话列表的接口
     */
    @Override
    public void closeWindow() {
        super.closeWindow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //处理maxUnReadMsgId
        NSSecretIMessageSqlManager.getInstance().processOnClickSecretChatMaxUnReadMsgId(3);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Messages with what 5377 are consumed here and never reach the parent's handler.
            case 5377:
                break;
            // REFRESHIMDATA is sent from onResume so the list refreshes each time the page returns.
            case REFRESHIMDATA:
                refreshData();
                break;
            default:
                // Every other code falls through to the parent's handling.
                super.handleMessage(msg);
        }
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_message);
    }

    /**
     * Empty, so message notes are never shown on this list.
     */
    @Override
    public void showMsgNote(boolean isAdd, String showMsg) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSRefreshLoginRspMessageEvent event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint(true) again when the page is already visible, so that method's
        // visible-state code runs on each resume.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        // 6441 triggers refreshData() in handleMessage
        sendHandlerMessage(REFRESHIMDATA);
    }
}
