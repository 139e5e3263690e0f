/*
 * Reply to the set-push-flag command, tagged Command_SETPUSHFLAG, carrying only the base response
 * fields.
 */
package com.obvivex.tordara.base.net.setpushflag.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSSetPushFlagRsp extends NSBaseResponseMsg {

    public NSSetPushFlagRsp() {
        setMsgno(Command_SETPUSHFLAG);
    }
}
