/*
 * Generated ButterKnife binder for the modify-pattern fragment. The constructor looks up four
 * views by id in the inflated root and stores them in the fragment's fields, and unbind clears
 * them again.
 */
package com.obvivex.tordara.pwd.pattern.modify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

public class NSModifyPatternFragment_ViewBinding implements Unbinder {
  private NSModifyPatternFragment target;

  @UiThread
  public NSModifyPatternFragment_ViewBinding(NSModifyPatternFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the layout or has a different view type. A layout change therefore fails as soon as the
    // fragment binds.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", NSPortraitLayout.class);
    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternLockView'", NSPatternLockView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSModifyPatternFragment target = this.target;
    // A binding can be released only once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated call is caught by the
    // check above.
    this.target = null;

    target.nsTitleBar = null;
    target.mProfileImage = null;
    target.mPatternLockView = null;
    target.mSubtitleView = null;
  }
}
