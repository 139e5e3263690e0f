/*
 * Serializable bundle info holding one int show type, with two static constants for its expected
 * values.
 */
package com.obvivex.tordara.base.net.getcontentlist.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.io.Serializable;

/**
 * 公众号详情展示入口
 */
public class NSChannelDetailShowType extends NSBaseBundleInfo implements Serializable {
    public static final long serialVersionUID = 536871008L;

    public static int CHANNEL_SHOW_TYPE_MESSAGE = 1;//消息列表
    public static int CHANNEL_SHOW_TYPE_CONTACT = 2; //通讯录列表

    /**
     * Defaults to 0 when never set, which matches neither CHANNEL_SHOW_TYPE constant.
     */
    private int channelShowType; //1来自消息列表推送，2来自通讯录列表

    public int getChannelShowType() {
        return channelShowType;
    }

    public void setChannelShowType(int channelShowType) {
        this.channelShowType = channelShowType;
    }
}
