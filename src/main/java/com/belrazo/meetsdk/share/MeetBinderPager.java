/*
 * A BinderPager that installs a MeetPagerPresenter and registers itself on the shared Otto bus, so
 * tagged events reach the base class's handler.
 */
package com.belrazo.meetsdk.share;

import android.content.Context;
import android.util.AttributeSet;

import com.belrazo.binder.ui.bus.Tagged;
import com.belrazo.binder.ui.bus.BusProvider;
import com.belrazo.binder.ui.pager.BinderPager;
import com.belrazo.meetsdk.filepresenting.MeetPagerPresenter;
import com.squareup.otto.Subscribe;

public class MeetBinderPager extends BinderPager {
    public MeetBinderPager(Context context) {
        super(context);
    }

    public MeetBinderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createPresenter() {
        presenter = new MeetPagerPresenter();
    }

    @Override
    protected void registerBus() {
        BusProvider.getBus().register(this);
    }

    @Override
    protected void unregisterBus() {
        BusProvider.getBus().unregister(this);
    }

    @Override
    @Subscribe
    public void onSubscribeEvent(Tagged event) {
        super.onSubscribeEvent(event);
    }
}
