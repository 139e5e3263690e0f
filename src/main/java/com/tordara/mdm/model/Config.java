/*
 * A flat record of public string fields shared by every kind of configuration entry: Wi-Fi,
 * password, restriction and credential settings all use this one shape. MDMConfig.parseConfigInfo
 * reads the type field to decide which of the other fields matter for each entry.
 */
package com.tordara.mdm.model;

public class Config {
	public String cacredentialuuid;
	public String authtype;
	public String autojoin;
	public String eaptype;
	public String ttlstype;
	public String uuid;
	public String type;
	public String hidenetwork;
	public String ssid;
	public String personpassword;
	public String length;
	public String complexity;
	public String history;
	public String validity;
	public String locktime;
	public String eapanonymous;
	public String eaponeoff;
	public String eapuser;
	public String eappassword;
	public String attempts;
	public String credentialissuer;
	public String credentialuser;
	public String credentialfinger;
	public String credentialcontent;
	public String credentialversion;
	public String credentialdate;
	public String credentialname;
	public String wifi;
	public String hotspot;
	public String sd;
	public String mobiledata;
	public String mac;
	/**
	 * When the JSON leaves screenshot out, it stays "1" rather than null. Every other field stays
	 * null.
	 */
	public String screenshot = "1";
	public String camera;
	public String bluetooth;
	public String pwdStatus;
}
