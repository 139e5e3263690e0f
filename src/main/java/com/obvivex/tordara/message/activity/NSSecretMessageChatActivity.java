/*
 * Opens a secret chat screen through its route. After ARouter injection, the bundle info is taken
 * as an NSStartMessageChatActivityEvent. Target info is built from it and handed, with the module
 * info and the event, to one NSSecretMessageChatFragment. Back presses and window closing consult
 * that fragment, so the more view is dismissed first and the draft is processed before leaving.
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
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.fragment.NSSecretMessageChatFragment;
import com.obvivex.tordara.message.view.NSGoMessageChatActivityInfo;

@Route(path = "/message/tordara/secret/chat/activity")
public class NSSecretMessageChatActivity extends NSSwipeBackActivity {
  public static final String TAG = NSSecretMessageChatActivity.class.getName();

  NSSecretMessageChatFragment messageChatFragment;
  public NSStartMessageChatActivityEvent    event;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.ns_im_message_chat_activity_layout);

    // ARouter依赖注入服务
    ARouter.getInstance().inject(this);

    // Without bundle info no fragment is created or loaded, so messageChatFragment stays null and
    // the methods below fall back to the base behaviour.
    if(mNSBaseBundleInfo != null) {
      event = (NSStartMessageChatActivityEvent) mNSBaseBundleInfo;
      NSGoMessageChatActivityInfo info = new NSGoMessageChatActivityInfo(event.getMemberRspInfo().getFromGroup(), "imfragment", event.getMemberRspInfo().getImAccount(), event.getMemberRspInfo().getUsername());

      messageChatFragment = findFragment(NSSecretMessageChatFragment.class);
      if (null == messageChatFragment) {
        messageChatFragment = NSSecretMessageChatFragment.newInstance();
        loadRootFragment(R.id.ns_im_message_chat_activity_framelayout, messageChatFragment);
      }
      // These setters run on both new and restored fragments, so a reused fragment still receives
      // the current event.
      messageChatFragment.setNSGoMessageChatActivityInfo(info);
      messageChatFragment.setModuleInfo(mModuleInfo);
      messageChatFragment.setNSStartMessageChatActivityEvent(this.event, true);

    }
    // Keeps the keyboard hidden on entry and resizes the window when the keyboard opens.
    setActivityWindowSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  /**
   * Returns the fragment's getRecipients value, or -1 when no fragment was created, for example
   * when no bundle info arrived.
   */
  public long getCurrentSessionId() {
    if (messageChatFragment != null) {
      return messageChatFragment.getRecipients();
    }
    return -1;
  }

  @Override
  public void onBackPressedSupport() {
    // While isMoreChose is set, back only calls hideMoreView and the screen stays open. Otherwise
    // the draft is processed before the default back handling.
    if (null != messageChatFragment) {
      if(messageChatFragment.isMoreChose){
        messageChatFragment.hideMoreView();
      }else{
        messageChatFragment.processDraft();
        super.onBackPressedSupport();
      }
    } else {
      super.onBackPressedSupport();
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
    // Unlike the back press, closing the window always goes ahead; processDraft is skipped only
    // while isMoreChose is set.
    if (null != messageChatFragment) {
      if(!messageChatFragment.isMoreChose){
        messageChatFragment.processDraft();
      }
    }
    super.closeWindow();
  }

}
