/*
 * Holds one content item's id, link, title, summary, image link and channel name. They are set
 * only through the constructor and read back through getters, and Serializable lets the object go
 * through Java serialization along with its NSBaseBundleInfo base.
 */
package com.obvivex.tordara.channel.data;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.io.Serializable;

public class NSChannelContentParam extends NSBaseBundleInfo implements Serializable{

    private String contentId;
    private String contentUrl;
    private String contentTitle;
    private String summary;
    private String imageUrl;
    private String channelName;

    /**
     * Stores each argument as given, with no checks, so a null passed in comes back unchanged from
     * the matching getter.
     */
    public NSChannelContentParam(String contentId, String contentUrl, String contentTitle, String summary, String imageUrl, String channelName) {
        this.contentId = contentId;
        this.contentUrl = contentUrl;
        this.contentTitle = contentTitle;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.channelName = channelName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getChannelName() {
        return channelName;
    }

}
