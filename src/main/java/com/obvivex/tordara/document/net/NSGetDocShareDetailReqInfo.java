/*
 * Identifies the folder or document whose share details are requested.
 */
package com.obvivex.tordara.document.net;

/**
 * 获取doc分享详情
 *
 */
public class NSGetDocShareDetailReqInfo {
    public String folderid;
    public String documentid;
}
