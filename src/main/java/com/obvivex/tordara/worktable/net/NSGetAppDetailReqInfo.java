/*
 * Detail request body, serialized to JSON by NSGetAppDetailReqEvent.
 */
package com.obvivex.tordara.worktable.net;

public class NSGetAppDetailReqInfo {

    public int apptype =1;
    public String appid ="";
    public String appversion="";
}
