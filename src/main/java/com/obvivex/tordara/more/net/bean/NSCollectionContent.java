package com.obvivex.tordara.more.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The collectioncontent of a collection, as the list shows it. Which fields are set depends on
 * the type: file code (image, video, voice, file), image code (video snapshot, article cover),
 * title (text, article, card name, address, file name, link title), content (voice duration,
 * article id, card phone, address detail, file size), article type, coordinates (location) and
 * link URL and image (share).
 */
public class NSCollectionContent {

    @JSONField(name = "filecode")
    private String fileCode;
    @JSONField(name = "imagecode")
    private String imageCode;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "articletype")
    private int articleType;
    @JSONField(name = "longitude")
    private double longitude;
    @JSONField(name = "latitude")
    private double latitude;
    @JSONField(name = "linkurl")
    private String linkUrl;
    @JSONField(name = "linkimage")
    private String linkImage;

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }
}
