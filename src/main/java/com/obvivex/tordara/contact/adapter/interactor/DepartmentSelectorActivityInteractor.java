/*
 * Declares what a department selector's host must provide: its parameters and the current
 * department set. It also takes bulk changes and single-department selection updates.
 */
package com.obvivex.tordara.contact.adapter.interactor;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelectorParam;

import java.util.List;
import java.util.Set;

public interface DepartmentSelectorActivityInteractor {
    NSDepartmentSelectorParam getSelectorParam();

    Set<NSDepartmentInfo> getSelectedDepartments();

    void onSelectChanged(List<NSDepartmentInfo> currentDepartments, boolean includeChild);

    void onSelectUpdate(NSDepartmentInfo currentDepartment, boolean isSelected);
}
