/*
 * Carries a circle's detail, its article list and a timestamp between screens, and optionally the
 * calling Activity. Each constructor stores the objects as given, without copying.
 */
package com.obvivex.tordara.base.bean;

import android.app.Activity;

import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;

import java.util.List;

public class NSCircleDetailBundleInfo extends NSBaseBundleInfo {
    private long timestamp;
    /**
     * Serializing the bean also needs every list element and circleDetail to be serializable.
     */
    private List<NSArticleDetail> articleDetailList;
    private NSCircleDetail circleDetail;
    /**
     * android.app.Activity is not Serializable and this field is not transient, so Java
     * serialization of the bean works only while activity is null.
     */
    private Activity activity;

    /**
     * Leaves activity null.
     */
    public NSCircleDetailBundleInfo(long timestamp, List<NSArticleDetail> articleDetailList, NSCircleDetail circleDetail) {
        this.timestamp = timestamp;
        this.articleDetailList = articleDetailList;
        this.circleDetail = circleDetail;
    }

    /**
     * Same as the three-argument form, but also stores the Activity.
     */
    public NSCircleDetailBundleInfo(long timestamp, List<NSArticleDetail> articleDetailList, NSCircleDetail circleDetail, Activity activity) {
        this.timestamp = timestamp;
        this.articleDetailList = articleDetailList;
        this.circleDetail = circleDetail;
        this.activity = activity;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<NSArticleDetail> getArticleDetailList() {
        return articleDetailList;
    }

    public void setArticleDetailList(List<NSArticleDetail> articleDetailList) {
        this.articleDetailList = articleDetailList;
    }

    public NSCircleDetail getCircleDetail() {
        return circleDetail;
    }

    public void setCircleDetail(NSCircleDetail circleDetail) {
        this.circleDetail = circleDetail;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
