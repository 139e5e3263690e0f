package com.privilin.sdk.config;

/**
 * Which of a multi-ID beacon's IDs a broadcast cell sends: ID 1 to 16, or none (-1).
 */
public enum PriviLinBroadcastID {
    NONE(-1),
    ID_1(1), ID_2(2), ID_3(3), ID_4(4), ID_5(5), ID_6(6), ID_7(7), ID_8(8),
    ID_9(9), ID_10(10), ID_11(11), ID_12(12), ID_13(13), ID_14(14), ID_15(15), ID_16(16);

    private final int value;

    PriviLinBroadcastID(int value) {
        this.value = value;
    }

    public static PriviLinBroadcastID getBroadcastID(int value) {
        for (PriviLinBroadcastID id : values()) {
            if (id.value == value) {
                return id;
            }
        }
        return NONE;
    }

    public static int getInt(PriviLinBroadcastID id) {
        return id == null ? NONE.value : id.value;
    }
}
