/*
 * Response for the user search: the constructor sets its message number, and parseData runs the
 * base parsing before binding the whole JSON object to an NSSearchUserRspInfo with fastjson.
 */
package com.obvivex.tordara.contact.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.contact.model.NSSearchUserRspInfo;

import org.json.JSONObject;

/**
 * 搜索用户信息反馈
 */
public class NSSearchUserRsp extends NSBaseResponseMsg {

	/** 搜索用户信息反馈详细信息 */
	private NSSearchUserRspInfo mSearchUserRspInfo;

	public NSSearchUserRsp() {
		super();
		setMsgno(Command_SEARCHUSER);
	}

	public NSSearchUserRspInfo getSearchUserRspInfo() {
		return mSearchUserRspInfo;
	}

	@Override
	public void parseData(JSONObject json) {
		super.parseData(json);

		if (null != json) {
			// A null json leaves this field null for the getter.
			mSearchUserRspInfo = JSON.parseObject(json.toString(), NSSearchUserRspInfo.class);
		}
	}
}
