/*
 * Response for the report-user-action command; it sets its message number, and its parseData reads
 * nothing beyond what the base class reads.
 */
package com.obvivex.tordara.base.net.useraction.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

import org.json.JSONObject;

public class NSReportUserActionRsp extends NSBaseResponseMsg {


    public NSReportUserActionRsp() {
        setMsgno(Command_REPORTUSERACTION);
    }

    @Override
    public void parseData(JSONObject jsonData) {
        super.parseData(jsonData);
    }

}
