package com.privilin.sdk.config;

/**
 * Settings to write to a multi-ID beacon; -1 and null leave them unchanged.
 */
public class PriviLinConfigMultiIDs {

    private int intervalMillisecond = -1;
    private PriviLinCellsSituation cellsSituation;

    public int getIntervalMillisecond() {
        return intervalMillisecond;
    }

    public void setIntervalMillisecond(int intervalMillisecond) {
        this.intervalMillisecond = intervalMillisecond;
    }

    public PriviLinCellsSituation getCellsSituation() {
        return cellsSituation;
    }

    public void setCellsSituation(PriviLinCellsSituation cellsSituation) {
        this.cellsSituation = cellsSituation;
    }
}
