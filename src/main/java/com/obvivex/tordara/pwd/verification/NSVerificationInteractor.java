package com.obvivex.tordara.pwd.verification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.util.NSKAesUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.common.NSFingerprintUtil;
import com.obvivex.tordara.pwd.common.NSPatternUtil;
import com.obvivex.tordara.pwd.util.NSPatternLockUtils;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

/**
 * Checks a drawn pattern against the stored one, or listens for a fingerprint, and tells the
 * delegate the outcome. Five wrong patterns turn the lock off and send the user to login; a
 * recognised fingerprint keeps fingerprint unlock on.
 */
public class NSVerificationInteractor {

    private static final int MAX_RETRY = 5;

    private CancellationSignal mCancellationSignal;
    private boolean mSelfCancelled;
    private int mRetryCount;
    private NSVerificationDelegate mDelegate;

    public NSVerificationInteractor(NSVerificationDelegate delegate) {
        mDelegate = delegate;
    }

    public void verifyPattern(Context context, @NonNull List<NSPatternLockView.Dot> pattern, NSPatternLockView view) {
        String patternSaved = NSPatternUtil.getPatternValue(context);
        List<NSPatternLockView.Dot> savedDots = null;
        if (patternSaved != null) {
            try {
                savedDots = NSPatternLockUtils.stringToPattern(view, NSKAesUtil.decrypt(patternSaved));
            } catch (Exception e) {
                NSLog.e(e.getMessage());
            }
        }
        if (savedDots != null && savedDots.equals(pattern)) {
            mRetryCount = 0;
            mDelegate.successHide();
            return;
        }
        mRetryCount++;
        if (mRetryCount < MAX_RETRY) {
            mDelegate.showError(context.getString(R.string.different_patterns_and_retry, MAX_RETRY - mRetryCount));
        } else {
            // Like a failed pattern change: the lock is cleared and the user logs in again.
            NSPatternUtil.writeData(context, false, "");
            mDelegate.toLoginPage();
        }
    }

    @SuppressLint("NewApi")
    public void startListening(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        if (fingerprintManager == null) {
            return;
        }
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        fingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Our own cancel (on pause) also ends here; it is no error to show.
                if (!mSelfCancelled) {
                    mDelegate.showFingerprintAuthenticationError(errString == null ? "" : errString.toString());
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                mDelegate.showError(helpString == null ? "" : helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mRetryCount = 0;
                // A fingerprint that passes turns fingerprint unlock on (it already is when unlocking).
                NSFingerprintUtil.savePreference(NSSDKApplication.getApplicationContext(), NSFingerprintUtil.PREF_FINGERPRINT_SUFFIX, true);
                mDelegate.successHide();
            }

            @Override
            public void onAuthenticationFailed() {
                // The system locks the sensor after repeated failures and then reports an error.
                mDelegate.showError(NSUtils.getString(R.string.fingerprint_not_recognized));
            }
        }, null);
    }

    public void stopListening() {
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}
