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

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public PriviLinPower getTxpower() {
        return txpower;
    }

    public void setTxpower(PriviLinPower txpower) {
        this.txpower = txpower;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public void setMeasuredPower(int measuredPower) {
        this.measuredPower = measuredPower;
    }

    public int isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(int encrypted) {
        this.encrypted = encrypted;
    }

    public String getProximityUUID() {
        return proximityUUID;
    }

    public void setProximityUUID(String proximityUUID) {
        this.proximityUUID = proximityUUID;
    }

    public int getIntervalMillisecond() {
        return intervalMillisecond;
    }

    public void setIntervalMillisecond(int intervalMillisecond) {
        this.intervalMillisecond = intervalMillisecond;
    }

    public int getBroadcastPassageway() {
        return broadcastPassageway;
    }

    public void setBroadcastPassageway(int broadcastPassageway) {
        this.broadcastPassageway = broadcastPassageway;
    }

    public int getAlarmBroadcastIntervalMillisecond() {
        return alarmBroadcastIntervalMillisecond;
    }

    public void setAlarmBroadcastIntervalMillisecond(int alarmBroadcastIntervalMillisecond) {
        this.alarmBroadcastIntervalMillisecond = alarmBroadcastIntervalMillisecond;
    }

    public int getBatteryLedState() {
        return batteryLedState;
    }

    public void setBatteryLedState(int batteryLedState) {
        this.batteryLedState = batteryLedState;
    }

    public int getTouchTestInterval() {
        return touchTestInterval;
    }

    public void setTouchTestInterval(int touchTestInterval) {
        this.touchTestInterval = touchTestInterval;
    }
}
