package com.privilin.sdk.locate;

import android.text.TextUtils;

/**
 * The beacons a ranging covers: those matching every non-null field (proximity UUID, major,
 * minor, device address); a region of nulls covers all beacons.
 */
public class SKYRegion {

    private final String identifier;
    private final String proximityUuid;
    private final Integer major;
    private final Integer minor;
    private final String deviceAddress;

    public SKYRegion(String identifier, String proximityUuid, Integer major, Integer minor, String deviceAddress) {
        this.identifier = identifier;
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
        this.deviceAddress = deviceAddress;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** Whether the beacon falls in this region. */
    public boolean contains(PriviLin beacon) {
        if (proximityUuid != null && !proximityUuid.equalsIgnoreCase(beacon.getProximityUUID())) {
            return false;
        }
        if (major != null && major != beacon.getMajor()) {
            return false;
        }
        if (minor != null && minor != beacon.getMinor()) {
            return false;
        }
        return deviceAddress == null || TextUtils.equals(deviceAddress.toUpperCase(),
                beacon.getDeviceAddress() == null ? null : beacon.getDeviceAddress().toUpperCase());
    }
}
