/*
 * Hosts an NSWebviewFragment as the root content of a swipe-back activity and routes the hardware
 * back key to it first. onCreate builds the fragment, hands it the activity's bundle info and
 * loads it into the layout container. onKeyDown lets the fragment consume back presses while it is
 * the top fragment, and passes every other key to the default handling.
 */
package com.obvivex.tordara.worktable.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;

@Route(path = "/worktable/tordara/worktable/webview/activity")
public class NSWebviewActivity extends NSSwipeBackActivity {
    NSWebviewFragment nsWebviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_worktable_webview_activity_layout);

        nsWebviewFragment = new NSWebviewFragment();
        // The bundle info is copied before loadRootFragment, so it is already set when the
        // fragment starts.
        nsWebviewFragment.mNSBaseBundleInfo = mNSBaseBundleInfo;
        loadRootFragment(R.id.ns_worktable_webview_root, nsWebviewFragment);
        NSRouter.registerFragmentRouteHandler(this,nsWebviewFragment);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the webview fragment is on top does a back press reach it; any other top
        // fragment gets the default key handling.
        if (getTopFragment() instanceof NSWebviewFragment) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A true result means the fragment handled the back press itself, so the key is
                // consumed and the activity is not closed.
                if (nsWebviewFragment.onBackPressedSupport()) {
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
