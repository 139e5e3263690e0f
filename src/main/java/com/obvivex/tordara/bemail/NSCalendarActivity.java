package com.obvivex.tordara.bemail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.bmcasdk.R;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;

/**
 * The schedule app of the worktable: the meetings that came by mail.
 */
@Route(path = "/bemail/tordara/bemail/calendar_display/activity")
public class NSCalendarActivity extends NSSwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_bemail_activity);
        NSCalendarFragment fragment = findFragment(NSCalendarFragment.class);
        if (fragment == null) {
            fragment = NSCalendarFragment.newInstance(true);
            loadRootFragment(R.id.ns_bemail_fl_root, fragment);
        }
        NSRouter.registerFragmentRouteHandler(this, fragment);
    }
}
