/*
 * Callbacks that NSSetPatternInteractor uses to move the pattern screens forward or to report
 * errors.
 */
package com.obvivex.tordara.pwd.pattern;

public interface NSSetPatternDelegate {
    void toConfirmSetPatternPage(String password);

    void successHide();

    void toMainPage();

    void toLoginPage();

    void showError(String msg);
}
