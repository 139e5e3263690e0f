/*
 * Holds the user-search response: after the base class parses the common fields, fastjson
 * re-parses the whole object into NSSearchDocumentUsersRspInfo, which stays null for a null
 * object.
 */
package com.obvivex.tordara.document.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

/**
 * @desc person search
 */
public class NSSearchDocumentUsersRsp extends NSBaseResponseMsg {
    public NSSearchDocumentUsersRspInfo nsSearchDocumentUsersRspInfo;

    public NSSearchDocumentUsersRsp() {
        setMsgno(NSResponseMsg.Command_SEARCHDOCUMENTUSERS);
    }

    @Override
    public void parseData(JSONObject object) {
        super.parseData(object);
        if (object != null) {
            nsSearchDocumentUsersRspInfo = JSON.parseObject(object.toString(), NSSearchDocumentUsersRspInfo.class);
        }
    }
}
