/*
 * Base class for the routed-service wrappers: its constructor asks ARouter for the provider
 * registered at a path, casts it to the expected interface and keeps it in service, logging a
 * warning when nothing came back. Subclasses test isServiceFound before each forward.
 */
package com.obvivex.tordara.base.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvivex.tordara.base.log.NSLog;

public abstract class NSServiceProviderDelegate<T extends IProvider> implements IProvider {
    protected T service;

    NSServiceProviderDelegate(Class<T> clazz, String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        // clazz.cast throws ClassCastException if the route yields an object of another type; a
        // null result passes the cast and is handled below.
        service = clazz.cast(postcard.navigation());

        if (service == null) {
            NSLog.w(clazz.getSimpleName() + " is not found!!");
        }
    }

    /**
     * 是否找到了 Service.
     * @return 是否找到了 Service
     */
    public boolean isServiceFound() {
        return service != null;
    }

    @Override
    public void init(Context context) {
        // 空实现
    }
}
