/*
 * Carries two circle lists, the concern list and the recommend list, and keeps the caller's
 * references without copying.
 */
package com.obvivex.tordara.base.bean;

import com.obvivex.tordara.base.entity.NSCircleInfo;

import java.util.List;

public class NSCircleListBundleInfo extends NSBaseBundleInfo {
    private List<NSCircleInfo> concernCircleList;
    private List<NSCircleInfo> recommendCircleList;

    /**
     * Both parameters have the same type, so swapping them still compiles; concern comes first and
     * recommend second.
     */
    public NSCircleListBundleInfo(List<NSCircleInfo> concernCircleList, List<NSCircleInfo> recommendCircleList) {
        this.concernCircleList = concernCircleList;
        this.recommendCircleList = recommendCircleList;
    }

    public List<NSCircleInfo> getConcernCircleList() {
        return concernCircleList;
    }

    public void setConcernCircleList(List<NSCircleInfo> concernCircleList) {
        this.concernCircleList = concernCircleList;
    }

    /**
     * Returns whatever was passed in, including null.
     */
    public List<NSCircleInfo> getRecommendCircleList() {
        return recommendCircleList;
    }

    public void setRecommendCircleList(List<NSCircleInfo> recommendCircleList) {
        this.recommendCircleList = recommendCircleList;
    }
}
