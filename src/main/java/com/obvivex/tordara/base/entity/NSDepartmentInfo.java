/*
 * Department record filled from JSON by fastjson through the lowercase @JSONField names, and
 * Serializable so it can be stored with other data. Equality and hashing depend only on
 * departmentId, so two records with the same ID but different names, types or member counts match
 * in sets and maps.
 */
package com.obvivex.tordara.base.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NSDepartmentInfo implements Serializable {
    public static final int DEPARTMENT_MAIN = 0;

    public static final int DEPARTMENT_SLAVE = 1;

    /**
     * 作为登录结果数据的一部分，不要随意改变该值
     */
    public static final long serialVersionUID = 43L;

    /**
     * 部门ID，唯一标识部门，UUID格式
     */
    @JSONField(name = "departmentid")
    private String departmentId;

    /**
     * 部门名字，不带路径的
     */
    @JSONField(name = "departmentname")
    private String departmentName;

    /**
     * 部门名字 ，带路径层级，/ 分隔各层级名称
     */
    @JSONField(name = "departmentfullname")
    private String departmentFullName;

    /**
     * 部门类型
     */
    @JSONField(name = "departmenttype")
    private int departmentType;

    /**
     * 部门的拼音名称，用于按拼音排序，英文表现中文发音
     */
    @JSONField(name = "pinyin")
    private String pinYin;

    /**
     * 单个英文字母，代表部门拼音名称，用于显示排序
     */
    @JSONField(name = "pinyindesc")
    private String pinYinDescription;

    /**
     * 部门成员数量
     */
    @JSONField(name = "membersize")
    private int memberSize;

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentFullName() {
        return departmentFullName;
    }

    public void setDepartmentFullName(String departmentFullName) {
        this.departmentFullName = departmentFullName;
    }

    public int getDepartmentType() {
        return departmentType;
    }

    public void setDepartmentType(int departmentType) {
        this.departmentType = departmentType;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getPinYinDescription() {
        return pinYinDescription;
    }

    public void setPinYinDescription(String pinYinDescription) {
        this.pinYinDescription = pinYinDescription;
    }

    public int getMemberSize() {
        return memberSize;
    }

    public void setMemberSize(int memberSize) {
        this.memberSize = memberSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // The type check comes before the identity shortcut; any non-NSDepartmentInfo argument
        // returns false.
        if (!(obj instanceof NSDepartmentInfo)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        NSDepartmentInfo other = (NSDepartmentInfo) obj;

        // Compared through TextUtils.equals, so two records whose IDs are both null also count as
        // equal.
        return TextUtils.equals(this.getDepartmentId(), other.getDepartmentId());
    }

    @Override
    public int hashCode() {
        int result;

        // A non-null ID hashes like its String, so records with equal IDs share a hash. A null ID
        // falls back to Object's identity hash.
        if (this.getDepartmentId() != null) {
            result = this.getDepartmentId().hashCode();
        } else {
            result = super.hashCode();
        }

        return result;
    }
}
