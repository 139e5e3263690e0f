/*
 * Extends NSBaseBundleInfo with a single public string field, useruuid.
 */
package com.obvivex.tordara.calendar.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

public class NSCreateAgendaBundleInfo extends NSBaseBundleInfo {
    public String useruuid;
}
