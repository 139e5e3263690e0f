/*
 * Response for the department list command: the constructor tags it with its message number, and
 * parseData runs the base parsing first, then binds the whole JSON object to an
 * NSGetDepartmentsRspInfo with fastjson.
 */
package com.obvivex.tordara.contact.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.contact.model.NSGetDepartmentsRspInfo;

import org.json.JSONObject;

/**
 * 获取组织机构列表应答
 */
public class NSGetDepartmentsRsp extends NSBaseResponseMsg {

	/** 获取组织机构列表应答部分信息 */
	private NSGetDepartmentsRspInfo mGetDepartmentsRspInfo;

	public NSGetDepartmentsRsp() {
		super();
		setMsgno(Command_GET_DEPARTMENTS);
	}

	public NSGetDepartmentsRspInfo getDepartmentsRspInfo() {
		return mGetDepartmentsRspInfo;
	}

	@Override
	public void parseData(JSONObject json) {
		super.parseData(json);

		if (null != json) {
			// A null json leaves the info unset, so the getter returns null.
			mGetDepartmentsRspInfo = JSON.parseObject(json.toString(), NSGetDepartmentsRspInfo.class);
		}
	}

}
