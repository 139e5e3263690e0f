package com.obvivex.tordara.net.okgo.adapter;

import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.callback.AbsCallback;
import com.obvivex.tordara.net.okgo.convert.Converter;
import com.obvivex.tordara.net.okgo.exception.HttpException;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.ProgressRequestBody;
import com.obvivex.tordara.net.okgo.request.base.Request;
import com.obvivex.tordara.net.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.RequestBody;

/**
 * One run of a request, synchronous or asynchronous, which can be cancelled. A cancelled call
 * ends in onError and onFinish like any failed one.
 */
@SuppressWarnings("rawtypes")
public class Call<T> {
    private final Request<T, ? extends Request> request;
    private volatile boolean canceled;
    private boolean executed;
    private volatile okhttp3.Call rawCall;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
    }

    public Request<T, ? extends Request> getRequest() {
        return request;
    }

    public Response<T> execute() throws Exception {
        markExecuted();
        OkGo.getInstance().addCall(this);
        okhttp3.Call call = null;
        try {
            call = prepareRawCall(null);
            okhttp3.Response response = call.execute();
            return parseResponse(call, response, request.getConverter());
        } catch (Throwable e) {
            return Response.error(false, call, null, e);
        } finally {
            OkGo.getInstance().removeCall(this);
        }
    }

    public void execute(final AbsCallback<T> callback) {
        markExecuted();
        OkGo.getInstance().addCall(this);
        run(new Runnable() {
            @Override
            public void run() {
                // onStart comes first, so headers or params it adds are part of the request
                callback.onStart(request);
                okhttp3.Call call;
                try {
                    call = prepareRawCall(callback);
                } catch (Throwable e) {
                    OkGo.getInstance().removeCall(Call.this);
                    deliver(callback, Response.<T>error(false, null, null, e));
                    return;
                }
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        OkGo.getInstance().removeCall(Call.this);
                        deliver(callback, Response.<T>error(false, call, null, e));
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        // still listed while the body is read, so cancelTag can stop it
                        Response<T> result = parseResponse(call, response, callback);
                        OkGo.getInstance().removeCall(Call.this);
                        deliver(callback, result);
                    }
                });
            }
        });
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) call.cancel();
    }

    public boolean isCanceled() {
        if (canceled) return true;
        okhttp3.Call call = rawCall;
        return call != null && call.isCanceled();
    }

    private synchronized void markExecuted() {
        if (executed) throw new IllegalStateException("Already executed.");
        executed = true;
    }

    private okhttp3.Call prepareRawCall(AbsCallback<T> callback) {
        RequestBody body = request.generateRequestBody();
        if (body != null && callback != null) {
            body = new ProgressRequestBody<T>(body, callback, request.isDoInBackground());
        }
        okhttp3.Call call = request.getClient().newCall(request.generateRequest(body));
        rawCall = call;
        // a cancel that came before the raw call existed still takes effect
        if (canceled) call.cancel();
        return call;
    }

    /** 404 and 5xx are failures; any other answer goes through the converter. */
    private Response<T> parseResponse(okhttp3.Call call, okhttp3.Response response, Converter<T> converter) {
        try {
            int code = response.code();
            if (code == 404 || code >= 500) {
                return Response.error(false, call, response, HttpException.NET_ERROR());
            }
            T body = converter.convertResponse(response);
            return Response.success(false, body, call, response);
        } catch (Throwable e) {
            return Response.error(false, call, response, e);
        } finally {
            response.close();
        }
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        run(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    private void run(Runnable runnable) {
        if (request.isDoInBackground()) {
            runnable.run();
        } else {
            HttpUtils.runOnUiThread(runnable);
        }
    }
}
