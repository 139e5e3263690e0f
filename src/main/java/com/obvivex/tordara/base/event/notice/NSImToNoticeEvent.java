/*
 * Event marking a jump from IM to notices; it holds an int scene type that starts at the network
 * value.
 */
package com.obvivex.tordara.base.event.notice;

/**
 * im跳转到公告的事件
 */
public class NSImToNoticeEvent {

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
