/*
 * Plain bean that fastjson fills in NSGetLatestClientRsp.parseData; with no JSONField annotations,
 * each field maps to the JSON key of its own name.
 */
package com.obvivex.tordara.base.net.getlatestclient.bean;

public class NSGetLatestClientRspInfo {

  /**
   * Left at 0 when the response has no updateflag key.
   */
  private int updateflag;
  private String releasenotes;
  private String updateurl;

  public int getUpdateflag() {
    return updateflag;
  }

  public void setUpdateflag(int updateflag) {
    this.updateflag = updateflag;
  }

  public String getReleasenotes() {
    return releasenotes;
  }

  public void setReleasenotes(String releasenotes) {
    this.releasenotes = releasenotes;
  }

  public String getUpdateurl() {
    return updateurl;
  }

  public void setUpdateurl(String updateurl) {
    this.updateurl = updateurl;
  }

}
