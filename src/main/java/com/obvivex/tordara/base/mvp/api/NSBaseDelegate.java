package com.obvivex.tordara.base.mvp.api;

/**
 * What the login interactor reports back to its presenter. The info objects are NSLoginBean.
 */
public interface NSBaseDelegate {

    void initData();

    void loginSuccess(Object info);

    void loginError(Object info);

    void getIdentifyCodeSuccess(Object info);

    void gotoMainPage();

    void gotoLoginPage();

    void gotoModifyPasswordPage();
}
