package com.obvivex.tordara.base.net.callback;

import com.obvivex.tordara.net.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Callback that converts the body through NSJSONObjectConvert, for the type given to the
 * constructor or else the type argument of the subclass.
 */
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
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz != null) {
                return new NSJSONObjectConvert<T>(clazz).convertResponse(response);
            }
            // works for anonymous subclasses such as new NSJSONObjectCallback<X>() {}
            type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return new NSJSONObjectConvert<T>(type).convertResponse(response);
    }
}
