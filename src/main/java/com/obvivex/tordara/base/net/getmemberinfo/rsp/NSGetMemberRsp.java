/*
 * Response for the single member lookup, tagged with Command_GETMEMBERINFO. parseData runs the
 * base parsing and then has fastjson map the data object onto an NSGetMemberRspInfo.
 */
package com.obvivex.tordara.base.net.getmemberinfo.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import org.json.JSONObject;

/**
 * Function: NSGetMemberRsp </br>
 */
public class NSGetMemberRsp extends NSBaseResponseMsg {

  private NSGetMemberRspInfo mNSGetMemberRspInfo;

  public NSGetMemberRsp() {
    setMsgno(Command_GETMEMBERINFO);
  }

  /**
   * Null until parseData receives a non-null data object.
   */
  public NSGetMemberRspInfo getNSGetMemberRspInfo() {
    return mNSGetMemberRspInfo;
  }

  @Override
  public void parseData(JSONObject dataJson) {
    super.parseData(dataJson);
    if (dataJson != null) {
      mNSGetMemberRspInfo = JSON
          .parseObject(dataJson.toString(), NSGetMemberRspInfo.class);
    }
  }
}
