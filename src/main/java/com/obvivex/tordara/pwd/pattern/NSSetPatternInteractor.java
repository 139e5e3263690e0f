/*
 * Holds the rules for setting, confirming and changing a pattern lock, and reports each outcome
 * through NSSetPatternDelegate. A first drawing of at least four dots moves on to confirmation. A
 * matching confirmation is encrypted with NSKAesUtil and saved as enabled through NSPatternUtil.
 * Changing the pattern decrypts the saved one, compares it with the new drawing and counts misses;
 * the fifth miss switches the pattern off and sends the user to login.
 */
package com.obvivex.tordara.pwd.pattern;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.util.NSKAesUtil;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.common.NSPatternUtil;
import com.obvivex.tordara.pwd.util.NSPatternLockUtils;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class NSSetPatternInteractor {
    private NSSetPatternDelegate mDelegate;
    /**
     * Counts misses in modifyPattern. It only goes up and lasts as long as this interactor.
     */
    private int mRetryCount;

    public NSSetPatternInteractor(NSSetPatternDelegate delegate) {
        this.mDelegate = delegate;
    }

    public void setPattern(Context context, @NonNull List<NSPatternLockView.Dot> dots, NSPatternLockView patternLockView) {
        // For example, three dots shows the shortage error and nothing moves on.
        if (dots.size() < 4) {
            mDelegate.showError(context.getString(R.string.dots_shortage));
        } else  {
            mDelegate.toConfirmSetPatternPage(NSPatternLockUtils.patternToString(patternLockView, dots));
        }
    }

    public void confirmSetPattern(Context context, @NonNull List<NSPatternLockView.Dot> dots, @NonNull List<NSPatternLockView.Dot> confirmDots, NSPatternLockView patternLockView) {
        // List equality compares elements in order, so the same dots drawn in another order do not
        // match.
        if (dots.equals(confirmDots)) {
            NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
            NSLoginRspInfo.Policy policy = null;
            if (loginInfo != null) {
                policy = loginInfo.getPolicies();
            }

            // Without login info or a policy, the type stays 0 and the screen is hidden; any other
            // type goes to the main page.
            int type = 0;
            if (policy != null) {
                type = policy.getVerificationtype();
            }

            switch(type) {
                case 0:
                    mDelegate.successHide();
                    break;
                default:
                    mDelegate.toMainPage();
                    break;
            }

            // Navigation has already been requested at this point. If encryption fails, only a log
            // line is written and nothing is saved.
            String patternSaveValue = null;
            try {
                patternSaveValue = NSKAesUtil
                        .encrypt(NSPatternLockUtils.patternToString(patternLockView, confirmDots));
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                    | BadPaddingException | UnsupportedEncodingException e) {
                NSLog.e(e.getMessage());
            }
            if (patternSaveValue != null) {
                NSPatternUtil.writeData(context, true, patternSaveValue);
            }
        } else {
            mDelegate.showError(context.getString(R.string.different_patterns));
        }
    }

    public void modifyPattern(Context context, @NonNull List<NSPatternLockView.Dot> dots, NSPatternLockView patternLockView) {
        String patternSaved = NSPatternUtil.getPatternValue(context);

        // A missing saved value is reported as an unknown error and is not counted as a retry.
        if (patternSaved == null) {
            mDelegate.showError(context.getString(R.string.unknown_error));
            return;
        }

        List<NSPatternLockView.Dot> savedDots = null;

        try {
            savedDots = NSPatternLockUtils.stringToPattern(patternLockView,
                    NSKAesUtil.decrypt(patternSaved));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException | UnsupportedEncodingException ex) {
            NSLog.e(ex.getMessage());
        }

        // A decryption failure leaves savedDots null and is reported the same way.
        if (savedDots == null) {
            mDelegate.showError(context.getString(R.string.unknown_error));
            return;
        }

        if (savedDots.equals(dots)) {
            mDelegate.successHide();
            String patternSaveValue = null;
            try {
                // The drawing equals the saved pattern, so the same pattern is re-encrypted and
                // written again with the switch left on.
                patternSaveValue = NSKAesUtil.encrypt(NSPatternLockUtils.patternToString(patternLockView, dots));
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                    | BadPaddingException | UnsupportedEncodingException e) {
                NSLog.e(e.getMessage());
            }

            if (patternSaveValue != null) {
                NSPatternUtil.writeData(context, true, patternSaveValue);
            }
        } else {
            mRetryCount++;
            // Five attempts in total. After the first miss the message shows 4 remaining. On the
            // fifth miss the pattern is switched off with an empty value and the user is sent to
            // login.
            if (mRetryCount < 5) {
                mDelegate.showError(context.getString(R.string.different_patterns_and_retry, (5 - mRetryCount)));
            } else {
                NSPatternUtil.writeData(context, false, "");
                mDelegate.toLoginPage();
            }
        }
    }
 }
