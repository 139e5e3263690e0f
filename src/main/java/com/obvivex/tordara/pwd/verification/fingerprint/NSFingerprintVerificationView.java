/*
 * View contract for the lock screen; it adds nothing to the base view.
 */
package com.obvivex.tordara.pwd.verification.fingerprint;

import com.obvivex.tordara.base.mvp.NSBaseView;

public interface NSFingerprintVerificationView extends NSBaseView {
}
