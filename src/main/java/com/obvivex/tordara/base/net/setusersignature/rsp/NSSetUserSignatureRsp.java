/*
 * Reply to the set-signature command, tagged Command_SETUSERSIGNATURE, carrying only the base
 * response fields.
 */
package com.obvivex.tordara.base.net.setusersignature.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSSetUserSignatureRsp extends NSBaseResponseMsg {
    public NSSetUserSignatureRsp(){
        setMsgno(Command_SETUSERSIGNATURE);
    }
}
