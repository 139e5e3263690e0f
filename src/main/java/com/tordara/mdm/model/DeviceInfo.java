/*
 * A JavaBean of device facts, all stored as strings, including the memory and capacity figures, so
 * no numbers are parsed or converted here. The fields are private and reached only through paired
 * getters and setters. DeviceInfos groups one instance with a NetWorkInfo and a PolicyInfo. Each
 * field is null until its setter runs.
 */
package com.tordara.mdm.model;

public class DeviceInfo {
	private String collecttime;
	private String handset_model;
	private String os_type;
	private String serialnumber;
	private String udid;
	private String esn_imei;
	private String owner;
	private String availablememory;
	private String availablecapacity;
	private String availablesd;
	/**
	 * Accessor names keep the underscores of their fields, as in getHandset_model and getEsn_imei.
	 * Bean-style tools derive property names from the accessors, so renaming one renames its
	 * property.
	 */
	public String getCollecttime() {
		return collecttime;
	}
	public void setCollecttime(String collecttime) {
		this.collecttime = collecttime;
	}
	public String getHandset_model() {
		return handset_model;
	}
	public void setHandset_model(String handset_model) {
		this.handset_model = handset_model;
	}
	public String getOs_type() {
		return os_type;
	}
	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}
	public String getSerialnumber() {
		return serialnumber;
	}
	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}
	public String getUdid() {
		return udid;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	public String getEsn_imei() {
		return esn_imei;
	}
	public void setEsn_imei(String esn_imei) {
		this.esn_imei = esn_imei;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getAvailablememory() {
		return availablememory;
	}
	public void setAvailablememory(String availablememory) {
		this.availablememory = availablememory;
	}
	public String getAvailablecapacity() {
		return availablecapacity;
	}
	public void setAvailablecapacity(String availablecapacity) {
		this.availablecapacity = availablecapacity;
	}
	public String getAvailablesd() {
		return availablesd;
	}
	public void setAvailablesd(String availablesd) {
		this.availablesd = availablesd;
	}
}
