/*
 * OkGo callback base that converts each response body by delegating to NSJSONObjectConvert, taking
 * the target type from an explicit Class, an explicit Type, or the subclass's generic argument.
 * onStart also attaches a fixed header and fixed parameters to every request.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp;

import com.obvivex.tordara.net.okgo.callback.AbsCallback;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class NSJSONObjectCallback<T> extends AbsCallback<T> {

	private Type type;
	private Class<T> clazz;

	public NSJSONObjectCallback() {
	}

	public NSJSONObjectCallback(Type type) {
		this.type = type;
	}

	public NSJSONObjectCallback(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public void onStart(Request<T, ? extends Request> request) {
		super.onStart(request);
		request.headers("header1", "HeaderValue1")
				.params("params1", "ParamsValue1")
				.params("token", "3215sdf13ad1f65asd4f3ads1f");
	}

	@Override
	public T convertResponse(Response response) throws Throwable {
		if (type == null) {
			if (clazz == null) {
				// This needs a subclass that fixes T; the anonymous callback in NSHttpClientImpl
				// resolves to NSResponseMsg, and the result is kept in type for later calls.
				Type genType = getClass().getGenericSuperclass();
				type = ((ParameterizedType) genType).getActualTypeArguments()[0];
			} else {
				NSJSONObjectConvert<T> convert = new NSJSONObjectConvert<T>(clazz);
				return convert.convertResponse(response);
			}
		}
		
		NSJSONObjectConvert<T> convert = new NSJSONObjectConvert<T>(type);
		return convert.convertResponse(response);
	}
}
