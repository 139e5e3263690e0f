/*
 * Stand-in for Meizu's UnRegisterStatus (Meizu push SDK, not served).
 */
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
