/*
 * Response for the star contact search: the constructor sets its message number, and parseData
 * runs the base parsing, then maps the full JSON object onto an NSSearchStarContactRspInfo with
 * fastjson.
 */
package com.obvivex.tordara.contact.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.contact.model.NSSearchStarContactRspInfo;

import org.json.JSONObject;

public class NSSearchStarContactRsp extends NSBaseResponseMsg {

	private NSSearchStarContactRspInfo mSearchStarContactRspInfo;

	public NSSearchStarContactRsp() {
		super();
		setMsgno(Command_SEARCH_STAR_CONTACT);
	}

	public NSSearchStarContactRspInfo getSearchStarContactRspInfo() {
		return mSearchStarContactRspInfo;
	}

	@Override
	public void parseData(JSONObject json) {
		super.parseData(json);

		if (json != null) {
			// With a null json the info stays null for the getter.
			mSearchStarContactRspInfo = JSON.parseObject(json.toString(), NSSearchStarContactRspInfo.class);
		}
	}
}
