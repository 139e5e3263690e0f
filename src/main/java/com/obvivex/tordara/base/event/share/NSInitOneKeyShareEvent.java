/*
 * Carries an Activity, a callback id and a JSON string together as one mutable value object, with
 * a plain getter and setter for each field and no checks on what it is given.
 */
package com.obvivex.tordara.base.event.share;

import android.app.Activity;

public class NSInitOneKeyShareEvent {
	private Activity activity;
    private int callbackId;
    private String jsonReturnValue;

    /**
     * Delegates to the three-argument constructor with a callback id of -1, for callers that have
     * no callback id to pass.
     */
    public NSInitOneKeyShareEvent(Activity activity, String jsonReturnValue) {
        this(activity, -1, jsonReturnValue);
    }

    public NSInitOneKeyShareEvent(Activity activity, int callbackId, String jsonReturnValue) {
    	this.activity = activity;
        this.callbackId = callbackId;
        this.jsonReturnValue = jsonReturnValue;
    }
    
    public Activity getActivity() {
		return activity;
	}
    
    public void setActivity(Activity activity) {
		this.activity = activity;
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
