/*
 * Holds a function id string, a callback id and a JSON string together as a mutable value object,
 * with a getter and setter for each field.
 */
package com.obvivex.tordara.base.event.share;

public class NSOneKeyShareItemEvent {
	private String functionId;
    private int callbackId;
    private String jsonReturnValue;

    /**
     * All three values are required here; unlike the Activity-based events, there is no overload
     * that fills in a default callback id.
     */
    public NSOneKeyShareItemEvent(String functionId, int callbackId, String jsonReturnValue) {
    	this.functionId = functionId;
        this.callbackId = callbackId;
        this.jsonReturnValue = jsonReturnValue;
    }
    
    public String getFunctionId() {
		return functionId;
	}
    
    public void setFunctionId(String functionId) {
		this.functionId = functionId;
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
}
