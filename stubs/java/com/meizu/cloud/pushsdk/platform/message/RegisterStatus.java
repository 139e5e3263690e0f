/*
 * Stand-in for Meizu's RegisterStatus (Meizu push SDK, not served).
 */
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
}
