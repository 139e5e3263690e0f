package com.privilin.sdk.config;

/**
 * The nine broadcast cells of a multi-ID beacon (which ID each sends) and how many are in use.
 */
public class PriviLinCellsSituation {

    private final PriviLinBroadcastID[] usedCellsSituation;
    private int usedCellsNum;

    public PriviLinCellsSituation(PriviLinBroadcastID cell1, PriviLinBroadcastID cell2, PriviLinBroadcastID cell3,
                                  PriviLinBroadcastID cell4, PriviLinBroadcastID cell5, PriviLinBroadcastID cell6,
                                  PriviLinBroadcastID cell7, PriviLinBroadcastID cell8, PriviLinBroadcastID cell9) {
        usedCellsSituation = new PriviLinBroadcastID[]{cell1, cell2, cell3, cell4, cell5, cell6, cell7, cell8, cell9};
    }

    public PriviLinBroadcastID[] getUsedCellsSituation() {
        return usedCellsSituation;
    }

    public int getUsedCellsNum() {
        return usedCellsNum;
    }

    public void setUsedCellsNum(int usedCellsNum) {
        this.usedCellsNum = usedCellsNum;
    }
}
