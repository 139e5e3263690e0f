/*
 * Callback receiving a token request's result code, token and message.
 */
package com.tordara.appnestsso;

public abstract interface TordaRaGetTokenListener
{
    public abstract void finishCallBack(int code, String token, String message);
}
