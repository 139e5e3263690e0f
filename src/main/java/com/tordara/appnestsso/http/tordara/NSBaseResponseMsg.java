/*
 * Parses a JSON response body into a result code and a message, then hands the parsed object to a
 * parseData hook for subclasses. init(String) converts the text, reads "result" (defaulting to -1
 * when it is missing) and "msg", and then calls parseData(JSONObject). isOK compares that code
 * with ResultCode.SUCESS. The transfer callbacks and the other parseData overloads do nothing
 * here, so subclasses override the ones they need.
 */
package com.tordara.appnestsso.http.tordara;

import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSBaseResponseMsg extends NSResponseMsg {
    private Response response;

    @Override
    public void init(String dataJson) {
        // With empty input, or when string2JsonObject returns null, resultcode and the message
        // keep their earlier values and parseData is not called.
        if (NSStringUtils.areNotEmpty(dataJson)) {
            mDataJson = NSJsonUtil.string2JsonObject(dataJson);
            if (mDataJson == null) {
                return;
            }
            this.resultcode = NSJsonUtil.getInt(mDataJson, "result", -1);
            this.setResultMessage(NSJsonUtil.getString(mDataJson, "msg"));

            // Runs after resultcode and the message are set, so an override can read them.
            parseData(mDataJson);
        }
    }

    @Override
    public void init(File dataFile) {

    }

    @Override
    public boolean isOK() {
        return this.resultcode == ResultCode.SUCESS;
    }

    public void parseData(JSONArray dataArray) {

    }


    public void parseData(JSONObject dataObj) {

    }

    public void parseData(String dataStr) {

    }

    @Override
    public String getResultMessage() {
        return resultmessage;
    }

    /**
     * Returns only what setResponse stored. onSuccess here does not set it.
     */
    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public void onStart(Request request) {

    }

    @Override
    public void onSuccess(Response response) {
    }

    @Override
    public void onCacheSuccess(Response response) {
    }

    @Override
    public void onError(Response response) {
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
