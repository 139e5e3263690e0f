package com.privilin.sdk.config;

/**
 * Settings to write to a beacon. Each field starts at its "leave unchanged" value, which the
 * command builders of BeaconProtocol recognise: -1, 100 for the measured power, 127 power,
 * "FALSE_PROXIMITY_UUID", 0 for the foot-ring settings.
 */
public class PriviLinConfig {

    private int major = -1;
    private int minor = -1;
    private PriviLinPower txpower = PriviLinPower.POWER_UNKNOWN;
    private int measuredPower = 100;
    private int encrypted = -1;
    private String proximityUUID = "FALSE_PROXIMITY_UUID";
    private int intervalMillisecond = -1;
    private int broadcastPassageway;
    private int alarmBroadcastIntervalMillisecond;
    private int batteryLedState;
    private int touchTestInterval;

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public PriviLinPower getTxpower() {
        return txpower;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public int isEncrypted() {
        return encrypted;
    }

    public String getProximityUUID() {
        return proximityUUID;
    }

    public int getIntervalMillisecond() {
        return intervalMillisecond;
    }

    public int getBroadcastPassageway() {
        return broadcastPassageway;
    }

    public int getAlarmBroadcastIntervalMillisecond() {
        return alarmBroadcastIntervalMillisecond;
    }

    public int getBatteryLedState() {
        return batteryLedState;
    }

    public int getTouchTestInterval() {
        return touchTestInterval;
    }
}
