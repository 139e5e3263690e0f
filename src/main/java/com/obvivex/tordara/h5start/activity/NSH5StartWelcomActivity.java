/*
 * Runs the welcome flow in its H5-start variant. The activity is reachable through the ARouter
 * path on the class, marks the run as H5-started in NSGlobal, and hosts NSH5StartWelcomeFragment
 * in the welcome container.
 */
package com.obvivex.tordara.h5start.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.R;
import com.obvivex.tordara.activity.NSWelcomeActivityNew;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.h5start.fragment.NSH5StartWelcomeFragment;

@Route(path = "/tordara/h5start/activity/main")
public class NSH5StartWelcomActivity extends NSWelcomeActivityNew {

    public static final String TAG = "com.obvivex.tordara.h5start.activity.NSH5StartWelcomActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initRootFragment() {
        // Set first, so the flag is already true when the fragment below is found or created.
        NSGlobal.h5start = true;
        welcomeFragment = findFragment(NSH5StartWelcomeFragment.class);
        // A fragment that already exists, for example after the activity is recreated, is reused
        // rather than joined by a second copy.
        if (welcomeFragment == null) {
            welcomeFragment = NSH5StartWelcomeFragment.newInstance(mActivity);
        }
        loadRootFragment(R.id.ns_welcome_container, welcomeFragment);
    }
}
