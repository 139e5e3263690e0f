/*
 * Response for a document operation; it sets the DOCUMENTOPERATOR message number and leaves all
 * parsing to the base class.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;

import org.json.JSONObject;

public class NSDocumentOperatorRsp extends NSBaseResponseMsg {

	public NSDocumentOperatorRsp() {
		super.setMsgno(NSResponseMsg.Command_DOCUMENTOPERATOR);
	}

	@Override
	public void parseData(JSONObject jsonObject) {
		super.parseData(jsonObject);
		//no other info to parse
	}

}
