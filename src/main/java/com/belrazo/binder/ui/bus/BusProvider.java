/*
 * One shared Otto Bus; ThreadEnforcer.ANY allows posting and registering from any thread.
 */
package com.belrazo.binder.ui.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider {
    private static final Bus bus = new Bus(ThreadEnforcer.ANY);

    public static Bus getBus() {
        return bus;
    }
}
