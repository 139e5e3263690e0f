/*
 * Connects NSSystemSettingFragment to its layout by filling its four view fields and attaching six
 * click listeners that call its handler methods. Each lookup is required, so ButterKnife throws
 * when an id is missing or the view has the wrong type. Every listener is a
 * DebouncingOnClickListener, which ignores a second click that arrives in quick succession. The
 * clicked views are kept in fields so that unbind can detach their listeners and drop every
 * reference back to the fragment.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

/**
 * Created by ButterKnife.bind in the fragment's initView; the fragment keeps it as its Unbinder.
 */
public class NSSystemSettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private NSSystemSettingFragment target;

  /**
   * Each of these fields holds one clickable row so that unbind can remove its listener, including
   * rows the fragment does not keep as fields.
   */
  private View view2131427912;

  private View view2131427899;

  private View view2131427909;

  private View view2131427902;

  private View view2131427917;

  private View view2131427905;

  @UiThread
  public NSSystemSettingFragment_ViewBinding(final NSSystemSettingFragment target, View source) {
    this.target = target;

    View view;
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    // The service row is both a field and a click target, so it is looked up once and then cast to
    // RelativeLayout for the field.
    view = Utils.findRequiredView(source, R.id.ns_more_system_setting_service_rl, "field 'nsMoreSystemSettingServiceRl' and method 'onNsMoreSystemSettingServiceRlClicked'");
    target.nsMoreSystemSettingServiceRl = Utils.castView(view, R.id.ns_more_system_setting_service_rl, "field 'nsMoreSystemSettingServiceRl'", RelativeLayout.class);
    view2131427912 = view;
    // The listener's anonymous class captures target, so the view holds a reference to the
    // fragment until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreSystemSettingServiceRlClicked();
      }
    });
    // The two text views only display text and get no listeners.
    target.nsMoreSystemSettingLoginoutText = Utils.findRequiredViewAsType(source, R.id.ns_more_system_setting_loginout_text, "field 'nsMoreSystemSettingLoginoutText'", TextView.class);
    target.nsMoreSystemSettingTabText = Utils.findRequiredViewAsType(source, R.id.ns_more_system_setting_tab_text, "field 'nsMoreSystemSettingTabText'", TextView.class);
    // The account row is stored only here, not on the fragment, because the fragment needs it just
    // as a click source.
    view = Utils.findRequiredView(source, R.id.ns_more_system_setting_account_rl, "method 'onNsMoreSystemSettingAccountRlClicked'");
    view2131427899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreSystemSettingAccountRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_system_setting_push_rl, "method 'onNsMoreSystemSettingPushRlClicked'");
    view2131427909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreSystemSettingPushRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_system_setting_language_rl, "method 'onNsMoreSystemSettingLanguageRlClicked'");
    view2131427902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreSystemSettingLanguageRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_system_setting_tab_rl, "method 'onNsMoreSystemSettingTabRlClicked'");
    view2131427917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreSystemSettingTabRlClicked();
      }
    });
    // The logout row opens the confirmation dialog through onNsMoreSystemSettingLoginoutRlClicked.
    view = Utils.findRequiredView(source, R.id.ns_more_system_setting_loginout_rl, "method 'onNsMoreSystemSettingLoginoutRlClicked'");
    view2131427905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreSystemSettingLoginoutRlClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSystemSettingFragment target = this.target;
    // Calling unbind twice fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later call fails at the check above.
    this.target = null;

    target.nsTitleBar = null;
    target.nsMoreSystemSettingServiceRl = null;
    target.nsMoreSystemSettingLoginoutText = null;
    target.nsMoreSystemSettingTabText = null;

    // Detaching each listener removes the view's path back to the fragment; the view fields are
    // then nulled as well.
    view2131427912.setOnClickListener(null);
    view2131427912 = null;
    view2131427899.setOnClickListener(null);
    view2131427899 = null;
    view2131427909.setOnClickListener(null);
    view2131427909 = null;
    view2131427902.setOnClickListener(null);
    view2131427902 = null;
    view2131427917.setOnClickListener(null);
    view2131427917 = null;
    view2131427905.setOnClickListener(null);
    view2131427905 = null;
  }
}
