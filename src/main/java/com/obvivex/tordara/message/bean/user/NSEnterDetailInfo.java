/*
 * Enterprise contact that extends the base contact with organisation, address, employment and
 * chat-state fields. A nested attribute type holds one key, value and remark, and can be filled
 * from a JSON object by parseReader. Both constructors set mContactsType to ENTER_CONTACTS, and
 * the inherited equals compares that source. The copy constructor takes only a subset of fields
 * and leaves the rest at their defaults.
 */
package com.obvivex.tordara.message.bean.user;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业详细联系人信息
 */
public class NSEnterDetailInfo extends NSContactsInfo implements Serializable {

    /**
     * One extra attribute as three strings, each null until it is set or parsed.
     */
    public static class ExpendField implements Serializable {
        private static final long serialVersionUID = -6934272980870627692L;
        public String attributeKey;
        public String attributeValue;
        public String attributeRemark;

        public ExpendField() {

        }

        /**
         * Copies the three string references. A null argument throws NullPointerException.
         */
        public ExpendField(ExpendField info) {
            this.attributeKey = info.attributeKey;
            this.attributeValue = info.attributeValue;
            this.attributeRemark = info.attributeRemark;
        }

        @SuppressLint("NewApi")
        public ExpendField parseReader(JsonReader reader) throws Exception {
            if (reader == null) {
                return this;
            }
            String name;
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if (name.equalsIgnoreCase("attributeKey")) {
                    // nextString throws if the value is not a string or number token (for example,
                    // a JSON null), and the exception propagates out of parseReader.
                    this.attributeKey = reader.nextString();
                } else if (name.equalsIgnoreCase("attributeValue")) {
                    this.attributeValue = reader.nextString();
                } else if (name.equalsIgnoreCase("attributeRemark")) {
                    this.attributeRemark = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            // endObject consumes the closing brace, which leaves the caller's reader just past
            // this object and ready for whatever follows it.
            reader.endObject();
            return this;

        }
    }

    /**
     * Holds the same value as the parent's serialVersionUID; each class in a serializable
     * hierarchy declares its own.
     */
    private static final long serialVersionUID = -6834272980870627692L;
    public String whatType;
    public String whatTypeValue;
    /**
     * 所属组织编码
     */
    public String mGroupID;
    /**
     * 领导人
     */
    public String leaders = "";
    /**
     * 全名
     */
    public String full_name = "";
    /**
     * 昵称
     */
    public String mNickName = "";
    /**
     * 个人简介
     */
    public String mDescription = "";
    /**
     * 工作地点
     */
    public String mOfficeName = "";
    /**
     * 邮寄地址
     */
    public String mPostalAddress = "";
    /**
     * 邮寄街道详细地址
     */
    public String streetAddress = "";
    /**
     * 邮政编码
     */
    public String mPostalCode = "";
    /**
     * 副部门ID列表
     */
    public String[] vicegroupids;
    /**
     * 副部门全称列表
     */
    public String[] vicefullname;
    /**
     * 用户工作类型
     */
    public String employee_type;
    /**
     * 用户工号
     */
    public String employee_number;
    /**
     * 用户排序
     */
    public Long mSequ;

    /**
     * 生日
     */
    public String mBirthday;
    /**
     * 身份证号码
     */
    public String mIdCard;
    public String open_flag;
    public String sub_accountid = "";

    public long im_account;

    public int mUndisturb = 0; // 免打扰（0,正常提醒，1消息免打扰）
    public String signature = "";
    public int State = 2; // 2为离线状态

    /**
     * 常用联系人状态，否或是
     */
    public boolean isFrequentcontacts = true;
    public boolean isGroupChat = false;
    public boolean isOnLine = false;
    public String onLineRate = "0";
    public boolean activeuser = true;
    public String content = "";
    public int chatNum = 0;
    public String chatTime = "";
    public boolean isMatchFiled = false;
    public String username = "";
    /**
     * Has no initializer, so it stays null until assigned, unlike mEmails and the collections
     * below.
     */
    public ArrayList<String> mIMs;
    public String contactlevel = "10";
    public String photo_open;
    public String phone_open;
    /**
     * These maps and the attribute list start empty rather than null, so callers can add to them
     * directly.
     */
    public HashMap<String, String> valueMap = new HashMap<String, String>();
    public HashMap<String, Object> obValueMap = new HashMap<String, Object>();
    public List<ExpendField> sxpendFields = new ArrayList<ExpendField>();
    public boolean isfromim = false;
    public ArrayList<String> mEmails = new ArrayList<String>(); // 邮箱
    public boolean isDepartment = false;

    public NSEnterDetailInfo() {
        // The source must be ENTER_CONTACTS because the inherited equals compares it. Because of
        // this, an enterprise record never equals a phone-book record that has the same ID.
        mContactsType = ENTER_CONTACTS;
    }

    /**
     * Copy constructor that takes IDs, names, organisation, address and employment fields. The
     * userID, mMobile, mPhones, photo, leaders, mBirthday, mIdCard, chat-state, email and map
     * fields are not copied and keep their defaults. The two vice-department arrays are shared by
     * reference, and a null argument throws NullPointerException.
     */
    public NSEnterDetailInfo(NSEnterDetailInfo info) {
        super();
        // Set explicitly here because this constructor does not chain to the no-arg one that would
        // otherwise set it.
        this.mContactsType = ENTER_CONTACTS;

        this.mGroupID = info.mGroupID;
        this.mID = info.mID;
        this.mName = info.mName;
        this.mPinYin = info.mPinYin;
        this.mNickName = info.mNickName;
        this.mSex = info.mSex;
        this.mDescription = info.mDescription;
        this.mOfficeName = info.mOfficeName;
        this.mPostalAddress = info.mPostalAddress;
        this.streetAddress = info.streetAddress;
        this.mPostalCode = info.mPostalCode;
        this.employee_type = info.employee_type;
        this.mTitle = info.mTitle;
        this.employee_number = info.employee_number;
        this.mSequ = info.mSequ;
        this.mDepartment = info.mDepartment;
        this.mUndisturb = info.mUndisturb;
        this.contactlevel = info.contactlevel;
        this.full_name = info.full_name;
        this.sub_accountid = info.sub_accountid;
        this.vicegroupids = info.vicegroupids;
        this.vicefullname = info.vicefullname;
        this.activeuser = info.activeuser;

    }

}
