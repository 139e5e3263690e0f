/*
 * Serializable bean for the concern-list answer, holding one list of recommended circles and one
 * list of followed circles. Either list stays null when the JSON lacks that key, so check for null
 * before iterating.
 */
package com.obvivex.tordara.base.net.concernlist.bean;

import com.obvivex.tordara.base.entity.NSCircleInfo;

import java.io.Serializable;
import java.util.List;

public class NSConcernListRspInfo implements Serializable {

    private List<NSCircleInfo> recommends;// 推荐圈数组
    private List<NSCircleInfo> concerns; // 关注圈数组

    public List<NSCircleInfo> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<NSCircleInfo> recommends) {
        this.recommends = recommends;
    }

    public List<NSCircleInfo> getConcerns() {
        return concerns;
    }

    public void setConcerns(List<NSCircleInfo> concerns) {
        this.concerns = concerns;
    }
}
