package com.obvivex.tordara.more.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏列表响应: one page of collections and the timestamp to ask the next page with.
 */
public class NSCollectionListRspInfo implements Serializable {

    @JSONField(name = "collectioninfos")
    private List<NSCollectionInfo> collectionList;
    @JSONField(name = "timestamp")
    private long timestamp;

    public List<NSCollectionInfo> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<NSCollectionInfo> collectionList) {
        this.collectionList = collectionList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
