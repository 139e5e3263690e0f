/*
 * Folder-listing payload that fastjson fills from the response. Besides documents, folders and the
 * current folder, it carries the full folder id and name, lists of files to move or upload,
 * operation flags and an upload permission. Fields missing from the reply keep their Java
 * defaults: every boolean flag starts false, uploadflag starts at 0 and operatortype starts at 2.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;

import java.util.ArrayList;

/**
 * 获取文档列表
 *
 */

public class NSGetDocumentListRspInfo extends NSBaseBundleInfo {
    public int operatortype = 2; //1 save 2 delete 3 move 4.密钥
    public ArrayList<NSDocument> documentlist;
    public ArrayList<NSFolder> folderlist;
    public NSFolder currentFolder;
    public ArrayList<NSFile> currentMoveFile;
    public ArrayList<NSDocument> currentUploadFile;//待上传的文件
    public String fullfolderid;//当前目录，完整的folderid
    public String fullfoldername;//当前目录，完整的名字
    public boolean isPublicFile = false;//公共文件夹
    public boolean isPersonal;//个人文件夹，防止搜索功能，只搜索自己的文件
    public boolean isSaveToCloudFile = false;//保存到云文档
    public boolean isPublishFile = false;//发布操作
    public boolean isSelectDoc = false;//是否选择单个文档
    public boolean selectFromJs = false;//是否从js端选择文件或者文件夹
    public int uploadflag; //上传权限
}
