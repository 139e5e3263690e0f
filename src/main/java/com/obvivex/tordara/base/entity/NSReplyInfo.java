/*
 * One reply filled from JSON by fastjson through short names: r-prefixed fields describe the
 * replier and o-prefixed ones the person replied to. The reply also carries an id, timestamp and
 * raw content. It is Serializable so it can be stored whole, while the styled display copy of the
 * content is held apart in a transient field. SpannableWrapper gives a SpannableString the
 * Serializable type.
 */
package com.obvivex.tordara.base.entity;

import android.text.SpannableString;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NSReplyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    //回复人uuid
    @JSONField(name = "ruid")
    private String replyUid;
    //回复人名字
    @JSONField(name = "rname")
    private String replyName;
    //回复人隐私配置项
    @JSONField(name = "rprivacy")
    private int replyPrivacy;
    //回复人头像
    @JSONField(name = "rphotoid")
    private String replyPhotoId;
    //被回复人uuid
    @JSONField(name = "ouid")
    private String originalUid;
    //被回复人名字
    @JSONField(name = "oname")
    private String originalName;
    //被回复人隐私配置项
    @JSONField(name = "oprivacy")
    private int originalPrivacy;

    private long timestamp;
    private String content;
    /**
     * Built for display by the adapters on each bind, so it is left out when the reply is
     * serialized: a SpannableString can't be read back.
     */
    private transient SpannableWrapper spannableContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public int getReplyPrivacy() {
        return replyPrivacy;
    }

    public void setReplyPrivacy(int replyPrivacy) {
        this.replyPrivacy = replyPrivacy;
    }

    public String getReplyPhotoId() {
        return replyPhotoId;
    }

    public void setReplyPhotoId(String replyPhotoId) {
        this.replyPhotoId = replyPhotoId;
    }

    public String getOriginalUid() {
        return originalUid;
    }

    public void setOriginalUid(String originalUid) {
        this.originalUid = originalUid;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public int getOriginalPrivacy() {
        return originalPrivacy;
    }

    public void setOriginalPrivacy(int originalPrivacy) {
        this.originalPrivacy = originalPrivacy;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns null until a setter supplies a value, and again after Java deserialization, because
     * transient fields are not restored.
     */
    public SpannableWrapper getSpannableContent() {
        return spannableContent;
    }

    public void setSpannableContent(SpannableWrapper spannableContent) {
        this.spannableContent = spannableContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 包装后的可序列化的SpannableString.
     */
    public static class SpannableWrapper extends SpannableString implements Serializable {
        /**
         * Version ID for the wrapper's own serialized form, separate from the reply's.
         */
        private static final long serialVersionUID = 2L;

        /**
         * SpannableString copies the text and, when the source is Spanned, its spans, so later
         * changes to the source do not reach this copy.
         */
        public SpannableWrapper(CharSequence source) {
            super(source);
        }
    }
}
