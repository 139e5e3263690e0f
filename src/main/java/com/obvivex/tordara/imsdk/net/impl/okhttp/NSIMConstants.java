/*
 * Process-wide configuration held in static fields: the base URL, host, language and session id,
 * plus relative endpoint paths. The base URL is read when a request object is constructed, while
 * host, language and session id are read each time headers are built, so a setter call reaches
 * later requests only. The path fields are not final and can be reassigned at runtime, which
 * changes every request built afterwards.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp;

public class NSIMConstants {
	public static String mBaseUrl = "";
	public static String mBaseHostUrl = "";

	/**
	 * Empty by default, so until setLanguage runs, requests go out without a language header.
	 */
	public static String mLanguage = "";
	/**
	 * Empty by default; NSBaseRequest adds the session header only when this is non-empty.
	 */
	public static String mSessionId = "";

	public static final String STRING_YES = "1";
	public static final String STRING_NO = "0";

	public static String UPLOADFILE_URL = "/im/file/upload";
	public static String DOWNLOADIMAGE_URL = "/im/file/downloadfile";
	public static String UPLOADLOGO_URL = "/im/group/uploadlogo";
	public static String DOWNLOADGROUPPHOTO_URL = "/im/group/downloadlogo";

	public static String CREATGROUP_URL = "/im/group/CreateGroup";
	public static String DELETEGROUP_URL = "/im/group/DeleteGroup";
	public static String MODIFYGROUP_URL = "/im/group/ModifyGroup";
	public static String GETGROUPINFO_URL = "/im/group/GetGroupInfo";
	public static String GETGROUPEXISTS_URL = "/im/group/GroupExists";
	public static String GETGROUPS_URL = "/im/group/GetGroups";

	public static String SETGROUPBLOCKSTATUS_URL = "/im/group/SetGroupBlockStatus";
	public static String MODIFYGROUPMEMBER_URL = "/im/group/ModifyGroupMember";

	public static String SENDMSG_URL = "/im/msg/SendMsg";
	public static String RELAYMSG_URL = "/im/msg/RelayMsg";
	public static String GETOFFLINEMSGS_URL = "/im/msg/GetOfflineMsgs";
	public static String GETSESSIONREADED_URL = "/im/msg/GetSessionReaded";
	public static String SETSESSIONREADED_URL = "/im/msg/SetSessionReaded";

	public static String FILEEXIST_URL = "/im/file/exist";
	public static String CANCELUPLOADFILE_URL = "/im/file/cancel";

	public static String GETUSERSTATUS_URL = "/im/status/GetUserStatus";
	public static String SETUSERSTATUS_URL = "/im/status/SetUserStatus";
	public static String SETDEVICEMUTE_URL = "/im/status/SetDeviceMute";
	public static String SETPCLOGOUT_URL = "/im/status/SetPCLogout";

	public static String CREATEGROUPNOTICE_URL = "/im/group/CreateGroupNotice";
	public static String DELETEGROUPNOTICE_URL = "/im/group/DeleteGroupNotice";
	public static String GETGROUPNOTICELIST_URL = "/im/group/GetGroupNoticeList";
	public static String GETGROUPNOTICEDETAIL_URL = "/im/group/GetGroupNoticeDetail";
	public static String GETGROUPNOTICEREADUSERS_URL = "/im/group/GetGroupNoticeReadUsers";
	public static String SETGROUPNOTICEREAD_URL = "/im/group/SetGroupNoticeRead";
	public static String SETGROUPNOTICEREMINDSTATUS_URL = "/im/group/GetGroupNoticeRemindStatus";
	public static String GETGROUPREADUSERS_URL = "/im/group/GetGroupReadUsers";
	public static String SETGROUPADMINS_URL = "/im/group/SetGroupAdmins";

	public static String FILE_PREVIEW_URL = "";
	public static String dbcipher = "123456";

	public static final int MODE_DEV = 0;
	public static final int MODE_PRD = 1;
	private static int MODE;

	/**
	 * Each path ends in '=' so that the id can be appended directly.
	 */
	public static String GETPHOTO_PHOTOID_URL = "/cas/photodownload?photoid=";
	public static String GETPHOTO_ACCOUNTID_URL = "/cas/photodownload?accountid=";
	public static String GETPHOTO_LOGINID_URL = "/cas/photodownload?loginid=";

	public static void setMode(int mode) {
	}

	static {
		setMode(MODE);
	}

	public static String getBaseHostUrl() {
		return mBaseHostUrl;
	}

	/**
	 * Becomes the Host header of every request whose headers are built after this call.
	 */
	public static void setBaseHostUrl(String baseHostUrl) {
		mBaseHostUrl = baseHostUrl;
	}

	public static String getLanguage() {
		return mLanguage;
	}

	public static void setLanguage(String language) {
		mLanguage = language;
	}

	public static String getSessionId() {
		return mSessionId;
	}

	public static void setSessionId(String sessionId) {
		mSessionId = sessionId;
	}

	/**
	 * Requests that already exist keep the base URL they copied at construction.
	 */
	public static void setBaseUrl(String url) {
		mBaseUrl = url;
	}

	public static String getBaseUrl() {
		return mBaseUrl;
	}

	/**
	 * 获取文件预览URL（前缀加文件路径）
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFilePreviewUrl(String filePath) {
		// Plain concatenation with no separator added: prefix "/preview/" and "a.png" give
		// "/preview/a.png", so the slash must come from one of the two parts.
		return FILE_PREVIEW_URL + filePath;
	}
	
	public static String getPhotoUrlByPhotoId(String photoId){
		return "";
	}

}
