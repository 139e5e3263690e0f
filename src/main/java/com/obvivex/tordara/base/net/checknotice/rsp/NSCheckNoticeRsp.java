/*
 * Response message for the check-notice command. Its constructor stamps the matching message
 * number on each new instance.
 */
package com.obvivex.tordara.base.net.checknotice.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

/**
 * 检查通知的应答消息
 *
 */

public class NSCheckNoticeRsp extends NSBaseResponseMsg {

    public NSCheckNoticeRsp() {
        // 设置该消息的Msgno
        super();
        this.setMsgno(Command_CHECKNOTICE);
    }
}
