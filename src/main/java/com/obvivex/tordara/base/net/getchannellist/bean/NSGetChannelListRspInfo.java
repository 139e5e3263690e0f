/*
 * Serializable bean holding the list of channels parsed from a channel-list response payload, with
 * a plain getter and setter.
 */
package com.obvivex.tordara.base.net.getchannellist.bean;

import java.io.Serializable;
import java.util.List;

public class NSGetChannelListRspInfo implements Serializable {
    public static final long serialVersionUID = 536871008L;

    private List<NSChannel> channels;

    public List<NSChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<NSChannel> channels) {
        this.channels = channels;
    }
}
