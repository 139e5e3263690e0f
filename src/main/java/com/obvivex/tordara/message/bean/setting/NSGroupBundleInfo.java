/*
 * Bundle payload on the shared base. It gathers a group record, notice text, a notice record, a
 * message item with an untyped message object, a selection flag, a source fragment tag and two int
 * codes. Each field is plain state behind a getter and setter, and nothing is validated or
 * derived.
 */
package com.obvivex.tordara.message.bean.setting;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

public class NSGroupBundleInfo extends NSBaseBundleInfo {

    private NSGroupInfo groupInfo;
    private String notice;
    /**
     * The type and fromType fields are separate ints. Both default to 0, and neither is checked
     * against a set of codes.
     */
    private int type;

    /**
     * The item and messageObj fields have package access, so classes in this package can read or
     * set them without the accessors.
     */
    NSIMCommNormalMessage item;
    /**
     * Typed as Object, so readers must cast it back to whatever type the sender stored.
     */
    Object messageObj;

    private NSGroupNoticeInfo mGroupNoticeInfo;

    public NSGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(NSGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Package-visible and false by default. Its accessors keep the m prefix in their names:
     * ismIsSingleSelected and setmIsSingleSelected.
     */
    boolean mIsSingleSelected = false;

    public boolean ismIsSingleSelected() {
        return mIsSingleSelected;
    }

    public void setmIsSingleSelected(boolean mIsSingleSelected) {
        this.mIsSingleSelected = mIsSingleSelected;
    }

    public NSIMCommNormalMessage getItem() {
        return item;
    }

    public void setItem(NSIMCommNormalMessage item) {
        this.item = item;
    }

    public Object getMessageObj() {
        return messageObj;
    }

    public void setMessageObj(Object messageObj) {
        this.messageObj = messageObj;
    }


    /**
     * Null until set, and stored exactly as given.
     */
    private String fromFragmentTag;

    public String getFromFragmentTag() {
        return fromFragmentTag;
    }

    public void setFromFragmentTag(String fromFragmentTag) {
        this.fromFragmentTag = fromFragmentTag;
    }

    public NSGroupNoticeInfo getmGroupNoticeInfo() {
        return mGroupNoticeInfo;
    }

    public void setmGroupNoticeInfo(NSGroupNoticeInfo mGroupNoticeInfo) {
        this.mGroupNoticeInfo = mGroupNoticeInfo;
    }

    private int fromType;

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }




}
