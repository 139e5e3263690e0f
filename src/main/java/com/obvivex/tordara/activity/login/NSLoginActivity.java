package com.obvivex.tordara.activity.login;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.fragment.login.NSLoginFragmentNew;

/**
 * Hosts the login page. Pages opened from it (server setting, phone binding) stack on the page.
 */
@Route(path = "/tordara/activity/login")
public class NSLoginActivity extends NSSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored alone into a new process: the app is restarting from the launcher.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.ns_activity_container);
        NSLoginFragmentNew loginFragment = findFragment(NSLoginFragmentNew.class);
        if (loginFragment == null) {
            loginFragment = NSLoginFragmentNew.newInstance();
            // The module the login was opened for says whether it came from the CA login.
            loginFragment.getArguments().putSerializable("moduleinfo", mModuleInfo);
            loadRootFragment(R.id.container, loginFragment);
        }
        NSRouter.registerFragmentRouteHandler(this, loginFragment);
    }
}
