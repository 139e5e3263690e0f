/*
 * Response message for the check-to-dos command. Construction sets the matching message number.
 */
package com.obvivex.tordara.base.net.checktodos.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

/**
 * 检查待办的应答消息
 */
public class NSCheckToDosRsp extends NSBaseResponseMsg {
    public NSCheckToDosRsp() {
        super();
        this.setMsgno(Command_CHECKTODOS);
    }
}
