/*
 * Implements the login presenter by passing every call to an NSLoginFragmentInteractor built from
 * the fragment. The interactor reports back through one NSILoginDelegate, and this class relays
 * those results to mPresenterView, the view held by the base presenter. Most relays skip the call
 * when no view is attached, so results that arrive after the view is gone are dropped.
 * gotoMainPage, gotoLoginPage and startWelcome do nothing.
 */
package com.obvivex.tordara.mvp.presenter.impl;

import android.os.Message;

import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.mvp.NSBasePresenterImpl;
import com.obvivex.tordara.base.mvp.api.NSILoginDelegate;
import com.obvivex.tordara.base.mvp.bean.NSLoginBean;
import com.obvivex.tordara.base.mvp.interactor.NSLoginFragmentInteractor;
import com.obvivex.tordara.base.net.login.bean.NSLoginInfo;
import com.obvivex.tordara.mvp.presenter.NSLoginFragmentPresenter;
import com.obvivex.tordara.mvp.view.fragment_view.NSLoginFragmentView;

/**
 * Desc : NSBaseFragment项目登录模块Presenter接口的具体实现类
 */
public class NSLoginFragmentPresenterImpl extends NSBasePresenterImpl<NSLoginFragmentView> implements NSLoginFragmentPresenter {

    NSLoginFragmentInteractor mInteractor;

    public NSLoginFragmentPresenterImpl(NSBaseFragment fragment) {
        // listener is a field initializer, so it is already set before this constructor body runs.
        // This means the interactor gets a non-null delegate.
        mInteractor = new NSLoginFragmentInteractor(fragment,listener);
    }

    public void initHandler(Message handler){
        mInteractor.initHandler(handler);
    }

    @Override
    public void loginReq(NSLoginInfo loginInfo){
        mInteractor.loginReq(loginInfo);
    }

    @Override
    public void initData() {
        mInteractor.initData();
    }

    @Override
    public void onDestroyView() {
        mInteractor.onDestroy();
    }

    @Override
    public void getIdentifyCode(String mobileNumber){
        if(mInteractor != null){
            mInteractor.getIdentifyCode(mobileNumber);
        }
    }

    /**
     * The one delegate given to the interactor. Each callback that has a body forwards to the view
     * method of the same name.
     */
    private NSILoginDelegate<NSLoginBean> listener = new NSILoginDelegate<NSLoginBean>() {
        @Override
        public void initData() {
            if (mPresenterView != null) {
                mPresenterView.initData();
            }
        }

        @Override
        public void loginSuccess(Object info) {
            if (mPresenterView != null) {
                mPresenterView.loginSuccess(info);
            }
        }

        // Left empty, so the interactor's request to open the main page has no effect through this
        // presenter. gotoLoginPage and startWelcome behave the same way.
        @Override
        public void gotoMainPage() {

        }

        @Override
        public void gotoLoginPage() {

        }

        @Override
        public void gotoModifyPasswordPage() {
            if (mPresenterView != null) {
                mPresenterView.gotoModifyPasswordPage();
            }
        }

        @Override
        public void startWelcome() {

        }

        // The info object is passed through untyped, so its shape depends on what the interactor
        // sends.
        @Override
        public void getIdentifyCodeSuccess(Object info) {
            if (mPresenterView != null) {
                mPresenterView.getIdentifyCodeSuccess(info);
            }
        }

        @Override
        public void getIdentifyCodeError(Object info) {
            if (mPresenterView != null) {
                mPresenterView.getIdentifyCodeError(info);
            }
        }

        @Override
        public void backLastPage() {
            mPresenterView.backLastPage();
        }

        @Override
        public void releaseLoginButtonClick(boolean isReleased) {
            if (mPresenterView != null) {
                mPresenterView.releaseLoginButtonClick(isReleased);
            }
        }

        @Override
        public void loginError(Object info) {
            if (mPresenterView != null) {
                mPresenterView.loginError(info);
            }
        }
    };
}
