/*
 * Stand-in for Meizu's SubAliasStatus (Meizu push SDK, not served).
 */
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
