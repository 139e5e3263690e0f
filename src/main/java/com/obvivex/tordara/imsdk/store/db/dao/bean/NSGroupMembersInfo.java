/*
 * A serializable data holder for one group member's record: member id, owning group id, account
 * and display names, contact fields, a block status, creator and admin flags, a keyword and many
 * generic extend slots. Values go in either all at once through the long constructor or one at a
 * time through setters on an empty instance, and come out through getters. Two slots also have a
 * second accessor pair under another name: getQuanPin/setQuanPin work on extend2 and
 * getPinyinDesc/setPinyinDesc work on extend4, so either name changes the same value. The getters
 * for extend13 through extend22 turn a null field into -1.
 */
package com.obvivex.tordara.imsdk.store.db.dao.bean;

import java.io.Serializable;

/**
 * 群组成员id与账号信息对应表。
 */
public class NSGroupMembersInfo implements Serializable {

    /** 0：群成员 */
    public static final String GROUP_MEMBER_INFO = "0";

    /** 1：群成员-查询结果为空 */
    public static final String GROUP_MEMBER_INFO_EMPRY = "1";

    /**
     * Java serialization checks this value when reading an object back; changing it makes streams
     * written with the old value fail with InvalidClassException.
     */
    public static final long serialVersionUID = 536871008L;

    /**
     * Primitive, so an instance built with the no-argument constructor reports 0 until the value
     * is set.
     */
    private long memberid;

    /**
     * Id of the group this member row belongs to; like memberid it defaults to 0.
     */
    private long own_groupid;

    /** 登录用户名 */
    private String username;

    /** 显示用户名 */
    private String shortName;

    private String telephone;

    private String email;

    private String departmentFullName;

    /**
     * Stored and returned as given; this class gives no meaning to particular values, and it
     * defaults to 0.
     */
    private int block_status;
    private String extend1; 
    /** 全拼    */
    private String extend2; 
    private String extend3; 
    /** 拼音排序描述*/
    private String extend4; 
    
    /** 关键字    */
    private String keyWord;
    
    /**
     * Neither this flag nor isAdmin is a constructor parameter; both stay false until set through
     * setCreater and setAdmin.
     */
    private boolean isCreater;
    
    private boolean isAdmin;

    private String fullName;

    private String extend5;
    private String extend6;
    private String extend7;
    private String extend8;
    private String extend9;
    /**
     * extend10 and extend11 are returned as stored, so their getters can return null, unlike the
     * getters for extend18 to extend22.
     */
    private Long extend10;
    private Long extend11;
    /**
     * Returned as stored, null included; the defaulting to -1 starts at extend13.
     */
    private Integer extend12;
    /**
     * extend13 to extend17 are nullable here, but their getters never return null: a missing value
     * is reported as -1.
     */
    private Integer extend13;
    private Integer extend14;
    private Integer extend15;
    private Integer extend16;
    private Integer extend17;
    private Long extend18;
    private Long extend19;
    private Long extend20;
    private Long extend21;
    private Long extend22;
    private String extend23;
    private String extend24;
    private String extend25;
    private String extend26;
    private String extend27;

    /**
     * The parameter order is not the field order: fullName comes between departmentFullName and
     * block_status, and keyWord, isCreater and isAdmin are missing. Each argument is assigned as
     * given, so a null boxed extend value is stored as null and only hidden by the getters that
     * map it to -1.
     */
    public NSGroupMembersInfo(long memberid, long own_groupid, String username, String shortName, String telephone,
                              String email, String departmentFullName, String fullName, int block_status, String extend1,
                              String extend2, String extend3, String extend4, String extend5, String extend6, String extend7,
                              String extend8, String extend9, Long extend10, Long extend11, Integer extend12, Integer extend13,
                              Integer extend14, Integer extend15, Integer extend16, Integer extend17, Long extend18, 
                              Long extend19, Long extend20, Long extend21, Long extend22,
                              String extend23, String extend24, String extend25, String extend26, String extend27) {
        super();
        this.memberid = memberid;
        this.own_groupid = own_groupid;
        this.username = username;
        this.shortName = shortName;
        this.telephone = telephone;
        this.email = email;
        this.departmentFullName = departmentFullName;
        this.fullName = fullName;
        this.block_status = block_status;
        this.extend1 = extend1;
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.extend4 = extend4;
        this.extend5 = extend5;
        this.extend6 = extend6;
        this.extend7 = extend7;
        this.extend8 = extend8;
        this.extend9 = extend9;
        this.extend10 = extend10;
        this.extend11 = extend11;
        this.extend12 = extend12;
        this.extend13 = extend13;
        this.extend14 = extend14;
        this.extend15 = extend15;
        this.extend16 = extend16;
        this.extend17 = extend17;
        this.extend18 = extend18;
        this.extend19 = extend19;
        this.extend20 = extend20;
        this.extend21 = extend21;
        this.extend22 = extend22;
        this.extend23 = extend23;
        this.extend24 = extend24;
        this.extend25 = extend25;
        this.extend26 = extend26;
        this.extend27 = extend27;
    }

    /**
     * Every field keeps its Java default (0, false or null) until the matching setter is called.
     */
    public NSGroupMembersInfo() {
        super();
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public long getOwn_groupid() {
        return own_groupid;
    }

    public void setOwn_groupid(long own_groupid) {
        this.own_groupid = own_groupid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepartmentFullName() {
        return departmentFullName;
    }

    public void setDepartmentFullName(String departmentFullName) {
        this.departmentFullName = departmentFullName;
    }

    public int getBlock_status() {
        return block_status;
    }

    public void setBlock_status(int block_status) {
        this.block_status = block_status;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    /**
     * Second name for extend2, described by its field comment as the full pinyin; setQuanPin and
     * setExtend2 overwrite each other.
     */
    public String getQuanPin() {
        return extend2;
    }

    public void setQuanPin(String quanPin) {
        this.extend2 = quanPin;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    /**
     * Second name for extend4, the pinyin sort description; setPinyinDesc and setExtend4 write the
     * same field.
     */
    public String getPinyinDesc() {
        return extend4;
    }

    public void setPinyinDesc(String pinyinDesc) {
        this.extend4 = pinyinDesc;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * The getter is isCreater and the setter is setCreater, so bean-style tools see the property
     * as "creater".
     */
    public boolean isCreater() {
        return isCreater;
    }

    public void setCreater(boolean isCreater) {
        this.isCreater = isCreater;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getExtend5() {
        return extend5;
    }

    public void setExtend5(String extend5) {
        this.extend5 = extend5;
    }

    public String getExtend6() {
        return extend6;
    }

    public void setExtend6(String extend6) {
        this.extend6 = extend6;
    }

    public String getExtend7() {
        return extend7;
    }

    public void setExtend7(String extend7) {
        this.extend7 = extend7;
    }

    public String getExtend8() {
        return extend8;
    }

    public void setExtend8(String extend8) {
        this.extend8 = extend8;
    }

    public String getExtend9() {
        return extend9;
    }

    public void setExtend9(String extend9) {
        this.extend9 = extend9;
    }

    public Long getExtend10() {
        return extend10;
    }

    public void setExtend10(Long extend10) {
        this.extend10 = extend10;
    }

    public Long getExtend11() {
        return extend11;
    }

    public void setExtend11(Long extend11) {
        this.extend11 = extend11;
    }

    public Integer getExtend12() {
        return extend12;
    }

    public void setExtend12(Integer extend12) {
        this.extend12 = extend12;
    }

    /**
     * Maps null to -1: on a fresh instance this returns -1, after setExtend13(5) it returns 5, and
     * after setExtend13(-1) it also returns -1, so an unset value and a stored -1 look the same.
     * extend14 to extend17 follow the same pattern.
     */
    public Integer getExtend13() {
        if (extend13 == null) {
            return -1;
        } else {
            return extend13;
        }
    }

    public Integer getExtend14() {
        if (extend14 == null) {
            return -1;
        } else {
            return extend14;
        }
    }

    public Integer getExtend15() {
        if (extend15 == null) {
            return -1;
        } else {
            return extend15;
        }
    }

    public Integer getExtend16() {
        if (extend16 == null) {
            return -1;
        } else {
            return extend16;
        }
    }

    public Integer getExtend17() {
        if (extend17 == null) {
            return -1;
        } else {
            return extend17;
        }
    }

    /**
     * Same null-to-minus-one rule for the Long slots, using -1L; extend18 to extend22 all behave
     * this way.
     */
    public Long getExtend18() {
        if (extend18 == null) {
            return -1L;
        } else {
            return extend18;
        }
    }

    /**
     * Unlike its neighbours this returns a primitive long. The null check runs before unboxing, so
     * an unset field yields -1 rather than throwing NullPointerException.
     */
    public long getExtend19() {
        if (extend19 == null) {
            return -1L;
        } else {
            return extend19;
        }
    }

    public Long getExtend20() {
        if (extend20 == null) {
            return -1L;
        } else {
            return extend20;
        }
    }

    public Long getExtend21() {
        if (extend21 == null) {
            return -1L;
        } else {
            return extend21;
        }
    }

    public Long getExtend22() {
        if (extend22 == null) {
            return -1L;
        } else {
            return extend22;
        }
    }

    /**
     * extend23 to extend27 are plain string slots with no defaulting; their getters return null
     * when unset.
     */
    public String getExtend23() {
        return extend23;
    }

    public void setExtend23(String extend23) {
        this.extend23 = extend23;
    }

    public String getExtend24() {
        return extend24;
    }

    public void setExtend24(String extend24) {
        this.extend24 = extend24;
    }

    public String getExtend25() {
        return extend25;
    }

    public void setExtend25(String extend25) {
        this.extend25 = extend25;
    }

    public String getExtend26() {
        return extend26;
    }

    public void setExtend26(String extend26) {
        this.extend26 = extend26;
    }

    public String getExtend27() {
        return extend27;
    }

    public void setExtend27(String extend27) {
        this.extend27 = extend27;
    }

    /**
     * The setters for extend13 to extend22 come after the other accessors but store the value as
     * given, null included; the getters above then report a stored null as -1.
     */
    public void setExtend13(Integer extend13) {
        this.extend13 = extend13;
    }

    public void setExtend14(Integer extend14) {
        this.extend14 = extend14;
    }

    public void setExtend15(Integer extend15) {
        this.extend15 = extend15;
    }

    public void setExtend16(Integer extend16) {
        this.extend16 = extend16;
    }

    public void setExtend17(Integer extend17) {
        this.extend17 = extend17;
    }

    public void setExtend18(Long extend18) {
        this.extend18 = extend18;
    }

    /**
     * Takes a boxed Long even though getExtend19 returns a primitive long, so null may be stored
     * here and is read back as -1.
     */
    public void setExtend19(Long extend19) {
        this.extend19 = extend19;
    }

    public void setExtend20(Long extend20) {
        this.extend20 = extend20;
    }

    public void setExtend21(Long extend21) {
        this.extend21 = extend21;
    }

    public void setExtend22(Long extend22) {
        this.extend22 = extend22;
    }
}
