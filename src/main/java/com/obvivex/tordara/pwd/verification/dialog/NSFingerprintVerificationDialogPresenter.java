/*
 * Presenter contract for the fingerprint dialog: begin and end listening for a fingerprint with
 * the system manager.
 */
package com.obvivex.tordara.pwd.verification.dialog;

import android.hardware.fingerprint.FingerprintManager;

import com.obvivex.tordara.base.mvp.NSBasePresenter;

public interface NSFingerprintVerificationDialogPresenter extends NSBasePresenter<NSFingerprintVerificationDialogView> {

    /**
     * param is forwarded unchanged and may be null.
     */
    void startListening(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject param);

    void stopListening();
}
