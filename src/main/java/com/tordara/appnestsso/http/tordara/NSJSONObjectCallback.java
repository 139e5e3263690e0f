/*
 * Base okgo callback that adds a fixed header and two parameters to each request as it starts, and
 * converts responses through NSJSONObjectConvert. The target type comes from the Type or Class
 * constructor argument, or else from the subclass's generic type argument.
 */
package com.tordara.appnestsso.http.tordara;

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
        request.headers("header1", "HeaderValue1").params("params1", "ParamsValue1", new boolean[0])                          // 这里可以上传参数
                .params("token", "YOUR_TOKEN", new boolean[0]);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {

        if (type == null) {
            if (clazz == null) {
                // Works only when the object is a subclass with a concrete type argument, such as
                // new NSJSONObjectCallback<NSResponseMsg>() {}; the resolved type is stored in the
                // field, so this lookup runs once per callback.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return new NSJSONObjectConvert<T>(clazz).convertResponse(response);
            }
        }

        return new NSJSONObjectConvert<T>(type).convertResponse(response);
    }
}
