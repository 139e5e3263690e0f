/*
 * Holds a document-search reply: parseData runs the base parse, then fastjson maps the whole JSON
 * object onto NSDocumentSearchRspInfo. Parsing never sets the other public fields, so they keep
 * their defaults unless callers assign them.
 */
package com.obvivex.tordara.document.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.document.bean.NSFolder;

import org.json.JSONObject;

/**
 * 文档search 相应
 *
 */
public class NSDocumentSearchRsp extends NSBaseResponseMsg {
    public NSDocumentSearchRspInfo nsDocumentSearchRspInfo;
    public int type = 0;
    public boolean isNewFolder = false;//是否跳转文件夹
    public boolean isSelectFoler = false;//是选择文件夹，还是选择文件
    public NSFolder currentFolder = null;

    public NSDocumentSearchRsp() {
        super.setMsgno(NSResponseMsg.command_DOCUMENTSEARCH);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        // On null input the info field stays null, so readers must check it.
        if (jsonObject != null)
        {
            nsDocumentSearchRspInfo = JSON.parseObject(jsonObject.toString(),NSDocumentSearchRspInfo.class);
        }
    }

}
