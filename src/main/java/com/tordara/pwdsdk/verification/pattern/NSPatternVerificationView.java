/*
 * Declares the callbacks a pattern screen implements: success, error, login.
 */
package com.tordara.pwdsdk.verification.pattern;

/**
 * 密码验证时的交互方法
 */

public interface NSPatternVerificationView {

    void successHide();

    void showError(String content);

    void toLoginPage();


}
