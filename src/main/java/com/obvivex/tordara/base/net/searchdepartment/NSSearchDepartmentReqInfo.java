/*
 * Carries a department search body: a condition plus paging fields that default to limit 99 from
 * 1.
 */
package com.obvivex.tordara.base.net.searchdepartment;

import java.io.Serializable;

public class NSSearchDepartmentReqInfo implements Serializable{

    public String condition;
    public int limit = 99;
    public int from = 1;
}
