package com.obvivex.tordara.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One moments article as the server sends it (parsed by fastjson from the article list and detail replies).
 * Serializable: it travels inside page bundles.
 */
public class NSArticleDetail implements Serializable {

    private String articleId;
    private String authorId;
    private String authorName;
    private String authorPhotoId;
    private String circleId;
    private String circleName;
    private String circleOwnerId;
    /** article kind: text, pictures, link or video */
    private int type;
    private String content;
    /** file ids of the pictures */
    private List<String> imageCodes;
    private String linkUrl;
    /** title of a shared link */
    private String subject;
    /** local image name of a shared link */
    private String shareImageType;
    /** file id of the video */
    private String video;
    /** file id of the video snapshot */
    private String snapshot;
    private long videoDuration;
    private String location;
    private String gps;
    /** milliseconds since 1970 */
    private long publishTime;
    /** 1 for an anonymous article */
    private int isPrivacy;
    /** 1 when pinned */
    private int isTop;
    /** 1 when in the user's favourites */
    private int isFav;
    /** 1 when the user liked it */
    private int liked;
    private int likeCount;
    private int replyCount;
    private List<NSReplyInfo> replies;
    /** row of the article in the list showing it; set by the adapters */
    private int position;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorPhotoId() {
        return authorPhotoId;
    }

    public void setAuthorPhotoId(String authorPhotoId) {
        this.authorPhotoId = authorPhotoId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCircleOwnerId() {
        return circleOwnerId;
    }

    public void setCircleOwnerId(String circleOwnerId) {
        this.circleOwnerId = circleOwnerId;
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

    public List<String> getImageCodes() {
        return imageCodes;
    }

    public void setImageCodes(List<String> imageCodes) {
        this.imageCodes = imageCodes;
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

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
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

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getIsPrivacy() {
        return isPrivacy;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<NSReplyInfo> getReplies() {
        return replies;
    }

    public void setReplies(List<NSReplyInfo> replies) {
        this.replies = replies;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
