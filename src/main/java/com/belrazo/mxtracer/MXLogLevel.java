package com.belrazo.mxtracer;

/**
 * Log levels shared with the native media and binder libraries. The int codes cross to native
 * code and follow MxBinderSdk.LogLevel (0 none, 1 error, 2 warn, 3 debug), so its debug level
 * arrives here as Info.
 */
public enum MXLogLevel {
    None(0),
    Error(1),
    Warn(2),
    Info(3),
    Debug(4),
    Verbose(5);

    private final int value;

    MXLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    // Unknown codes map to None.
    public static MXLogLevel valueOf(int value) {
        for (MXLogLevel level : values()) {
            if (level.value == value) {
                return level;
            }
        }
        return None;
    }
}
