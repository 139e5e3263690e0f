/*
 * Abstract base for a response handler over a body of type T. It carries a command number in
 * msgno, a result code and message, and JSON payload fields, and declares the callbacks run while
 * a request is in progress. Subclasses supply onStart, onCacheSuccess, onSuccess, onError,
 * onFinish and the two progress hooks, plus init overloads that fill the object from a string or a
 * file. NSRefreshTokenRsp, for example, sets msgno to Command_REFRESHTOKEN (1902) in its
 * constructor. isOK returns true unless overridden, whatever resultcode holds.
 */
package com.tordara.appnestsso.http.tordara;

import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NSResponseMsg<T> implements Serializable {

    /**
     * Fixed because the class is Serializable; changing it makes instances serialized with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 5213230387175987834L;
    protected int msgno;
    protected boolean onFinished;
    protected String resultmessage = "";

    /**
     * Payload holders in array, string and object form; only mDataJson is public, and the others
     * are reachable from subclasses and the same package.
     */
    protected JSONArray mDataArrayJson;
    // json
    protected String mDataString;
    public JSONObject mDataJson;

    /**
     * msgno is meant to hold one of the Command_ constants below; it defaults to 0, which matches
     * none of them, until this is called.
     */
    public void setMsgno(int msgno) {
        this.msgno = msgno;
    }

    public int getMsgno() {
        return this.msgno;
    }

    /**
     * Starts at -1, the same value as ResultCode.ERROR, so a message whose code was never set
     * reads as an error through getResultCode.
     */
    public int resultcode = -1;
    public final static int Command_loginByUser                   = 1001;
    public final static int Command_CheckConfig                   = 1002;
    public final static int Command_GetLoginPolicies              = 1003;
    public final static int Command_GETPOLICIES                   = 1004;
    public final static int Command_GetVcardInfo                  = 1005;
    public final static int Command_LOGOUT                        = 1006;
    public final static int Command_MODIFYPASSWORD                = 1007;
    public final static int Command_GETPUSHFLAG                   = 1008;
    public final static int Command_SETPUSHFLAG                   = 1009;
    public final static int Command_GIVEFEEDBACK                  = 1011;
    public final static int Command_USERNICKNAMEOPERATE           = 1012;
    public final static int Command_SETUSERNICKNAME               = 1013;
    public final static int Command_SETUSERSIGNATURE              = 1014;
    public final static int Command_CHECKPASSWORD                 = 1015;
    public final static int Command_GETCLIENTQRCODEURL            = 1016;
    public final static int Command_SETDEFAULTPAGE                = 1017;
    public final static int Command_DOWNLOADINGIMAGE              = 1018;
    public final static int Command_UPLOADPHOTO                   = 1101;
    public final static int Command_GETCONTACT                    = 1201;
    public final static int Command_GETMEMBERINFO                 = 1202;
    public final static int Command_GETMEMBERINFOS                = 1203;
    public final static int Command_EDITPERSONINFO                = 1204;
    public final static int Command_SEARCHMEMBER                  = 1205;
    public final static int Command_SEARCHNAME                    = 1206;
    public final static int Command_SEARCHUSER                    = 1207;
    public final static int Command_SEARCH_STAR_CONTACT           = 1208;
    public final static int Command_OPERATE_STAR_CONTACT          = 1209;
    public final static int Command_SEARCH_DEPARTMENT             = 1210;
    public final static int Command_GETAPPLIST                    = 1301;
    public final static int Command_GETAPPDETAIL                  = 1302;
    public final static int Command_GETDESKAPP                    = 1303;
    public final static int Command_GETAPPCATEGORYLIST            = 1304;
    public final static int Command_GETAPPLISTBYCATEGORY          = 1305;
    public final static int Command_GETAPPLISTFORKEYWORD          = 1306;
    public final static int Command_CHECKAPP                      = 1307;
    public final static int Command_GETTODOLIST                   = 1401;
    public final static int Command_CHECKTODOS                    = 1402;
    public final static int Command_CHECKTODOINFO                 = 1403;
    public final static int Command_GETDOCUMENTLIST               = 1501;
    public final static int Command_DOCUMENTOPERATOR              = 1502;
    public final static int command_DOCUMENTSEARCH                = 1503;
    public final static int command_DOCUMENTPREVIEW               = 1504;
    public final static int command_GETDOCSHAREDETAIL             = 1505;
    public final static int Command_GETDOCUMENTCONFIG             = 1506;
    public final static int Command_SEARCHDOCUMENTUSERS           = 1507;
    public final static int Command_DOCUMENTCONFIG                = 1508;
    /**
     * 16xx covers notices, 17xx channels and their content, and 18xx background images, circles
     * and articles.
     */
    public final static int Command_GETNOTICELIST                 = 1601;
    public final static int Command_CHECKNOTICE                   = 1602;
    public final static int Command_GETNOTICEATTACHMENTPREVIEWURL = 1603;
    public final static int Command_GETCHANNELLIST                = 1701;
    public final static int Command_SEARCHCHANNEL                 = 1702;
    public final static int Command_SUBSCRIBECHANNEL              = 1703;
    public final static int Command_GETCONTENTLIST                = 1704;
    public final static int Command_GETHISTORYCONTENTS            = 1705;
    public final static int Command_GETCONTENTSTATUS              = 1706;
    public final static int Command_COMMENTCONTENT                = 1707;
    public final static int Command_LIKECONTENT                   = 1708;
    public final static int Command_GETCOMMENTS                   = 1709;
    public final static int Command_GET_BG_IMAGE_LIST             = 1801;
    public final static int Command_SET_USER_BG_IMAGE             = 1802;
    public final static int Command_SET_BG_IMAGE                  = 1803;
    public final static int Command_SEARCH_CIRCLE_AND_ARTICLE     = 1804;
    public final static int Command_CONCERN_LIST                  = 1805;
    public final static int Command_ARTICLE_LIST                  = 1806;
    public final static int Command_ARTICLE_LIKE                  = 1807;
    public final static int Command_ARTICLE_LIKE_LIST             = 1808;
    public final static int Command_ARTICLE_REPLY                 = 1809;
    public final static int Command_ARTICLE_REPLY_DEL             = 1810;
    public final static int Command_ARTICLE_REPLY_LIST            = 1811;
    public final static int Command_ARTICLE_TOP                   = 1812;
    public final static int Command_ARTICLE_FAV                   = 1813;
    public final static int Command_ARTICLE_DEL                   = 1814;
    public final static int Command_ARTICLE_DETAIL                = 1815;
    public final static int Command_ARTICLE_PUBLISH               = 1816;
    public final static int Command_USER_INFO                     = 1817;
    public final static int Command_CIRCLE_CREATE                 = 1818;
    public final static int Command_CIRCLE_MODIFY                 = 1819;
    public final static int Command_CIRCLE_DELETE                 = 1820;
    public final static int Command_CIRCLE_TRANSFER               = 1821;
    public final static int Command_CIRCLE_FOLLOW                 = 1822;
    public final static int Command_CIRCLE_FOLLOW_USERS           = 1823;
    public final static int Command_CIRCLE_FOLLOW_REMOVE          = 1824;
    public final static int Command_CIRCLE_MESSAGES               = 1825;
    public final static int Command_LATEST_ARTICLE                = 1826;
    /**
     * 19xx covers user actions and token refresh, 20xx meetings, 21xx identify codes, and 22xx
     * command results and device location; 3100, 3200 and 10010 stand outside the hundred-based
     * grouping.
     */
    public final static int Command_ACTION_REPORTUSERACTION       = 1901;
    public final static int Command_REFRESHTOKEN                  = 1902;
    public final static int Command_ACTION_CREATE_MEETING         = 2001;
    public final static int Command_ACTION_ADD_MEETING_USER       = 2002;
    public final static int Command_ACTION_DELETE_MEETING_USER    = 2003;
    public final static int Command_ACTION_INVITE_MEETING_USER    = 2004;
    public final static int Command_ACTION_CLOSE_VIDEO            = 2005;
    public final static int Command_ACTION_CLOSE_MEETING          = 2006;
    public final static int Command_ACTION_GET_USER_MEETINGS      = 2007;
    public final static int Command_GET_IDENTIFY_CODE             = 2101;
    public final static int Command_CHECK_IDENTIFY_CODE           = 2102;
    public final static int Command_COMMANDRESULT                 = 2203;
    public final static int Command_DEVICELOCATION                = 2204;
    public final static int Command_CHECKCAUSER                   = 3100;
    public final static int command_QRCODEREQUEST                 = 3200;
    public final static int Command_GETLATESTCLIENT               = 10010;

    /**
     * Result code values to compare against resultcode: 0 for success, -1 for a general error,
     * -100 for a session timeout and -99 for a license error. The interface has no access
     * modifier, so only code in this package can name it.
     */
    interface ResultCode {
        public static final int SUCESS = 0;
        public static final int ERROR = -1;
        public static final int SESSIONTIMEOUT = -100;
        public static final int ERRORLICENSE = -99;
    }

    /**
     * Plain setter; nothing here checks the value against ResultCode, so any int is accepted.
     */
    public void setResultCode(int resultCode) {
        this.resultcode = resultCode;
    }

    public int getResultCode() {
        return this.resultcode;
    }

    public void setOnFinished(boolean onFinished) {
        this.onFinished = onFinished;
    }

    /**
     * The lifecycle callbacks are typed on T to match the networking library's Request and
     * Response types. onStart receives the request, the cache-success, success and error callbacks
     * each receive a Response<T>, and onFinish takes no argument.
     */
    public abstract void onStart(Request<T, ? extends Request> request);

    public abstract void onCacheSuccess(Response<T> response);

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(Response<T> response);

    public abstract void onFinish();

    /**
     * Progress hooks for uploads and downloads, each receiving the library's Progress object.
     */
    public abstract void uploadProgress(Progress progress);

    public abstract void downloadProgress(Progress progress);

    /**
     * Two init overloads let a subclass build its state from a string of data or from a File, and
     * every concrete subclass must implement both.
     */
    public abstract void init(String data);

    public abstract void init(File file);

    /**
     * Returns true here without looking at resultcode, so callers that rely on isOK see success
     * unless a subclass overrides it.
     */
    public boolean isOK() {
        return true;
    }

    /**
     * resultmessage starts as an empty string, so getResultMessage never returns null unless null
     * is passed here.
     */
    public void setResultMessage(String resultmessage) {
        this.resultmessage = resultmessage;
    }

    public String getResultMessage() {
        return this.resultmessage;
    }
}
