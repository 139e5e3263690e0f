package com.obvivex.tordara.document;

/**
 * 文档模块常量
 */
public class NSDocConstants {

    //公共文档
    public static final int DOCUMENT_TYPE_PUBLIC = 1;
    //个人文档
    public static final int DOCUMENT_TYPE_PERSONAL = 2;
    //共享文档
    public static final int DOCUMENT_TYPE_SHARE = 3;

    //删除文档(文件)
    public static final int DOCUMENT_ACTION_DELETE = 0;
    //移动文档(文件)
    public static final int DOCUMENT_ACTION_MOVE = 1;
    //拷贝文档（文件）
    public static final int DOCUMENT_ACTION_COPY = 2;
    //新建文档（文件）
    public static final int DOCUMENT_ACTION_NEW = 3;
    //文档（文件）重命名
    public static final int DOCUMENT_ACTION_RENAME = 4;
    //文档（文件）另存
    public static final int DOCUMENT_ACTION_SAVE = 5;

    //文件夹没有权限
    public static final int FOLDER_ROLE_VIEW = 0;
    //文件夹管理员权限
    public static final int FOLDER_ROLE_ADMIN = 1;
    //文件夹操作权限
    public static final int FOLDER_ROLE_OPERATE = 2;
    //文件夹设置权限
    public static final int FOLDER_ROLE_SETUP = 3;

    //文件没有权限
    public static final int DOC_ROLE_VIEW = 0;
    //文件管理员权限
    public static final int DOC_ROLE_ADMIN = 1;
    //文件操作权限
    public static final int DOC_ROLE_OPERATE = 2;
}
