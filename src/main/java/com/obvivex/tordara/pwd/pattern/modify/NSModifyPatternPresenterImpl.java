/*
 * Presenter for the modify-pattern screen, which reuses the shared set-pattern interactor. It
 * forwards each drawing to the interactor and relays the interactor's delegate callbacks to the
 * attached view.
 */
package com.obvivex.tordara.pwd.pattern.modify;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.mvp.NSBasePresenterImpl;
import com.obvivex.tordara.pwd.pattern.NSSetPatternDelegate;
import com.obvivex.tordara.pwd.pattern.NSSetPatternInteractor;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

public class NSModifyPatternPresenterImpl extends NSBasePresenterImpl<NSModifyPatternView> implements NSModifyPatternPresenter {

    /**
     * Only success, error and login redirection matter when modifying. The confirm-page and
     * main-page callbacks are deliberately left empty.
     */
    private NSSetPatternDelegate mSetPatternDelegate = new NSSetPatternDelegate() {
        @Override
        public void toConfirmSetPatternPage(String cipherBase64) {
            // do nothing
        }

        @Override
        public void toMainPage() {
            // do nothing
        }

        @Override
        public void successHide() {
            mPresenterView.successHide();
        }

        @Override
        public void showError(String error) {
            mPresenterView.showError(error);
        }

        @Override
        public void toLoginPage() {
            mPresenterView.toLoginPage();
        }
    };
    /**
     * Field initializers run in declaration order, so the delegate above is already assigned here.
     * If this line were moved above it, the interactor would receive null.
     */
    private NSSetPatternInteractor mSetPatternInteractor = new NSSetPatternInteractor(mSetPatternDelegate);

    @Override
    public void modifyPattern(Context context, @NonNull List<NSPatternLockView.Dot> pattern, NSPatternLockView patternLockView) {
        mSetPatternInteractor.modifyPattern(context, pattern, patternLockView);
    }
}
