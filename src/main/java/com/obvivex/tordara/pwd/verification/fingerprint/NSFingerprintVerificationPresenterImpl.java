/*
 * Presenter for the lock screen; it adds no behavior to the base presenter implementation.
 */
package com.obvivex.tordara.pwd.verification.fingerprint;

import com.obvivex.tordara.base.mvp.NSBasePresenterImpl;

public class NSFingerprintVerificationPresenterImpl extends NSBasePresenterImpl<NSFingerprintVerificationView>
        implements NSFingerprintVerificationPresenter {
}
