/*
 * Presenter contract for the lock screen; it declares nothing beyond the base presenter.
 */
package com.obvivex.tordara.pwd.verification.fingerprint;

import com.obvivex.tordara.base.mvp.NSBasePresenter;

public interface NSFingerprintVerificationPresenter extends NSBasePresenter<NSFingerprintVerificationView> {
}
