package com.privilin.sdk.entity;

/**
 * Which beacon models have which features, by hardware code and firmware version. The codes are
 * those the protocol itself distinguishes (BeaconProtocol): 0x07-0x09 and 0x12 carry sensors,
 * 0x14 is the long-range model with a real-time clock.
 */
public class VersionAdaption {

    private static final int MODEL_RTC = 0x14;

    public static String getProductName(int hardware, int firmwareMajor, int firmwareMinor) {
        return String.format("SKY-%02X v%d.%d", hardware, firmwareMajor, firmwareMinor);
    }

    public static boolean isTempteratureSensorContain(int hardware, int firmwareMajor, int firmwareMinor) {
        return hardware == 0x07 || hardware == 0x08 || hardware == 0x09 || hardware == 0x12 || hardware == MODEL_RTC;
    }

    public static boolean isLightSensorContain(int hardware, int firmwareMajor, int firmwareMinor) {
        return hardware == 0x08 || hardware == 0x09 || hardware == 0x12;
    }

    /** Multi-ID firmware: the sensor models from firmware 3 on. */
    public static boolean isMultiIDsVersion(int hardware, int firmwareMajor) {
        return (hardware == 0x07 || hardware == 0x08 || hardware == 0x09 || hardware == 0x12) && firmwareMajor >= 3;
    }

    public static boolean isMultiIDsVersion(byte hardware, byte firmwareMajor) {
        return isMultiIDsVersion(hardware & 0xFF, firmwareMajor & 0xFF);
    }

    public static boolean isS4LRRTC(int hardware, int firmwareMajor, int firmwareMinor) {
        return hardware == MODEL_RTC;
    }

    public static boolean isS4LRRTC(byte hardware, byte firmwareMajor, byte firmwareMinor) {
        return isS4LRRTC(hardware & 0xFF, firmwareMajor & 0xFF, firmwareMinor & 0xFF);
    }
}
