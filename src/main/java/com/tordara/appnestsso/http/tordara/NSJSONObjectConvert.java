/*
 * Turns an OkHttp response body into the requested type. convertResponse takes the target from the
 * constructor's Type or Class, or else from the class's own generic argument, and routes Class
 * targets to parseClass, which reads the body once as text and returns it as a String, JSONObject
 * or JSONArray.
 */
package com.tordara.appnestsso.http.tordara;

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
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }
        // A Class stored as a Type, as NSJSONObjectCallback passes for NSResponseMsg, takes the
        // parseClass branch.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    // 处理class泛型
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        // A null class or a missing body gives a null result.
        if (rawType == null) return null;
        T parseData = null;
        ResponseBody body = response.body();
        if (body == null) return null;
        if (rawType == String.class) {
            parseData = (T) body.string();
        } else if (rawType == JSONObject.class) {
            // Text that is not valid JSON throws JSONException out of convertResponse.
            parseData = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            parseData = (T) new JSONArray(body.string());
        } else {
            // Any other class, such as NSResponseMsg, gets the raw body text back typed as T; an
            // empty body returns null instead, so callers must allow a null result.
            String jsonStr = IOUtils.toString(body.charStream());
            if (jsonStr == null || jsonStr.length() == 0) return null;
            response.close();
            return (T) jsonStr;
        }
        return parseData;
    }

    // 处理带参数的泛型
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        return null;
    }

    private T parseType(Response response, Type type) throws Exception {
        return null;
    }
}
