package com.obvivex.bmccommon;

import java.util.HashMap;
import java.util.Map;

/**
 * CrossModuleAccess allows for a module to register it's public API to be
 * used by another module.
 */
public class CrossModuleAccess {

	public static final String EMAIL_SERVICE_API = "emailServiceApi";

	/**
	 * Every access goes through the synchronized static methods, so this plain HashMap is never
	 * read or written without the class lock.
	 */
	private static final Map<String, Object> sMap = new HashMap<String, Object>();

	/**
	 * Register an implementation for the api with the given type name.
	 * @param type Static type name to retrieve the api later.
	 * @param api  Api implementation.
     */
	public static synchronized void registerImpl(String type, Object api){
		// Registering a type again replaces the earlier implementation, and the last registration
		// wins.
		sMap.put(type, api);
	}

	/**
	 * Retrieves a general API implementation.
	 * @param type Type constant.
	 * @return A single instance of an api implementation or null if not impl for the type exists.
     */
	public synchronized static Object getImpl(String type) {
		// Returns null if nothing has been registered for this type, so callers must check before
		// casting.
		return sMap.get(type);
	}
}
