/*
 * A JavaBean of a device's policy state: policy, root flag, data protection, screen password,
 * conformance rule, MDM status and a list of RuleInfo. DeviceInfos carries one instance. Only
 * devicepolicy starts as an empty string, and every other field, including the list, is null until
 * its setter runs.
 */
package com.tordara.mdm.model;

import java.util.ArrayList;

public class PolicyInfo {
	private String devicepolicy = "";
	private String isroot;
	private String dataprotect;
	private String screenpasswd;
	private String conformrule;
	private String mdm_status;
	private ArrayList<RuleInfo> ruleinfos;
	public String getDevicepolicy() {
		return devicepolicy;
	}
	public void setDevicepolicy(String devicepolicy) {
		this.devicepolicy = devicepolicy;
	}
	/**
	 * Returns the stored list itself. Changes made through it are seen by this object, and
	 * setRuleinfos likewise keeps the caller's list reference.
	 */
	public ArrayList<RuleInfo> getRuleinfos() {
		return ruleinfos;
	}
	public void setRuleinfos(ArrayList<RuleInfo> ruleinfos) {
		this.ruleinfos = ruleinfos;
	}
	public String getMdm_status() {
		return mdm_status;
	}
	public void setMdm_status(String mdm_status) {
		this.mdm_status = mdm_status;
	}
	public String getConformrule() {
		return conformrule;
	}
	
	public void setConformrule(String conformrule) {
		this.conformrule = conformrule;
	}

	public String getIsroot() {
		return isroot;
	}
	public void setIsroot(String isroot) {
		this.isroot = isroot;
	}
	public String getDataprotect() {
		return dataprotect;
	}
	public void setDataprotect(String dataprotect) {
		this.dataprotect = dataprotect;
	}
	public String getScreenpasswd() {
		return screenpasswd;
	}
	public void setScreenpasswd(String screenpasswd) {
		this.screenpasswd = screenpasswd;
	}
	
}
