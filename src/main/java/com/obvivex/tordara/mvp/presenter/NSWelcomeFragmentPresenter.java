package com.obvivex.tordara.mvp.presenter;

import com.obvivex.tordara.base.mvp.NSBasePresenter;
import com.obvivex.tordara.base.mvp.bean.NSH5StartParamInfo;
import com.obvivex.tordara.mvp.view.fragment_view.NSWelcomeFragmentView;

/**
 * 欢迎页Presenter接口
 */
public interface NSWelcomeFragmentPresenter extends NSBasePresenter<NSWelcomeFragmentView>{
    /**
     * 欢迎页init data
     */
    void welcomeInitData();

    /**
     * 欢迎页H5模块 init data
     */
    void welcomeH5InitData(NSH5StartParamInfo h5StartParamInfo);

    /**
     * Fragment 销毁
     */
    void onDestroyView();

}
