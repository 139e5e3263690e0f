/*
 * Routes fragment navigation for one activity and its optional root fragment, and drops requests
 * once that activity has paused. NSRouter keeps these handlers in its registry and offers each
 * request to them, newest first, through handleNavToFragment. The handler watches the activity's
 * lifecycle to track the latest event in state. On destroy it removes itself from the registry. It
 * holds the activity and fragment only weakly, so the static registry never keeps them alive.
 */
package com.obvivex.tordara.base.router;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.base.fragment.NSSupportFragment;

import java.lang.ref.WeakReference;

/**
 * Fragment 导航处理
 */

class NSFragmentNavHandler implements DefaultLifecycleObserver {

    private final static String TAG = "NSFragmentNavHandler";

    /**
     * Weak references, because NSRouter's static list holds this handler for as long as the
     * activity lives and must not keep a destroyed activity in memory.
     */
    private WeakReference<NSSupportActivity> activityRef;
    private WeakReference<NSSupportFragment> rootFragmentRef;

    /**
     * Last lifecycle event seen, taken from the constants below. It stays 0 until the first
     * callback, and 0 counts as accepting navigation.
     */
    private int state;
    private static final int STATE_CREATE  = 1;
    private static final int STATE_START   = 2;
    private static final int STATE_RESUME  = 3;
    private static final int STATE_PAUSE   = 4;
    private static final int STATE_STOP    = 5;
    private static final int STATE_DESTROY = 6;

    /**
     * Adding the observer to an already started lifecycle replays the earlier events, so state
     * catches up at once.
     */
    public NSFragmentNavHandler(NSSupportActivity activity, NSSupportFragment rootFragment) {
        this.activityRef    = new WeakReference<>(activity);
        this.rootFragmentRef= new WeakReference<>(rootFragment);
        activity.getLifecycle().addObserver(this);
    }

    public boolean handleNavToFragment(NSSupportFragment fragment
            , NSRouter.OpenTarget target) {
        // Pause, stop and destroy (4, 5, 6) all reject the request. Returning false lets NSRouter
        // offer the fragment to the next, older handler.
        if (state >= STATE_PAUSE)
            return false;
        if (activityRef == null || activityRef.get() == null) {
            return false;
        }
        // With no live root fragment, the activity runs the transition itself. _SELF uses
        // startWithPop so the new fragment replaces the current one instead of stacking on it.
        if (rootFragmentRef == null || rootFragmentRef.get() == null) {
            if (target == NSRouter.OpenTarget._SELF)
                activityRef.get().startWithPop(fragment);
            else
                activityRef.get().start(fragment);
        } else {
            if (target == NSRouter.OpenTarget._SELF)
                rootFragmentRef.get().startWithPop(fragment);
            else
                rootFragmentRef.get().start(fragment);
        }
        // True tells NSRouter that this handler consumed the request and no other handler gets it.
        return true;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        state = STATE_CREATE;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        state = STATE_START;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        state = STATE_RESUME;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        state = STATE_PAUSE;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        state = STATE_STOP;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Leaves NSRouter's registry, so later fragment navigations skip this dead activity.
        state = STATE_DESTROY;
        NSRouter.unregisterFragmentRouteHandler(this);
    }
}
