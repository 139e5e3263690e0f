/*
 * Converts an OkHttp response body into the requested type, given as a Class, a Type, or the
 * generic argument of a subclass. Class targets go through parseClass, which reads the body as
 * text and returns it as a String or builds a JSONObject or JSONArray from it.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp;

import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.net.okgo.convert.Converter;
import com.obvivex.tordara.net.okgo.utils.IOUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSJSONObjectConvert<T> implements Converter<T> {

	private Type type;
	private Class<T> clazz;

	public NSJSONObjectConvert() {
	}

	public NSJSONObjectConvert(Type type) {
		this.type = type;
	}

	public NSJSONObjectConvert(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T convertResponse(Response response) throws Throwable {

		if (type == null) {
			if (clazz == null) {
				// Reached only when neither constructor argument was given; it needs a subclass
				// that fixes T, such as new NSJSONObjectConvert<String>(){}, whose superclass is
				// then parameterized.
				Type genType = getClass().getGenericSuperclass();
				type = ((ParameterizedType) genType).getActualTypeArguments()[0];
			} else
				return parseClass(response, clazz);
		}

		if (type instanceof ParameterizedType) {
			return parseParameterizedType(response, (ParameterizedType) type);
		} else if (type instanceof Class) {
			return parseClass(response, (Class<?>) type);
		} else {
			return parseType(response, type);
		}
	}

	private T parseClass(Response response, Class<?> rawType) throws Exception {
		if (rawType == null)
			return null;
		ResponseBody body = response.body();
		// A missing body yields null rather than an exception.
		if (body == null)
			return null;
		T data = null;
		if (rawType == String.class) {
			data = (T) body.string();
		} else if (rawType == JSONObject.class) {
			// body.string() reads the whole body at once; malformed JSON throws a JSONException
			// out of convertResponse.
			data = (T) new JSONObject(body.string());
		} else if (rawType == JSONArray.class) {
			data = (T) new JSONArray(body.string());
		} else {
			String json = IOUtils.toString(body.charStream());
			if (NSIMStringUtils.isEmpty(json))
				return null;
			response.close();
			data = (T) json;
		}
		return data;
	}

	private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
		return null;
	}

	private T parseType(Response response, Type type) throws Exception {
		return null;
	}
}
