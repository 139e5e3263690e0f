/*
 * Response for the member query: the constructor sets its message number, and parseData runs the
 * base parsing before binding the whole JSON object to an NSSearchMemberRspInfo with fastjson.
 */
package com.obvivex.tordara.contact.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.contact.model.NSSearchMemberRspInfo;

import org.json.JSONObject;

/**
 * 查询用户信息反馈
 */
public class NSSearchMemberRsp extends NSBaseResponseMsg {

	/** 查询用户信息反馈详细信息 */
	private NSSearchMemberRspInfo mSearchMemberRspInfo;

	public NSSearchMemberRsp() {
		super();
		setMsgno(Command_SEARCHMEMBER);
	}

	public NSSearchMemberRspInfo getSearchMemberRspInfo() {
		return mSearchMemberRspInfo;
	}

	@Override
	public void parseData(JSONObject json) {
		super.parseData(json);

		if (null != json) {
			// A null json leaves this field null, and so the getter too.
			mSearchMemberRspInfo = JSON.parseObject(json.toString(), NSSearchMemberRspInfo.class);
		}
	}

}
