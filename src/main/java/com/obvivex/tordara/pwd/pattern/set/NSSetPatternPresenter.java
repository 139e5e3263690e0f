/*
 * Presenter contract for the two-step set-pattern screen. setPattern handles the first drawing,
 * and confirmSetPattern receives the stored first drawing together with the new one.
 */
package com.obvivex.tordara.pwd.pattern.set;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.mvp.NSBasePresenter;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

public interface NSSetPatternPresenter extends NSBasePresenter<NSSetPatternView> {

    void setPattern(Context context, @NonNull List<NSPatternLockView.Dot> pattern, NSPatternLockView patternLockView);

    /**
     * Both dot lists are marked non-null. The fragment supplies the decoded first drawing as
     * oldPattern and the fresh attempt as currentPattern.
     */
    void confirmSetPattern(Context context, @NonNull List<NSPatternLockView.Dot> oldPattern, @NonNull List<NSPatternLockView.Dot> currentPattern, NSPatternLockView patternLockView);
}
