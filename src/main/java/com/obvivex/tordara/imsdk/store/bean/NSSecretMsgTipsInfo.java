package com.obvivex.tordara.imsdk.store.bean;

/**
 * secret message tips info
 * 
 *
 */
public class NSSecretMsgTipsInfo {
	/**
	 * last user click time
	 */
	private long lastClickTime;
	/**
	 * last click new msg id
	 */
	private long lastClickNewMsgId;
	/**
	 * most max readed msg id
	 */
	private long mostReadMsgId;
	/**
	 * read time
	 */
	private long readTime;
	/**
	 * new unread msg id
	 */
	private long newUnReadMsgId;
	
	/**
	 * unread old readed msg id
	 */
	private long unOldReadMsgId;

	/**
	 * Every field defaults to 0 until set, so 0 cannot be told apart from "not recorded".
	 */
	public long getLastClickTime() {
		return lastClickTime;
	}

	public void setLastClickTime(long lastClickTime) {
		this.lastClickTime = lastClickTime;
	}

	public long getLastClickNewMsgId() {
		return lastClickNewMsgId;
	}

	public void setLastClickNewMsgId(long lastClickNewMsgId) {
		this.lastClickNewMsgId = lastClickNewMsgId;
	}

	public long getMostReadMsgId() {
		return mostReadMsgId;
	}

	public void setMostReadMsgId(long mostReadMsgId) {
		this.mostReadMsgId = mostReadMsgId;
	}

	public long getReadTime() {
		return readTime;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	public long getNewUnReadMsgId() {
		return newUnReadMsgId;
	}

	public void setNewUnReadMsgId(long newUnReadMsgId) {
		this.newUnReadMsgId = newUnReadMsgId;
	}

	public long getUnOldReadMsgId() {
		return unOldReadMsgId;
	}

	public void setUnOldReadMsgId(long unOldReadMsgId) {
		this.unOldReadMsgId = unOldReadMsgId;
	}
	
	
}
