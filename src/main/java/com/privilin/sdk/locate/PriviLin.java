package com.privilin.sdk.locate;

import com.privilin.sdk.config.LightSensorThreshold;
import com.privilin.sdk.config.PriviLinPower;

/**
 * A beacon as read from its advertisement or its configuration replies: identity (UUID, major,
 * minor, address, name), model and firmware, state and sensor values, and signal (RSSI, distance).
 */
public class PriviLin implements Cloneable {

    private String deviceName;
    private String deviceAddress;
    private int hardwareVersion;
    private int firmwareVersionMajor;
    private int firmwareVersionMinor;
    private int battery;
    private int temperature;
    private int encrypted;
    private int locked;
    private int intervalMillisecond;
    private int ledState;
    private int lightState;
    private LightSensorThreshold lightThreshold;
    private int darkIntervalMillisencond;
    private int lightValue;
    private int lightUpdateSecond;
    private int temperatureUpdateSecond;
    private int seekcyBeacon;
    private long timestampMillisecond;
    private String deviceAddressDecrypt;
    private String deviceModel;
    private PriviLinPower txpower;
    private int measuredPower;
    private String proximityUUID;
    private int major;
    private int minor;
    private DeviceType deviceType = DeviceType.DEVICE_TYPE_IBEACON;
    private int batteryLedState;
    private int isOAD;
    private boolean OADMode;
    private long iBeaconDate;
    private int rssi;
    private float distance;
    private int touchTestInterval;
    private int alarmBroadcastCounter;
    private int broadcastPassageway;
    private int eventType;
    private int triggerNum;
    private int antennaNum;
    private int triggerCounter;
    private int broadcastCounter;
    private int antennaCounter;
    private int tamperAlarmCounter;
    private int touchAlarmCounter;
    private int alarmBroadcastIntervalMillisecond;

    public PriviLin() {
    }

    /** A beacon known only by its Bluetooth address. */
    public PriviLin(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public int getFirmwareVersionMajor() {
        return firmwareVersionMajor;
    }

    public void setFirmwareVersionMajor(int firmwareVersionMajor) {
        this.firmwareVersionMajor = firmwareVersionMajor;
    }

    public int getFirmwareVersionMinor() {
        return firmwareVersionMinor;
    }

    public void setFirmwareVersionMinor(int firmwareVersionMinor) {
        this.firmwareVersionMinor = firmwareVersionMinor;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(int encrypted) {
        this.encrypted = encrypted;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public int getIntervalMillisecond() {
        return intervalMillisecond;
    }

    public void setIntervalMillisecond(int intervalMillisecond) {
        this.intervalMillisecond = intervalMillisecond;
    }

    public int getLedState() {
        return ledState;
    }

    public void setLedState(int ledState) {
        this.ledState = ledState;
    }

    public int getLightState() {
        return lightState;
    }

    public void setLightState(int lightState) {
        this.lightState = lightState;
    }

    public LightSensorThreshold getLightThreshold() {
        return lightThreshold;
    }

    public void setLightThreshold(LightSensorThreshold lightThreshold) {
        this.lightThreshold = lightThreshold;
    }

    public int getDarkIntervalMillisencond() {
        return darkIntervalMillisencond;
    }

    public void setDarkIntervalMillisencond(int darkIntervalMillisencond) {
        this.darkIntervalMillisencond = darkIntervalMillisencond;
    }

    public int getLightValue() {
        return lightValue;
    }

    public void setLightValue(int lightValue) {
        this.lightValue = lightValue;
    }

    public int getLightUpdateSecond() {
        return lightUpdateSecond;
    }

    public void setLightUpdateSecond(int lightUpdateSecond) {
        this.lightUpdateSecond = lightUpdateSecond;
    }

    public int getTemperatureUpdateSecond() {
        return temperatureUpdateSecond;
    }

    public void setTemperatureUpdateSecond(int temperatureUpdateSecond) {
        this.temperatureUpdateSecond = temperatureUpdateSecond;
    }

    public int isSeekcyBeacon() {
        return seekcyBeacon;
    }

    public void setSeekcyBeacon(int seekcyBeacon) {
        this.seekcyBeacon = seekcyBeacon;
    }

    public long getTimestampMillisecond() {
        return timestampMillisecond;
    }

    public void setTimestampMillisecond(long timestampMillisecond) {
        this.timestampMillisecond = timestampMillisecond;
    }

    public String getDeviceAddressDecrypt() {
        return deviceAddressDecrypt;
    }

    public void setDeviceAddressDecrypt(String deviceAddressDecrypt) {
        this.deviceAddressDecrypt = deviceAddressDecrypt;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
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

    public String getProximityUUID() {
        return proximityUUID;
    }

    public void setProximityUUID(String proximityUUID) {
        this.proximityUUID = proximityUUID;
    }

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

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public int getBatteryLedState() {
        return batteryLedState;
    }

    public void setBatteryLedState(int batteryLedState) {
        this.batteryLedState = batteryLedState;
    }

    public int getIsOAD() {
        return isOAD;
    }

    public void setIsOAD(int isOAD) {
        this.isOAD = isOAD;
    }

    public boolean isOADMode() {
        return OADMode;
    }

    public void setOADMode(boolean OADMode) {
        this.OADMode = OADMode;
    }

    public long getiBeaconDate() {
        return iBeaconDate;
    }

    public void setiBeaconDate(long iBeaconDate) {
        this.iBeaconDate = iBeaconDate;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getTouchTestInterval() {
        return touchTestInterval;
    }

    public void setTouchTestInterval(int touchTestInterval) {
        this.touchTestInterval = touchTestInterval;
    }

    public int getAlarmBroadcastCounter() {
        return alarmBroadcastCounter;
    }

    public void setAlarmBroadcastCounter(int alarmBroadcastCounter) {
        this.alarmBroadcastCounter = alarmBroadcastCounter;
    }

    public int getBroadcastPassageway() {
        return broadcastPassageway;
    }

    public void setBroadcastPassageway(int broadcastPassageway) {
        this.broadcastPassageway = broadcastPassageway;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getTriggerNum() {
        return triggerNum;
    }

    public void setTriggerNum(int triggerNum) {
        this.triggerNum = triggerNum;
    }

    public int getAntennaNum() {
        return antennaNum;
    }

    public void setAntennaNum(int antennaNum) {
        this.antennaNum = antennaNum;
    }

    public int getTriggerCounter() {
        return triggerCounter;
    }

    public void setTriggerCounter(int triggerCounter) {
        this.triggerCounter = triggerCounter;
    }

    public int getBroadcastCounter() {
        return broadcastCounter;
    }

    public void setBroadcastCounter(int broadcastCounter) {
        this.broadcastCounter = broadcastCounter;
    }

    public int getAntennaCounter() {
        return antennaCounter;
    }

    public void setAntennaCounter(int antennaCounter) {
        this.antennaCounter = antennaCounter;
    }

    public int getTamperAlarmCounter() {
        return tamperAlarmCounter;
    }

    public void setTamperAlarmCounter(int tamperAlarmCounter) {
        this.tamperAlarmCounter = tamperAlarmCounter;
    }

    public int getTouchAlarmCounter() {
        return touchAlarmCounter;
    }

    public void setTouchAlarmCounter(int touchAlarmCounter) {
        this.touchAlarmCounter = touchAlarmCounter;
    }

    public int getAlarmBroadcastIntervalMillisecond() {
        return alarmBroadcastIntervalMillisecond;
    }

    public void setAlarmBroadcastIntervalMillisecond(int alarmBroadcastIntervalMillisecond) {
        this.alarmBroadcastIntervalMillisecond = alarmBroadcastIntervalMillisecond;
    }

    @Override
    public PriviLin clone() {
        try {
            return (PriviLin) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}