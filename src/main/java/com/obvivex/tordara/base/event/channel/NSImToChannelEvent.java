/*
 * Event marking a jump from IM to the message channel; its type holds one of two int scene codes
 * and starts at the network code.
 */
package com.obvivex.tordara.base.event.channel;

/**
 * IM跳转消息频道的事件
 */
public class NSImToChannelEvent {

    private int type = NETWORK_TYPE;

    public static int LOCAL_TYPE = 1;

    public static int NETWORK_TYPE = 0;

    /**
     * 类型：本地场景 LOCAL_TYPE 网络场景：NETWORK_TYPE
     * */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
