/*
 * Bean that fastjson fills from the article list reply. It holds the list of articles along with
 * timestamp, heat, circle details, user info and recommendations. Keys missing from the reply
 * leave their fields at 0 or null.
 */
package com.obvivex.tordara.base.net.articlelist.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSRecommend;
import com.obvivex.tordara.base.entity.NSUserInfo;

import java.util.List;

public class NSArticleListRspInfo {

    /**
     * Mapped by its field name because it has no annotation. It stays 0 when the key is absent.
     */
    private long timestamp;

    /**
     * Also mapped by its own name, heat. This is separate from the heat field that
     * NSArticleListRsp keeps through its setter.
     */
    private int heat;

    /**
     * This is null, not an empty list, when the reply has no articlelist key.
     */
    @JSONField(name = "articlelist")
    private List<NSArticleDetail> articleList;

    /**
     * The JSON key is plural, circlesdetail, while the field name is singular. Both the annotation
     * and the key must change together.
     */
    @JSONField(name = "circlesdetail")
    private NSCircleDetail circleDetail;

    @JSONField(name = "userinfo")
    private NSUserInfo userInfo;

    /**
     * This field has no annotation, so fastjson matches it only by the key recommends. It is null
     * when that key is absent.
     */
    private List<NSRecommend> recommends;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public List<NSArticleDetail> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<NSArticleDetail> articleList) {
        this.articleList = articleList;
    }

    public NSCircleDetail getCircleDetail() {
        return circleDetail;
    }

    public void setCircleDetail(NSCircleDetail circleDetail) {
        this.circleDetail = circleDetail;
    }

    public NSUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(NSUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<NSRecommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<NSRecommend> recommends) {
        this.recommends = recommends;
    }
}
