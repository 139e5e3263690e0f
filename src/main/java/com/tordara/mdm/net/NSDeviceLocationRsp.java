package com.tordara.mdm.net;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

/**
 * Reply to the location report; only its result matters. Message 2204.
 */
public class NSDeviceLocationRsp extends NSBaseResponseMsg {

    public NSDeviceLocationRsp() {
        setMsgno(Command_DEVICELOCATION);
    }
}
