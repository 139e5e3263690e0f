/*
 * Fields of the forward-log record, serialized to JSON by NSDocForwardForLogReqEvent.
 */
package com.obvivex.tordara.document.net;

/**
 * docforward文件统计接口
 */
public class NSDocForwardForLogReqInfo {

    public String docname;
    public long docsize;
    public String receivername;
}
