/*
 * Payload bean for the reply-messages response, holding a timestamp and a list of NSReplyMessage.
 * fastjson fills it through its setters when NSReplyMessagesRsp parses the data.
 */
package com.obvivex.tordara.base.net.replymessages.bean;

import java.io.Serializable;
import java.util.List;

public class NSReplyMessagesRspInfo implements Serializable {

	public static final long serialVersionUID = 536871008L;
	private long timestamp;
	private List<NSReplyMessage> replymessages;

	/**
	 * Returns the stored list itself, not a copy. It is null when the JSON had no replymessages
	 * key.
	 */
	public List<NSReplyMessage> getReplymessages() {
		return replymessages;
	}

	public void setReplymessages(List<NSReplyMessage> replymessages) {
		this.replymessages = replymessages;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
