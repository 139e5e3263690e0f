/*
 * Holds a folder-listing reply: parseData runs the base parse, then fastjson maps the whole JSON
 * object onto NSGetDocumentListRspInfo. Parsing does not touch the other public fields, so they
 * keep their defaults unless callers set them.
 */
package com.obvivex.tordara.document.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.document.bean.NSFolder;

import org.json.JSONObject;

/**
 * 获取文档列表
 *
 */

public class NSGetDocumentListRsp extends NSBaseResponseMsg {
    public NSGetDocumentListRspInfo nsGetDocumentListRspInfo;
    public int type = 0;
    public boolean isNewFolder = false;//是否跳转文件夹
    public boolean isSelectFoler = false;//是选择文件夹，还是选择文件
    public NSFolder currentFolder = null;
    public boolean isSave = false;//是不是保存操作

    public NSGetDocumentListRsp() {
        super.setMsgno(NSResponseMsg.Command_GETDOCUMENTLIST);
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
        // Skipping null input keeps the info field null instead of throwing.
        if (jsonObject != null)
        {
            nsGetDocumentListRspInfo = JSON.parseObject(jsonObject.toString(),NSGetDocumentListRspInfo.class);
        }
    }

}
