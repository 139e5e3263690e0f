/*
 * Serializable holder for the department list returned by the get-departments call; the list is
 * null until setDepartments is called.
 */
package com.obvivex.tordara.contact.model;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;

import java.io.Serializable;
import java.util.List;

public class NSGetDepartmentsRspInfo implements Serializable{

    private List<NSDepartmentInfo> departments;

    public List<NSDepartmentInfo> getDepartments() {
        return departments;
    }

    public void setDepartments(List<NSDepartmentInfo> departments) {
        this.departments = departments;
    }
}
