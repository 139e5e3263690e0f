package com.obvivex.tordara.document.net;

import com.obvivex.tordara.document.bean.NSFolder;

import java.util.ArrayList;

/**
 * 文档设置
 *
 */
public class NSDocumentConfigReqInfo {
    /**
     * Defaults to the root folder, so an unset folder changes the root's settings.
     */
    public String folderid = NSFolder.ROOT_FOLDER_ID;// send if type is 2 (all file list)
    public ArrayList<String> operators; //all people uuid list
    /**
     * Sent as int flags rather than booleans; the server decides the accepted values.
     */
    public int alldownload;
    public int allupload;
}
