/*
 * Declares the one presenter call of the modify-pattern screen: it takes a finished drawing, as a
 * list of dots, together with the lock view it was drawn on.
 */
package com.obvivex.tordara.pwd.pattern.modify;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.mvp.NSBasePresenter;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

public interface NSModifyPatternPresenter extends NSBasePresenter<NSModifyPatternView> {
    /**
     * The dot list is marked non-null.
     */
    void modifyPattern(Context context, @NonNull List<NSPatternLockView.Dot> pattern, NSPatternLockView patternLockView);
}
