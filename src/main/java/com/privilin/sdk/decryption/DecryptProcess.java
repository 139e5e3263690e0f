package com.privilin.sdk.decryption;

/**
 * Stands in for the beacon vendor's decryption of encrypted major/minor values (its three key
 * schedules V1-V3). The vendor's cipher is not part of this build, so the values are left as the
 * beacon broadcast them: encrypted beacons then report their broadcast IDs.
 */
public class DecryptProcess {

    /** V1: decrypts majorMinor in place with the key; extra is the beacon's extra key bytes. */
    public static void getUuidMajorMinor(byte[] key, byte[] majorMinor, byte[] extra) {
    }

    /** V2: decrypts major in place and minor (second) in place. */
    public static void getUuidMajorMinorV2(byte[] key, byte[] major, byte[] minor) {
    }

    /** V3: as V2, for newer hardware. */
    public static void getUuidMajorMinorV3(byte[] key, byte[] major, byte[] minor) {
    }
}
