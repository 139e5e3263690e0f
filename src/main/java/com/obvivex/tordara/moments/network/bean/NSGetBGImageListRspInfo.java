/*
 * Response body for the background image list, filled by fastjson, which maps the lowercase JSON
 * keys onto the camelCase fields below.
 */
package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.moments.model.NSBGGroup;

import java.io.Serializable;
import java.util.List;

/**
 * 获取背景图片列表
 */
public class NSGetBGImageListRspInfo implements Serializable {
    private static final long serialVersionUID = 42L;

    /**
     * Filled from key "imagesize"; stays 0 if the response lacks that key.
     */
    @JSONField(name = "imagesize")
    private int imageSize;

    /**
     * Filled from key "bggroups"; stays null rather than empty when the key is absent.
     */
    @JSONField(name = "bggroups")
    private List<NSBGGroup> bgGroups;

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public List<NSBGGroup> getBgGroups() {
        return bgGroups;
    }

    public void setBgGroups(List<NSBGGroup> bgGroups) {
        this.bgGroups = bgGroups;
    }
}
