/*
 * Generated ButterKnife binder for the set-pattern fragment. It looks up the title bar, both lock
 * views and the subtitle by id, and nulls them on unbind.
 */
package com.obvivex.tordara.pwd.pattern.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

public class NSSetPatternFragment_ViewBinding implements Unbinder {
  private NSSetPatternFragment target;

  @UiThread
  public NSSetPatternFragment_ViewBinding(NSSetPatternFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when an id is absent or
    // bound to a different view type.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mPreviewPattern = Utils.findRequiredViewAsType(source, R.id.preview_pattern, "field 'mPreviewPattern'", NSPatternLockView.class);
    target.mCurrentPattern = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mCurrentPattern'", NSPatternLockView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSetPatternFragment target = this.target;
    // Unbinding twice is an error; the first call clears target, so the second one reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mPreviewPattern = null;
    target.mCurrentPattern = null;
    target.mSubtitleView = null;
  }
}
