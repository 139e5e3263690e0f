/*
 * Holds a hardware version, MAC address and device name as plain fields.
 */
package com.obvivex.tordara.base.entity;

public class NSBlueScanInfo {
    public String hardwareVersion;
    public String macAddress;
    public String deviceName;
}
