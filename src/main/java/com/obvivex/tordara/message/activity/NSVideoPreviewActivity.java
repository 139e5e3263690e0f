/*
 * Plays a chat video full screen. startThisForPlayVideo stores the item's message in a static
 * field and launches this activity with the media item and flags. onCreate then hosts an
 * NSVideoPreviewFragment that receives the stored message.
 */
package com.obvivex.tordara.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.fragment.NSVideoPreviewFragment;

public class NSVideoPreviewActivity extends NSSwipeBackActivity {

  NSVideoPreviewFragment videoPreviewFragment;
  /**
   * Shared between the static launcher and onCreate, so startThisForPlayVideo must run before the
   * activity is created for the fragment to get the intended message. Each later launch overwrites
   * it.
   */
  static NSIMCommNormalMessage message;

  public static void startThisForPlayVideo(Context context, NSMediaItem mNSMediaItem, boolean secretchat) {
    message = mNSMediaItem.getMessage();
    Intent intent = new Intent(context, NSVideoPreviewActivity.class);
    intent.putExtra("media_item", mNSMediaItem);
    intent.putExtra("play_type", true);
    intent.putExtra("secretchat", secretchat);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ns_im_message_videopreview_activity_layout);

    setSwipeBackEnable(false);

    videoPreviewFragment = findFragment(NSVideoPreviewFragment.class);
    if (null == videoPreviewFragment) {
      videoPreviewFragment = NSVideoPreviewFragment.newInstance();
      // Only a newly created fragment is given the message; a fragment found after a restore is
      // not given it again.
      videoPreviewFragment.setMessage(message);
      loadRootFragment(R.id.ns_im_message_videopreview_framelayout, videoPreviewFragment);
    }


    // 注册activity第一个子fragment到路由信息(二级路由)
    NSRouter.registerFragmentRouteHandler(this, videoPreviewFragment);
    setSwipeBackEnable(false);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any RESULT_OK from an activity launched from here also closes this preview, whatever the
    // request code.
    if(resultCode == Activity.RESULT_OK){
      finish();
    }

  }
}
