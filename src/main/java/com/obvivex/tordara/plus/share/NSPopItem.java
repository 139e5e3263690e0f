package com.obvivex.tordara.plus.share;

/**
 * One platform in the share popup: its icon and label, and the share type (text, image, news)
 * of the request it belongs to.
 */
public class NSPopItem {

    private String type;
    private int iconRes;
    private int labelRes;

    public NSPopItem(String type, int iconRes, int labelRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    public String getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getLabelRes() {
        return labelRes;
    }
}
