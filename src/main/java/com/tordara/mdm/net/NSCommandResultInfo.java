package com.tordara.mdm.net;

import com.tordara.mdm.model.Application;
import com.tordara.mdm.model.NSDeviceInformation;
import com.tordara.mdm.model.Profile;

import java.util.ArrayList;

/**
 * One step of the MDM command exchange, both ways: the device sends a command's result (or Idle,
 * CheckIn, CheckOut) and the server answers with the next command.
 */
public class NSCommandResultInfo {
    /** an NSCommandType, or "CheckIn", "DeviceLock", "ChangePasscode" */
    public String commandtype;
    public String commanduuid;
    /** 1 done, 0 failed */
    public int commandstatus;
    /** the server's command payload; Base64 config JSON for InstallProfile */
    public String commandcontent;
    public ArrayList<Application> applicationlist;
    public NSDeviceInformation deviceInformation;
    public ArrayList<Profile> profilelist;
}
