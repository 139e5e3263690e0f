/*
 * Base for contact selector adapters, adding a single or multi selection mode. In multi mode, a
 * person click toggles that row's checked state and reports the change. In single mode, it
 * completes the selection with that person. updateSelectAllState runs after each toggle so a
 * subclass can keep a select-all row in step. The other hooks are empty until overridden.
 */
package com.obvivex.tordara.contact.adapter;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.data.NSSelectAllData;

import java.util.List;

public abstract class NSContactSelectorBaseAdapter extends NSContactBaseAdapter {
    /**
     * False by default, which means single mode: the first person click completes the selection.
     */
    private boolean multiMode;

    protected OnActionListener fragmentCallback;

    public void setActionListener(OnActionListener listener) {
        fragmentCallback = listener;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void onOrganizationClicked(String organizationId, String organizationName) {

    }

    public void onDepartmentClicked(NSDepartmentData departmentData) {

    }

    /**
     * Example in multi mode: a checkable, unchecked person becomes checked, the listener gets
     * onContactSelectChanged, the select-all state is updated, and all rows rebind. In multi mode,
     * a non-checkable person is ignored completely. In single mode, isCheckable is not consulted
     * at all.
     */
    public void onPersonClicked(NSPersonData personData) {
        if (isMultiMode()) {
            if (personData.isCheckable()) {
                personData.setChecked(!personData.isChecked());
                if (fragmentCallback != null) {
                    // The listener is called after setChecked, so it reads the new checked state.
                    fragmentCallback.onContactSelectChanged(personData);
                }
                updateSelectAllState();
                // The whole list is rebound, not just the tapped row, because updateSelectAllState
                // may have changed another row.
                notifyDataSetChanged();
            }
        } else {
            if (fragmentCallback != null) {
                fragmentCallback.onContactSelectComplete(personData);
            }
        }
    }

    public void onDepartmentSelectChanged(NSDepartmentData departmentData) {

    }

    public void onSelectAllClicked(NSSelectAllData selectAllData) {

    }

    /**
     * Empty here. Subclasses that show a select-all row override it; it runs after each multi-mode
     * toggle and before the rebind.
     */
    protected void updateSelectAllState() {

    }

    public void onSearchBarClicked() {
        if (fragmentCallback != null) {
            fragmentCallback.onSearchBarClicked();
        }
    }

    public void onStarContactsClicked() {

    }

    public void onBreadcrumbsClicked(int index) {

    }

    public interface OnActionListener {
        void onOrganizationClicked(String organizationId, String organizationName);

        void onDepartmentClicked(NSDepartmentData departmentData);

        void onDepartmentSelectChanged(NSDepartmentData departmentData);

        void onContactSelectChanged(NSPersonData personData);

        void onContactSelectComplete(NSPersonData personData);

        void onSelectAllChanged(List<NSMemberInfo> personDataList, List<NSDepartmentInfo> departmentInfoList, boolean selected);

        void onSearchBarClicked();

        void onStarContactsClicked();

        void onBreadcrumbsClicked(int index);
    }
}
