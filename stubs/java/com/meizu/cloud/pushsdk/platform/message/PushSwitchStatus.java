/*
 * Stand-in for Meizu's push switch status (Meizu push SDK, not served).
 */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }
}
