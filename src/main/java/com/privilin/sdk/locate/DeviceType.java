package com.privilin.sdk.locate;

/**
 * The kinds of device a scan record can come from.
 */
public enum DeviceType {
    DEVICE_TYPE_IBEACON,
    DEVICE_TYPE_FOOT_RING
}
