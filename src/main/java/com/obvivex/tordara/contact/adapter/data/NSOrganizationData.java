/*
 * Row data of type TYPE_ORGANIZATION holding a company name plus one department's name and id.
 * NSOrganizationHolder shows both names and reports the id and name back when the department area
 * is tapped.
 */
package com.obvivex.tordara.contact.adapter.data;

public class NSOrganizationData extends NSBaseItemData {

    private String companyName;
    private String departmentName;
    /**
     * The id is kept as a String and is only passed along, never parsed, in the holder shown.
     */
    private String departmentId;

    public NSOrganizationData(String companyName, String departmentName, String departmentId) {
        super(TYPE_ORGANIZATION);

        this.companyName = companyName;
        this.departmentName = departmentName;
        this.departmentId = departmentId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDepartmentId() {
        return departmentId;
    }
}
