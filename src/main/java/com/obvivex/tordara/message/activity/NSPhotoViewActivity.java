/*
 * Shows a full-screen image preview for a chat message. A static launcher packs the message,
 * session, image position and flags into an Intent and starts this activity for a result. onCreate
 * hosts an NSPhotoViewFragment with swipe-back turned off, and fade transitions are used on both
 * entry and exit.
 */
package com.obvivex.tordara.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.fragment.NSPhotoViewFragment;

public class NSPhotoViewActivity extends NSSwipeBackActivity implements View.OnClickListener {

  NSPhotoViewFragment      photoViewFragment;

  /**
   * The context is cast to Activity, so callers must pass an Activity, and the caller receives the
   * result under request code 2.
   */
  public static void startThisWithMessageId(Context context, long messageId, long session_id, int imgPosition, boolean comefrom, int fromWhere, boolean secretchat) {
    Intent intent = new Intent();
    intent.putExtra("fromWhere", fromWhere);
    intent.putExtra("messageid", messageId);
    intent.putExtra("sessionid", session_id);
    intent.putExtra("imgPosition", imgPosition);
    intent.putExtra("comefrom", comefrom);
    intent.putExtra("secretchat", secretchat);
    intent.setClass(context, NSPhotoViewActivity.class);
    ((Activity) context).startActivityForResult(intent, 2);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // showAnim is set before super.onCreate runs, so it is already false during the base class's
    // onCreate.
    showAnim = false;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ns_im_message_photopreview_activity_layout);

    setSwipeBackEnable(false);

    photoViewFragment = findFragment(NSPhotoViewFragment.class);
    if (null == photoViewFragment) {
      photoViewFragment = NSPhotoViewFragment.newInstance();
      loadRootFragment(R.id.ns_im_message_photopreview_framelayout, photoViewFragment);
    }

    // 注册activity第一个子fragment到路由信息(二级路由)
    NSRouter.registerFragmentRouteHandler(this, photoViewFragment);

    // 默认动画效果
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 1 with RESULT_OK moves the pager. If the returned data has no "position",
    // the fragment's current pos is used instead, so a pos of 3 stays 3 and the pager is set to
    // item 3 again.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      int pos = data.getIntExtra("position", photoViewFragment.pos);
      photoViewFragment.pos = pos;
      photoViewFragment.nsImVPager.setCurrentItem(photoViewFragment.pos);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void finish() {
    // The fade override is called after super.finish, so it sets the exit animation for this
    // close.
    super.finish();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }
}
