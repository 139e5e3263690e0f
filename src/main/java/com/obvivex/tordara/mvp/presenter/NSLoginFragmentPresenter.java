/*
 * Declares the login screen presenter: it loads the initial data, asks for a verification code for
 * a phone number, sends a login request and passes on the fragment's view teardown.
 */
package com.obvivex.tordara.mvp.presenter;

import com.obvivex.tordara.base.mvp.NSBasePresenter;
import com.obvivex.tordara.base.net.login.bean.NSLoginInfo;
import com.obvivex.tordara.mvp.view.fragment_view.NSLoginFragmentView;

/**
 * Desc : NSBaseFragment项目登录模块Presenter接口
 */
public interface NSLoginFragmentPresenter extends NSBasePresenter<NSLoginFragmentView> {

    /**
     * The implementation forwards this to its interactor.
     */
    void initData();

    /**
     * 获取验证码
     */
    void getIdentifyCode(String phone);

    /**
     * Fragment 销毁
     */
    void onDestroyView();

    /**
     * 登录请求
     */
    void loginReq(NSLoginInfo loginInfo);

}
