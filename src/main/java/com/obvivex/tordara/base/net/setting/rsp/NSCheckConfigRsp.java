/*
 * Reply to the checkconfig request, tagged Command_CheckConfig, carrying only the base response
 * fields.
 */
package com.obvivex.tordara.base.net.setting.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSCheckConfigRsp extends NSBaseResponseMsg {

    public NSCheckConfigRsp() {
        setMsgno(Command_CheckConfig);
    }

}
