/*
 * Reply to the feedback request; it carries no payload bean, so parsing ends with the common
 * fields the base class reads.
 */
package com.obvivex.tordara.base.net.givefeedback.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

import org.json.JSONObject;

public class NSGiveFeedbackRsp extends NSBaseResponseMsg {

    public NSGiveFeedbackRsp() {
        setMsgno(Command_GIVEFEEDBACK);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
    }
}
