/*
 * Request body for the check-app call, serialized to JSON by NSCheckAppReqEvent.
 */
package com.obvivex.tordara.worktable.net;

public class NSCheckApplReqInfo {

    public int apptype = 1;
    public String appid = "";
    public String appversion = ""; //应用/微讯版本
    public String scheme;
    //通知检查
    public String todoid;// 待办id
}
