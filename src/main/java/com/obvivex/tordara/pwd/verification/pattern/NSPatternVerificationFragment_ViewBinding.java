/*
 * Looks up the fragment's three views by id in the inflated layout, assigns them to its fields and
 * wires the close button to onClosePageClicked. unbind reverses all of this and may be called only
 * once.
 */
package com.obvivex.tordara.pwd.verification.pattern;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

public class NSPatternVerificationFragment_ViewBinding implements Unbinder {
  private NSPatternVerificationFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View closePageView;

  @UiThread
  public NSPatternVerificationFragment_ViewBinding(final NSPatternVerificationFragment target, View source) {
    this.target = target;

    // The quoted field name goes into the exception raised when the id is missing or the view has
    // another type.
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", NSPortraitLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mCurrentPattern = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mCurrentPattern'", NSPatternLockView.class);
    closePageView = Utils.findRequiredView(source, R.id.close_page, "method 'onClosePageClicked'");
    // The debouncing listener drops a click that comes right after another, so one tap triggers a
    // single login redirect.
    closePageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosePageClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSPatternVerificationFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileImage = null;
    target.mTitleView = null;
    target.mCurrentPattern = null;

    closePageView.setOnClickListener(null);
    closePageView = null;
  }
}
