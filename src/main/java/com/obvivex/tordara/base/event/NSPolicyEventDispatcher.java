/*
 * Gives any LifecycleOwner a main-thread callback whenever dispatchPolicyChange posts a
 * PolicyEvent on the default EventBus. subscribe wraps the listener in a fresh dispatcher that
 * observes the owner's lifecycle. It registers at ON_CREATE, then unregisters and removes itself
 * at ON_DESTROY, so callbacks arrive only between those two events. Separate subscribe calls
 * create separate dispatchers.
 */
package com.obvivex.tordara.base.event;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NSPolicyEventDispatcher implements LifecycleObserver {

    public interface OnPolicyChangeListener {
        void onPolicyChanged();
    }

    public static void dispatchPolicyChange() {
        EventBus.getDefault().post(new PolicyEvent());
    }

    public static void subscribe(LifecycleOwner lifecycleOwner, OnPolicyChangeListener listener) {
        lifecycleOwner.getLifecycle().addObserver(new NSPolicyEventDispatcher(listener));
    }

    private OnPolicyChangeListener listener;

    private NSPolicyEventDispatcher(OnPolicyChangeListener listener) {
        this.listener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(@NonNull LifecycleOwner owner) {
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(@NonNull LifecycleOwner owner) {
        EventBus.getDefault().unregister(this);
        owner.getLifecycle().removeObserver(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PolicyEvent policyEvent) {
        if (listener != null) {
            listener.onPolicyChanged();
        }
    }

    /**
     * Private, so only dispatchPolicyChange can create this event, and outside classes cannot
     * subscribe to it directly.
     */
    private static class PolicyEvent {
    }
}
