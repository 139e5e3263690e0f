package com.obvivex.tordara.base.net.callback;

import com.obvivex.tordara.net.okgo.convert.Converter;
import com.obvivex.tordara.net.okgo.utils.IOUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts a response body for NSHttpHandler. String, JSONObject and JSONArray targets get that
 * type; any other class gets the body text, which NSHttpHandler hands to the message's init.
 */
public class NSJSONObjectConvert<T> implements Converter<T> {
    private Type type;
    private Class<T> clazz;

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
                // needs a subclass that fixes T
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }
        if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        }
        // generic targets such as List<X> are not converted
        return null;
    }

    @SuppressWarnings("unchecked")
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        if (rawType == String.class) {
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            return (T) new JSONArray(body.string());
        }
        String jsonStr = IOUtils.toString(body.charStream());
        response.close();
        if (jsonStr.length() == 0) return null;
        return (T) jsonStr;
    }
}
