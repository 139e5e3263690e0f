package com.obvivex.tordara.document.net;

import com.obvivex.tordara.document.bean.NSFolder;

/**
 * 文档search（关键词，类型）
 *
 */
public class NSDocumentSearchReqInfo {
    /**
     * An empty or null keyword is passed through without any check here.
     */
    public String keyword; // must send key word you get from item list
    public int order  = 1;
    public int type = 1; // send if type is 2 0 server  1 local
    /**
     * Searches from the root folder unless a folder is given.
     */
    public String folderid = NSFolder.ROOT_FOLDER_ID; // send if type is 2 总文档
}
