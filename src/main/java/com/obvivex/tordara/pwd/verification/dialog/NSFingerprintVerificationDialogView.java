/*
 * Callbacks the dialog presenter uses to report a fingerprint result back to the dialog.
 */
package com.obvivex.tordara.pwd.verification.dialog;

import com.obvivex.tordara.base.mvp.NSBaseView;

public interface NSFingerprintVerificationDialogView extends NSBaseView {
    void successHide();
    void toLoginPage();
    void showError(String msg);
    void showFingerprintAuthenticationError(String msg);
}
