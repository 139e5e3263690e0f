/*
 * Reply-messages response. After the base class parses, fastjson maps the data object onto an
 * NSReplyMessagesRspInfo, which is exposed through getInfo and setInfo.
 */
package com.obvivex.tordara.base.net.replymessages.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.replymessages.bean.NSReplyMessagesRspInfo;

import org.json.JSONObject;

public class NSReplyMessagesRsp extends NSBaseResponseMsg {

	private NSReplyMessagesRspInfo info;


	public NSReplyMessagesRsp(){
		super();

		setMsgno(Command_REPLYMESSAGES);
	}

	public NSReplyMessagesRspInfo getInfo() {
		return info;
	}

	public void setInfo(NSReplyMessagesRspInfo info) {
		this.info = info;
	}

	@Override
	public void parseData(JSONObject data) {
		super.parseData(data);

		// When data is null, info keeps its earlier value, or null on a new instance.
		if (data != null) {
			info = JSON.parseObject(data.toString(), NSReplyMessagesRspInfo.class);
		}
	}
}
