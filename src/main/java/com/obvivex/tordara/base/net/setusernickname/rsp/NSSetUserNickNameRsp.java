/*
 * Reply to the set-nickname command, tagged Command_SETUSERNICKNAME, carrying only the base
 * response fields.
 */
package com.obvivex.tordara.base.net.setusernickname.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSSetUserNickNameRsp extends NSBaseResponseMsg {
    public NSSetUserNickNameRsp(){
        setMsgno(Command_SETUSERNICKNAME);
    }
}
