/*
 * Holds the channel list parsed from a channel-search response; NSSearchChannelRsp fills it
 * through fastjson, which uses the getter and setter pair for channels.
 */
package com.obvivex.tordara.base.net.searchchannel.bean;

import com.obvivex.tordara.base.net.getchannellist.bean.NSChannel;

import java.io.Serializable;
import java.util.List;

public class NSSearchChannelRspInfo implements Serializable {
    public static final long serialVersionUID = 0x20000060;
    private List<NSChannel> channels;

    public List<NSChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<NSChannel> channels) {
        this.channels = channels;
    }
}
