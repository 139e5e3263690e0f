/*
 * Represents a group chat as a peer: it keeps group id, creator, member list and a construction
 * timestamp, reports itself as a group, and uses the group id as its peer id. clone copies id,
 * creator and name, and puts the same member references into a new list. The copy gets its own
 * updatetime from the constructor, and equals compares updatetime, so an original and its clone
 * are equal only when both were built in the same second.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 群实体
 */
public class NSGroupEntity extends NSPeerEntity {
	public long groupId;
	public long creatorId;
	public long updatetime;
	public List<NSGroupMembersInfo> memberIds;

	public NSGroupEntity() {
		super();
		// Seconds since the epoch at construction time.
		this.updatetime = (int) (System.currentTimeMillis() / 1000);
		this.memberIds = new ArrayList<>();
	}

	public void addMember(NSGroupMembersInfo groupMembersInfo) {
		this.memberIds.add(groupMembersInfo);
	}

	@Override
	public int getPeerId() {
		return (int) this.groupId;
	}

	@Override
	public boolean isGroup() {
		return true;
	}

	@Override
	public String toString() {
		return "id=" + groupId + "," + "updatetime=" + updatetime;
	}

	@Override
	public NSGroupEntity clone() {
		NSGroupEntity groupEntity = new NSGroupEntity();
		groupEntity.groupId = this.groupId;
		groupEntity.creatorId = this.creatorId;
		groupEntity.name = this.name;
		groupEntity.memberIds.addAll(this.memberIds);
		return groupEntity;
	}

	@Override
	public boolean equals(Object obj) {
		// Objects that are not group entities are never equal to this one.
		if (!(obj instanceof NSGroupEntity))
			return false;
		NSGroupEntity groupEntity = (NSGroupEntity) obj;
		if (groupEntity == this)
			return true;
		if (groupEntity == null)
			return false;
		// A null name throws here; memberIds is compared by content.
		if (this.name.equals(groupEntity.name)
				&& this.updatetime == groupEntity.updatetime
				&& this.groupId == groupEntity.groupId
				&& this.creatorId == groupEntity.creatorId
				&& Objects.equals(this.memberIds, groupEntity.memberIds))
			return true;
		return false;
	}

}
