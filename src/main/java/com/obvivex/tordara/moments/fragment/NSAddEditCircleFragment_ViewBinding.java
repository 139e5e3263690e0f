/*
 * Binds the fragment's view fields to the views with matching ids under the given root and sets
 * the cover image's click handler to call onAddPortraitViewClicked. Each lookup is required, so a
 * missing or wrongly typed view fails when binding. unbind clears the references and the click
 * listener.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;

public class NSAddEditCircleFragment_ViewBinding implements Unbinder {
  private NSAddEditCircleFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field is cleared.
   */
  private View addPortraitView;

  @UiThread
  public NSAddEditCircleFragment_ViewBinding(final NSAddEditCircleFragment target, View source) {
    this.target = target;

    View view;
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.mCircleNameText = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'mCircleNameText'", EditText.class);
    target.mCircleDescriptionText = Utils.findRequiredViewAsType(source, R.id.circle_description, "field 'mCircleDescriptionText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_portrait, "field 'mAddPortraitView' and method 'onAddPortraitViewClicked'");
    target.mAddPortraitView = Utils.castView(view, R.id.add_portrait, "field 'mAddPortraitView'", ImageView.class);
    addPortraitView = view;
    // The debouncing listener drops rapid repeat taps, so the picker flow starts once per tap
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPortraitViewClicked();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSAddEditCircleFragment target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.mCircleNameText = null;
    target.mCircleDescriptionText = null;
    target.mAddPortraitView = null;
    target.mProgressBar = null;

    // Removing the listener drops its reference to the fragment held by the view.
    addPortraitView.setOnClickListener(null);
    addPortraitView = null;
  }
}
