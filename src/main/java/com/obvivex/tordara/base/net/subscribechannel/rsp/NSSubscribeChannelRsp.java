/*
 * Response for the subscribe-channel command: the constructor only stamps its message number, and
 * parsing is left to the base class.
 */
package com.obvivex.tordara.base.net.subscribechannel.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSSubscribeChannelRsp extends NSBaseResponseMsg {

    public NSSubscribeChannelRsp() {
        setMsgno(Command_SUBSCRIBECHANNEL);
    }

}
