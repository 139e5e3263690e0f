package com.obvivex.tordara.more.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取收藏列表请求: page size, the paging timestamp (0 for the first page), a keyword (empty for
 * no filter) and the collection type (0 for all).
 */
public class NSCollectionListReqInfo {

    @JSONField(name = "size")
    private int size;
    @JSONField(name = "timestamp")
    private long timestamp;
    @JSONField(name = "keyword")
    private String keyword;
    @JSONField(name = "collectiontype")
    private int collectionType;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }
}
