package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 发表文章. type 1 pictures (images: uploaded file ids), 2 video (video and snapshot file ids,
 * videoDuration in seconds), 3 link (linkUrl, subject, shareImageType). The article id is made by
 * the client. gps is "lat,lng"; isPrivacy 1 publishes under the nickname.
 */
public class NSArticlePublishReqInfo {
    @JSONField(name = "articleid")
    private String articleId;
    @JSONField(name = "circlesid")
    private String circleId;
    private int type;
    private String content;
    private List<String> images;
    private String video;
    private String snapshot;
    @JSONField(name = "videoduration")
    private int videoDuration;
    @JSONField(name = "linkurl")
    private String linkUrl;
    private String subject;
    @JSONField(name = "shareimagetype")
    private String shareImageType;
    private String location;
    private String gps;
    @JSONField(name = "isprivacy")
    private int isPrivacy;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getShareImageType() {
        return shareImageType;
    }

    public void setShareImageType(String shareImageType) {
        this.shareImageType = shareImageType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public int getIsPrivacy() {
        return isPrivacy;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }
}
