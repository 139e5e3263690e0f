/*
 * Presenter that hands fingerprint listening to an NSVerificationInteractor and relays every
 * interactor result to the attached dialog view. It keeps no state of its own beyond these two
 * objects.
 */
package com.obvivex.tordara.pwd.verification.dialog;

import android.hardware.fingerprint.FingerprintManager;

import com.obvivex.tordara.base.mvp.NSBasePresenterImpl;
import com.obvivex.tordara.pwd.verification.NSVerificationDelegate;
import com.obvivex.tordara.pwd.verification.NSVerificationInteractor;

public class NSFingerprintVerificationDialogPresenterImpl extends NSBasePresenterImpl<NSFingerprintVerificationDialogView>
        implements NSFingerprintVerificationDialogPresenter {

    /**
     * Each callback forwards to mPresenterView, the view attached through the base presenter, so
     * results reach the dialog only while a view is attached.
     */
    private NSVerificationDelegate mVerificationDelegate = new NSVerificationDelegate() {
        @Override
        public void successHide() {
            mPresenterView.successHide();
        }

        @Override
        public void toLoginPage() {
            mPresenterView.toLoginPage();
        }

        @Override
        public void showError(String msg) {
            mPresenterView.showError(msg);
        }

        @Override
        public void showFingerprintAuthenticationError(String msg) {
            mPresenterView.showFingerprintAuthenticationError(msg);
        }
    };

    /**
     * Field initializers run in declaration order, so mVerificationDelegate is already assigned
     * here; declaring this field above it would pass null to the interactor.
     */
    private NSVerificationInteractor mVerificationInteractor = new NSVerificationInteractor(mVerificationDelegate);

    @Override
    public void startListening(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject param) {
        mVerificationInteractor.startListening(fingerprintManager, param);
    }

    @Override
    public void stopListening() {
        mVerificationInteractor.stopListening();
    }
}
