/*
 * Holds an NSVerificationDelegate given at construction, together with fields for a cancellation
 * signal, a self-cancel flag and a retry count.
 */
package com.tordara.pwdsdk.verification;

import android.content.Context;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;

import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

/**
 * 验证的交互类，暂时并未实现指纹功能
 */

public class NSVerificationInteractor {

    private CancellationSignal mCancellationSignal;
    private boolean mSelfCancelled;
    private int mRetryCount;
    private NSVerificationDelegate mDelegate;

    /**
     * Stores the delegate as given. Null is not checked here.
     */
    public NSVerificationInteractor(NSVerificationDelegate delegate) {
        mDelegate = delegate;
    }

    public void verifyPattern(Context context, @NonNull List<NSPatternLockView.Dot> pattern, NSPatternLockView view) {


    }
}
