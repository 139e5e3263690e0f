/*
 * Routed host that shows a group QR code by putting one NSGroupQRCodeFragmentNew into its frame
 * layout and giving it the route's parameter string, with a horizontal fragment animator and a
 * light status bar on white.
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
import com.obvivex.tordara.message.fragment.NSGroupQRCodeFragmentNew;

/**
 * 二维码
 */
@Route(path = "/message/tordara/qrcode/group/addmembers/activity")
public class NSGroupQRCodeActivity extends NSSwipeBackActivity {
    public static final String TAG = NSGroupQRCodeActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_im_group_qrcode_activity_layout);

        // Stays null when the activity was opened without bundle info.
        String param = null;
        if (mNSBaseBundleInfo != null) {
            param = mNSBaseBundleInfo.param;
        }
        // An existing fragment is reused when the activity is recreated, and only a new fragment
        // is given the barcode string.
        NSGroupQRCodeFragmentNew nsGroupQRCodeFragmentNew = findFragment(NSGroupQRCodeFragmentNew.class);
        if (nsGroupQRCodeFragmentNew == null) {
            nsGroupQRCodeFragmentNew = NSGroupQRCodeFragmentNew.newInstance();
            nsGroupQRCodeFragmentNew.setBarcodeStr(param);
            loadRootFragment(R.id.ns_im_group_qrcode_activity_framelayout, nsGroupQRCodeFragmentNew);
        }
        // Registration runs for both a reused fragment and a new one.
        NSRouter.registerFragmentRouteHandler(this, nsGroupQRCodeFragmentNew);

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
}
