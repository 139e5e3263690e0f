/*
 * Hosts one NSPCOnlineFragmentNew in a swipe-back activity opened by its route path. The fragment
 * is registered with NSRouter for second-level routing, the status bar is switched to dark icons
 * on white, and fragment transitions slide horizontally.
 */
package com.obvivex.tordara.message.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.fragment.support.anim.NSDefaultHorizontalAnimator;
import com.obvivex.tordara.base.fragment.support.anim.NSFragmentAnimator;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSEyes;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.pconline.mvp.view.NSPCOnlineFragmentNew;

@Route(path = "/message/tordara/pconline/activity")
public class NSPCOnlineActivity extends NSSwipeBackActivity {
  public static final String TAG = NSPCOnlineActivity.class.getName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.ns_im_pconline_activity_layout);
    // After a configuration change or restore the fragment manager may already hold the fragment,
    // so it is looked up first and is only created and loaded into the frame layout when absent,
    // which avoids stacking a second copy.
    NSPCOnlineFragmentNew foundFragment = findFragment(NSPCOnlineFragmentNew.class);
    if (null == foundFragment) {
      foundFragment = NSPCOnlineFragmentNew.newInstance();
      loadRootFragment(R.id.ns_im_pconline_activity_framelayout, foundFragment);
    }
    // Registration runs for both the found and the new fragment, so routing works after a restore
    // as well.
    NSRouter.registerFragmentRouteHandler(this, foundFragment);

    //设置状态栏icon、文字深色
    NSEyes.setStatusBarLightMode(this, getResources().getColor(R.color.ns_sdk_white));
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
}
