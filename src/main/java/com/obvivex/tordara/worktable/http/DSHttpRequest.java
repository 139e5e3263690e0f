/*
 * Carries one HTTP request from a web view page: its command kind, its URL, the options parsed
 * from a JSON object, and progress reports sent back to the page. A caller builds it with a
 * command and URL, sets nsWebviewFragment, then calls send, which parses the options, stores the
 * callback and passes the request to DSConnectManager. stop can cancel only after a Call has been
 * stored through setRequestCall. Both progress methods forward JSON to the fragment only when
 * callFunction_id is positive.
 */
package com.obvivex.tordara.worktable.http;

import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSHttpRequest {

    /**
     * With Command_FormSubmit the default method becomes POST and "data" is read as an array of
     * form fields; the other commands read "data" as a plain string.
     */
    public final static int Command_Ajax = 0;
    public final static int Command_FormSubmit = 1;
    public final static int Command_Download = 2;
    private int command = Command_Ajax;
    private String url;
    /**
     * Set by the constructor to this object's hashCode written in decimal.
     */
    public String requestId;
    private boolean isAsyn = true;

    /**
     * Values of zero or below, including this -1 default, turn off both progress callbacks.
     */
    public int callFunction_id = -1;

    /**
     * Stays null until setRequestCall is called, and stop does nothing while it is null.
     */
    private Call requestCall;
    public HttpRequestCallback requestCallback;

    public NSWebviewFragment nsWebviewFragment;

    private String method;
    private String data;
    private String downloadFilePath;
    public String downloadFileName;

    /**
     * These collections are filled by parseRequestOptions and never cleared, so parsing twice
     * merges into what is already here.
     */
    private HashMap<String, String> reqHeaders = new HashMap<>();
    private HashMap<String, String> normalFormDatas = new HashMap<>();
    private ArrayList<FileData> fileFormDatas = new ArrayList<>();

    private JSONObject message;

    private boolean isBlock;

    /**
     * Filled from options with defaults of 45 and 15; the getInt result is widened to long.
     */
    private long timeout;
    private long connectTimeout;

    private String reqCharset = "UTF-8";
    private String rspCharset = "UTF-8";

    private boolean isCheckCert;
    private String certPath;
    private String certPassword;

    public boolean hasCancel;

    /**
     * Stays "" unless a Content-Type header with a non-empty value is given; the name is matched
     * ignoring case.
     */
    public String contentType = "";

    public DSHttpRequest(int command, String url) {
        this.command = command;
        this.url = url;
        this.requestId = hashCode() + "";
    }

    /**
     * Options must be parsed before the manager receives this request, since it reads the parsed
     * fields; each call parses again, so GET data is appended to the URL once more.
     */
    public void send(JSONObject options, HttpRequestCallback httpRequestCallback) {

        parseRequestOptions(options);

        this.requestCallback = httpRequestCallback;

        DSConnectManager.getInstance(nsWebviewFragment).excuteRequest(this);

    }

    public void stop() {
        if (getRequestCall() != null) {
            DSConnectManager.getInstance(nsWebviewFragment).finishCall(getRequestCall());
        }
    }

    public void onResopnse() {

    }

    /**
     * Builds {sendLength, totalLength, message}; org.json drops the "message" key when its value
     * is null.
     */
    public void onRequestProgress(long sendLength, long totalLength) {

        if (this.callFunction_id <= 0) {
            return;
        }

        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("sendLength", sendLength);
            responseJson.put("totalLength", totalLength);
            responseJson.put("message", getMessage());
        } catch (JSONException e) {
        }

        if (callFunction_id > 0) {
            nsWebviewFragment.callBackRequestProgress(callFunction_id, responseJson);
        }
    }

    /**
     * Same shape as request progress, but with receivedLength.
     */
    public void onResponseProgress(long receivedLength, long totalLength) {

        if (this.callFunction_id <= 0) {
            return;
        }

        // Progress is only reported once the total length is known
        if (totalLength <= 0) {
            return;
        }

        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("receivedLength", receivedLength);
            responseJson.put("totalLength", totalLength);
            responseJson.put("message", getMessage());
        } catch (JSONException e) {
        }

        String[] params = new String[]{responseJson.toString()};

        if (callFunction_id > 0) {
            nsWebviewFragment.callBackResponseProgress(callFunction_id, responseJson);
        }

    }

    /**
     * Missing or badly typed keys fall back to the given defaults, because each DSJsonUtil getter
     * catches the error and logs it.
     */
    public void parseRequestOptions(JSONObject options) {
        if (command == DSHttpRequest.Command_FormSubmit) {
            // Upper-cased, so "post" becomes "POST".
            this.method = DSJsonUtil.getString(options, "method", "POST").toUpperCase();
        } else {
            this.method = DSJsonUtil.getString(options, "method", "GET").toUpperCase();
        }

        downloadFilePath = DSJsonUtil.getString(options, "path", "res:download/");
        downloadFileName = DSJsonUtil.getString(options, "fileName");

        // A missing key keeps the current charset, and an empty string resets it to UTF-8.
        reqCharset = DSJsonUtil.getString(options, "reqCharset", reqCharset);
        if (NSStringUtils.isEmpty(reqCharset)) {
            reqCharset = "UTF-8";
        }
        rspCharset = DSJsonUtil.getString(options, "rspCharset", rspCharset);
        if (NSStringUtils.isEmpty(rspCharset)) {
            rspCharset = "UTF-8";
        }

        isCheckCert = DSJsonUtil.getBoolean(options, "isCheckCert", false);

        certPath = DSJsonUtil.getString(options, "certPath");

        certPassword = DSJsonUtil.getString(options, "certPassword");

        timeout = DSJsonUtil.getInt(options, "timeout", 45);

        connectTimeout = DSJsonUtil.getInt(options, "connectTimeout", 15);

        JSONObject requestHeader = DSJsonUtil.getJSONObject(options, "requestHeader");
        if (requestHeader != null) {
            // Every header is stored, and a later Content-Type key replaces an earlier
            // contentType.
            Iterator keys = requestHeader.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = DSJsonUtil.getString(requestHeader, key);
                if (key.equalsIgnoreCase("Content-Type") && !NSStringUtils.isEmpty(value)) {
                    contentType = value;
                }
                reqHeaders.put(key, value);
            }
        }

        message = DSJsonUtil.getJSONObject(options, "message");

        isBlock = DSJsonUtil.getBoolean(options, "isBlock", false);

        // Type 0 adds a normal field, which needs a name and may have a null value. Type 1 adds a
        // file, which needs both a name and a value, the value being used as the file path. Any
        // other type is ignored. A repeated normal name keeps the last value, while files with the
        // same name are all kept.
        if (command == Command_FormSubmit) {
            JSONArray dataArray = DSJsonUtil.getJSONArray(options, "data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    try {
                        // If this element is not an object, it throws, and the catch skips only
                        // that element.
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        int type = DSJsonUtil.getInt(dataObject, "type", 0);
                        String name = DSJsonUtil.getString(dataObject, "name");
                        String value = DSJsonUtil.getString(dataObject, "value");
                        if (type == 0 && name != null) {
                            normalFormDatas.put(name, value);
                        } else if (type == 1 && name != null && value != null) {
                            fileFormDatas.add(new FileData(name, value));
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        } else {
            this.data = DSJsonUtil.getString(options, "data", "");

            // The data is appended as it is: "/list" with "a=1" gives "/list?a=1", and "/list?x=2"
            // gives "/list?x=2&a=1".
            if (this.method.equalsIgnoreCase("GET") && !NSStringUtils.isEmpty(data)) {
                if (url.contains("?")) {
                    url += "&" + data;
                } else {
                    url += "?" + data;
                }
            }
        }
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public boolean isAsyn() {
        return isAsyn;
    }

    public void setAsyn(boolean asyn) {
        isAsyn = asyn;
    }

    public Call getRequestCall() {
        return requestCall;
    }

    public void setRequestCall(Call requestCall) {
        this.requestCall = requestCall;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public HashMap<String, String> getReqHeaders() {
        return reqHeaders;
    }

    public void setReqHeaders(HashMap<String, String> reqHeaders) {
        this.reqHeaders = reqHeaders;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public void setBlock(boolean block) {
        isBlock = block;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public String getReqCharset() {
        return reqCharset;
    }

    public void setReqCharset(String reqCharset) {
        this.reqCharset = reqCharset;
    }

    public String getRspCharset() {
        return rspCharset;
    }

    public void setRspCharset(String rspCharset) {
        this.rspCharset = rspCharset;
    }

    public boolean isCheckCert() {
        return isCheckCert;
    }

    public void setCheckCert(boolean checkCert) {
        isCheckCert = checkCert;
    }

    public String getCertPath() {
        return certPath;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    public String getCertPassword() {
        return certPassword;
    }

    public void setCertPassword(String certPassword) {
        this.certPassword = certPassword;
    }

    public int getCallFunction_id() {
        return callFunction_id;
    }

    public JSONObject getMessage() {
        return message;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }


    public HashMap<String, String> getNormalFormDatas() {
        return normalFormDatas;
    }

    public void setNormalFormDatas(HashMap<String, String> normalFormDatas) {
        this.normalFormDatas = normalFormDatas;
    }

    public ArrayList<FileData> getFileFormDatas() {
        return fileFormDatas;
    }

    public void setFileFormDatas(ArrayList<FileData> fileFormDatas) {
        this.fileFormDatas = fileFormDatas;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }
}
