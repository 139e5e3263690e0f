/*
 * Decoded history-mode reply: one channel detail, using the same NSChannelDetail type as the
 * content-list reply, plus a more-content flag. NSGetHistoryContentsRsp fills it with fastjson.
 */
package com.obvivex.tordara.base.net.gethistorycontents.bean;

import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;

import java.io.Serializable;

public class NSGetHistoryContentsRspInfo implements Serializable {

    public static final long serialVersionUID = 536871008L;


    private NSChannelDetail channeldetail;

    /**
     * hasmore   是否有更多内容：1-有更多内容  0-无更多内容
     */

    private int hasmore;

    public NSChannelDetail getChanneldetail() {
        return channeldetail;
    }

    public void setChanneldetail(NSChannelDetail channeldetail) {
        this.channeldetail = channeldetail;
    }

    public int getHasmore() {
        return hasmore;
    }

    public void setHasmore(int hasmore) {
        this.hasmore = hasmore;
    }
}
