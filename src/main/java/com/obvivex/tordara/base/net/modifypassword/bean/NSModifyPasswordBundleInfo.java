/*
 * Bundle bean that adds one int type field, defaulting to 0, to its base.
 */
package com.obvivex.tordara.base.net.modifypassword.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

public class NSModifyPasswordBundleInfo extends NSBaseBundleInfo {
	public int type = 0;
}
