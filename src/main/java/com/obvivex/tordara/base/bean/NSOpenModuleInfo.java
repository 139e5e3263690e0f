/*
 * Bundle bean that adds only a title text to the inherited param and flag.
 */
package com.obvivex.tordara.base.bean;

public class NSOpenModuleInfo extends NSBaseBundleInfo {
	public String titleText;
}
