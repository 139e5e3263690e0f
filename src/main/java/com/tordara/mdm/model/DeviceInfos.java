/*
 * Bundles one DeviceInfo, one NetWorkInfo and one PolicyInfo behind getters and setters. None is
 * created here, so each getter returns null until its setter has been called.
 */
package com.tordara.mdm.model;

public class DeviceInfos {
	private DeviceInfo deviceInfo;

	private NetWorkInfo netWorkInfo;
	private PolicyInfo policyInfo;

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public NetWorkInfo getNetWorkInfo() {
		return netWorkInfo;
	}

	public void setNetWorkInfo(NetWorkInfo netWorkInfo) {
		this.netWorkInfo = netWorkInfo;
	}

	public PolicyInfo getPolicyInfo() {
		return policyInfo;
	}

	public void setPolicyInfo(PolicyInfo policyInfo) {
		this.policyInfo = policyInfo;
	}
}
