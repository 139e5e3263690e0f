/*
 * A credential record built by MDMConfig.parseConfigInfo from an entry of type "credential", then
 * keyed by credentialuuid.
 */
package com.tordara.mdm.model;

public class CredentialInfo {
	/**
	 * All fields start as empty strings. Fields that parseConfigInfo never fills, such as
	 * credentialtype and credentialpwd, therefore read as "" and not null.
	 */
	public String credentialuuid = "";
	public String credentialtype = "";
	public String credentialcontent = "";
	public String credentialpwd = "";
	public String credentialalias = "";
}
