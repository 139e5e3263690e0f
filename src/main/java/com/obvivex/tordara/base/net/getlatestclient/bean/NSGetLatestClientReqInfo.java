/*
 * Holds the client id and client version that NSGetLatestClientReq turns into its JSON body when
 * asking whether a newer client exists.
 */
package com.obvivex.tordara.base.net.getlatestclient.bean;

/**
 * Function: NSGetLatestClientReqInfo </br>
 * 检测客户端是否需要更新接口的数据模型
 */
public class NSGetLatestClientReqInfo {

  private String clientid;
  private String clientversion;


  public String getClientid() {
    return clientid;
  }

  public void setClientid(String clientid) {
    this.clientid = clientid;
  }

  public String getClientversion() {
    return clientversion;
  }

  public void setClientversion(String clientversion) {
    this.clientversion = clientversion;
  }
}
