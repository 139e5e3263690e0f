/*
 * Callbacks that a pattern lock view reports as a pattern is started, extended, finished or
 * cleared.
 */
package com.obvivex.tordara.pwd.common;

import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.List;

public interface NSPatternLockViewListener {
    void onStarted();

    void onProgress(List<NSPatternLockView.Dot> progressPattern);

    void onComplete(List<NSPatternLockView.Dot> pattern);

    void onCleared();
}
