package com.obvivex.tordara.mvp.view.fragment_view;

import com.obvivex.tordara.base.mvp.NSBaseView;

/**
 * The login page as its presenter drives it.
 *
 * @param <T> the bean results come in (NSLoginBean)
 */
public interface NSLoginFragmentView<T> extends NSBaseView {

    void initData();

    void loginSuccess(T bean);

    void loginError(T bean);

    void getIdentifyCodeSuccess(T bean);

    void getIdentifyCodeError(T bean);

    void gotoModifyPasswordPage();

    /**
     * Closes the login page and returns to the screen that asked for the login.
     */
    void backLastPage();

    /**
     * @param isReleased true lets the login button be pressed again
     */
    void releaseLoginButtonClick(boolean isReleased);
}
