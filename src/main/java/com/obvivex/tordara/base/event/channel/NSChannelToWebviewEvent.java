package com.obvivex.tordara.base.event.channel;

/**
 * Channels -> H5 pages: the newest channel content, passed on to the page as a biz_channel event.
 */
public class NSChannelToWebviewEvent {

    private long timestamp;
    private String title;
    private String channelId;
    private String channelCode;
    private String contentId;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

}
