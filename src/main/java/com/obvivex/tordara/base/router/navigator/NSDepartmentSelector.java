/*
 * Opens the department-selector activity and routes its result back to the caller. show attaches a
 * new selector to the owner's lifecycle and navigates with the param. The page answers by calling
 * setResult, which posts a DepartmentSelectEvent on the default EventBus. Every registered
 * selector receives the event, and only the one whose param has a matching requestCode handles it.
 * That selector calls the listener on OK and then unregisters on OK or cancel. If the owner is
 * destroyed before a result arrives, the same cleanup runs through the lifecycle.
 */
package com.obvivex.tordara.base.router.navigator;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.router.NSRouter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NSDepartmentSelector implements LifecycleObserver {

    /**
     * Stored so that onEvent can remove this observer from the owner's lifecycle after the result.
     */
    private LifecycleOwner owner;
    private NSDepartmentSelector.OnDepartmentSelectListener listener;
    private NSDepartmentSelectorParam selectorParam;

    /**
     * Called by the selector page. Under EventBus's default posting mode, subscribers run
     * synchronously on the caller's thread.
     */
    public static void setResult(NSDepartmentSelector.DepartmentSelectEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void show(@NonNull Context context, @NonNull LifecycleOwner owner,
                            @NonNull NSDepartmentSelectorParam selectorParam, NSDepartmentSelector.OnDepartmentSelectListener listener) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(owner);
        Objects.requireNonNull(selectorParam);
        // An observer added after ON_CREATE receives a replayed ON_CREATE, so the subscription
        // starts immediately for an owner that is already created.
        owner.getLifecycle().addObserver(new NSDepartmentSelector(selectorParam, owner, listener));
        NSRouter.navigateToActivity(context, "/contact/tordara/contact/department_selector/activity", selectorParam);
    }

    private NSDepartmentSelector(NSDepartmentSelectorParam selectorParam, LifecycleOwner owner, NSDepartmentSelector.OnDepartmentSelectListener listener) {
        this.owner = owner;
        this.listener = listener;
        this.selectorParam = selectorParam;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Starts receiving DepartmentSelectEvent posts.
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Shared cleanup for the owner's destroy and for a handled result, so each show delivers
        // at most one result.
        EventBus.getDefault().unregister(this);
        owner.getLifecycle().removeObserver(this);
    }

    @Subscribe
    public void onEvent(NSDepartmentSelector.DepartmentSelectEvent event) {
        // Random per-param request codes keep concurrent selectors apart. The event's param must
        // be non-null.
        if (!event.selectorParam.getRequestCode().equals(selectorParam.getRequestCode()))
            return;

        // Cancel, or a null listener, skips the callback and goes straight to cleanup.
        if (event.eventType == NSDepartmentSelector.DepartmentSelectEvent.EVENT_TYPE_OK && listener != null) {
            List<NSDepartmentInfo> departments = event.getSelectedDepartment();
            // A null selection becomes an empty list, so listeners never see null. For example, a
            // cancel built with null departments never reaches this line.
            if (departments == null) departments = Collections.emptyList();
            listener.onDepartmentSelect(departments);
        }
        // Stops listening after the first matching event, whether it was OK or cancel.
        onDestroy(owner);
    }

    /**
     * Result message from the department page. eventType is EVENT_TYPE_OK or EVENT_TYPE_CANCEL,
     * and the param must be the one given to show.
     */
    public static class DepartmentSelectEvent {
        public final static int EVENT_TYPE_OK = 1;
        public final static int EVENT_TYPE_CANCEL = 0;

        private int eventType;
        private NSDepartmentSelectorParam selectorParam;

        private List<NSDepartmentInfo> selectedDepartment;

        public static DepartmentSelectEvent ok(NSDepartmentSelectorParam selectorParam, List<NSDepartmentInfo> departments) {
            return new DepartmentSelectEvent(EVENT_TYPE_OK, selectorParam, departments);
        }

        public static NSDepartmentSelector.DepartmentSelectEvent ok(NSDepartmentSelectorParam selectorParam, NSDepartmentInfo department) {
            // Turns one picked department into a one-element list.
            List<NSDepartmentInfo> departments = Collections.singletonList(department);
            return ok(selectorParam, departments);
        }

        public static NSDepartmentSelector.DepartmentSelectEvent cancel(NSDepartmentSelectorParam selectorParam) {
            return new DepartmentSelectEvent(EVENT_TYPE_CANCEL, selectorParam, null);
        }

        public DepartmentSelectEvent(int eventType, NSDepartmentSelectorParam param, List<NSDepartmentInfo> departments) {
            this.eventType = eventType;
            this.selectorParam = param;
            this.selectedDepartment = departments;
        }

        public int getEventType() {
            return eventType;
        }

        public NSDepartmentSelectorParam getSelectorParam() {
            return selectorParam;
        }

        public List<NSDepartmentInfo> getSelectedDepartment() {
            return selectedDepartment;
        }
    }

    public interface OnDepartmentSelectListener {

        /**
         * 当用户选择了部门
         * @param departments 所选择的部门，可能为空
         */
        void onDepartmentSelect(List<NSDepartmentInfo> departments);

    }

}
