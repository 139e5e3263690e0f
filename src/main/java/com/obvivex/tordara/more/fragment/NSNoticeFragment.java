/*
 * Shows and edits message-notification settings: voice, vibration, push, and a do-not-disturb
 * window with start and end times. On view creation the controls are first filled from the locally
 * stored `NSOaSetInfo`, then a server copy is requested through `NSDisturbSyncManager`. That copy
 * replaces the UI and the local store only if it arrives before the user changes anything. Push,
 * avoid and time edits set `settingChanged`, send the current state to the server and save it
 * locally, while voice and vibration are saved locally only. The four time fields are shared by
 * the pickers, the time display and the server sync.
 */
package com.obvivex.tordara.more.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.disturb.NSDisturbSyncManager;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;

/**
 * 消息设置界面
 */

@Route(path = "/more/tordara/more/notice/fragment")
public class NSNoticeFragment extends NSBaseBackFragment {

  @BindView(R2.id.ns_titlebar) NSTitleBar nsTitleBar;
  @BindView(R2.id.ns_more_active) TextView nsMoreActive;
  @BindView(R2.id.ns_more_inactive) TextView nsMoreInactive;
  @BindView(R2.id.ns_more_tip_ll) LinearLayout nsMoreTipLl;
  @BindView(R2.id.ns_more_voice_toggle) ToggleButton nsMoreVoiceToggle;
  @BindView(R2.id.ns_more_vibration_toggle) ToggleButton nsMoreVibrationToggle;
  @BindView(R2.id.ns_more_push_ll) LinearLayout nsMorePushLl;
  @BindView(R2.id.ns_more_push_toggle) ToggleButton nsMorePushToggle;
  @BindView(R2.id.ns_more_notice_avoid_ll) LinearLayout nsMoreNoticeAvoidLl;
  @BindView(R2.id.ns_more_notice_avoid_description) TextView nsMoreNoticeAvoidDescription;
  @BindView(R2.id.ns_more_notice_avoid_toggle) ToggleButton nsMoreNoticeAvoidToggle;
  @BindView(R2.id.ns_more_notice_avoid_setting_ll) LinearLayout nsMoreNoticeAvoidSettingLl;
  @BindView(R2.id.ns_more_notice_avoid_start_value) TextView nsMoreNoticeAvoidStartValue;
  @BindView(R2.id.ns_more_notice_avoid_end_value) TextView nsMoreNoticeAvoidEndValue;
  /**
   * Do-not-disturb window in 24-hour values, filled from local settings and possibly replaced by
   * the server copy; the pickers open at these values and every sync sends all four.
   */
  private int pushStartHour;
  private int pushStartMinute;
  private int pushEndHour;
  private int pushEndMinute;
  /**
   * Set in `initView` and released in `onDestroyView`.
   */
  Unbinder unbinder;
  /**
   * Once true, a late server reply is ignored so it cannot overwrite an edit the user has just
   * made.
   */
  private boolean settingChanged;

  public static NSNoticeFragment newInstance() {
    Bundle args = new Bundle();
    NSNoticeFragment fragment = new NSNoticeFragment();
    fragment.setArguments(args);
    return fragment;
  }


  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // `initView` binds the views before the server request starts, so the callback always finds
    // bound fields; local values show first and the reply may replace them.
    View rootView = inflater.inflate(R.layout.ns_more_notice_fragment, container, false);

    initView(rootView);
    getSyncedNotifySettings();
    return attachToSwipeBack(rootView);
  }

  @Override
  protected String getPageName() {
    return NSUtils.getString(R.string.ns_sdk_event_new_notify_setting);
  }

  private void initView(View view) {
    // Binding must come before the title bar and `initImNotify`, both of which use bound fields.
    unbinder = ButterKnife.bind(this, view);
    nsTitleBar.initTitleBar(this);
    nsTitleBar.title.setText(R.string.ns_more_notice_title);
    initImNotify();
  }

  private void initImNotify() {
    NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();

    //声音
    if (oaSetInfo.isVoice()) {
      nsMoreVoiceToggle.setChecked(true);
    } else {
      nsMoreVoiceToggle.setChecked(false);
    }

    //振动
    if (oaSetInfo.isVibration()) {
      nsMoreVibrationToggle.setChecked(true);
    } else {
      nsMoreVibrationToggle.setChecked(false);
    }

    //推送开关
    if (oaSetInfo.isPush()) {
      // Turning push on shows both do-not-disturb rows, and turning it off hides them.
      nsMorePushToggle.setChecked(true);
      showPushSetting();
    } else {
      nsMorePushToggle.setChecked(false);
      hidePushSetting();
    }
    //勿扰模式开关
    if (oaSetInfo.isPushAvoid()) {
      nsMoreNoticeAvoidToggle.setChecked(true);
      showPushAvoidSetting();
    } else {
      nsMoreNoticeAvoidToggle.setChecked(false);
      hidePushAvoidSetting();
    }

    pushStartHour = oaSetInfo.getPushStartHour();
    pushStartMinute = oaSetInfo.getPushStartMinute();
    pushEndHour = oaSetInfo.getPushEndHour();
    pushEndMinute = oaSetInfo.getPushEndMinute();
    // `setAvoidTime` expects the "start##end" form that `formatAvoidTime` returns.
    setAvoidTime(NSDisturbSyncManager.formatAvoidTime(pushStartHour, pushStartMinute, pushEndHour, pushEndMinute));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  private void getSyncedNotifySettings() {
    NSDisturbSyncManager.getSyncedDisturbSettings(mActivity, new NSDisturbSyncManager.DisturbCallback() {
      @Override
      public void onSuccess(NSDisturbSyncManager.NSDisturbSetting setting) {

        // `nsMorePushToggle` is null once the bindings have been cleared, so a reply arriving
        // after the view is destroyed returns here without touching views.
        if (settingChanged || nsMorePushToggle == null) {
          return;
        }
        nsMorePushToggle.setChecked(setting.isNotifyEnabled());
        if (setting.isNotifyEnabled()) {
          showPushSetting();
        } else {
          hidePushSetting();
        }

        nsMoreNoticeAvoidToggle.setChecked(setting.isDisturbAvoid());
        if (setting.isDisturbAvoid()) {
          showPushAvoidSetting();
        } else {
          hidePushAvoidSetting();
        }

        // The display and the fields are both filled from the same server values, so the next
        // picker opens at the shown time.
        setAvoidTime(NSDisturbSyncManager.formatAvoidTime(setting.getStartHour(), setting.getStartMin(), setting.getEndHour(), setting.getEndMin()));
        pushStartHour = setting.getStartHour();
        pushStartMinute = setting.getStartMin();
        pushEndHour = setting.getEndHour();
        pushEndMinute = setting.getEndMin();

        // Mirrors the server copy into the local store so the next visit starts from it in
        // `initImNotify`.
        NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
        oaSetInfo.setPush(setting.isNotifyEnabled());
        oaSetInfo.setPushAvoid(setting.isDisturbAvoid());
        oaSetInfo.setPushStartHour(setting.getStartHour());
        oaSetInfo.setPushStartMinute(setting.getStartMin());
        oaSetInfo.setPushEndHour(setting.getEndHour());
        oaSetInfo.setPushEndMinute(setting.getEndMin());
        NSGlobal.getInstance().saveSettingInfo(oaSetInfo);
      }

      // On failure the locally loaded values stay as shown.
      @Override
      public void onError(String errString) {

      }
    });
  }

  private void syncNotifySettings() {
    // The toggle states are read from the widgets, so callers update the toggles and time fields
    // before calling this.
    NSDisturbSyncManager.syncDisturbToServer(mActivity,
            nsMorePushToggle.isChecked(),
            nsMoreNoticeAvoidToggle.isChecked(),
            NSDisturbSyncManager.formatAvoidTime(pushStartHour, pushStartMinute, pushEndHour, pushEndMinute));
  }

  private void setAvoidTime(@Nullable String avoidTime) {
    // Null or empty input leaves both time labels unchanged.
    if (TextUtils.isEmpty(avoidTime)) {
      return;
    }

    int idx = avoidTime.indexOf("##");
    // Without the "##" separator the labels are also left unchanged.
    if (idx == -1) {
      return;
    }
    String start = avoidTime.substring(0, idx);
    String end = avoidTime.substring(idx + 2, avoidTime.length());
    // Comparison is lexicographic on the strings. For "22:00##07:00", `idx` is 5, `start` is
    // "22:00" and `end` is "07:00"; `start` compares greater, so `end` gets the tomorrow prefix.
    // Equal strings take the first branch with no prefix.
    if (start.compareTo(end) <= 0) {
      nsMoreNoticeAvoidStartValue.setText(start);
      nsMoreNoticeAvoidEndValue.setText(end);
    } else {
      nsMoreNoticeAvoidStartValue.setText(start);
      nsMoreNoticeAvoidEndValue.setText(getString(R.string.ns_more_notice_avoid_tomorrow) + " " + end);
    }
  }

  /**
   * Shows the row with the avoid toggle and the time-settings row; `hidePushSetting` hides both.
   */
  private void showPushSetting() {
    nsMoreNoticeAvoidLl.setVisibility(View.VISIBLE);
    nsMoreNoticeAvoidSettingLl.setVisibility(View.VISIBLE);
  }

  private void hidePushSetting() {
    nsMoreNoticeAvoidLl.setVisibility(View.GONE);
    nsMoreNoticeAvoidSettingLl.setVisibility(View.GONE);
  }

  /**
   * Affects only the time-settings row; the avoid toggle's row stays as it is.
   */
  private void showPushAvoidSetting() {
    nsMoreNoticeAvoidSettingLl.setVisibility(View.VISIBLE);
  }

  private void hidePushAvoidSetting() {
    nsMoreNoticeAvoidSettingLl.setVisibility(View.GONE);
  }

  @OnClick(R2.id.ns_more_voice_toggle)
  public void onNsMoreVoiceToggleClicked() {
    NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
    oaSetInfo.setVoice(nsMoreVoiceToggle.isChecked());
    NSGlobal.getInstance().saveSettingInfo(oaSetInfo);
  }

  @OnClick(R2.id.ns_more_vibration_toggle)
  public void onNsMoreVibrationToggleClicked() {
    NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
    oaSetInfo.setVibration(nsMoreVibrationToggle.isChecked());
    NSGlobal.getInstance().saveSettingInfo(oaSetInfo);
  }

  /**
   * The toggle has already flipped when this runs, so `isChecked` gives the new state.
   */
  @OnClick(R2.id.ns_more_push_toggle)
  public void onNsMorePushToggleClicked() {
    settingChanged = true;
    if (nsMorePushToggle.isChecked()) {
      showPushSetting();

      // `hidePushSetting` may have hidden the time row earlier, so turning push back on restores
      // it from the avoid toggle.
      if (nsMoreNoticeAvoidToggle.isChecked()) {
        showPushAvoidSetting();
      } else {
        hidePushAvoidSetting();
      }

    } else {
      hidePushSetting();
    }

    // The server receives both toggles and the current window, even though only push changed.
    syncNotifySettings();

    NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
    oaSetInfo.setPush(nsMorePushToggle.isChecked());
    NSGlobal.getInstance().saveSettingInfo(oaSetInfo);
  }

  @OnClick(R2.id.ns_more_notice_avoid_toggle)
  public void onNsMoreNoticeAvoidToggleClicked() {
    settingChanged = true;
    if (nsMoreNoticeAvoidToggle.isChecked()) {
      showPushAvoidSetting();
    } else {
      hidePushAvoidSetting();
    }

    syncNotifySettings();
    //本地存储
    NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
    oaSetInfo.setPushAvoid(nsMoreNoticeAvoidToggle.isChecked());
    NSGlobal.getInstance().saveSettingInfo(oaSetInfo);
  }

  /**
   * The picker opens at the current start time in 24-hour mode.
   */
  @OnClick(R2.id.ns_more_notice_avoid_start_rl)
  public void onNsMoreNoticeAvoidStartRlClicked() {
    // 选择免打扰开始时间
    TimePickerDialog timePickerDialog = new TimePickerDialog(
            getContext(),
            TimePickerDialog.THEME_HOLO_LIGHT,
            new TimePickerDialog.OnTimeSetListener() {
              @Override
              public void onTimeSet(TimePicker view, int hourOfDay,
                                    int minute) {
                //保存免打扰开始时间选择器设置的值
                settingChanged = true;
                // Only the start changes; the end stays, and the display is rebuilt from all four
                // values.
                pushStartHour = hourOfDay;
                pushStartMinute = minute;
                setAvoidTime(NSDisturbSyncManager.formatAvoidTime(pushStartHour, pushStartMinute, pushEndHour, pushEndMinute));
                syncNotifySettings();
                // Only the start hour and minute are written locally; the end fields in the store
                // are left as they were.
                NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
                oaSetInfo.setPushStartHour(pushStartHour);
                oaSetInfo.setPushStartMinute(pushStartMinute);
                NSGlobal.getInstance().saveSettingInfo(oaSetInfo);
              }
            },
            pushStartHour,
            pushStartMinute, true);
    timePickerDialog.show();
  }

  @OnClick(R2.id.ns_more_notice_avoid_end_rl)
  public void onNsMoreNoticeAvoidEndRlClicked() {
    // 选择免打扰结束时间
    TimePickerDialog timePickerDialog = new TimePickerDialog(
            getContext(),
            TimePickerDialog.THEME_HOLO_LIGHT,
            new TimePickerDialog.OnTimeSetListener() {
              @Override
              public void onTimeSet(TimePicker view, int hourOfDay,
                                    int minute) {
                //保存免打扰结束时间选择器设置的值
                settingChanged = true;
                pushEndHour = hourOfDay;
                pushEndMinute = minute;
                setAvoidTime(NSDisturbSyncManager.formatAvoidTime(pushStartHour, pushStartMinute, pushEndHour, pushEndMinute));
                syncNotifySettings();
                // Only the end hour and minute are written locally.
                NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
                oaSetInfo.setPushEndHour(pushEndHour);
                oaSetInfo.setPushEndMinute(pushEndMinute);
                NSGlobal.getInstance().saveSettingInfo(oaSetInfo);
              }
            }, pushEndHour, pushEndMinute, true);
    timePickerDialog.show();
  }
}
