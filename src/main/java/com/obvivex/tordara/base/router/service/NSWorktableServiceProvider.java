/*
 * Exposes the worktable module's reset and app-opening actions through a routed interface. Callers
 * go through the singleton Delegate, which looks up the implementation once via ARouter at the
 * worktable path and drops calls when none was registered.
 */
package com.obvivex.tordara.base.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obvivex.tordara.base.event.NSOpenAppEvent;

/**
 * 工作台服务提供
 */
public interface NSWorktableServiceProvider extends IProvider {
    void reset();

    void openApp(Activity context, NSOpenAppEvent event);

    /**
     * 内部类
     */
    class Delegate extends NSServiceProviderDelegate<NSWorktableServiceProvider> implements NSWorktableServiceProvider {

        private static Delegate instance;

        private Delegate() {
            super(NSWorktableServiceProvider.class, "/worktable/tordara/service_provider");
        }

        /**
         * Synchronized on the class so two threads cannot both see instance as null and build two
         * Delegates.
         */
        public synchronized static Delegate getInstance() {
            if (instance == null) {
                instance = new Delegate();
            }
            return instance;
        }

        @Override
        public void reset() {
            if (isServiceFound()) {
                service.reset();
            }
        }

        @Override
        public void openApp(Activity context, NSOpenAppEvent event) {
            // The Activity and event pass through unchanged; with no implementation the event is
            // ignored and no error reaches the caller.
            if (isServiceFound()) {
                service.openApp(context, event);
            }
        }
    }
}
