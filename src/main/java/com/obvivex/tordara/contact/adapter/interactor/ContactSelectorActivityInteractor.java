/*
 * Declares what a contact selector's host must provide: the selector parameters and the current
 * member and department selections. It also receives selection changes and the completion of a
 * selection.
 */
package com.obvivex.tordara.contact.adapter.interactor;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;

import java.util.List;
import java.util.Set;

public interface ContactSelectorActivityInteractor {
    NSContactSelectorParam getSelectorParam();

    void onSelectComplete(NSMemberInfo currentMember);

    /**
     * One isSelected flag covers every member and department passed in the same call.
     */
    void onSelectChanged(List<NSMemberInfo> selectedMembers, List<NSDepartmentInfo> selectedDepartments, boolean isSelected);

    Set<NSMemberInfo> getSelectedContacts();

    Set<NSDepartmentInfo> getSelectedDepartments();

}
