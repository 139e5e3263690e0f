/*
 * Opens the contact-selector activity and delivers its result back to the caller. show attaches a
 * fresh selector to the caller's lifecycle and navigates with the param. The selector page replies
 * by calling setResult, which posts a ContactSelectEvent on the default EventBus. Every live
 * selector receives that post, but only the one whose param has the same requestCode reacts. It
 * calls the listener on OK and then unregisters itself whether the result was OK or cancel. If the
 * owner is destroyed first, the lifecycle callback does the same cleanup, so a selector never
 * outlives its owner.
 */
package com.obvivex.tordara.base.router.navigator;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.router.NSRouter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通讯录选择组件
 */

public class NSContactSelector implements LifecycleObserver {

    /**
     * Kept so that onEvent can detach this observer from the same lifecycle once a result arrives.
     */
    private LifecycleOwner owner;
    private OnContactSelectListener listener;
    private NSContactSelectorParam selectorParam;

    /**
     * Called by the selector page. Delivery is synchronous on the calling thread under EventBus's
     * default posting mode, so the listener runs on that thread.
     */
    public static void setResult(ContactSelectEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void show(@NonNull Context context, @NonNull LifecycleOwner owner,
                            @NonNull NSContactSelectorParam selectorParam, OnContactSelectListener listener) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(owner);
        Objects.requireNonNull(selectorParam);
        // The lifecycle replays ON_CREATE to an observer added after creation, so EventBus
        // registration happens right away for an owner that is already created.
        owner.getLifecycle().addObserver(new NSContactSelector(selectorParam, owner, listener));
        NSRouter.navigateToActivity(context, "/contact/tordara/contact/contact_selector/activity", selectorParam);
    }

    private NSContactSelector(NSContactSelectorParam selectorParam, LifecycleOwner owner, OnContactSelectListener listener) {
        this.owner = owner;
        this.listener = listener;
        this.selectorParam = selectorParam;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Registers with EventBus so that onEvent receives results.
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Reached either through the owner's destroy or through onEvent after a matching result.
        // Either way, later events for this request are no longer received.
        EventBus.getDefault().unregister(this);
        owner.getLifecycle().removeObserver(this);
    }

    @Subscribe
    public void onEvent(ContactSelectEvent event) {
        // Each param carries its own random requestCode, so results from other selectors,
        // including other concurrent ones, are skipped here. The event must carry a non-null
        // param.
        if (!event.selectorParam.getRequestCode().equals(selectorParam.getRequestCode()))
            return;

        // Cancel events, or a missing listener, skip the callback but still reach the cleanup
        // below.
        if (event.eventType == ContactSelectEvent.EVENT_TYPE_OK && listener != null) {
            List<NSMemberInfo> contacts = event.getSelectedContacts();
            // Null selections become empty lists, so the listener never receives null. For
            // example, ok(param, contact) leaves departments null, and the listener gets an empty
            // list.
            if (contacts == null) contacts = Collections.emptyList();
            List<NSDepartmentInfo> departments = event.getSelectedDepartment();
            if (departments == null) departments = Collections.emptyList();
            listener.onContactSelect(contacts, departments);
        }
        // One result per show: after any matching event, this selector stops listening.
        onDestroy(owner);
    }

    /**
     * Result message passed from the selector page to the waiting selector. Its eventType holds
     * EVENT_TYPE_OK or EVENT_TYPE_CANCEL, and its param must be the one passed to show.
     */
    public static class ContactSelectEvent {
        public final static int EVENT_TYPE_OK = 1;
        public final static int EVENT_TYPE_CANCEL = 0;

        private int eventType;
        private NSContactSelectorParam selectorParam;

        private List<NSMemberInfo> selectedContacts;
        private List<NSDepartmentInfo> selectedDepartment;

        public static ContactSelectEvent ok(NSContactSelectorParam selectorParam, List<NSMemberInfo> contacts,
                List<NSDepartmentInfo> departments) {
            return new ContactSelectEvent(EVENT_TYPE_OK, selectorParam, contacts, departments);
        }

        public static ContactSelectEvent ok(NSContactSelectorParam selectorParam, NSMemberInfo contact) {
            // Wraps a single pick in a one-element list, with no departments.
            List<NSMemberInfo> contacts = Collections.singletonList(contact);
            return ok(selectorParam, contacts, null);
        }

        public static ContactSelectEvent cancel(NSContactSelectorParam selectorParam) {
            return new ContactSelectEvent(EVENT_TYPE_CANCEL, selectorParam, null, null);
        }

        public ContactSelectEvent(int eventType, NSContactSelectorParam param, List<NSMemberInfo> contacts, List<NSDepartmentInfo> departments) {
            this.eventType = eventType;
            this.selectorParam = param;
            this.selectedContacts = contacts;
            this.selectedDepartment = departments;
        }

        public int getEventType() {
            return eventType;
        }

        public NSContactSelectorParam getSelectorParam() {
            return selectorParam;
        }

        public List<NSMemberInfo> getSelectedContacts() {
            return selectedContacts;
        }

        public List<NSDepartmentInfo> getSelectedDepartment() {
            return selectedDepartment;
        }
    }

    public interface OnContactSelectListener {

        /**
         * 当用户选择了通讯录条目
         * @param contacts 所选择的联系人，可能为空
         * @param departments 所选择的部门，可能为空
         */
        void onContactSelect(List<NSMemberInfo> contacts, List<NSDepartmentInfo> departments);

    }

}
