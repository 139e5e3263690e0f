/*
 * Forwards each pattern check to an NSVerificationInteractor and relays the interactor's delegate
 * callbacks to the attached view; the fingerprint error callback does nothing here.
 */
package com.obvivex.tordara.pwd.verification.pattern;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.mvp.NSBasePresenterImpl;
import com.obvivex.tordara.pwd.verification.NSVerificationDelegate;
import com.obvivex.tordara.pwd.verification.NSVerificationInteractor;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

public class NSPatternVerificationPresenterImpl extends NSBasePresenterImpl<NSPatternVerificationView> implements NSPatternVerificationPresenter {

	/**
	 * These callbacks read mPresenterView when they fire, so a view must be attached by then.
	 */
	private NSVerificationDelegate mVerificationDelegate = new NSVerificationDelegate() {

		@Override
		public void successHide() {
			mPresenterView.successHide();
		}

		@Override
		public void toLoginPage() {
			mPresenterView.toLoginPage();
		}

		@Override
		public void showError(String error) {
			mPresenterView.showError(error);
		}

		@Override
		public void showFingerprintAuthenticationError(String error) {

		}
	};
	/**
	 * Field initializers run in source order, so the delegate above is already set when the
	 * interactor is built; swapping the two fields would hand the interactor null.
	 */
	private NSVerificationInteractor mVerificationInteractor = new NSVerificationInteractor(mVerificationDelegate);

	@Override
	public void verifyPattern(Context mContext, @NonNull List<NSPatternLockView.Dot> pattern, NSPatternLockView current_pattern) {
		mVerificationInteractor.verifyPattern(mContext, pattern, current_pattern);
	}
}
