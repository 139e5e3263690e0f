/*
 * Callbacks a presenter uses to report success, an error message, or a return to login.
 */
package com.obvivex.tordara.pwd.verification.pattern;

import com.obvivex.tordara.base.mvp.NSBaseView;

public interface NSPatternVerificationView extends NSBaseView {
    //验证成功
    void successHide();

    void toLoginPage();

    void showError(String error);
}
