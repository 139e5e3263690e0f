package com.obvivex.tordara.imsdk.store.db.dao.bean;

import java.io.Serializable;

/**
 * A frequent contact, cached from the contact server (table NSTOP_CONTACTS_INFO).
 */
public class NSTopContactsInfo implements Serializable {

    public static final long serialVersionUID = 536871009L;

    private long memberid;
    private String username;
    private String shortName;
    private String fullName;
    private String telephone;
    private String email;
    private String departmentFullName;
    private Long time;
    private String extend1;
    private String extend2;
    private String extend3;
    private String extend4;
    private String extend5;
    private String extend6;
    private String extend7;
    private String extend8;
    private String extend9;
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

    public NSTopContactsInfo(long memberid, String username, String shortName, String fullName, String telephone, String email, String departmentFullName, Long time, String extend1, String extend2, String extend3, String extend4, String extend5, String extend6, String extend7, String extend8, String extend9, Integer extend13, Integer extend14, Integer extend15, Integer extend16, Integer extend17, Long extend18, Long extend19, Long extend20, Long extend21, Long extend22, String extend23, String extend24, String extend25, String extend26, String extend27) {
        this.memberid = memberid;
        this.username = username;
        this.shortName = shortName;
        this.fullName = fullName;
        this.telephone = telephone;
        this.email = email;
        this.departmentFullName = departmentFullName;
        this.time = time;
        this.extend1 = extend1;
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.extend4 = extend4;
        this.extend5 = extend5;
        this.extend6 = extend6;
        this.extend7 = extend7;
        this.extend8 = extend8;
        this.extend9 = extend9;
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

    public NSTopContactsInfo() {
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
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

    public Integer getExtend13() {
        return extend13;
    }

    public void setExtend13(Integer extend13) {
        this.extend13 = extend13;
    }

    public Integer getExtend14() {
        return extend14;
    }

    public void setExtend14(Integer extend14) {
        this.extend14 = extend14;
    }

    public Integer getExtend15() {
        return extend15;
    }

    public void setExtend15(Integer extend15) {
        this.extend15 = extend15;
    }

    public Integer getExtend16() {
        return extend16;
    }

    public void setExtend16(Integer extend16) {
        this.extend16 = extend16;
    }

    public Integer getExtend17() {
        return extend17;
    }

    public void setExtend17(Integer extend17) {
        this.extend17 = extend17;
    }

    public Long getExtend18() {
        return extend18;
    }

    public void setExtend18(Long extend18) {
        this.extend18 = extend18;
    }

    public Long getExtend19() {
        return extend19;
    }

    public void setExtend19(Long extend19) {
        this.extend19 = extend19;
    }

    public Long getExtend20() {
        return extend20;
    }

    public void setExtend20(Long extend20) {
        this.extend20 = extend20;
    }

    public Long getExtend21() {
        return extend21;
    }

    public void setExtend21(Long extend21) {
        this.extend21 = extend21;
    }

    public Long getExtend22() {
        return extend22;
    }

    public void setExtend22(Long extend22) {
        this.extend22 = extend22;
    }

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
     * Alias for extend1: the contact's position level, kept as text.
     */
    public String getPositionLevel() {
        return extend1;
    }

    public void setPositionLevel(String positionLevel) {
        this.extend1 = positionLevel;
    }
}
