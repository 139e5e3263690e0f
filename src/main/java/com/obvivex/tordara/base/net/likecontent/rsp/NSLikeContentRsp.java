/*
 * Reply to the like request; it has no payload bean, so only the common fields parsed by the base
 * class are available.
 */
package com.obvivex.tordara.base.net.likecontent.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

import org.json.JSONObject;

public class NSLikeContentRsp extends NSBaseResponseMsg {
    public NSLikeContentRsp() {
        setMsgno(Command_LIKECONTENT);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
    }
}
