package com.obvivex.tordara.base.common;

/**
 * Request callback.
 * 请求回调类。
 */
public interface NSApiCallback<T> {

    /**
     * The request succeeds.
     * 请求成功回调
     * @param data
     *        response data
     */
    void onSuccess(T data);

    /**
     * The request failed.
     * 请求失败回调
     * @param errorMsg
     *        error message
     */
    void onFailure(String errorMsg);
}
