/*
 * Desktop reply: fastjson fills the desk categories and the list of apps in deleteapps from keys
 * of the same names.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.worktable.appmanage.NSDeskCategory;

import java.io.Serializable;
import java.util.List;

public class NSGetDeskAppRspInfo implements Serializable {
    public List<NSDeskCategory> deskcategory;
    public List<NSApplication> deleteapps;
}
