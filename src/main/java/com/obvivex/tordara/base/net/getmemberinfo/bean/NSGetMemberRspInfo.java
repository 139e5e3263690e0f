/*
 * One member record from the member lookups, also used as an element of NSGetMembersRspInfo.
 * fastjson maps it, and JSONField renames the lowercase keys to camel-case fields. It is
 * Serializable and also carries public select and keyword fields. equals and hashCode pick an
 * identity from loginId, a positive imAccount or uuid, so sets and lists can match records that
 * came from different calls.
 */
package com.obvivex.tordara.base.net.getmemberinfo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSUserParam;

import java.io.Serializable;
import java.util.List;

/**
 * getMember应答
 */
public class NSGetMemberRspInfo extends NSBaseBundleInfo implements
    Serializable {

  /**
   * A fixed serialVersionUID keeps Java-serialized instances readable while the field layout stays
   * compatible.
   */
  public static final long serialVersionUID = 536871008L;

  /**
   * Public, defaults to false, and is ignored by equals and hashCode.
   */
  public boolean select = false;

  public String keyword;

  private String username;
  /**
   * The remaining JSONField annotations work the same way, binding a lowercase JSON key such as
   * useruuid to a differently named field.
   */
  @JSONField(name = "useruuid")
  private String uuid;
  // 登录ID，即员工ID
  @JSONField(name = "loginid")
  private String loginId;
  //用户名
  private String nickname;
  // im登录账号,超过32位
  @JSONField(name = "imaccount")
  private long imAccount;
  // 简拼
  @JSONField(name = "jianpin")
  private String jianPin;
  // 全拼
  @JSONField(name = "quanpin")
  private String quanPin;
  // 电话
  private String telephone;
  @JSONField(name = "photoid")
  private String photoId;
  // 拼音
  private String pinyindesc;
  // 部门信息
  private List<NSDepartmentInfo> departments;

  //是否有星标
  @JSONField(name = "isstar")
  private int star;
  /**
   * Has no JSONField name, so fastjson binds it by its own name; neither equals nor hashCode reads
   * it.
   */
  private int fromGroup;
  // 职业签名
  private String signature;
  //私有属性
  @JSONField(name = "userparams")
  private List<NSUserParam> userParams;
  //职位级别
  @JSONField(name = "positionlevel")
  private int positionLevel;

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getLoginId() {
    return loginId;
  }

  public void setLoginId(String loginId) {
    this.loginId = loginId;
  }

  /**
   * imAccount counts as an identity only when above 0, so the default 0 left by a missing key
   * never matches on its own.
   */
  public long getImAccount() {
    return imAccount;
  }

  public void setImAccount(long imAccount) {
    this.imAccount = imAccount;
  }

  public String getJianPin() {
    return jianPin;
  }

  public void setJianPin(String jianPin) {
    this.jianPin = jianPin;
  }

  public String getQuanPin() {
    return quanPin;
  }

  public void setQuanPin(String quanPin) {
    this.quanPin = quanPin;
  }

  public String getPinyindesc() {
    return pinyindesc;
  }

  public void setPinyindesc(String pinyindesc) {
    this.pinyindesc = pinyindesc;
  }

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public String getTelephone() {
    return telephone;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getPhotoId() {
    return photoId;
  }

  public void setPhotoId(String photoId) {
    this.photoId = photoId;
  }

  public int getStar() {
    return star;
  }

  public void setStar(int star) {
    this.star = star;
  }

  public List<NSDepartmentInfo> getDepartments() {
    return departments;
  }

  public void setDepartments(List<NSDepartmentInfo> departments) {
    this.departments = departments;
  }

  public List<NSUserParam> getUserParams() {
    return userParams;
  }

  public void setUserParams(List<NSUserParam> userParams) {
    this.userParams = userParams;
  }

  public int getPositionLevel() {
    return positionLevel;
  }

  public void setPositionLevel(int positionLevel) {
    this.positionLevel = positionLevel;
  }

  public int getFromGroup() {
    return fromGroup;
  }

  public void setFromGroup(int fromGroup) {
    this.fromGroup = fromGroup;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o instanceof NSGetMemberRspInfo) {
      if (this == o) {
        return true;
      }
      NSGetMemberRspInfo other = (NSGetMemberRspInfo) o;
      // Identity is tried in order: loginId, then a positive imAccount, then uuid. Two records
      // with null loginIds are not matched by loginId here and fall through to the later
      // checks.
      if (this.getLoginId() != null && TextUtils.equals(this.getLoginId(), other.getLoginId())) {
        return true;
      } else if (this.getImAccount() == other.getImAccount() && this.getImAccount() > 0) {
        // Reached when loginIds differ or this loginId is null: imAccount 1001 on both sides
        // matches, but 0 on both sides falls through to uuid.
        return true;
      } else if (TextUtils.equals(this.getUuid(), other.getUuid())) {
        // TextUtils.equals returns true for two nulls, so records with no loginId, no positive
        // imAccount and no uuid compare equal.
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Follows the same order as equals: loginId, then a positive imAccount, then uuid.
    if (this.getLoginId() != null) {
      return this.getLoginId().hashCode();
    } else if (this.getImAccount() > 0) {
      // The cast keeps the low 32 bits; imAccount 4294967297 (2^32 + 1) gives hash 1.
      return (int) this.getImAccount();
    } else if (this.getUuid() != null) {
      return this.getUuid().hashCode();
    }
    // Uses the hashCode inherited from NSBaseBundleInfo when none of the three keys is set.
    return super.hashCode();
  }
}
