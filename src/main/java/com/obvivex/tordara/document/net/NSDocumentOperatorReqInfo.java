/*
 * Body of a document operation: which items it acts on, a new name and a destination folder.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.document.bean.NSFolder;

import java.util.ArrayList;

/**
 * 文档操作（新建文件夹/删除/重命名/移动/复制/保存到cloud）
 *
 */
public class NSDocumentOperatorReqInfo {
    /**
     * Stays -1 until a caller sets an operation.
     */
    public int operatortype = -1;
    public int type = 1;//0 string 1 arrayList
    public ArrayList<String> folderids;
    public ArrayList<String> documentids;
    public String newname;
    public String destfolderid = NSFolder.ROOT_FOLDER_ID;
}
