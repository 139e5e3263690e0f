/*
 * Contract for checking a drawn pattern; the implementation receives the context, the completed
 * dots and the lock view that drew them.
 */
package com.obvivex.tordara.pwd.verification.pattern;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.mvp.NSBasePresenter;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

public interface NSPatternVerificationPresenter extends NSBasePresenter<NSPatternVerificationView> {

	void verifyPattern(final Context mContext, @NonNull final List<NSPatternLockView.Dot> pattern, final NSPatternLockView current_pattern);

}
