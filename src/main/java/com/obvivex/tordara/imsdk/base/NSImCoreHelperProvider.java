/*
 * Declares produce, which returns an NSImCoreHelper instance to callers.
 */
package com.obvivex.tordara.imsdk.base;

public interface NSImCoreHelperProvider {

	public NSImCoreHelper produce();
}
