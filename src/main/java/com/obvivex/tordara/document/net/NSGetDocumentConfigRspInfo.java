/*
 * Folder settings filled by fastjson: int upload and download flags, the folder id, a deleted flag
 * and the doc users.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.document.bean.NSDocUser;

import java.util.ArrayList;

/**
 * 获取DOC配置信息
 *
 */
public class NSGetDocumentConfigRspInfo extends NSBaseBundleInfo {
    public int isallupload;
    public int isalldownload;
    public String folderid;
    public boolean isDelete; //是否删除了
    public ArrayList<NSDocUser> docusers;
}
