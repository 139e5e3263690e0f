/*
 * Ties the views of a calendar sync settings screen to fields of an NSCalendarSynSettingFragment
 * and later detaches them. The constructor looks up every view by resource id under the given root
 * and writes it into the fragment, and unbind nulls those same fields. The fragment's view fields
 * are only usable between the two calls, and unbind may run once per binding.
 */
package com.obvivex.tordara.calendar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.view.NSTitleBar;

/**
 * The caller keeps the instance as an Unbinder and calls unbind when the fragment's views go away,
 * so the fragment stops holding the old view tree.
 */
public class NSCalendarSynSettingFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, non-null from construction until the first unbind; unbind uses null to
   * detect a repeated call.
   */
  private NSCalendarSynSettingFragment target;

  /**
   * Must run on the main thread because it reads views from the view tree; source is the root
   * whose subtree holds every id below.
   */
  @UiThread
  public NSCalendarSynSettingFragment_ViewBinding(NSCalendarSynSettingFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name goes into that error message, so a layout lacking any of these ids
    // fails here rather than later with a null field.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    // The phone row takes four fields: a label, a main toggle, a notice toggle and its
    // LinearLayout container.
    target.nsCalendarSynsettingPhoneTxt = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_phone_txt, "field 'nsCalendarSynsettingPhoneTxt'", TextView.class);
    target.nsCalendarSynsettingPhoneToggle = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_phone_toggle, "field 'nsCalendarSynsettingPhoneToggle'", ToggleButton.class);
    target.nsCalendarSynsettingPhoneToggleNotice = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_phone_toggle_notice, "field 'nsCalendarSynsettingPhoneToggleNotice'", ToggleButton.class);
    target.nsCalendarSynsettingPhone = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_phone, "field 'nsCalendarSynsettingPhone'", LinearLayout.class);
    // The local row has the same four fields as the phone row and likewise no RelativeLayout.
    target.nsCalendarSynsettingLocalTxt = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_local_txt, "field 'nsCalendarSynsettingLocalTxt'", TextView.class);
    target.nsCalendarSynsettingLocalToggle = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_local_toggle, "field 'nsCalendarSynsettingLocalToggle'", ToggleButton.class);
    target.nsCalendarSynsettingLocalToggleNotice = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_local_toggle_notice, "field 'nsCalendarSynsettingLocalToggleNotice'", ToggleButton.class);
    target.nsCalendarSynsettingLocal = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_local, "field 'nsCalendarSynsettingLocal'", LinearLayout.class);
    // The meeting, activity and task rows each add a fifth field, a RelativeLayout around the
    // notice toggle, so these three rows bind five views and phone and local bind four.
    target.nsCalendarSynsettingMeetingTxt = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_meeting_txt, "field 'nsCalendarSynsettingMeetingTxt'", TextView.class);
    target.nsCalendarSynsettingMeetingToggle = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_meeting_toggle, "field 'nsCalendarSynsettingMeetingToggle'", ToggleButton.class);
    target.nsCalendarSynsettingMetingToggleNotice = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_meting_toggle_notice, "field 'nsCalendarSynsettingMetingToggleNotice'", ToggleButton.class);
    target.nsCalendarSynsettingMeeting = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_meeting, "field 'nsCalendarSynsettingMeeting'", LinearLayout.class);
    // The id and field keep the "meting" spelling; renaming one without the other, or the layout
    // id, breaks this lookup.
    target.nsCalendarSynsettingMetingToggleNoticeLayout = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_meting_toggle_notice_layout, "field 'nsCalendarSynsettingMetingToggleNoticeLayout'", RelativeLayout.class);
    // The "acvivity" and "acitvity" spellings must match the fragment's fields and layout ids
    // exactly as written.
    target.nsCalendarSynsettingAcvivityTxt = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_acvivity_txt, "field 'nsCalendarSynsettingAcvivityTxt'", TextView.class);
    target.nsCalendarSynsettingAcvivityToggle = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_acvivity_toggle, "field 'nsCalendarSynsettingAcvivityToggle'", ToggleButton.class);
    target.nsCalendarSynsettingAcvivityToggleNotice = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_acvivity_toggle_notice, "field 'nsCalendarSynsettingAcvivityToggleNotice'", ToggleButton.class);
    target.nsCalendarSynsettingAcitvity = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_acitvity, "field 'nsCalendarSynsettingAcitvity'", LinearLayout.class);
    target.nsCalendarSynsettingAcvivityToggleNoticeLayout = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_acvivity_toggle_notice_layout, "field 'nsCalendarSynsettingAcvivityToggleNoticeLayout'", RelativeLayout.class);
    // The task row takes the same five fields as the meeting and activity rows.
    target.nsCalendarSynsettingTaskTxt = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_task_txt, "field 'nsCalendarSynsettingTaskTxt'", TextView.class);
    target.nsCalendarSynsettingTaskToggle = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_task_toggle, "field 'nsCalendarSynsettingTaskToggle'", ToggleButton.class);
    target.nsCalendarSynsettingTaskToggleNotice = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_task_toggle_notice, "field 'nsCalendarSynsettingTaskToggleNotice'", ToggleButton.class);
    target.nsCalendarSynsettingTask = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_task, "field 'nsCalendarSynsettingTask'", LinearLayout.class);
    target.nsCalendarSynsettingTaskToggleNoticeLayout = Utils.findRequiredViewAsType(source, R.id.ns_calendar_synsetting_task_toggle_notice_layout, "field 'nsCalendarSynsettingTaskToggleNoticeLayout'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version, or the fields bound here stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference to a local so the field can be cleared before the views are released.
    NSCalendarSynSettingFragment target = this.target;
    // A second unbind finds the field already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above catches any later unbind call even
    // though the releases below are plain assignments.
    this.target = null;

    // Nulls every field the constructor set, all 24 of them, so the fragment holds no views from
    // this layout.
    target.nsTitleBar = null;
    target.nsCalendarSynsettingPhoneTxt = null;
    target.nsCalendarSynsettingPhoneToggle = null;
    target.nsCalendarSynsettingPhoneToggleNotice = null;
    target.nsCalendarSynsettingPhone = null;
    target.nsCalendarSynsettingLocalTxt = null;
    target.nsCalendarSynsettingLocalToggle = null;
    target.nsCalendarSynsettingLocalToggleNotice = null;
    target.nsCalendarSynsettingLocal = null;
    target.nsCalendarSynsettingMeetingTxt = null;
    target.nsCalendarSynsettingMeetingToggle = null;
    target.nsCalendarSynsettingMetingToggleNotice = null;
    target.nsCalendarSynsettingMeeting = null;
    target.nsCalendarSynsettingMetingToggleNoticeLayout = null;
    target.nsCalendarSynsettingAcvivityTxt = null;
    target.nsCalendarSynsettingAcvivityToggle = null;
    target.nsCalendarSynsettingAcvivityToggleNotice = null;
    target.nsCalendarSynsettingAcitvity = null;
    target.nsCalendarSynsettingAcvivityToggleNoticeLayout = null;
    target.nsCalendarSynsettingTaskTxt = null;
    target.nsCalendarSynsettingTaskToggle = null;
    target.nsCalendarSynsettingTaskToggleNotice = null;
    target.nsCalendarSynsettingTask = null;
    target.nsCalendarSynsettingTaskToggleNoticeLayout = null;
  }
}
