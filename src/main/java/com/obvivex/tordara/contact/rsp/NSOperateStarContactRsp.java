/*
 * Response for the star contact operation: the constructor sets its message number, and parseData
 * runs the base parsing, then maps the full JSON object onto an NSOperateStarContactRspInfo with
 * fastjson.
 */
package com.obvivex.tordara.contact.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.contact.model.NSOperateStarContactRspInfo;

import org.json.JSONObject;

public class NSOperateStarContactRsp extends NSBaseResponseMsg {

	private NSOperateStarContactRspInfo mOperateStarContactRspInfo;

	public NSOperateStarContactRsp() {
		super();
		setMsgno(Command_OPERATE_STAR_CONTACT);
	}

	public NSOperateStarContactRspInfo getOperateStarContactRspInfo() {
		return mOperateStarContactRspInfo;
	}

	@Override
	public void parseData(JSONObject json) {
		super.parseData(json);

		if (json != null) {
			// With a null json the info stays null for the getter.
			mOperateStarContactRspInfo = JSON.parseObject(json.toString(), NSOperateStarContactRspInfo.class);
		}
	}
}
