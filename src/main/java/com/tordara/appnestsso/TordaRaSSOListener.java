/*
 * Callback for SSO outcomes: stored info on success, a message on failure.
 */
package com.tordara.appnestsso;

public abstract interface TordaRaSSOListener
{
    public abstract void onSuccess(TordaRaSSOInfo info);
    public abstract void onFail(String message);
}
