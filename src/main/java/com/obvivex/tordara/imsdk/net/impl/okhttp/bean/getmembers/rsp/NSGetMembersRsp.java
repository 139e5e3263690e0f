/*
 * Holds the reply to a member search: parseData lets the base class parse the message first, then
 * maps the whole JSON text onto NSGetMembersRspInfo with fastjson. The callback given to the
 * constructor is only stored here and handed back by getCallback.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseResponseMsg;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.bean.NSGetMembersRspInfo;

import org.json.JSONObject;

public class NSGetMembersRsp extends NSBaseResponseMsg {
	private NSGetMembersRspInfo mNSGetMembersRspInfo;
	NSIMCommCallbacks.GetGroupMembersCallback callback;
	
	public NSGetMembersRsp(NSIMCommCallbacks.GetGroupMembersCallback getGroupMembersCallback) {
		super();
		setMsgno(4117);
		callback = getGroupMembersCallback;
	}
	
	public  NSIMCommCallbacks.GetGroupMembersCallback getCallback(){
		return callback;
	}

	public NSGetMembersRspInfo getNSGetMembersRspInfo() {
		return mNSGetMembersRspInfo;
	}

	@Override
	public void parseData(JSONObject msg) {
		super.parseData(msg);
		// A null message leaves the parsed info as it was, which is null unless an earlier call
		// set it.
		if (msg != null) {
			mNSGetMembersRspInfo = JSON.parseObject(msg.toString(), NSGetMembersRspInfo.class);
		}
	}
	
	
	}
