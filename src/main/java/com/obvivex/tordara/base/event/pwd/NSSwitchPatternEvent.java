package com.obvivex.tordara.base.event.pwd;

/**
 * Result of setting a pattern lock: true once a pattern was saved, false when setup was left.
 */
public class NSSwitchPatternEvent {

    private boolean result;

    public NSSwitchPatternEvent(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

}
