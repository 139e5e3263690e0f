/*
 * Data holder that fastjson fills from a get-contact reply: the department's full id and name,
 * plus lists of member and department entries, each readable and writable through plain accessors.
 */
package com.obvivex.tordara.base.net.getcontact.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;

import java.io.Serializable;
import java.util.List;

public class NSGetContactRspInfo implements Serializable {

    public static final long serialVersionUID = 44;

    /**
     * The reply uses the all-lowercase keys departmentfullid and departmentfullname, so these
     * annotations map them onto the camel-case fields.
     */
    @JSONField(name = "departmentfullid")
    private String departmentFullId;

    @JSONField(name = "departmentfullname")
    private String departmentFullName;

    /**
     * Bound by field name to a members array; it stays null when the key is absent.
     */
    private List<NSMemberInfo> members;

    private List<NSDepartmentInfo> departments;

    public String getDepartmentFullId() {
        return departmentFullId;
    }

    public void setDepartmentFullId(String departmentFullId) {
        this.departmentFullId = departmentFullId;
    }

    public String getDepartmentFullName() {
        return departmentFullName;
    }

    public void setDepartmentFullName(String departmentFullName) {
        this.departmentFullName = departmentFullName;
    }

    public List<NSMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<NSMemberInfo> members) {
        this.members = members;
    }

    public List<NSDepartmentInfo> getDepartments() {
        return departments;
    }

    public void setDepartments(List<NSDepartmentInfo> departments) {
        this.departments = departments;
    }

}
