/*
 * Response message for the to-do app update check. Construction tags it with the matching message
 * number.
 */
package com.obvivex.tordara.base.net.checktodoinfo.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

/**
 * 检查待办应用更新的应答消息
 */
public class NSCheckToDoInfoRsp extends NSBaseResponseMsg {
    public NSCheckToDoInfoRsp() {
        super();
        this.setMsgno(Command_CHECKTODOINFO);
    }
}
