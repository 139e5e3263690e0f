package com.obvivex.tordara.document.net;

import com.obvivex.tordara.document.bean.NSFolder;

/**
 * 获取文档列表
 *
 */
public class NSGetDocumentListReqInfo {
    public int order  = 1;
    public int type = 1; // send if type is 2 0 server  1 local
    public String folderid = NSFolder.ROOT_FOLDER_ID; // send if type is 2 总文档
    /**
     * Set to 1 for folder-only pickers, such as when choosing a move target.
     */
    public int onlyfolder = 0; // 0 是获取文件和文件夹 1 是只获取文件夹
}
