/*
 * The callbacks the modify-pattern presenter makes on its screen: success, an error message, and a
 * redirect to login.
 */
package com.obvivex.tordara.pwd.pattern.modify;

import com.obvivex.tordara.base.mvp.NSBaseView;

public interface NSModifyPatternView extends NSBaseView {
    void successHide();

    void showError(String error);

    void toLoginPage();
}
