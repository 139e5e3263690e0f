package com.obvivex.tordara.base.util;

/**
 * Date formats by name, for NSDateUtil.DateToString.
 */
public enum NSDateStyle {

    MM_DD_HH_MM_CN("MM月dd日 HH:mm"),
    YYYY_MM_DD_HH_MM_CN("yyyy年MM月dd日 HH:mm");

    private final String value;

    NSDateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
