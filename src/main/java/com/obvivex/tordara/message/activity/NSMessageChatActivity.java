/*
 * Routed host for a single chat. When bundle info is present it casts it to
 * NSStartMessageChatActivityEvent, builds an NSGoMessageChatActivityInfo from the member info, and
 * adds an NSMessageChatFragment or reuses the existing one. On every create it passes the chat
 * info, module info and event to the fragment and registers the fragment as route handler. Back
 * and closeWindow check the fragment's isMoreChose flag first, and a normal exit saves the draft
 * through processDraft.
 */
package com.obvivex.tordara.message.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.fragment.support.anim.NSDefaultHorizontalAnimator;
import com.obvivex.tordara.base.fragment.support.anim.NSFragmentAnimator;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.fragment.NSMessageChatFragment;
import com.obvivex.tordara.message.view.NSGoMessageChatActivityInfo;

@Route(path = "/message/tordara/chat/activity")
public class NSMessageChatActivity extends NSSwipeBackActivity {

    public static final String TAG = NSMessageChatActivity.class.getName();
    NSMessageChatFragment messageChatFragment;

    /**
     * Gives the fragment's getRecipients value, or -1 when no fragment was set up because there
     * was no bundle info.
     */
    public long getCurrentSessionId() {
        if (messageChatFragment != null) {
            return messageChatFragment.getRecipients();
        } else {
            return -1;
        }
    }

    public NSStartMessageChatActivityEvent event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_im_message_chat_activity_layout);
        ARouter.getInstance().inject(this);

        if (mNSBaseBundleInfo != null) {
            // The bundle info must be an NSStartMessageChatActivityEvent, or this cast throws
            // ClassCastException.
            event = (NSStartMessageChatActivityEvent) mNSBaseBundleInfo;
            NSGoMessageChatActivityInfo nsGoMessageChatActivityInfo = new NSGoMessageChatActivityInfo(event.getMemberRspInfo().getFromGroup(), "imfragment", event.getMemberRspInfo().getImAccount(), event.getMemberRspInfo().getUsername());
            // A reused fragment still receives the fresh info below, so a new launch replaces what
            // it held.
            messageChatFragment = findFragment(NSMessageChatFragment.class);
            if (messageChatFragment == null) {
                messageChatFragment = NSMessageChatFragment.newInstance();
                loadRootFragment(R.id.ns_im_message_chat_activity_framelayout, messageChatFragment);


            }
            //这里需要把外部打开的对象传递到MessageChatFragment里
            messageChatFragment.setNSGoMessageChatActivityInfo(nsGoMessageChatActivityInfo);
            messageChatFragment.setModuleInfo(mModuleInfo);
            messageChatFragment.setNSStartMessageChatActivityEvent(event,false);
            //注册MessageChatFragment路由跳转实现
            NSRouter.registerFragmentRouteHandler(this, messageChatFragment);
        }

        // The keyboard starts hidden and the window resizes when it opens.
        setActivityWindowSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onBackPressedSupport() {
        // While the more view is open, back only closes that view and the activity stays.
        // Otherwise the draft is saved before the normal back handling.
        if (messageChatFragment == null) {
            super.onBackPressedSupport();
        } else {
            if (messageChatFragment.isMoreChose) {
                messageChatFragment.hideMoreView();
            } else {
                messageChatFragment.processDraft();
                super.onBackPressedSupport();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public NSFragmentAnimator onCreateFragmentAnimator() {
        // 默认横向移入移出
        return new NSDefaultHorizontalAnimator();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void closeWindow() {
        // 此处需要多加判断，防止NullPoint
        if (messageChatFragment != null && !messageChatFragment.isMoreChose) {
            messageChatFragment.processDraft();
        }
        super.closeWindow();
    }
    
}
