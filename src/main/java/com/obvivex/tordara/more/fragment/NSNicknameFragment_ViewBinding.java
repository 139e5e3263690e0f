/*
 * Binds the nickname fragment's view fields to views looked up in a root view and routes clicks on
 * three of them to the fragment's handler methods. The constructor does all lookups and listener
 * wiring at once, and `unbind` later reverses both. The call order is one construction and then at
 * most one `unbind`, since a second `unbind` throws. The three private `View` fields keep the
 * clickable views so their listeners can be removed even after the fragment's own fields have been
 * set to null.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSNicknameFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bound views; set to null by `unbind`, which marks the bindings as
   * cleared.
   */
  private NSNicknameFragment target;

  /**
   * Kept only so `unbind` can detach this view's click listener without reading the fragment's
   * field, which `unbind` nulls first.
   */
  private View nsMoreNickFragmentChangeView;

  private View nsMoreNickFragmentChangeOldView;

  private View nsMoreNickFragmentChangeNewView;

  @UiThread
  public NSNicknameFragment_ViewBinding(final NSNicknameFragment target, View source) {
    this.target = target;

    View view;
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsMoreNickFragmentLogo = Utils.findRequiredViewAsType(source, R.id.ns_more_nick_fragment_logo, "field 'nsMoreNickFragmentLogo'", ImageView.class);
    target.nsMoreNickFragmentName = Utils.findRequiredViewAsType(source, R.id.ns_more_nick_fragment_name, "field 'nsMoreNickFragmentName'", TextView.class);
    // Looked up once as a plain `View` and then cast, so the same instance becomes the fragment's
    // field, the retained `View` and the listener's host.
    view = Utils.findRequiredView(source, R.id.ns_more_nick_fragment_change, "field 'nsMoreNickFragmentChange' and method 'onNsMoreNickFragmentChangeClicked'");
    target.nsMoreNickFragmentChange = Utils.castView(view, R.id.ns_more_nick_fragment_change, "field 'nsMoreNickFragmentChange'", TextView.class);
    nsMoreNickFragmentChangeView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreNickFragmentChangeClicked();
      }
    });
    // Status text and the container below have no listener, so no `View` is kept for them.
    target.nsMoreNickFragmentChangeStatus = Utils.findRequiredViewAsType(source, R.id.ns_more_nick_fragment_change_status, "field 'nsMoreNickFragmentChangeStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ns_more_nick_fragment_change_old, "field 'nsMoreNickFragmentChangeOld' and method 'onNsMoreNickFragmentChangeOldClicked'");
    target.nsMoreNickFragmentChangeOld = Utils.castView(view, R.id.ns_more_nick_fragment_change_old, "field 'nsMoreNickFragmentChangeOld'", TextView.class);
    nsMoreNickFragmentChangeOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreNickFragmentChangeOldClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_nick_fragment_change_new, "field 'nsMoreNickFragmentChangeNew' and method 'onNsMoreNickFragmentChangeNewClicked'");
    target.nsMoreNickFragmentChangeNew = Utils.castView(view, R.id.ns_more_nick_fragment_change_new, "field 'nsMoreNickFragmentChangeNew'", TextView.class);
    nsMoreNickFragmentChangeNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreNickFragmentChangeNewClicked();
      }
    });
    target.nsMoreNickFragmentChangeLl = Utils.findRequiredViewAsType(source, R.id.ns_more_nick_fragment_change_ll, "field 'nsMoreNickFragmentChangeLl'", LinearLayout.class);
  }

  /**
   * Must run once after the constructor; the local copy is taken before `this.target` is cleared
   * so the fields can still be nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    NSNicknameFragment target = this.target;
    // A second call finds `target` already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsMoreNickFragmentLogo = null;
    target.nsMoreNickFragmentName = null;
    target.nsMoreNickFragmentChange = null;
    target.nsMoreNickFragmentChangeStatus = null;
    target.nsMoreNickFragmentChangeOld = null;
    target.nsMoreNickFragmentChangeNew = null;
    target.nsMoreNickFragmentChangeLl = null;

    // Removing the listeners drops the anonymous classes that capture `target`, so the views no
    // longer hold the fragment after this.
    nsMoreNickFragmentChangeView.setOnClickListener(null);
    nsMoreNickFragmentChangeView = null;
    nsMoreNickFragmentChangeOldView.setOnClickListener(null);
    nsMoreNickFragmentChangeOldView = null;
    nsMoreNickFragmentChangeNewView.setOnClickListener(null);
    nsMoreNickFragmentChangeNewView = null;
  }
}
