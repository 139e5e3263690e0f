/*
 * Shared constants with no state: twelve directory names, each a single path segment without a
 * separator, and three integer codes named for creating a group and for the success and failure of
 * fetching all groups.
 */
package com.obvivex.tordara.imsdk.net.model;

/**
 * 类功能描述：常量对象
 *
 */
public class NSIMConstants {
    public static void setMode(int da) {
    }

    public static final String SYSTEM_DIRECTORY_IMG = "img";
    public static final String SYSTEM_DIRECTORY_APPS = "apps";
    public static final String SYSTEM_DIRECTORY_SYS = "sys";
    public static final String SYSTEM_DIRECTORY_DATA = "data";
    public static final String SYSTEM_DIRECTORY_RES = "res";
    public static final String SYSTEM_DIRECTORY_DATABASE = "db";
    public static final String SYSTEM_DIRECTORY_HTML = "html";
    public static final String SYSTEM_DIRECTORY_TMP = "tmp";
    public static final String SYSTEM_DIRECTORY_IM = "im_files";
    public static final String SYSTEM_DIRECTORY_NEWPUSH = "newpushfile";
    public static final String SYSTEM_DIRECTORY_CIRCLE = "circle";
    public static final String SYSTEM_DIRECTORY_DOWNLOAD = "download";
    public static final int SYSTEM_IM_CREATGROUP = 11001;
    public static final int GET_NSALLGROUP_OK = 10013;
    public static final int GET_NSALLGROUP_ERROR = 10014;
}
