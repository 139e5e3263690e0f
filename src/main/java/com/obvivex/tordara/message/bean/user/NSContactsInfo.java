/*
 * Serializable contact record with public fields. Most text fields default to empty strings, so
 * reading an unset one gives "" rather than null. The copy method fills one record from another,
 * including a clone of the phone list. The equals method matches records by ID and source, and
 * falls back to the mobile number when this record has a blank ID and both mobiles are present.
 */
package com.obvivex.tordara.message.bean.user;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系人基本信息
 */
public class NSContactsInfo implements Serializable {

    private static final long serialVersionUID = -6834272980870527692L;
    public static final short SEX_FMALE = 0; // 女
    public static final short SEX_MALE = 1; // 男
    /**
     * Format pattern that pads an int to two digits with leading zeros, so 5 becomes "05". That
     * output length matches DATATYPE_LENGTH of 2.
     */
    public static final String DATATYPE_FORMAT = "%1$02d";
    public static final int DATATYPE_LENGTH = 2;
    public String mID = ""; // ID
    public String userID = "";
    public String mName = ""; // 姓名（联系人姓名）
    public String mTitle = ""; // 头衔
    public String mDepartment = ""; // 部门名称
    public short mSex = SEX_FMALE; // 性别
    public String mMobile = ""; // 手机号
    public ArrayList<String> mPhones = new ArrayList<String>();
    public String mPhoto = ""; // 头像
    public String mbigPhoto = "";
    public String mPinYin = ""; // 姓名拼音
    public String mFullNameNum = ""; // 详细姓名 的10宫格数字
    public String mShortNamePY = ""; // 简短姓名拼音
    public String mShortNameNum = ""; // 简短姓名 的10宫格数字

    /**
     * The source flags are distinct powers of two (1, 2, 4, 8, 16), so they can be OR-ed into one
     * value; for example, LOCAL_CONTACTS_PHONE | LOCAL_CONTACTS_SIM is 24.
     */
    public static final short LOCAL_CONTACTS = 1;
    public static final short ENTER_CONTACTS = 2;
    public static final short CALLLOG_CONTACTS = 4;
    public static final short LOCAL_CONTACTS_PHONE = 8;
    public static final short LOCAL_CONTACTS_SIM = 16;

    public short mContactsType; // 联系人来源（1 手机通讯录，2 企业通讯录,4 通话记录，）
    public short mMatchType; // 关键字匹配类型

    /**
     * Static, so one value is shared by all instances; it stays null until assigned.
     */
    public static String mSearchMe;

    public NSContactsInfo() {
    }

    /**
     * Copies field by field, and a null argument leaves this record unchanged. The mMatchType
     * field is not copied and keeps its current value. Fields that subclasses add are not copied
     * either.
     */
    public void copy(NSContactsInfo contacts) {
        if (contacts != null) {
            this.mID = contacts.mID;
            this.mName = contacts.mName;
            this.mPinYin = contacts.mPinYin;
            this.mFullNameNum = contacts.mFullNameNum;
            this.mShortNamePY = contacts.mShortNamePY;
            this.mShortNameNum = contacts.mShortNameNum;
            this.mDepartment = contacts.mDepartment;
            this.mTitle = contacts.mTitle;
            this.mMobile = contacts.mMobile;
            this.mSex = contacts.mSex;
            this.mContactsType = contacts.mContactsType;
            this.userID = contacts.userID;
            this.mPhoto = contacts.mPhoto;
            this.mbigPhoto = contacts.mbigPhoto;

            if (null != contacts.mPhones) {
                // The clone is a new list holding the same String references, so later adds or
                // removes on either list leave the other alone. If the source list is null, this
                // record keeps its own list.
                this.mPhones = (ArrayList<String>) contacts.mPhones.clone();
            }
        }
    }

    /* 如果ID为空且两个联系人的手机号都不为空，则比较手机号；否则比较ID和联系人来源是否相等 */
    @Override
    public boolean equals(Object obj) {
        if (null == obj || false == (obj instanceof NSContactsInfo)) {
            return false;
        } else {
            NSContactsInfo tmpInfo = (NSContactsInfo) obj;
            // A null or blank ID (such as "  ") switches to mobile comparison, but only when both
            // mobiles are non-null. Otherwise control drops to the ID check below, which returns
            // false for a null ID.
            if ((this.mID == null) || (this.mID.trim().length() == 0)) {
                if (this.mMobile != null && tmpInfo.mMobile != null) {
                    return this.mMobile.equalsIgnoreCase(tmpInfo.mMobile);
                }
            }

            // IDs compare case-insensitively, and the source type must also match. As a result,
            // the same ID from the enterprise list (2) and the phone book (1) counts as two
            // different contacts.
            return (this.mID != null && this.mID.equalsIgnoreCase(tmpInfo.mID) && this.mContactsType == tmpInfo.mContactsType);
        }
    }

    /**
     * 获取联系人的邮箱地址
     *
     * @return 目前总是返回空
     */

    public static final String[] getEmails(NSContactsInfo ct, Context context) {
        if (ct != null && context != null && ct.mName != null && ct.mName.length() > 0) {
        }
        return null;
    }

}
