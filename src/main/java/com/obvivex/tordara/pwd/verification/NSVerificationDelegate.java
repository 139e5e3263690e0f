package com.obvivex.tordara.pwd.verification;

/**
 * What the verification interactor asks its screen to do after a pattern or fingerprint check.
 */
public interface NSVerificationDelegate {

    void successHide();

    void showError(String content);

    void toLoginPage();

    void showFingerprintAuthenticationError(String content);
}
