/*
 * Declares the Bemail feature contract (set up, start with a context and a string parameter,
 * release) and a nested singleton Delegate that wraps whatever implementation ARouter returns for
 * the Bemail route. Each Delegate method forwards only when isServiceFound() is true, so with no
 * registered implementation every call quietly does nothing.
 */
package com.obvivex.tordara.base.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Bemail 服务提供
 *
 *
 */

public interface NSBemailServiceProvider extends IProvider {
    void initBemail();

    void startBemail(Context context, String param);

    void release();

    /**
     * 内部类
     */
    class Delegate extends NSServiceProviderDelegate<NSBemailServiceProvider> implements NSBemailServiceProvider {

        private static NSBemailServiceProvider.Delegate instance;

        private Delegate () {
            // This route must match the one the implementing module registers; otherwise service
            // stays null and all three calls become no-ops.
            super(NSBemailServiceProvider.class, "/bemail/tordara/service_provider");
        }

        public synchronized static NSBemailServiceProvider.Delegate getInstance() {
            if (instance == null) {
                instance = new NSBemailServiceProvider.Delegate();
            }
            return instance;
        }

        @Override
        public void initBemail() {
            if (isServiceFound()) {
                service.initBemail();
            }
        }

        @Override
        public void startBemail(Context context, String param) {
            if (isServiceFound()) {
                service.startBemail(context, param);
            }
        }

        @Override
        public void release() {
            if (isServiceFound()) {
                service.release();
            }
        }
    }
}
