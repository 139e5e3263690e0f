package com.obvivex.tordara.base.net.subscribechannel.bean;

/**
 * JSON body of the (un)subscribe request; type says which.
 */
public class NSSubscribeChannelInfo {
    private String channelid;
    private int type;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
