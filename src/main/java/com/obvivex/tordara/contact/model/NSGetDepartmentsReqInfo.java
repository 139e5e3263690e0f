package com.obvivex.tordara.contact.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the get-departments request: the ids of the departments to fetch.
 */
public class NSGetDepartmentsReqInfo implements Serializable {

    @JSONField(name = "departmentids")
    private List<String> departmentIds;

    public List<String> getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds = departmentIds;
    }
}
