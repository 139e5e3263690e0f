/*
 * A binder member whose name, email, user id, unique id and org id are properties read through the
 * SDK. Equality is looser than PageItem's. Besides matching ids, two members also match by equal
 * email, or by equal unique id with matching org ids. Subclasses override getOrgId, which changes
 * the property the org comparison reads.
 */
package com.belrazo.binder.sync.entity;

import android.text.TextUtils;

import com.belrazo.binder.util.NameFormatter;

public class Member extends PageItem {

    public Member() {
    }

    public Member(String objectId, String itemId) {
        super(objectId, itemId);
    }

    public String getFirstName() {
        return super.getPropertyString("first_name");
    }

    public String getLastName() {
        return super.getPropertyString("last_name");
    }

    public String getDisplayName() {
        // Passes first name, last name, email and the name property, in that order, to
        // NameFormatter.joinName.
        return NameFormatter.joinName(
                this.getFirstName(),
                this.getLastName(),
                this.getEmail(),
                super.getPropertyString("name"));
    }

    public String getEmail() {
        return super.getPropertyString("email");
    }

    public String getUserId() {
        return super.getPropertyString("user_id");
    }

    public String getUniqueId() {
        return super.getPropertyString("unique_id");
    }

    public String getOrgId() {
        return super.getPropertyString("group_id");
    }

    public boolean isMyself() {
        return super.getPropertyBool("is_myself");
    }

    @Override
    public String toString() {
        return "EntityBase{" +
                "mId='" + itemId + '\'' +
                ", mObjectId='" + objectId + '\'' +
                ", name='" + getDisplayName() + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // PageItem.equals requires the same class and equal item and object ids. The checks below
        // accept any Member subclass.
        if (super.equals(obj)) {
            return true;
        }
        if (obj == null || !(obj instanceof Member)) {
            return false;
        }
        Member tar = (Member) obj;

        // check email first
        if (getEmail() != null && tar.getEmail() != null && getEmail().equals(tar.getEmail())) {
            return true;
        }

        // check uniqueId & orgId
        if (!TextUtils.isEmpty(getUniqueId())
                && !TextUtils.isEmpty(tar.getUniqueId())
                && getUniqueId().equals(tar.getUniqueId())) {
            // Org ids must be both empty or both equal. For example, unique id "u1" with org ""
            // against "u1" with org "g1" is not equal.
            if ((TextUtils.isEmpty(getOrgId()) && TextUtils.isEmpty(tar.getOrgId()))
                    || (!TextUtils.isEmpty(getOrgId())
                    && !TextUtils.isEmpty(tar.getOrgId())
                    && getOrgId().equals(tar.getOrgId()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // equals matches on item, email or unique id, so no single field can be hashed
        return 0;
    }
}
