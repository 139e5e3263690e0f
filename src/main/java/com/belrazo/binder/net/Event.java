/*
 * A unit of work for the reactor queue: a name used in logs and a run body.
 */
package com.belrazo.binder.net;

public abstract interface Event {

    public abstract String getName();

    public abstract void run();
}
