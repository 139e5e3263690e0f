package com.obvivex.tordara.base.net.getchannellist.bean;

import java.io.Serializable;

/**
 * A subscription channel as listed by the server; keyWord is the local search text that
 * highlights it.
 */
public class NSChannel implements Serializable {
    private String channelid;
    private String channelcode;
    private String channellogo;
    private String channelname;
    private String channelsummary;
    private int showtype;
    private int status;
    private String keyWord;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelcode() {
        return channelcode;
    }

    public void setChannelcode(String channelcode) {
        this.channelcode = channelcode;
    }

    public String getChannellogo() {
        return channellogo;
    }

    public void setChannellogo(String channellogo) {
        this.channellogo = channellogo;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getChannelsummary() {
        return channelsummary;
    }

    public void setChannelsummary(String channelsummary) {
        this.channelsummary = channelsummary;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
