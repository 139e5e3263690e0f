/*
 * Serializable so it can travel as the "messageInfo" extra of the push-event broadcasts built by
 * the Huawei and Meizu receivers. Each message fills one payload: pass-through messages (event 1)
 * set the pass-through text, while clicks (2) and arrivals (3) set the notification text.
 */
package com.obvivex.sdk.push.model;

import java.io.Serializable;

public class NSPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The values used are 1, 2 and 3; the type decides which payload field is filled and which
     * stays null.
     */
    private int mEventType;
    private String mNotificationMessage;
    private String mPassThroughMessage;
    /**
     * The value is 2 for messages from the Huawei receiver and 4 for messages from the Meizu
     * receiver.
     */
    private int mPushType;
    /**
     * Only the Meizu arrival event sets this to true; otherwise it stays false.
     */
    private boolean mSupportNotificationArrived;

    public int getPushType() {
        return mPushType;
    }

    public void setPushType(int pushType) {
        this.mPushType = pushType;
    }

    public int getEventType() {
        return mEventType;
    }

    public void setEventType(int mEventType) {
        this.mEventType = mEventType;
    }

    public String getNotificationMessage() {
        return mNotificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.mNotificationMessage = notificationMessage;
    }

    public String getPassThroughMessage() {
        return mPassThroughMessage;
    }

    public void setPassThroughMessage(String passThroughMessage) {
        this.mPassThroughMessage = passThroughMessage;
    }

    public boolean isSupportNotificationArrived() {
        return mSupportNotificationArrived;
    }

    public void setSupportNotificationArrived(boolean supportNotificationArrived) {
        this.mSupportNotificationArrived = supportNotificationArrived;
    }

}
