/*
 * The callbacks the set-pattern presenter makes on its screen: an error message, the move to the
 * confirm step with a cipher, navigation to the main page, and success.
 */
package com.obvivex.tordara.pwd.pattern.set;

import com.obvivex.tordara.base.mvp.NSBaseView;

public interface NSSetPatternView extends NSBaseView {
    void showError(String error);

    void toConfirmSetPatternPage(String cipherBase64);

    void toMainPage();

    void successHide();
}
