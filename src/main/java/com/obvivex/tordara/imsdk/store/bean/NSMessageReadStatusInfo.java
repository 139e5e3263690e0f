/*
 * Mutable holder of read-status figures: read and unread counts, a member count and an all-read
 * flag, each set independently.
 */
package com.obvivex.tordara.imsdk.store.bean;

public class NSMessageReadStatusInfo {
	
	private int readUserCount;
	
	private int unReadUserCount;
	
	private int groupMembers;
	
	/**
	 * Not derived from the counts; it stays false until setAllMemberRead sets it, even when the
	 * unread count is zero.
	 */
	private boolean allMemberRead;

	public int getReadUserCount() {
		return readUserCount;
	}

	public void setReadUserCount(int readUserCount) {
		this.readUserCount = readUserCount;
	}

	public int getUnReadUserCount() {
		return unReadUserCount;
	}

	public void setUnReadUserCount(int unReadUserCount) {
		this.unReadUserCount = unReadUserCount;
	}

	public int getGroupMembers() {
		return groupMembers;
	}

	public void setGroupMembers(int groupMembers) {
		this.groupMembers = groupMembers;
	}

	public boolean isAllMemberRead() {
		return allMemberRead;
	}

	public void setAllMemberRead(boolean allMemberRead) {
		this.allMemberRead = allMemberRead;
	}
	
	
}
