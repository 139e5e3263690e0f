/*
 * Carries an Activity, a callback id, a JSON string and an int type as a mutable value object with
 * a getter and setter for each field.
 */
package com.obvivex.tordara.base.event.vpn360;

import android.app.Activity;

public class NSVPN360ProcessEvent {
    private Activity activity;
    private int callbackId;
    private String jsonReturnValue;
    /**
     * Neither constructor sets this field, so it stays 0 until setType is called.
     */
    private int type;

    /**
     * Delegates with a callback id of -1, for callers that have no callback id to pass.
     */
    public NSVPN360ProcessEvent(Activity activity, String jsonReturnValue) {
        this(activity, -1, jsonReturnValue);
    }

    public NSVPN360ProcessEvent(Activity activity, int callbackId, String jsonReturnValue) {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
