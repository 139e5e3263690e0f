/*
 * Applies a server-sent password policy through DevicePolicyManager. After init, configPassword
 * compares each policy field with the copy saved in preferences. Only when something differs does
 * it push length, wipe attempts, complexity, history, expiry and lock timeout to the device. The
 * "passwordstate" preference records that this class set a password; it is cleared whenever a new
 * policy or a clean-up arrives. Each setter returns false when the admin component is not active.
 */
package com.tordara.mdm.device;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.tordara.mdm.model.Config;
import com.obvivex.tordara.base.log.NSLog;

public class NSDevicePwdManager {

    public Context mContext;
    public ComponentName mComponentName;
    private DevicePolicyManager mDPM;
    public Config pwdConfig;

    public final static String PASSWORDSTATE = "passwordstate";
    public final static String PASSWORDNEED = "passwordneed";

    /**
     * Must run before any other method, because the setters dereference mDPM and mComponentName. A
     * null config leaves every field unset.
     */
    public void init(Config config, Context context, DevicePolicyManager dpm, ComponentName componentName){
        if (config == null) return;
        pwdConfig = config;
        mContext = context;
        mDPM = dpm;
        mComponentName = componentName;

        // Marks the config as needing a password policy, so configPassword takes its first branch
        // unless pwdStatus is later reassigned.
        config.pwdStatus = PASSWORDNEED;
    }

    /**
     * Applies the policy only when isNewPassWord reports a change, so repeated calls with the same
     * config do not touch the device again.
     */
    public void configPassword() {
        if (pwdConfig == null) return;

        if (pwdConfig.pwdStatus.equals(PASSWORDNEED)) {
            if (isNewPassWord()) {
                setPassWordLength(pwdConfig.length);
                setPassWordAttempts(pwdConfig.attempts);
                // Complexity is set before history; the history setter's log text says it needs a
                // numeric, alphabetic or alphanumeric quality.
                setPassWordComplexity(pwdConfig.complexity);
                setPassWordHistory(pwdConfig.history);
                setPassWordValidity(pwdConfig.validity);
                setScreenLockTime(pwdConfig.locktime);
            }
        } else if (getScreenPasswdState() == 1) {
            mDPM.setPasswordQuality(mComponentName, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
            mDPM.setPasswordMinimumLength(mComponentName, 0);
            setScreenLockTime("0");
            cleanPassWordConfig();
        }
    }

    /**
     * Each saved field defaults to "0" when absent. If any field differs from the config, all six
     * are saved and the password-set flag is removed, so the result is true. For example, a saved
     * length "4" against a config length "6" gives true, and the next call with "6" gives false.
     */
    private boolean isNewPassWord() {
        boolean result = false;

        //判断是否有新密码策略下发
        if ((!Utils.getPreference(mContext, "isNewPassWord_length", "0")
                .equals(pwdConfig.length))
                || !(Utils.getPreference(mContext, "isNewPassWord_attempts",
                        "0").equals(pwdConfig.attempts))
                || !(Utils.getPreference(mContext, "isNewPassWord_complexity",
                        "0").equals(pwdConfig.complexity))
                || !(Utils.getPreference(mContext, "isNewPassWord_history",
                        "0").equals(pwdConfig.history))
                || !(Utils.getPreference(mContext, "isNewPassWord_validity", "0")
                        .equals(pwdConfig.validity))
                || !(Utils.getPreference(mContext, "isNewPassWord_locktime", "0")
                        .equals(pwdConfig.locktime))) {

            Utils.savePreference(mContext, "isNewPassWord_length", pwdConfig.length);
            Utils.savePreference(mContext, "isNewPassWord_attempts", pwdConfig.attempts);
            Utils.savePreference(mContext, "isNewPassWord_complexity", pwdConfig.complexity);
            Utils.savePreference(mContext, "isNewPassWord_history", pwdConfig.history);
            Utils.savePreference(mContext, "isNewPassWord_validity", pwdConfig.validity);
            Utils.savePreference(mContext, "isNewPassWord_locktime", pwdConfig.locktime);
            Utils.removePreference(mContext.getApplicationContext(), PASSWORDSTATE);
            result = true;
        }
        return result;
    }

    /**
     * Resets the saved snapshot to "0" rather than removing it. Any later config whose fields are
     * not all "0" is then treated as new.
     */
    private void cleanPassWordConfig() {
        Utils.savePreference(mContext, "isNewPassWord_length", "0");
        Utils.savePreference(mContext, "isNewPassWord_attempts", "0");
        Utils.savePreference(mContext, "isNewPassWord_complexity", "0");
        Utils.savePreference(mContext, "isNewPassWord_history", "0");
        Utils.savePreference(mContext, "isNewPassWord_validity", "0");
        Utils.savePreference(mContext, "isNewPassWord_locktime", "0");
    }

    // --------------------------- 设置MDM secret 密码 ---------------------------- //

    /**
     * 设置MDM secret 密码
     */
    public boolean setScreenPasswd(String secret) {
        if (!mDPM.isAdminActive(mComponentName)) {
            return false;
        }
        try {
            // Flag 1 is DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY, which stops other admins
            // from changing the password until the user has entered it. The state "1" stored next
            // is what getScreenPasswdState and configPassword read.
            mDPM.resetPassword(secret, 1);
            Utils.savePreference(mContext.getApplicationContext(), PASSWORDSTATE, "1");
            return true;
        } catch (Exception e) {
            NSLog.e("The password does not accord with the rule, whose reason is "
                    + e.getMessage());
            return false;
        }
    }

    /**
     * Returns the stored flag as an int, with 0 when the preference is absent or fails to parse.
     * The value 1 means this class set the password.
     */
    public int getScreenPasswdState() {
        String passwordstate = Utils.getPreference(mContext.getApplicationContext(),
                PASSWORDSTATE, "0");
        return Utils.parseToInt(passwordstate,0);
    }

    /**
     * Checks whether the device has any screen password at all. It temporarily relaxes the policy
     * to quality UNSPECIFIED and minimum length 1, so isActivePasswordSufficient is true exactly
     * when some password exists. The original quality and length are then restored. Returns 1 or
     * 0, and also reapplies the config through configPassword.
     */
    public int getScreenPasswdStateAll() {
        int temp = 0;
        try {
            int oldQuality = mDPM.getPasswordQuality(mComponentName);
            int oldLength = mDPM.getPasswordMinimumLength(mComponentName);
            mDPM.setPasswordQuality(mComponentName,
                    DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
            mDPM.setPasswordMinimumLength(mComponentName, 1);
            boolean isSet = false;
            try {
                isSet = mDPM.isActivePasswordSufficient();
                NSLog.e("密码设置状态" + isSet);
            } catch (Exception e) {
                NSLog.e("判断手机当前是否有密码出错 ");
            }
            // Restoring the saved values is needed because the probe above weakened the admin's
            // policy.
            mDPM.setPasswordQuality(mComponentName, oldQuality);
            mDPM.setPasswordMinimumLength(mComponentName, oldLength);
            if (isSet) {
                temp = 1;
            } else {
                temp = 0;
            }
            configPassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    // --------------------------- 启用密码的长度 ---------------------------- //

    /**
     * 启用密码的长度
     */
    public boolean setPassWordLength(String value) {
        if (!mDPM.isAdminActive(mComponentName)) {
            return false;
        }
        // Passes 4 as the fallback value to Utils.parseToInt.
        int len = Utils.parseToInt(value,4);
        mDPM.setPasswordMinimumLength(mComponentName, len);
        return true;
    }

    // --------------------------- 设置密码复杂度 ---------------------------- //

    public boolean setPassWordComplexity(String value) {
        if (!mDPM.isAdminActive(mComponentName)) {
            return false;
        }
        // Maps code 3 to COMPLEX, 2 to ALPHANUMERIC and 1 to NUMERIC; any other code returns false
        // and changes nothing.
        int complexity = Utils.parseToInt(value,-1);
        switch (complexity) {
            case 3:
                // PASSWORD_QUALITY_COMPLEX exists only above API 10. On older versions, code 3
                // still returns true without setting a quality.
                if (Build.VERSION.SDK_INT > 10) {
                    mDPM.setPasswordQuality(mComponentName,
                            DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
                }
                return true;
            case 2:
                mDPM.setPasswordQuality(mComponentName,
                        DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);

                return true;

            case 1:
                mDPM.setPasswordQuality(mComponentName,
                        DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);

                return true;
            default:
                return false;
        }
    }

    // --------------------------- 输入密码最大尝试次数 ---------------------------- //

    public boolean setPassWordAttempts(String value) {
        if (!mDPM.isAdminActive(mComponentName)) {
            return false;
        }
        int attempts = Utils.parseToInt(value,0);

        // Only 4 to 16 failed attempts are accepted before a wipe. An empty or unparseable value
        // yields 0 and is rejected.
        if (attempts < 4 || attempts > 16) {
            return false;
        }
        try {
            mDPM.setMaximumFailedPasswordsForWipe(mComponentName, attempts);
            return true;
        } catch (SecurityException e) {
            NSLog.e("setMaximumFailedPasswordsForWipe error because of " + e.getMessage());
            return false;
        } catch (Exception e) {
            NSLog.e("setMaximumFailedPasswordsForWipe error because of " + e.getMessage());
            return false;
        }
    }

    // --------------------------- 设置密码有效期 ---------------------------- //

    @SuppressLint("NewApi")
    public boolean setPassWordValidity(String validity) {
        if (!mDPM.isAdminActive(mComponentName) || Build.VERSION.SDK_INT < 11) {
            return false;
        }
        long days = 0;
        int day = Utils.parseToInt(validity,0);
        // Maps codes to days: 0→0, 1→7, 2→14, 3→30, 4→60, 5→90. Any other code returns false.
        switch (day) {
            case 0:
                days = 0;
                break;
            case 1:
                days = 7;
                break;
            case 2:
                days = 14;
                break;
            case 3:
                days = 30;
                break;
            case 4:
                days = 60;
                break;
            case 5:
                days = 90;
                break;

            default:
                return false;
        }
        // days is a long, so the product cannot overflow int. For example, code 3 gives 30 × 1000
        // × 24 × 3600 = 2,592,000,000 ms, and 0 means the password does not expire.
        long validy = days * 1000 * 24 * 3600;
        try {
            mDPM.setPasswordExpirationTimeout(mComponentName, validy);
            return true;
        } catch (SecurityException e) {
            NSLog.e("SetPasswordExpirationTimeout error because of " + e.getMessage());
            return false;
        } catch (Exception e) {
            NSLog.e("SetPasswordExpirationTimeout error because of " + e.getMessage());
            return false;
        }
    }

    // --------------------------- 设置密码历史 ---------------------------- //

    @SuppressLint("NewApi")
    public boolean setPassWordHistory(String history) {
        if (!mDPM.isAdminActive(mComponentName) || Build.VERSION.SDK_INT < 11) {
            return false;
        }
        // The parsed value, or 0 if parsing fails, is the number of recent passwords the user may
        // not reuse.
        int len = Utils.parseToInt(history,0);
        try {
            mDPM.setPasswordHistoryLength(mComponentName, len);
            return true;
        } catch (Exception e) {
            NSLog.e("Use the method with the quality must be either PASSWORD_QUALITY_NUMERIC, PASSWORD_QUALITY_ALPHABETIC, or PASSWORD_QUALITY_ALPHANUMERIC");
            return false;
        }
    }

    // --------------------------- 清空密码设置 ---------------------------- //

    public boolean cleanPassWord(String mdmSecret) {
        // The snapshot is reset even when the admin is inactive, so the next configPassword will
        // see any non-zero config as a new policy.
        cleanPassWordConfig();
        if (!mDPM.isAdminActive(mComponentName)) {
            return false;
        }
        // Quality and length are relaxed first; otherwise the empty password set below would
        // violate the current policy and throw.
        try {
            //还原密码复杂度设置
            mDPM.setPasswordQuality(mComponentName,
                    DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
            mDPM.setPasswordMinimumLength(mComponentName, 0);
            // 将原密码重置为""无密码
            mDPM.resetPassword("", 0);
            //清除设置密码的状态标志位
            Utils.removePreference(mContext.getApplicationContext(), PASSWORDSTATE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // --------------------------- 设置屏幕锁屏时间 ---------------------------- //

    public boolean setScreenLockTime(String seconds) {
        if (!mDPM.isAdminActive(mComponentName)) {
            return false;
        }
        // The value is in seconds and is multiplied by 1000 for the API. For example, "300" gives
        // 300,000 ms, and "0" gives 0, which places no limit from this admin.
        long secs = Utils.parseToLong(seconds,0);
        try {
            mDPM.setMaximumTimeToLock(mComponentName, Math.min(secs, secs) * 1000);
        } catch (Exception e) {
            NSLog.e("MobiDMAgent.setScreenLockTime(): ERROR ==  " + e.getMessage());
        }
        // Returns true whenever the admin is active, even if setMaximumTimeToLock threw.
        return true;
    }
}
