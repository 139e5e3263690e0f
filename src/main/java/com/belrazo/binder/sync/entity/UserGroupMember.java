/*
 * A group member whose org id is the board_user_group_id property, which Member.equals compares.
 */
package com.belrazo.binder.sync.entity;

public class UserGroupMember extends Member {

    @Override
    public String getOrgId() {
        return super.getPropertyString("board_user_group_id");
    }
}
