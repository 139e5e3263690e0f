package com.obvivex.tordara.base.view.popwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.obvivex.tordara.base.event.NSOpenCalendarAppEvent;
import com.obvivex.tordara.base.event.push.NSSchedulePushEvent;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.sdk.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Schedule reminder popups. A reminder pushed while the app is in front is shown at once; one
 * pushed in the background waits and is shown when the next screen resumes. "View" asks the main
 * screen to open the agenda's calendar app, which closes the popup once the app is there.
 */
public class NSScheduleReminderManager {

    private static NSScheduleReminderManager sInstance;

    /** Reminder waiting for a screen to show on. */
    private NSSchedulePushEvent pendingEvent;
    /** Open popups by agenda id. */
    private final Map<String, AlertDialog> popups = new HashMap<>();

    public static synchronized NSScheduleReminderManager getInstance() {
        if (sInstance == null) {
            sInstance = new NSScheduleReminderManager();
        }
        return sInstance;
    }

    public void setSchedulePushEvent(NSSchedulePushEvent event) {
        pendingEvent = event;
    }

    /** Shows the waiting reminder, if any, on the current screen. */
    public void showSchedulePop() {
        if (pendingEvent == null) {
            return;
        }
        Activity activity = NSActivityManager.getScreenManager().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        NSSchedulePushEvent event = pendingEvent;
        pendingEvent = null;
        showMyPop(activity, event);
    }

    public void showMyPop(final Activity activity, final NSSchedulePushEvent event) {
        if (activity == null || event == null || !event.isShowSchedulePop()) {
            return;
        }
        final String agendaId = event.getAgendaid();
        closeSchedulePopWindow(agendaId);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(event.getTitle()) ? activity.getString(R.string.ns_sdk_schedule_reminder) : event.getTitle())
                .setMessage(event.getContent())
                .setNegativeButton(R.string.ns_sdk_close, null);
        if (!TextUtils.isEmpty(agendaId)) {
            builder.setPositiveButton(R.string.ns_sdk_schedule_view, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                View view = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (view == null) {
                    return;
                }
                // Stays open: it is closed by closeSchedulePopWindow once the app has opened.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NSOpenCalendarAppEvent openEvent = new NSOpenCalendarAppEvent();
                        openEvent.agendaid = agendaId;
                        openEvent.context = activity;
                        EventBus.getDefault().post(openEvent);
                    }
                });
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (popups.get(agendaId) == dialog) {
                    popups.remove(agendaId);
                }
            }
        });
        popups.put(agendaId, dialog);
        dialog.show();
    }

    public void closeSchedulePopWindow(String agendaId) {
        AlertDialog dialog = popups.remove(agendaId);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
