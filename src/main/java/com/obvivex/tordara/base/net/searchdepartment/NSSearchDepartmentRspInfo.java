/*
 * Holds the department list that fastjson parses from a department-search response into the public
 * departments field.
 */
package com.obvivex.tordara.base.net.searchdepartment;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;

import java.io.Serializable;
import java.util.List;

public class NSSearchDepartmentRspInfo implements Serializable {
    public static final long serialVersionUID = 0x20000060;
    public List<NSDepartmentInfo> departments;
}
