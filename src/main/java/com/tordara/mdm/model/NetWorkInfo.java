/*
 * A JavaBean of network details: operator, cellular technology, IMSI, roaming flags and the Wi-Fi
 * and Bluetooth MAC addresses. All are private strings behind paired getters and setters, and each
 * stays null until set. Cellular technology is a string here but an int in NSDeviceInformation, so
 * any caller copying between them must convert. DeviceInfos carries one instance.
 */
package com.tordara.mdm.model;

public class NetWorkInfo {
	private String mobileoperator;
	private String cellulartechnology;
	private String imsi;
	private String dataroaming;
	private String soundroaming;
	private String wifimac;
	private String bluetoothmac;
	public String getMobileoperator() {
		return mobileoperator;
	}
	public void setMobileoperator(String mobileoperator) {
		this.mobileoperator = mobileoperator;
	}
	public String getCellulartechnology() {
		return cellulartechnology;
	}
	public void setCellulartechnology(String cellulartechnology) {
		this.cellulartechnology = cellulartechnology;
	}
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getDataroaming() {
		return dataroaming;
	}
	public void setDataroaming(String dataroaming) {
		this.dataroaming = dataroaming;
	}
	public String getSoundroaming() {
		return soundroaming;
	}
	public void setSoundroaming(String soundroaming) {
		this.soundroaming = soundroaming;
	}
	public String getWifimac() {
		return wifimac;
	}
	public void setWifimac(String wifimac) {
		this.wifimac = wifimac;
	}
	public String getBluetoothmac() {
		return bluetoothmac;
	}
	public void setBluetoothmac(String bluetoothmac) {
		this.bluetoothmac = bluetoothmac;
	}
	
	
}
