/*
 * Routed screen that hosts the pattern-setting fragment. On creation it reuses a fragment that the
 * fragment manager has already restored, or it creates a new one. A new fragment gets the
 * activity's module info and is loaded into the container. The fragment is then registered as the
 * route handler for this activity, in both cases.
 */
package com.obvivex.tordara.pwd.pattern;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.pattern.set.NSSetPatternFragment;

@Route(path = "/pwd/set_pattern/activity")
public class NSSetPatternActivity extends NSSwipeBackActivity {

    private NSSetPatternFragment setPatternFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_pwd_activity_set_pattern);

        setPatternFragment = findFragment(NSSetPatternFragment.class);
        if (setPatternFragment == null) {
            setPatternFragment = NSSetPatternFragment.newInstance();
            setPatternFragment.mModuleInfo = mModuleInfo;
            loadRootFragment(R.id.container, setPatternFragment);
        }

        NSRouter.registerFragmentRouteHandler(this ,setPatternFragment);
    }
}
