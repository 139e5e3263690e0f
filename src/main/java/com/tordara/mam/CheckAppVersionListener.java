package com.tordara.mam;

/**
 * 检查应用升级回调方法
 */
public interface CheckAppVersionListener {

    /**
     * 检查应用升级回调方法
     * @param code  错误码
     * @param message 错误描述
     * @param checkAppInfo 应用升级信息
     */
    public void finishCallBack(int code, String message,
                               TordaRaCheckAppInfo checkAppInfo);

}
