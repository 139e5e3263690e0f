/*
 * A Wi-Fi network record that MDMConfig.parseConfigInfo builds from a "wifi" entry and stores in
 * wifiMap under ssid.
 */
package com.tordara.mdm.model;

public class WifiInfo {
	public String ssid;
	public String astricttype;
	public String autojoin;
	public String eapauth;
	public String secondauth;
	public String wifikey;
	public String hideflag;
	public String cacredential;
	public String usercredential;
	public String authentication;
	public String anonymousauthentication;
	public String usercredentialname;
	public String cacredentialname;
}
