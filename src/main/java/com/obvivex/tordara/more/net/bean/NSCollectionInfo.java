/*
 * A serializable record for one collected item. Each JSONField maps a field to its lower-case JSON
 * key, so the key "collectiontime" fills collectionTime. The TYPE constants list the codes for
 * collectionType, from 0 to 9. Nothing checks collectionType against them, so any int is stored as
 * given.
 */
package com.obvivex.tordara.more.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 收藏条目信息
 */
public class NSCollectionInfo implements Serializable {

    /**
     * 收藏类型 collectType
     * 0:全部；1:图片；2:视频；3:语音；4:文章；5:名片；6:文本；7:位置；8:文件；9:分享；
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_ARTICLE = 4;
    public static final int TYPE_CONTACT_CARD = 5;
    public static final int TYPE_TEXT = 6;
    public static final int TYPE_LOCATION = 7;
    public static final int TYPE_FILE = 8;
    public static final int TYPE_SHARE = 9;

    /**
     * The name attribute, not the Java field name, sets the JSON key. A field can be renamed
     * safely as long as this string stays the same.
     */
    @JSONField(name = "collectionid")
    private String collectionId;//收藏id
    @JSONField(name = "collectiontime")
    private long collectionTime;//收藏时间
    /**
     * Holds one of the TYPE codes above. For example, 8 is TYPE_FILE and 0 is TYPE_ALL.
     */
    @JSONField(name = "collectiontype")
    private int collectionType;//收藏类型(同上)
    @JSONField(name = "collectioncontent")
    private String collectionContent;//content 消息收藏，返回收藏消息的实体。
    @JSONField(name = "fromusername")
    private String fromUsername;//消息类型收藏，返回收藏消息的发送者。
    @JSONField(name = "timestamp")
    private long timestamp;//消息时间戳

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public String getCollectionContent() {
        return collectionContent;
    }

    public void setCollectionContent(String collectionContent) {
        this.collectionContent = collectionContent;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
