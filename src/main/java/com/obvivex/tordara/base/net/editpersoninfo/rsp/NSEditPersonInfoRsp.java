/*
 * Response message for the person-info edit call, tagged only with its command number.
 */
package com.obvivex.tordara.base.net.editpersoninfo.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSEditPersonInfoRsp extends NSBaseResponseMsg {
    public NSEditPersonInfoRsp() {
        setMsgno(Command_EDITPERSONINFO);
    }
}
