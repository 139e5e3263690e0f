package com.obvivex.tordara.base.bean;

    /**
     * 跳转设置页面的bundle数据。
     */
public class NSSettingBundleInfo extends NSBaseBundleInfo {
	/**
	 *<p>代表进入设置页面的类别。</p>
	 */
	public int type;
	
}
