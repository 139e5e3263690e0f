package com.obvivex.tordara.base.net;

import android.text.TextUtils;

import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;

import org.json.JSONObject;

/**
 * Reply of a server call: JSON {result, msg, ...}. init reads result and msg and hands the whole
 * object to parseData, which subclasses override to read their own fields. The body arrives as
 * text, hence String for the typed callbacks.
 */
public class NSBaseResponseMsg extends NSResponseMsg<String> {
    private Response response;

    @Override
    public void init(String dataJson) {
        if (!TextUtils.isEmpty(dataJson)) {
            mDataJson = NSJsonUtil.string2JsonObject(dataJson);
            if (mDataJson == null) {
                return;
            }
            // A reply without "result" gets -1, which isOK treats as failure.
            this.resultcode = NSJsonUtil.getInt(mDataJson, "result", -1);
            this.setResultMessage(NSJsonUtil.getString(mDataJson, "msg"));
            parseData(mDataJson);
        }
    }

    @Override
    public void init(File dataFile) {
    }

    /** Only result 0 is success. */
    @Override
    public boolean isOK() {
        return this.resultcode == 0;
    }

    public void parseData(JSONObject dataObj) {
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
    }

    @Override
    public void onSuccess(Response<String> response) {
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
    }

    @Override
    public void onError(Response<String> response) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void uploadProgress(Progress progress) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
