/*
 * Shared constants and base state for requests: numeric event codes, the HTTP method enum, and
 * fields that every request inherits. An event code is passed to a request's constructor and read
 * back through getEventType. The header set is static, so all request instances share one object.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp;

import com.obvivex.tordara.net.okgo.model.HttpHeaders;

public class NSBaseRequestConstant {
	public static final int EVE_SENDMSG = 20489;
	public static final int EVE_CREATEGROUP = 20481;
	public static final int EVE_DELETEGROUP = 20482;
	public static final int EVE_MODIFYGROUP = 20483;
	public static final int EVE_MODIFYGROUPMEMBER = 20484;
	public static final int EVE_SETGROUPBLOCKSTATUS = 20485;
	public static final int EVE_GETGROUPINFO = 20486;
	public static final int EVE_GETGROUPEXISTS = 20487;
	public static final int EVE_GETGROUPS = 20488;
	public static final int EVE_SETDEVICEMUTE = 20512;
	public static final int EVE_GETUSERSTATUS = 20513;
	public static final int EVE_SETUSERSTATUS = 20514;
	public static final int EVE_CREATEGROUPNOTICE = 20515;
	public static final int EVE_DELETEGROUPNOTICE = 20516;
	public static final int EVE_GETGROUPNOTICELIST = 20517;
	public static final int EVE_GETGROUPNOTICEDETAIL = 20518;
	public static final int EVE_GETGROUPNOTICEREADUSERS = 20519;
	public static final int EVE_SETGROUPNOTICEREAD = 20520;
	public static final int EVE_GETGROUPNOTICEREMINDSTATUS = 20521;
	public static final int EVE_GETGROUPREADUSERS = 20528;
	public static final int EVE_SETGROUPADMINS = 20529;

	public static final int EVE_RELAYMSG = 20496;
	public static final int EVE_GETOFFLINEMSGS = 20497;
	public static final int EVE_SETSESSIONREADED = 20498;
	public static final int EVE_FILEEXIST = 20499;
	public static final int EVE_UPLOADFILE = 20500;
	public static final int EVE_CANCELUPLOADFILE = 20501;
	public static final int EVE_GETMEMBERINFOS = 20502;
	public static final int EVE_GETSESSIONREADED = 20503;
	public static final int EVE_UPLOADGROUPPHOTO = 20504;
	public static final int EVE_SETPCLOGOUT = 20505;

	/**
	 * Each constant carries a lowercase tag except UPLOAD; NSBaseRequest.initRequest chooses the
	 * OkGo call from the constant itself, not from this tag.
	 */
	public enum HttpRequestMethod {
		GET("get"), HEAD("head"), OPTIONS("options"), PUT("put"), DELETE("delete"), PATH("patch"), TRACE("trace"),
		POST("post"), MULTPOST("multipartpost"), DOWNLOAD("download"), UPLOAD("Upload");

		private String mMethod = null;

		private HttpRequestMethod(String method) {
			mMethod = method;
		}

		public String getMethod() {
			return mMethod;
		}
	}

	/**
	 * One instance serves all requests; NSBaseRequest clears and refills it under a class lock
	 * before copying it into each outgoing request, so it must not be changed outside that lock.
	 */
	protected static HttpHeaders mHeaders = new HttpHeaders();// 请求头

	/**
	 * Read once when each request object is created, so a later NSIMConstants.setBaseUrl call does
	 * not reach requests already constructed.
	 */
	protected String mBaseUrl = NSIMConstants.getBaseUrl(); // BaseUrl
	protected HttpRequestMethod method = HttpRequestMethod.GET;
	protected String mLanguage = "0";// 默认中文

}
