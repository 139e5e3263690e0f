/*
 * Holds the decoded body of the content-list reply: a list of channel details and a timestamp.
 * NSGetContentListRsp.parseData fills it with fastjson through the public setters.
 */
package com.obvivex.tordara.base.net.getcontentlist.bean;

import java.io.Serializable;
import java.util.List;

public class NSGetContentListRspInfo implements Serializable {

    /**
     * Fixed id for Java serialization, the same value used by the other reply beans here.
     */
    public static final long serialVersionUID = 536871008L;

    /**
     * channeldetails 订阅对象列表
     * timestamp      当前时间戳
     */

    private List<NSChannelDetail> channeldetails;
    private long timestamp;

    public List<NSChannelDetail> getChanneldetails() {
        return channeldetails;
    }

    public void setChanneldetails(List<NSChannelDetail> channeldetails) {
        this.channeldetails = channeldetails;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
