/*
 * Turns a raw OkHttp response into a T and lets any failure propagate.
 */
package com.obvivex.sdk.push.net;

import okhttp3.Response;

public interface NSConverter<T> {
	public T convertResponse(Response response) throws Throwable;
}
