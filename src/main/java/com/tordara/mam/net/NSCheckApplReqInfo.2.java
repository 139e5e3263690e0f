package com.tordara.mam.net;

/**
 * 描述:检查应用版本请求请求信息
 */
public class NSCheckApplReqInfo {

    /**
     * 应用类型:0：Modal应用；1：iOS原生应用；2：Android原生应用；6：web应用
     */
    public int apptype=1;

    /**
     * 应用ID
     */
    public String appid="";

    /**
     * 应用当前版本
     */
    public String appversion="";

    /**
     * 二维码扫描接口（根据二维码key获取应用）
     */
    public String ecid="";

    /**
     * 托管传的token
     */
    public String token="";

    /**
     * 托管传的签名
     */
    public String sign="";

    /**
     * 托管传的appkey
     */
    public String appkey="";

    /**
     * 应用scheme
     */
    public String scheme;

    /**
     * 待办执行详情传
     */
    public String todoid;
}
