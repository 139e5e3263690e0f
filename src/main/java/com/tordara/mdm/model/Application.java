/*
 * Holds one application's id, name and version as public string fields, with no logic.
 */
package com.tordara.mdm.model;

public class Application {
	public String appid;
	public String appname;
	public String appversion;
}
