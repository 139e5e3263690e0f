package com.tordara.mam;

/**
 * 描述:检查应用版本信息接口
 */
public interface CheckAppVersionListener {

    /**
     * 检查应用版本返回结果
     *
     * @param code          错误码
     * @param responseMsg   消息
     * @param nsCheckAppRspInfo 应用相关信息
     */
    void finishCallBack(int code, String responseMsg, TordaRaCheckAppInfo nsCheckAppRspInfo);

}
