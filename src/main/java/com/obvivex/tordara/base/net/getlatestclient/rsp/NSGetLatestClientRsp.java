/*
 * Response for the update check. The constructor tags it with Command_GETLATESTCLIENT. parseData
 * lets the base class handle the data object first and then has fastjson map it onto
 * NSGetLatestClientRspInfo.
 */
package com.obvivex.tordara.base.net.getlatestclient.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getlatestclient.bean.NSGetLatestClientRspInfo;

import org.json.JSONObject;

/**
 * Function: NSGetLatestClientRsp </br>
 * 获取最新版本信息接口返回
 */
public class NSGetLatestClientRsp extends NSBaseResponseMsg {

  private NSGetLatestClientRspInfo mNSGetLatestClientRspInfo;

  /**
   * Stays null until parseData receives a non-null data object.
   */
  public NSGetLatestClientRspInfo getNSGetLatestClientRspInfo() {
    return mNSGetLatestClientRspInfo;
  }

  public NSGetLatestClientRsp() {
    setMsgno(Command_GETLATESTCLIENT);
  }

  @Override
  public void parseData(JSONObject dataJson) {
    super.parseData(dataJson);
    if (dataJson != null) {
      mNSGetLatestClientRspInfo = JSON
          .parseObject(dataJson.toString(), NSGetLatestClientRspInfo.class);
    }
  }
}
