package com.tordara.mdm.net;

/**
 * The device's location as reported to the MDM server; code -1 reports that no fix was had.
 */
public class NSDeviceLocation {
    public int code;
    public String handsetid;
    public String latitude;
    public String longitude;
    public String locationdes;
    /** radius of the fix in metres */
    public int precision;
    public String locationtime;
}
