/*
 * Search result payload filled by fastjson: the matching documents and folders, the current folder
 * and a file being moved, with an operation type that defaults to 2.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFolder;

import java.util.ArrayList;

/**
 * 文档search 保存应答实体
 *
 */

public class NSDocumentSearchRspInfo extends NSBaseBundleInfo {
    public int operatortype = 2; //1 save 2 delete 3 move
    public ArrayList<NSDocument> documentlist;
    public ArrayList<NSFolder> folderlist;
    public NSFolder currentFolder;
    public NSBaseBundleInfo currentMoveFile;
}
