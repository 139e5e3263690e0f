package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

import org.json.JSONObject;

public class NSDocumentOperatorRsp extends NSBaseResponseMsg {

	/**
	 * 1502 marks this reply as the answer to a document operation.
	 */
	public NSDocumentOperatorRsp() {
		super.setMsgno(1502);
	}

	@Override
	public void parseData(JSONObject jsonObject) {
		super.parseData(jsonObject);
		//no other info to parse
	}

}
