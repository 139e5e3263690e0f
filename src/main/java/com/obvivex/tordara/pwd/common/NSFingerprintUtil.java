/*
 * Checks whether the device can use fingerprint unlock, and stores the on/off switch for it under
 * a preference key built from the global mark id. checkFingerprint passes only on API 23 or later
 * with a secure keyguard and at least one enrolled fingerprint. Any missing condition returns
 * false and, if asked, shows the same failure toast. savePreference and getPreference build the
 * storage key on first use and act only when the caller's key equals PREF_FINGERPRINT_SUFFIX.
 */
package com.obvivex.tordara.pwd.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.widget.Toast;

import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSMD5Utils;
import com.obvivex.tordara.pwd.R;

public class NSFingerprintUtil {

    /**
     * The conditions are tested in order and the first one that fails decides the result, so a
     * device without a secure lock screen is rejected before enrolled fingerprints are looked at;
     * the SDK test guards the API 23 calls that the suppression covers.
     */
    @SuppressLint({"NewApi", "LocalSuppress"})
    public static boolean checkFingerprint(Activity activity, boolean showToast) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
            FingerprintManager fingerprintManager = activity.getSystemService(FingerprintManager.class);
            if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {
                if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
                    result = true;
                } else if (showToast) {
                    Toast.makeText(activity, activity.getString(R.string.switch_on_fingerprint_failure), Toast.LENGTH_LONG).show();
                }
            } else if (showToast) {
                Toast.makeText(activity, activity.getString(R.string.switch_on_fingerprint_failure), Toast.LENGTH_LONG).show();
            }
        } else if (showToast) {
            Toast.makeText(activity, activity.getString(R.string.switch_on_fingerprint_failure), Toast.LENGTH_LONG).show();
        }
        return result;
    }

    public static void savePreference(Context context, String key, boolean value) {
        if (PREF_FINGERPRINT == null) {
            initKeys();
        }

        // Any other key is ignored, so nothing is stored.
        if (PREF_FINGERPRINT_SUFFIX.equals(key)) {
            NSAppPreferences.getInstance().saveBoolean(PREF_FINGERPRINT, value);
        }
    }

    public static boolean getPreference(Context context, String key, boolean defaultValue) {
        if (PREF_FINGERPRINT == null) {
            initKeys();
        }

        if (PREF_FINGERPRINT_SUFFIX.equals(key)) {
            return NSAppPreferences.getInstance().getBoolean(PREF_FINGERPRINT, defaultValue);
        }
        // For an unknown key the caller's default is returned without reading storage.
        return defaultValue;
    }

    private static void initKeys() {
        // The key is NSMD5Utils.encode of the mark id joined to the suffix, so each mark id gets
        // its own switch. It is computed only when PREF_FINGERPRINT is still null, so the first
        // mark id seen fixes the key.
        PREF_FINGERPRINT = NSMD5Utils.encode(NSGlobal.getInstance().getMarkId() + PREF_FINGERPRINT_SUFFIX);
    }

    public static String PREF_PATTERN;
    public static String PREF_FINGERPRINT;

    /**
     * This is the key that callers must pass to reach the fingerprint switch; NSPwdBridge passes
     * the same literal.
     */
    public static final String PREF_FINGERPRINT_SUFFIX = "fingerprint";
}
