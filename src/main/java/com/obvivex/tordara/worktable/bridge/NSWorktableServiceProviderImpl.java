package com.obvivex.tordara.worktable.bridge;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.router.service.NSWorktableServiceProvider;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;

/**
 * The worktable's service for other parts: opening an app by its id and clearing the app caches.
 */
@Route(path = "/worktable/tordara/service_provider")
public class NSWorktableServiceProviderImpl implements NSWorktableServiceProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void reset() {
        NSAppManager.getInstance().reset();
    }

    @Override
    public void openApp(Activity context, NSOpenAppEvent event) {
        NSAppManager.getInstance().openApp(context, event);
    }
}
