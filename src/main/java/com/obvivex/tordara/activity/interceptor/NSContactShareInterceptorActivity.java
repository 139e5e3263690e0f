package com.obvivex.tordara.activity.interceptor;

import android.content.Intent;
import android.os.Bundle;

import com.obvivex.tordara.R;
import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.base.application.NSAppStatusTracker;
import com.obvivex.tordara.base.mvp.interactor.NSLoginFragmentInteractor;
import com.obvivex.tordara.fragment.interceptor.NSContactShareInterceptorFragment;

/**
 * Entry of the Android share sheet for sharing to a chat (the conversation picker).
 * Its page logs in first when the app is not running yet, then replaces this screen with the
 * target.
 */
public class NSContactShareInterceptorActivity extends NSSupportActivity {

    private NSContactShareInterceptorFragment interceptorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Another app's share starts the app here, as the launcher does.
        NSAppStatusTracker.getInstance().setAppStatus(NSAppStatusTracker.STATUS_NORMAL);
        super.onCreate(savedInstanceState);
        // A login started from here comes back to the share (backLastPage) instead of
        // opening the main screen.
        NSLoginFragmentInteractor.sFromThirdPartyApp = true;
        setContentView(R.layout.ns_activity_container);
        interceptorFragment = findFragment(NSContactShareInterceptorFragment.class);
        if (interceptorFragment == null) {
            interceptorFragment = NSContactShareInterceptorFragment.newInstance(getIntent());
            loadRootFragment(R.id.container, interceptorFragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        interceptorFragment.onNewIntent(intent);
    }
}
