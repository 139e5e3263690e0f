/*
 * Holds the name that getName returns; each subclass or anonymous instance supplies run.
 */
package com.belrazo.binder.net;

public abstract class BaseEvent implements Event {

    protected String name = null;
    protected boolean active = false;

    public BaseEvent(String name) {
        this.name = name;
    }


    @Override
    public String getName() {
        return name;
    }
}
