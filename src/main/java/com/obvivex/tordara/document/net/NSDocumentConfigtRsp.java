/*
 * Response for the document-settings save: it tags itself with the DOCUMENTCONFIG message number
 * and reads only what the base class parses.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

/**
 * 文档设置
 *
 */
public class NSDocumentConfigtRsp extends NSBaseResponseMsg {

    public NSDocumentConfigtRsp()
    {
        super.setMsgno(NSResponseMsg.Command_DOCUMENTCONFIG);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
    }
}
