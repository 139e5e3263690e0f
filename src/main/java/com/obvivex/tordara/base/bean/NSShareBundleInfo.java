/*
 * Holds the arguments of one Share call: a function id, its parameters as JSON text, a numeric
 * callback id and an app id. The constructor sets all four fields, and each field has a plain
 * getter and setter, so any of them can still change after the object is built.
 */
package com.obvivex.tordara.base.bean;

    /**
     * Pass parameter data when batch is called to Share.
     * 批量调用Share时传递的参数数据。
     */
    public class NSShareBundleInfo extends NSBaseBundleInfo {

    private String functionId;
    /**
     * Parameters stay as raw JSON text; nothing in this class parses or checks them.
     */
    private String jsonParamValue;
    private int callbackId;
    private String appId;

    /**
     * Pass parameter data when batch is called to Share.
     * 批量调用Share时传递的参数数据。
     */
    public NSShareBundleInfo(String functionId, String jsonParamValue, int callbackId, String appId) {
        this.functionId = functionId;
        this.jsonParamValue = jsonParamValue;
        this.callbackId = callbackId;
        this.appId = appId;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getJsonParamValue() {
        return jsonParamValue;
    }

    public void setJsonParamValue(String jsonParamValue) {
        this.jsonParamValue = jsonParamValue;
    }

    public int getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
