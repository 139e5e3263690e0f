/*
 * Base for contact display adapters. Row holders call the on...Clicked hooks here, and the adapter
 * forwards chosen events to the OnActionListener the fragment sets. By default only person and
 * search-bar clicks are forwarded; the other hooks do nothing until a subclass overrides them, so
 * an adapter that shows a new row type must override the matching hook or its clicks are dropped.
 */
package com.obvivex.tordara.contact.adapter;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;

public abstract class NSContactDisplayBaseAdapter extends NSContactBaseAdapter {

    /**
     * Null until setActionListener is called. Every forwarding hook checks it, so clicks that
     * happen before a listener is set are silently dropped.
     */
    protected OnActionListener fragmentCallback;

    public void setActionListener(OnActionListener listener) {
        fragmentCallback = listener;
    }

    public void onOrganizationClicked(String organizationId, String organization) {

    }

    public void onDepartmentClicked(NSDepartmentInfo departmentInfo) {

    }

    /**
     * The adapter hook is onPersonClicked, but the listener receives it as onContactClicked.
     */
    public void onPersonClicked(NSMemberInfo personInfo) {
        if (fragmentCallback != null) {
            fragmentCallback.onContactClicked(personInfo);
        }
    }

    public void onSearchBarClicked() {
        if (fragmentCallback != null) {
            fragmentCallback.onSearchBarClicked();
        }
    }

    public void onStarContactsClicked() {

    }

    public void onGroupsClicked() {

    }

    public void onSubscriptionClicked() {

    }

    public void onBreadcrumbsClicked(int index) {

    }

    public interface OnActionListener {

        void onOrganizationClicked(String organizationId, String organization);

        void onDepartmentClicked(NSDepartmentInfo departmentInfo);

        void onContactClicked(NSMemberInfo personInfo);

        void onSearchBarClicked();

        void onStarContactsClicked();

        void onGroupsClicked();

        void onSubscriptionClicked();

        void onBreadcrumbsClicked(int index);
    }
}
