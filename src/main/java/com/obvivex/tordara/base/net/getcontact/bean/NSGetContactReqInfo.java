package com.obvivex.tordara.base.net.getcontact.bean;

/**
 * JSON body of the get-contact request: the members and sub-departments of one department.
 */
public class NSGetContactReqInfo {
    private String departmentId;

    public NSGetContactReqInfo(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }
}
