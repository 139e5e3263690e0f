package com.privilin.sdk.config;

/**
 * Transmit power of a beacon; the code is the dBm value as the beacon sends and takes it, and 127
 * means unknown or unchanged.
 */
public enum PriviLinPower {
    POWER_NEG_30(-30),
    POWER_NEG_20(-20),
    POWER_NEG_16(-16),
    POWER_NEG_12(-12),
    POWER_NEG_8(-8),
    POWER_NEG_4(-4),
    POWER_0(0),
    POWER_POS_4(4),
    POWER_UNKNOWN(127);

    private final int code;

    PriviLinPower(int code) {
        this.code = code;
    }

    /** The power a beacon reported. */
    public static PriviLinPower getPower(byte code) {
        return getPower((int) code);
    }

    public static PriviLinPower getPower(int code) {
        for (PriviLinPower power : values()) {
            if (power.code == code) {
                return power;
            }
        }
        return POWER_UNKNOWN;
    }

    /** The code to send for a power. */
    public static int getPower(PriviLinPower power) {
        return power == null ? POWER_UNKNOWN.code : power.code;
    }
}
