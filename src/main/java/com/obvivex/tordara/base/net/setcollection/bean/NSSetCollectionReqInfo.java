/*
 * Carries the request body for setting collections; fastjson writes the list of
 * NSSetCollectionInfo entries under the key setcollectioninfos, as set by JSONField.
 */
package com.obvivex.tordara.base.net.setcollection.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NSSetCollectionReqInfo {
    @JSONField(name = "setcollectioninfos")
    private List<NSSetCollectionInfo> collectionList;

    public List<NSSetCollectionInfo> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<NSSetCollectionInfo> collectionList) {
        this.collectionList = collectionList;
    }
}
