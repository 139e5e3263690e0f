/*
 * Shows the scan-login layout and loads an NSScanLoginFragment into R.id.container, giving the
 * fragment the bundle info this activity received through its route.
 */
package com.obvivex.tordara.scan;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;

@Route(path = "/tordara/fragment/scan")
public class NSScanLoginActivity extends NSSwipeBackActivity {
    NSScanLoginFragment nsScanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_activity_scan_login_layout);
        nsScanFragment = new NSScanLoginFragment();
        // The fragment reads param from this bundle info in initData, so it must be set before
        // loadRootFragment.
        nsScanFragment.mNSBaseBundleInfo = this.mNSBaseBundleInfo;
        loadRootFragment(R.id.container, nsScanFragment);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
