/*
 * Holds the parameters of one app-version check request as public fields.
 */
package com.tordara.mam.net;

/**
 * 检查app升级的请求参数
 */
public class NSCheckApplReqInfo {
    /** 客户的应用id */
    public String appid ;

    /** 应用类型 */
    public int apptype ;

    /** 应用版本 */
    public String appversion ;

    /** 服务端分配ecid */
    public String ecid ;

    /** 服务端分配token */
    public String token ;

    /** 签名 */
    public String sign ;

    /** 服务端分配应用id */
    public String appkey ;

    /** 待办id */
    public String todoid;

    /**
     * app scheme
     */
    public String scheme;

    public NSCheckApplReqInfo() {
        apptype = 1;
        appid = "";
        appversion = "";
        ecid = "";
        token = "";
        sign = "";
        appkey = "";
    }

}
