/*
 * Result of the batch member lookup as mapped by fastjson: userinfos becomes a list of
 * NSGetMemberRspInfo records and failids a list of id strings.
 */
package com.obvivex.tordara.base.net.getmembers.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.util.List;

/**
 * Function: NSGetMembersRspInfo </br>
 * 批量获取成员信息接口response对应的实体类
 */
public class NSGetMembersRspInfo extends NSBaseBundleInfo {

  /**
   * Null when the response has no failids key.
   */
  @JSONField(name = "failids")
  private List<String> failIds;

  /**
   * Each element is parsed with NSGetMemberRspInfo's own JSONField mappings.
   */
  @JSONField(name = "userinfos")
  private List<NSGetMemberRspInfo> userInfoList;

  public List<NSGetMemberRspInfo> getUserInfoList() {
    return userInfoList;
  }

  public void setUserInfoList(List<NSGetMemberRspInfo> userInfoList) {
    this.userInfoList = userInfoList;
  }

  public List<String> getFailIds() {
    return failIds;
  }

  public void setFailIds(List<String> failIds) {
    this.failIds = failIds;
  }
}
