/*
 * Holds a uuid together with a flag telling whether its display should be shown; the constructor
 * sets both values and setters can change them later.
 */
package com.obvivex.tordara.meeting.common;

public class NSDisplayChangeEvent {
    private String  uuid;
    private boolean showDisplay;

    public NSDisplayChangeEvent(String uuid, boolean showDisplay) {
        this.uuid = uuid;
        this.showDisplay = showDisplay;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isShowDisplay() {
        return showDisplay;
    }

    public void setShowDisplay(boolean showDisplay) {
        this.showDisplay = showDisplay;
    }
}
