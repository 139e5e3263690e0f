/*
 * Stand-in for Meizu's notification builder (Meizu push SDK, not served).
 */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
