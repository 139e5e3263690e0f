package com.obvivex.tordara.base.mvp.api;

/**
 * The login screens' delegate: the base reports plus the welcome, verification-code and button events.
 *
 * @param <T> the bean the screen gets its results in
 */
public interface NSILoginDelegate<T> extends NSBaseDelegate {

    void startWelcome();

    void getIdentifyCodeError(Object info);

    void backLastPage();

    /** @param isReleased true lets the login button be pressed again */
    void releaseLoginButtonClick(boolean isReleased);
}
