package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

/**
 * Binds the notification settings' fields and the clicks of its toggles and time rows.
 */
public class NSNoticeFragment_ViewBinding implements Unbinder {
  private NSNoticeFragment target;

  private View voiceToggleView;
  private View vibrationToggleView;
  private View pushToggleView;
  private View avoidToggleView;
  private View avoidStartView;
  private View avoidEndView;

  @UiThread
  public NSNoticeFragment_ViewBinding(final NSNoticeFragment target, View source) {
    this.target = target;

    View view;
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsMoreActive = Utils.findRequiredViewAsType(source, R.id.ns_more_active, "field 'nsMoreActive'", TextView.class);
    target.nsMoreInactive = Utils.findRequiredViewAsType(source, R.id.ns_more_inactive, "field 'nsMoreInactive'", TextView.class);
    target.nsMoreTipLl = Utils.findRequiredViewAsType(source, R.id.ns_more_tip_ll, "field 'nsMoreTipLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ns_more_voice_toggle, "field 'nsMoreVoiceToggle' and method 'onNsMoreVoiceToggleClicked'");
    target.nsMoreVoiceToggle = Utils.castView(view, R.id.ns_more_voice_toggle, "field 'nsMoreVoiceToggle'", ToggleButton.class);
    voiceToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreVoiceToggleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_vibration_toggle, "field 'nsMoreVibrationToggle' and method 'onNsMoreVibrationToggleClicked'");
    target.nsMoreVibrationToggle = Utils.castView(view, R.id.ns_more_vibration_toggle, "field 'nsMoreVibrationToggle'", ToggleButton.class);
    vibrationToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreVibrationToggleClicked();
      }
    });
    target.nsMorePushLl = Utils.findRequiredViewAsType(source, R.id.ns_more_push_ll, "field 'nsMorePushLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ns_more_push_toggle, "field 'nsMorePushToggle' and method 'onNsMorePushToggleClicked'");
    target.nsMorePushToggle = Utils.castView(view, R.id.ns_more_push_toggle, "field 'nsMorePushToggle'", ToggleButton.class);
    pushToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMorePushToggleClicked();
      }
    });
    target.nsMoreNoticeAvoidLl = Utils.findRequiredViewAsType(source, R.id.ns_more_notice_avoid_ll, "field 'nsMoreNoticeAvoidLl'", LinearLayout.class);
    target.nsMoreNoticeAvoidDescription = Utils.findRequiredViewAsType(source, R.id.ns_more_notice_avoid_description, "field 'nsMoreNoticeAvoidDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ns_more_notice_avoid_toggle, "field 'nsMoreNoticeAvoidToggle' and method 'onNsMoreNoticeAvoidToggleClicked'");
    target.nsMoreNoticeAvoidToggle = Utils.castView(view, R.id.ns_more_notice_avoid_toggle, "field 'nsMoreNoticeAvoidToggle'", ToggleButton.class);
    avoidToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreNoticeAvoidToggleClicked();
      }
    });
    target.nsMoreNoticeAvoidSettingLl = Utils.findRequiredViewAsType(source, R.id.ns_more_notice_avoid_setting_ll, "field 'nsMoreNoticeAvoidSettingLl'", LinearLayout.class);
    target.nsMoreNoticeAvoidStartValue = Utils.findRequiredViewAsType(source, R.id.ns_more_notice_avoid_start_value, "field 'nsMoreNoticeAvoidStartValue'", TextView.class);
    target.nsMoreNoticeAvoidEndValue = Utils.findRequiredViewAsType(source, R.id.ns_more_notice_avoid_end_value, "field 'nsMoreNoticeAvoidEndValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ns_more_notice_avoid_start_rl, "method 'onNsMoreNoticeAvoidStartRlClicked'");
    avoidStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreNoticeAvoidStartRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_notice_avoid_end_rl, "method 'onNsMoreNoticeAvoidEndRlClicked'");
    avoidEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreNoticeAvoidEndRlClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsMoreActive = null;
    target.nsMoreInactive = null;
    target.nsMoreTipLl = null;
    target.nsMoreVoiceToggle = null;
    target.nsMoreVibrationToggle = null;
    target.nsMorePushLl = null;
    target.nsMorePushToggle = null;
    target.nsMoreNoticeAvoidLl = null;
    target.nsMoreNoticeAvoidDescription = null;
    target.nsMoreNoticeAvoidToggle = null;
    target.nsMoreNoticeAvoidSettingLl = null;
    target.nsMoreNoticeAvoidStartValue = null;
    target.nsMoreNoticeAvoidEndValue = null;

    voiceToggleView.setOnClickListener(null);
    voiceToggleView = null;
    vibrationToggleView.setOnClickListener(null);
    vibrationToggleView = null;
    pushToggleView.setOnClickListener(null);
    pushToggleView = null;
    avoidToggleView.setOnClickListener(null);
    avoidToggleView = null;
    avoidStartView.setOnClickListener(null);
    avoidStartView = null;
    avoidEndView.setOnClickListener(null);
    avoidEndView = null;
  }
}
