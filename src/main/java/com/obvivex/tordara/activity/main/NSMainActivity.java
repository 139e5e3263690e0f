package com.obvivex.tordara.activity.main;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.fragment.main.NSMainFragment;

/**
 * Hosts the main page with the tabs of the server's module list. Its NSMainFragmentBundleInfo
 * says whether it came from the welcome page or from a login.
 */
@Route(path = "/tordara/activity/main")
public class NSMainActivity extends NSSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored alone into a new process: the app is restarting from the launcher.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.ns_activity_container);
        NSMainFragment mainFragment = findFragment(NSMainFragment.class);
        boolean restored = mainFragment != null;
        if (!restored) {
            mainFragment = NSMainFragment.newInstance();
            mainFragment.setBundleInfo(mNSBaseBundleInfo);
        }
        // Also for a restored page: its module list is not kept with it, and it builds its tabs
        // from the list once the activity is created.
        mainFragment.initFragment(NSGlobalSet.getModuleInfoList());
        if (!restored) {
            loadRootFragment(R.id.container, mainFragment);
        }
        // Pages opened by route (phone binding, settings, module pages) stack on the main page.
        NSRouter.registerFragmentRouteHandler(this, mainFragment);
    }
}
