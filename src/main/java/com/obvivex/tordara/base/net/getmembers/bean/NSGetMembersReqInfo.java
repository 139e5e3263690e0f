/*
 * Request body for the batch member lookup, which lists the members wanted under loginids and/or
 * imaccounts.
 */
package com.obvivex.tordara.base.net.getmembers.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: NSGetMembersReqInfo </br>
 * 批量获取成员信息接口request对应的实体类
 */
public class NSGetMembersReqInfo {

  @JSONField(name = "loginids")
  private List<String> loginIds;
  @JSONField(name = "imaccounts")
  private List<String> imAccounts;
  /**
   * showData and end have no JSONField name, so they serialize under their own names.
   */
  private boolean showData;
  private boolean end;

  public List<String> getLoginIds() {
    return loginIds;
  }

  public void setLoginIds(List<String> loginIds) {
    this.loginIds = loginIds;
  }

  public List<String> getImAccounts() {
    return imAccounts;
  }

  /**
   * Converts each Long to its decimal string, so [1001L] becomes ["1001"]. A null or empty
   * argument stores an empty list rather than null, and a null element becomes "null".
   */
  public void setImAccounts(List<Long> imAccounts) {
      List<String> imAccountList = new ArrayList<>();
      if (imAccounts != null && imAccounts.size() > 0){
          for (Long tmp : imAccounts) {
              imAccountList.add("" + tmp);
          }
      }
    this.imAccounts = imAccountList;
  }

  /**
   * Stores the given list unchanged; both setters write the same field, so whichever runs last
   * wins.
   */
  public void setImAccountList(List<String> imAccounts) {
    this.imAccounts = imAccounts;
  }

  public boolean isShowData() {
    return showData;
  }

  public void setShowData(boolean showData) {
    this.showData = showData;
  }

  public boolean isEnd() {
    return end;
  }

  public void setEnd(boolean end) {
    this.end = end;
  }

}
