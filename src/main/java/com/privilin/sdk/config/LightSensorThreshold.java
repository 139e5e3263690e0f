package com.privilin.sdk.config;

/**
 * Light level below which a beacon with a light sensor counts as dark, as its byte code.
 */
public enum LightSensorThreshold {
    THRESHOLD_LOW(0),
    THRESHOLD_MEDIUM(1),
    THRESHOLD_HIGH(2),
    THRESHOLD_UNKNOWN(-1);

    private final int code;

    LightSensorThreshold(int code) {
        this.code = code;
    }

    public static LightSensorThreshold getThreshold(byte code) {
        for (LightSensorThreshold threshold : values()) {
            if (threshold.code == code) {
                return threshold;
            }
        }
        return THRESHOLD_UNKNOWN;
    }
}
