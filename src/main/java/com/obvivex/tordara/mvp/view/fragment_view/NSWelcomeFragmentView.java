package com.obvivex.tordara.mvp.view.fragment_view;

import com.obvivex.tordara.base.mvp.NSBaseView;

/**
 * The welcome page as its presenter drives it.
 */
public interface NSWelcomeFragmentView extends NSBaseView {

    void initData();

    /**
     * Starts the welcome flow (after the optional VPN login).
     */
    void startWelcome();

    void gotoMainPage();

    void gotoLoginPage();

    void gotoModifyPasswordPage();
}
