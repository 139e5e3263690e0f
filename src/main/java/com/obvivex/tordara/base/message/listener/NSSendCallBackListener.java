package com.obvivex.tordara.base.message.listener;

/**
 * Result of sending a message through the IM service: code 0 is success, otherwise the message
 * says why it failed.
 */
public interface NSSendCallBackListener {

    void onResult(int resultCode, String message);
}
