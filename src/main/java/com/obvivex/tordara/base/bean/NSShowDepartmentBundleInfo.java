package com.obvivex.tordara.base.bean;

/**
 * Opens the department page of the contacts at one department.
 */
public class NSShowDepartmentBundleInfo extends NSBaseBundleInfo {

    private String departmentId;
    private String departmentName;

    public NSShowDepartmentBundleInfo(String departmentId, String departmentName) {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

}
