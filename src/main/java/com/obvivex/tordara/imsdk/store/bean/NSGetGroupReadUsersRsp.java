/*
 * Mutable holder for a group id, a timestamp and a list of NSGroupReadUsersInfo entries, with no
 * validation.
 */
package com.obvivex.tordara.imsdk.store.bean;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupReadUsersInfo;

import java.util.List;

public class NSGetGroupReadUsersRsp {
	private long groupid;
	private long timestamp;
	/**
	 * The setter and getter share this list reference, so changes made through either are visible
	 * here.
	 */
	private List<NSGroupReadUsersInfo> usersInfo;
	
	public long getGroupid() {
		return groupid;
	}
	public void setGroupid(long groupid) {
		this.groupid = groupid;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public List<NSGroupReadUsersInfo> getUsersInfo() {
		return usersInfo;
	}
	public void setUsersInfo(List<NSGroupReadUsersInfo> usersInfo) {
		this.usersInfo = usersInfo;
	}
	
	
}
