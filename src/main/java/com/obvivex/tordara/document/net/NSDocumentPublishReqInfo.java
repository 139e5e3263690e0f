package com.obvivex.tordara.document.net;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * docPublish文档统计接口
 */
public class NSDocumentPublishReqInfo {
    /**
     * The explicit name pins the JSON key, so renaming the field keeps the wire format.
     */
    @JSONField(name = "type")
    public int type = 2;  //0 company portal 1 Help center 2 document 9Notificatiob 10 meeting

    /**
     * Callers are expected to send 0 (normal transfer) even though resumable transfer is listed as
     * the default.
     */
    @JSONField(name = "transfer")
    public int transfer = 0;  //传输方式 0:普通传输1:断点传输（默认） 传入0

    @JSONField(name = "folderid")
    public String folderid;  //文件，夹id

    @JSONField(name = "fileid")
    public String fileid;

    /**
     * The key keeps its underscore, unlike the other keys, which is why the name is pinned.
     */
    @JSONField(name = "im_file")
    public String im_file; // im历史消息文件路径
}
