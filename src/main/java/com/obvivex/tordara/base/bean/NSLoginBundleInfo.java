/*
 * Bundle bean that adds an mEcId string and a user name to the inherited fields.
 */
package com.obvivex.tordara.base.bean;

public class NSLoginBundleInfo extends NSBaseBundleInfo {
    public String mEcId;
    public String mUserName;

}
