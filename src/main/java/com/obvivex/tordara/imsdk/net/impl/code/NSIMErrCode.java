package com.obvivex.tordara.imsdk.net.impl.code;

/**
 * 
 * @file NSIMErrCode.java
 * 
 * @brief 错误码定义
 * 
 * @note IM错误码 [0, 5000]--服务器错误码和通信错误码, 
 * 									   [5001, 6000]--IM错误码
 * 
 */
public class NSIMErrCode {
	// success
	public final static int SUCCESS = 0;										/* <成功 */
	
	// communication error
    public final static int SERVER_BUSY = 500;									/* <服务忙 */
    public final static int SERVER_CONNECT_FAIL = 501;							/* <连接服务器失败 */
    public final static int SERVER_RSP_FORMAT_ERROR = 502;						/* <服务器回应格式错误 */
    public final static int URI_ERROR = 404;									/* <URI错误 */
    
    // IM error
    public final static int SENDING = 5200;										/* <发送中 */
    public final static int UNSENDING = 5201;									/* <未发送 */
    public final static int DOWNLOADING = 5202;									/* <下载中 */
    public final static int API_KEY_ERROR = 5006;								/* <API Key验证错误 */
    public final static int FILE_IO_FAIL = 5009;								/* <文件IO失败 */
    public final static int GROUP_NOT_EXISTS = 5007;							/* <群不存在 */
    public final static int INVALID_REQUEST = 5003;								/* <非法请求 */	
    public final static int MEDIA_NOT_FOUND = 5002;								/* <不存在 */
    public final static int REACH_LIMIT = 5004;									/* <达到上限 */
    public final static int SECURITY_ERROR = 5001;								/* <认证失败 */
    /**
     * This is a success code even though it sits with the IM errors and below their range.
     */
    public final static int SUCCESS_DELETE_GROUPNOTICE = 1207;					/* <群组通知删除成功 */
    public final static int TIMEOUT = 5011;										/* <超时 */
    public final static int UPLOAD_FAIL = 5012;									/* <上传失败 */
    public final static int USER_CANCEL_UPLOAD = 5010;							/* <用户手动取消上传 */
    public final static int DOWNLOAD_FAIL = 5013;								/* <下载失败 */
    public final static int USER_CANCEL_DOWNLOAD = 5014;						/* <用户手动取消下载 */
    public final static int USER_NOT_EXIST = 5005;								/* <用户不存在 */
    public final static int USER_NOT_IN_GROUP = 5008;							/* <不在群里 */
}
