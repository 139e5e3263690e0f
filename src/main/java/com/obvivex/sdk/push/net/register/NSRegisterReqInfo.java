package com.obvivex.sdk.push.net.register;

/**
 * Body of the push registration (tordara.pns.client.register). The sign is made by NSPushTask
 * from the other fields.
 */
public class NSRegisterReqInfo {

    private String appId;
    private String deviceId;
    /** NSConstants.PUSH_TYPE_*: which channel delivers to this device */
    private int pushType;
    /** the vendor channel's token; empty for the TCP channel */
    private String token;
    private String networkType;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
