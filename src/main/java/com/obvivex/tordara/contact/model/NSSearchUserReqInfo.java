package com.obvivex.tordara.contact.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of the user search that expands selected departments into their members. The members
 * already chosen go along (by uuid, login id or IM account) so the reply leaves them out.
 */
public class NSSearchUserReqInfo implements Serializable {

    @JSONField(name = "departmentids")
    private List<String> departmentIds = new ArrayList<>();

    @JSONField(name = "useruuids")
    private List<String> uuids;

    @JSONField(name = "loginids")
    private List<String> loginIds;

    @JSONField(name = "imaccounts")
    private List<Long> imAccounts;

    /**
     * Only the department ids are sent; the server knows the rest.
     */
    public NSSearchUserReqInfo(List<NSDepartmentInfo> departments, List<String> uuids) {
        if (departments != null) {
            for (NSDepartmentInfo department : departments) {
                departmentIds.add(department.getDepartmentId());
            }
        }
        this.uuids = uuids;
    }

    public List<String> getDepartmentIds() {
        return departmentIds;
    }

    public List<String> getUuids() {
        return uuids;
    }

    public List<String> getLoginIds() {
        return loginIds;
    }

    public void setLoginIds(List<String> loginIds) {
        this.loginIds = loginIds;
    }

    public List<Long> getImAccounts() {
        return imAccounts;
    }

    public void setImAccounts(List<Long> imAccounts) {
        this.imAccounts = imAccounts;
    }
}
