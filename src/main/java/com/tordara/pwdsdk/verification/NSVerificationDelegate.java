/*
 * Declares the callbacks for verification results, including fingerprint authentication errors.
 */
package com.tordara.pwdsdk.verification;

/**
 * 密码验证时的交互方法
 */

public interface NSVerificationDelegate {

    void successHide();

    void showError(String content);

    void toLoginPage();

    void showFingerprintAuthenticationError(String content);

}
