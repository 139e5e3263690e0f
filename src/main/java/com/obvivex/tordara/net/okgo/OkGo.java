package com.obvivex.tordara.net.okgo;

import android.os.Handler;
import android.os.Looper;

import com.obvivex.tordara.net.okgo.adapter.Call;
import com.obvivex.tordara.net.okgo.request.DeleteRequest;
import com.obvivex.tordara.net.okgo.request.GetRequest;
import com.obvivex.tordara.net.okgo.request.HeadRequest;
import com.obvivex.tordara.net.okgo.request.OptionsRequest;
import com.obvivex.tordara.net.okgo.request.PatchRequest;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.PutRequest;
import com.obvivex.tordara.net.okgo.request.TraceRequest;
import com.obvivex.tordara.net.okgo.request.UpLoadRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP library: creates requests, holds the shared okhttp clients and the
 * main-thread handler, and cancels running calls by tag.
 */
public class OkGo {
    public static final long DEFAULT_MILLISECONDS = 60000;

    private final Handler mDelivery;
    private final OkHttpClient okHttpClient;
    private OkHttpClient okDownHttpClient;
    private final List<Call<?>> calls = new ArrayList<>();

    private OkGo() {
        mDelivery = new Handler(Looper.getMainLooper());
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .build();
    }

    private static class OkGoHolder {
        private static final OkGo holder = new OkGo();
    }

    public static OkGo getInstance() {
        return OkGoHolder.holder;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> HeadRequest<T> head(String url) {
        return new HeadRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public static <T> OptionsRequest<T> options(String url) {
        return new OptionsRequest<>(url);
    }

    public static <T> PatchRequest<T> patch(String url) {
        return new PatchRequest<>(url);
    }

    public static <T> TraceRequest<T> trace(String url) {
        return new TraceRequest<>(url);
    }

    public static <T> UpLoadRequest<T> upload(String url) {
        return new UpLoadRequest<>(url);
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** A client of its own for one caller, with the shared settings. */
    public OkHttpClient creatHttpClient() {
        return okHttpClient.newBuilder().build();
    }

    /** The client used for block downloads. */
    public synchronized OkHttpClient getOkDownHttpClient() {
        if (okDownHttpClient == null) {
            okDownHttpClient = okHttpClient.newBuilder().build();
        }
        return okDownHttpClient;
    }

    public void addCall(Call<?> call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public void removeCall(Call<?> call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    /** Cancels every running call whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call<?> call : snapshot()) {
            if (tag.equals(call.getRequest().getTag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        for (Call<?> call : snapshot()) {
            call.cancel();
        }
    }

    private List<Call<?>> snapshot() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}
