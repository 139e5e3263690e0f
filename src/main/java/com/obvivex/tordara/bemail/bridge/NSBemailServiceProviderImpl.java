/*
 * Forwards the bemail service calls, found through its route path, to the static NSBeMailApp entry
 * points; init only stores the context, and initBemail later hands that context to
 * NSBeMailApp.init.
 */
package com.obvivex.tordara.bemail.bridge;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.router.service.NSBemailServiceProvider;
import com.obvivex.tordara.bemail.NSBeMailApp;

@Route(path = "/bemail/tordara/service_provider")
public class NSBemailServiceProviderImpl implements NSBemailServiceProvider {

    /**
     * Null until init runs, so init must be called before initBemail.
     */
    private Context applicationContext;

    @Override
    public void init(Context context) {
        this.applicationContext = context;
    }

    @Override
    public void initBemail() {
        // base model 的初始化
        NSBeMailApp.init(applicationContext);

    }

    @Override
    public void release() {
        NSBeMailApp.release();
    }


    @Override
    public void startBemail(Context context, String email) {
        NSBeMailApp.startBemail(context,email);
    }


}
