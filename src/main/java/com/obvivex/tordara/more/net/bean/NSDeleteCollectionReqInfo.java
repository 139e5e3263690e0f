package com.obvivex.tordara.more.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 删除收藏请求
 */
public class NSDeleteCollectionReqInfo {

    @JSONField(name = "collectionid")
    private String collectionId;

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }
}
