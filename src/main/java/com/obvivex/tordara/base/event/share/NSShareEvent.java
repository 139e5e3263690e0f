/*
 * Pairs a callback id and a JSON string with a two-value outcome flag, as a mutable value object
 * whose fields each have a getter and setter.
 */
package com.obvivex.tordara.base.event.share;

public class NSShareEvent {
    /**
     * The outcome is one of these two values, or null if a caller passes null, since nothing
     * checks it.
     */
    public enum STATUS{
        SUCCESS,
        FAIL,
    }


    private int callbackId;
    private String jsonReturnValue;
    private STATUS status;
    public NSShareEvent(int callbackId, String jsonReturnValue,STATUS status) {
        this.callbackId = callbackId;
        this.jsonReturnValue = jsonReturnValue;
        this.status = status;
    }

    public int getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    public String getJsonReturnValue() {
        return jsonReturnValue;
    }

    public void setJsonReturnValue(String jsonReturnValue) {
        this.jsonReturnValue = jsonReturnValue;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
