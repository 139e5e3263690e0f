package com.obvivex.tordara.pwd.verification;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.common.NSFingerprintUtil;
import com.obvivex.tordara.pwd.common.NSPatternUtil;
import com.obvivex.tordara.pwd.verification.fingerprint.NSFingerprintVerificationFragment;
import com.obvivex.tordara.pwd.verification.pattern.NSPatternVerificationFragment;

/**
 * The app lock, opened by NSPwdBridge at start and on return from the background: the fingerprint
 * page when fingerprint unlock is on and the device can do it, otherwise the pattern page.
 */
@Route(path = "/pwd/verification/activity")
public class NSVerificationActivity extends NSSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_activity_container);
        if (findFragment(NSFingerprintVerificationFragment.class) != null
                || findFragment(NSPatternVerificationFragment.class) != null) {
            return;
        }
        boolean fingerprintOn = NSFingerprintUtil.getPreference(this, NSFingerprintUtil.PREF_FINGERPRINT_SUFFIX, false);
        if (fingerprintOn && NSFingerprintUtil.checkFingerprint(this, false)) {
            loadRootFragment(R.id.container, NSFingerprintVerificationFragment.newInstance());
        } else if (NSPatternUtil.isPatternOn(this)) {
            loadRootFragment(R.id.container, NSPatternVerificationFragment.newInstance());
        } else {
            // Both locks were turned off meanwhile: nothing to verify.
            finish();
        }
    }
}
