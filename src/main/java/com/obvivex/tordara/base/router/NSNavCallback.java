/*
 * ARouter navigation callback that turns onFound, onLost and onInterrupt into no-ops, so
 * subclasses only need to write onArrival.
 */
package com.obvivex.tordara.base.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

abstract class NSNavCallback implements NavigationCallback {

    @Override
    public void onFound(Postcard postcard) {}

    @Override
    public void onLost(Postcard postcard) {}

    @Override
    public void onInterrupt(Postcard postcard) {}

}
