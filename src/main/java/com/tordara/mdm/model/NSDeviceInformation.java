/*
 * A flat device report with public fields. Most fields are strings, while the cellular technology,
 * encryption, passcode and root fields are ints that read 0 when unset. Fields ending in 1 hold
 * the second slot's value, as in imei1 and simcarriernetwork1.
 */
package com.tordara.mdm.model;

public class NSDeviceInformation {
	public String udid;
	public String devicename;
	public String model;
	public String modelname;
	public String buildversion;
	public String osversion;
	public String serialnumber;
	public String batterylevel;
	public String devicecapacity;
	public String availabledevicecapacity;
	public String sdcapacity;
	public String availablesdcapacity;
	public String wifimac;
	public String bluetoothmac;
	public int cellulartechnology;
	public int cellulartechnology1;
	public String simcarriernetwork;
	public String simcarriernetwork1;
	public String meid;
	public String imei;
	public String imei1;
	public int dataencrypt;
	public int sdencrypt;
	public int passcodepresent;
	public int isroot;
}
