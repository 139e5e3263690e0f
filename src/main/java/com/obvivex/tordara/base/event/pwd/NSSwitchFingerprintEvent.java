package com.obvivex.tordara.base.event.pwd;

/**
 * Result of turning on the fingerprint lock: false when verification failed or was cancelled.
 */
public class NSSwitchFingerprintEvent {

    private boolean result;

    public NSSwitchFingerprintEvent(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

}
