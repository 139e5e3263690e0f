/*
 * Response message for the check-password command. The constructor only tags it with the matching
 * message number.
 */
package com.obvivex.tordara.base.net.checkpassword.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

/**
 * 检查密码的应答消息
 *
 */

public class NSCheckPasswordRsp extends NSBaseResponseMsg {

    public NSCheckPasswordRsp() {
        super();
        this.setMsgno(Command_CHECKPASSWORD);
    }
}
