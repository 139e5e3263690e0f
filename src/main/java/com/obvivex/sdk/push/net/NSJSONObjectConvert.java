/*
 * Converts an OkHttp response by target type. String, JSONObject and JSONArray are built from the
 * body, and any other plain class receives the body text. Parameterized and other types go to
 * separate parse methods.
 */
package com.obvivex.sdk.push.net;

import android.text.TextUtils;

import com.obvivex.tordara.net.okgo.utils.IOUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSJSONObjectConvert<T> implements NSConverter<T>{
	private Type type;
	private Class<T> clazz;

	public NSJSONObjectConvert(){

	}

	public NSJSONObjectConvert(Type type){
		this.type = type;
	}

	public NSJSONObjectConvert(Class<T> clazz){
		this.clazz = clazz;
	}

	public T convertResponse(Response response) throws Throwable {
		if(type==null){
			if(clazz!=null){
				return parseClass(response, clazz);
			}

			// Without a type or class, this works only from a subclass that binds T. Otherwise the
			// cast throws ClassCastException.
			type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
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
		if (rawType == null) return null;

		ResponseBody body = response.body();
		if (body == null) return null;

		// Each of these three branches reads the whole body once.
		if (rawType == String.class) return (T) body.string();
		if (rawType == JSONObject.class) return (T) new JSONObject(body.string());
		if (rawType == JSONArray.class) return (T) new JSONArray(body.string());

		// NSResponse.class, as used by NSHttpHandler, ends up here. The JSON text is returned
		// unchanged and reaches handleResponse as a String.
		String jsonResponse = IOUtils.toString(body.charStream());

		// An empty body gives null, and handleResponse ignores a null body.
		if(TextUtils.isEmpty(jsonResponse)){
			return null;
		}else{
			response.close();
			return (T) jsonResponse;
		}


	}

	private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
		return null;
	}

	private T parseType(Response response, Type type) throws Exception {
		return null;
	}

}
