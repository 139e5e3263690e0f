/*
 * Main-thread Handler that passes at most one message to onResult and drops every later one. When
 * it is built with a LifecycleOwner, it observes that owner; on ON_DESTROY it stops observing and
 * marks itself destroyed, so messages that arrive after the owner is gone are ignored.
 */
package com.obvivex.tordara.base.common;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

/**
 * Encapsulate message handlers
 */
public abstract class NSUiHandlerCallback<T> extends Handler implements LifecycleObserver {
    private LifecycleOwner owner;
    private boolean destroyed;

    public NSUiHandlerCallback(LifecycleOwner owner) {
        // Because it is bound to the main looper, onResult runs on the UI thread whichever thread
        // sends.
        super(Looper.getMainLooper());
        this.owner = owner;
        if (owner != null) owner.getLifecycle().addObserver(this);
    }

    /**
     * Without an owner there is no lifecycle watch; only the one-shot rule applies.
     */
    public NSUiHandlerCallback() {
        this(null);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void handleMessage(Message msg) {
        // The first delivered message also sets destroyed, so a second message stops here.
        if (destroyed) return;
        if (owner != null) {
            owner.getLifecycle().removeObserver(this);
            owner = null;
        }
        destroyed = true;
        // msg.obj is cast to T without a check, so senders must put a T there.
        onResult(msg, (T) msg.obj);
    }

    protected abstract void onResult(Message msg, T result);
}
