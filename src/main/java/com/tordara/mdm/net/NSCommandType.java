package com.tordara.mdm.net;

/**
 * MDM command types as the server names them. Idle is sent to ask for the next command and comes
 * back when none is waiting.
 */
public class NSCommandType {
    public static final String Idle = "Idle";
    public static final String CheckOut = "CheckOut";
    public static final String EraseDevice = "EraseDevice";
    public static final String InstalledApplicationList = "InstalledApplicationList";
    public static final String DeviceInformation = "DeviceInformation";
    public static final String RemoveProfile = "RemoveProfile";
    public static final String ClearPasscode = "ClearPasscode";
    public static final String InstallProfile = "InstallProfile";
}
