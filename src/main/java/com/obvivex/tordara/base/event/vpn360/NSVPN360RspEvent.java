/*
 * Pairs a callback id and a JSON string with a SUCCESS or FAIL status; each field can be changed
 * through its own setter.
 */
package com.obvivex.tordara.base.event.vpn360;

public class NSVPN360RspEvent {
	/**
	 * Only these two outcomes exist, although status can still be null because the constructor
	 * does not check it.
	 */
	public enum STATUS {
		SUCCESS, FAIL,
	}
	private int callbackId;
    private String jsonReturnValue;
    private STATUS status;
    public NSVPN360RspEvent(int callbackId, String jsonReturnValue,STATUS status) {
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
