/*
 * Stand-in for Meizu's SubTagsStatus (Meizu push SDK, not served).
 */
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
