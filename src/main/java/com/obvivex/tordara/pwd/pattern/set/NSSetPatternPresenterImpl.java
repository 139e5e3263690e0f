/*
 * Presenter for setting a new pattern. It forwards both steps to the shared set-pattern interactor
 * and relays that interactor's delegate callbacks to the attached view, so the view's step changes
 * depend on the interactor's replies.
 */
package com.obvivex.tordara.pwd.pattern.set;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.mvp.NSBasePresenterImpl;
import com.obvivex.tordara.pwd.pattern.NSSetPatternDelegate;
import com.obvivex.tordara.pwd.pattern.NSSetPatternInteractor;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

public class NSSetPatternPresenterImpl extends NSBasePresenterImpl<NSSetPatternView> implements NSSetPatternPresenter {
    /**
     * Forwards the confirm-page, main-page, success and error callbacks to the view. Login
     * redirection is ignored on this screen.
     */
    private NSSetPatternDelegate mSetPatternDelegate = new NSSetPatternDelegate() {
        @Override
        public void toConfirmSetPatternPage(String cipherBase64) {
            mPresenterView.toConfirmSetPatternPage(cipherBase64);
        }

        @Override
        public void toMainPage() {
            mPresenterView.toMainPage();
        }

        @Override
        public void toLoginPage() {

        }

        @Override
        public void successHide() {
            mPresenterView.successHide();
        }

        @Override
        public void showError(String error) {
            mPresenterView.showError(error);
        }
    };
    /**
     * This relies on the delegate field above being initialized first, since initializers run in
     * textual order. Reordering the two fields would pass null to the interactor.
     */
    private NSSetPatternInteractor mSetPatternInteractor = new NSSetPatternInteractor(mSetPatternDelegate);

    @Override
    public void setPattern(Context context, @NonNull List<NSPatternLockView.Dot> pattern, NSPatternLockView patternLockView) {
        mSetPatternInteractor.setPattern(context, pattern, patternLockView);
    }

    @Override
    public void confirmSetPattern(Context context, @NonNull List<NSPatternLockView.Dot> oldPattern, @NonNull List<NSPatternLockView.Dot> currentPattern, NSPatternLockView patternLockView) {
        mSetPatternInteractor.confirmSetPattern(context, oldPattern, currentPattern, patternLockView);
    }
}
