/*
 * Parses a JSON configuration into public fields with fastjson. It then sorts the resulting
 * configs list into lookup structures by each entry's type. Wi-Fi entries become WifiInfo objects
 * keyed by SSID, and credential entries become CredentialInfo objects keyed by uuid. The password
 * and restrict entries are kept as they are. The derived fields hold data only after
 * loadConfigFromJson has run parseConfigInfo.
 */
package com.tordara.mdm.model;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;

public class MDMConfig {
	public String uuid;
	public String type;
	public String configdescription;
	public String configname;
	public ArrayList<Config> configs;
	public ArrayList<Profile> profilelist;
	
	/**
	 * Keyed by SSID. When two Wi-Fi entries share an SSID, the later entry in configs replaces the
	 * earlier one.
	 */
	public HashMap<String, WifiInfo> wifiMap = new HashMap<String, WifiInfo>();
	public Config passwordConfig;
	public Config restrictConfig;
	public HashMap<String, CredentialInfo> credentialMap = new HashMap<String, CredentialInfo>();
	
	/**
	 * Any parse exception is swallowed and yields null. Callers must check for null before reading
	 * wifiMap or the other derived fields.
	 */
	public static MDMConfig loadConfigFromJson(String json) {
		MDMConfig mdmConfig = null;
		try {
			mdmConfig = JSON.parseObject(json, MDMConfig.class);
		} catch (Exception e) {
			mdmConfig = null;
		}
		if(mdmConfig != null) {
			mdmConfig.parseConfigInfo();
		}
		return mdmConfig;
	}
	
	/**
	 * Entries are matched on the exact, case-sensitive type string, and unknown types are skipped.
	 * For "password" and "restrict", the last matching entry wins. For Wi-Fi, usercredential is
	 * copied from credentialissuer and usercredentialname from credentialuser.
	 */
	private void parseConfigInfo() {
		for(Config config : this.configs) {
			if(config.type.equals("wifi")) {
				WifiInfo wi = new WifiInfo();
				wi.ssid = config.ssid;
				wi.autojoin = config.autojoin;
				wi.hideflag = config.hidenetwork;
				wi.astricttype = config.authtype;
				wi.eapauth = config.eaptype;
				wi.secondauth = config.ttlstype;
				wi.wifikey = config.personpassword;
				wi.cacredential = config.cacredentialuuid;
				wi.cacredentialname = config.credentialname;
				wi.usercredential = config.credentialissuer;
				wi.usercredentialname = config.credentialuser;
				this.wifiMap.put(wi.ssid, wi);
			} else if(config.type.equals("password")) {
				this.passwordConfig = config;
			} else if(config.type.equals("restrict")) {
				this.restrictConfig = config;
			} else if(config.type.equals("credential")) {
				CredentialInfo ci = new CredentialInfo();
				ci.credentialuuid = config.uuid;
				ci.credentialcontent = config.credentialcontent;
				ci.credentialalias = config.credentialname;
				this.credentialMap.put(ci.credentialuuid, ci);
			}
		}
	}
}
