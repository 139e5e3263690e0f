/*
 * Holds a file id and a file name on top of NSBaseBundleInfo. Both are set by the constructor and
 * can be replaced through the setters. Nothing here checks them for null or empty values.
 */
package com.obvivex.tordara.more.info;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

/**
 * 我的 收藏 文档 中 打开文件详情所用 数据bean
 */

public class NSFileDetailBundleInfo extends NSBaseBundleInfo {

    private String fileId;
    private String fillName;

    public NSFileDetailBundleInfo(String fileId, String fillName) {
        super();
        this.fileId = fileId;
        this.fillName = fillName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFillName() {
        return fillName;
    }

    public void setFillName(String fillName) {
        this.fillName = fillName;
    }
}
