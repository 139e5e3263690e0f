/*
 * Connects the welcome screen to the shared login interactor. Calls from the view go straight to
 * the interactor. The interactor's navigation callbacks go back through the listener to the view,
 * while login and identify-code results are ignored. onDestroyView releases the interactor.
 */
package com.obvivex.tordara.mvp.presenter.impl;

import android.os.Message;

import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.mvp.NSBasePresenterImpl;
import com.obvivex.tordara.base.mvp.api.NSILoginDelegate;
import com.obvivex.tordara.base.mvp.bean.NSH5StartParamInfo;
import com.obvivex.tordara.base.mvp.bean.NSLoginBean;
import com.obvivex.tordara.base.mvp.interactor.NSLoginFragmentInteractor;
import com.obvivex.tordara.mvp.presenter.NSWelcomeFragmentPresenter;
import com.obvivex.tordara.mvp.view.fragment_view.NSWelcomeFragmentView;

public class NSWelcomeFragmentPresenterImpl extends NSBasePresenterImpl<NSWelcomeFragmentView> implements NSWelcomeFragmentPresenter {

    private NSLoginFragmentInteractor mInteractor;

    public NSWelcomeFragmentPresenterImpl(NSBaseFragment fragment) {
        // The listener field initializer has already run here, so the interactor receives a
        // non-null delegate.
        mInteractor = new NSLoginFragmentInteractor(fragment, listener);
    }

    private NSILoginDelegate<NSLoginBean> listener = new NSILoginDelegate<NSLoginBean>() {
        @Override
        public void initData() {
            // Callbacks can arrive after the view is detached, so each forwarding method checks
            // mPresenterView for null first.
            if (mPresenterView != null) {
                mPresenterView.initData();
            }
        }

        @Override
        public void gotoModifyPasswordPage() {
            if (mPresenterView != null) {
                mPresenterView.gotoModifyPasswordPage();
            }
        }

        @Override
        public void gotoLoginPage() {
            if (mPresenterView != null) {
                mPresenterView.gotoLoginPage();
            }
        }

        @Override
        public void gotoMainPage() {
            if (mPresenterView != null) {
                mPresenterView.gotoMainPage();
            }
        }

        @Override
        public void startWelcome() {
            if (mPresenterView != null) {
                mPresenterView.startWelcome();
            }
        }

        @Override
        public void loginSuccess(Object o) {

        }

        @Override
        public void loginError(Object o) {

        }

        @Override
        public void backLastPage() {

        }

        @Override
        public void getIdentifyCodeSuccess(Object o) {

        }

        @Override
        public void getIdentifyCodeError(Object o) {

        }

        @Override
        public void releaseLoginButtonClick(boolean canClick) {

        }
    };

    /**
     * Handler messages go to the interactor, which owns the welcome request flow.
     */
    public void initHandler(Message msg) {
        mInteractor.initHandler(msg);
    }

    /**
     * 欢迎页初始化请求
     */
    @Override
    public void welcomeInitData() {
        mInteractor.welcomInitData();
    }

    @Override
    public void welcomeH5InitData(NSH5StartParamInfo startParamInfo) {
        mInteractor.welcomH5InitData(startParamInfo);
    }

    @Override
    public void onDestroyView() {
        // Releases the interactor with the view, so later callbacks hit the null view checks
        // above.
        mInteractor.onDestroy();
    }

}
