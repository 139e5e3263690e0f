/*
 * Gives any LifecycleOwner a main-thread callback whenever dispatchAvatarChange posts an
 * AvatarEvent on the default EventBus. subscribe wraps the listener in a new dispatcher and adds
 * it as a lifecycle observer. That observer registers at ON_CREATE, then unregisters and detaches
 * itself at ON_DESTROY. Every subscribe call adds a separate dispatcher, so a listener subscribed
 * twice runs twice per post.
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

/**
 * EventBus的Avatar版
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class NSMyAvatarEventDispatcher implements LifecycleObserver {

    public interface OnMyAvatarChangeListener {
        void onAvatarChanged();
    }

    public static void dispatchAvatarChange() {
        EventBus.getDefault().post(new AvatarEvent());
    }


    public static void subscribe(LifecycleOwner lifecycleOwner, OnMyAvatarChangeListener listener) {
        lifecycleOwner.getLifecycle().addObserver(new NSMyAvatarEventDispatcher(listener));
    }

    static class AvatarEvent {

    }

    private OnMyAvatarChangeListener listener;

    private NSMyAvatarEventDispatcher(OnMyAvatarChangeListener listener) {
        this.listener = listener;
    }

    // An owner already past creation still reaches this, because the lifecycle replays ON_CREATE
    // to a newly added observer.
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
    public void onEvent(AvatarEvent event) {
        if (listener != null) {
            listener.onAvatarChanged();
        }
    }
}
