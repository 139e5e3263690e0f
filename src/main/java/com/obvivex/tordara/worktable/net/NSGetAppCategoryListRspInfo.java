/*
 * Category list reply; fastjson fills appcategorys from the key of the same name.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.worktable.appmanage.NSAppCategory;

import java.io.Serializable;
import java.util.List;

public class NSGetAppCategoryListRspInfo implements Serializable{

    public List<NSAppCategory> appcategorys;

}
