/*
 * Defines the constants and defaults that NSBaseRequest inherits. These are the numeric event
 * codes stored as a request's eventType, string labels for URL and window types, parameter and
 * HTTP header names, and the HTTP method enum. Each request also starts with this mutable state: a
 * static base URL shared by all instances, a per-instance normal base URL, POST as the method, a
 * non-null header map and a language value of "0". NSBaseRequest.initRequest reads method,
 * setHeader fills mHeaders using the PROPERTY_ header names, and getBaseUrl returns the static
 * mBaseUrl.
 */
package com.tordara.appnestsso.http.tordara;

import com.obvivex.tordara.net.okgo.model.HttpHeaders;

public class NSBaseRequestConstant {
    /**
     * Event codes are grouped by the high byte of their hex form. 12289 is 0x3001 and 12297 is
     * 0x3009, and the next code, 12304, is 0x3010, so the low byte counts in hex digits that read
     * like decimals. All event values here are distinct, so getEventType maps back to a single
     * name.
     */
    public static final int EVE_LOGIN = 12289;
    public static final int EVE_GETUSERPOLICES = 12290;
    public static final int EVE_CHECKCONFIG = 12291;
    public static final int EVE_GETVCARD = 12292;
    public static final int EVE_LOGOUT = 12293;
    public static final int EVE_MODIFYPASSWORD = 12294;
    public static final int EVE_GETPUSHFLAG = 12295;
    public static final int EVE_SETPUSHFLAG = 12296;
    public static final int EVE_GETLATESTCLIENT = 12297;
    public static final int EVE_GIVEFEEDBACK = 12304;
    public static final int EVE_SETUSERNICKNAME = 12306;
    public static final int EVE_SETUSERSIGNATURE = 12307;
    public static final int EVE_CHECKPASSWORD = 12308;
    public static final int EVE_GETCLIENTQRCODEURL = 12309;
    public static final int EVE_SETDEFAULTPAGE = 12310;
    public static final int EVE_GETPOLICES = 12311;
    public static final int EVE_DOWNLOADINGIMAGE = 12312;
    /**
     * 12305 is 0x3011, the slot between 12304 and 12306, though it is declared last.
     */
    public static final int EVE_USERNICKNAMEOPERATE = 12305;

    /**
     * 0x3101, the single code in the 0x31 group.
     */
    public static final int EVE_UPLOADPHOTO = 12545;

    /**
     * 0x32 group: 12801 to 12809 are 0x3201 to 0x3209.
     */
    public static final int EVE_GETCONTACT = 12801;
    public static final int EVE_GETMEMBERINFO = 12802;
    public static final int EVE_GETMEMBERINFOS = 12803;
    public static final int EVE_EDITPERSONINFO = 12804;

    public static final int EVE_SEARCHMEMBER = 12805;
    public static final int EVE_SEARCHNAME = 12806;
    public static final int EVE_SEARCHUSER = 12807;

    public static final int EVE_SEARCH_STAR_CONTACT = 12808;
    public static final int EVE_OPERATE_STAR_CONTACT = 12809;
    /**
     * 12816 is 0x3210, the code that follows 12809 (0x3209) in this hex counting.
     */
    public static final int EVE_SEARCH_DEPARTMENT = 12816;

    /**
     * 0x37 group: 14081 to 14089 are 0x3701 to 0x3709.
     */
    public static final int EVE_GETCHANNELLIST = 14081;
    public static final int EVE_SEARCHCHANNEL = 14082;
    public static final int EVE_SUBSCRIBECHANNEL = 14083;
    public static final int EVE_GETCONTENTLIST = 14084;
    public static final int EVE_GETHISTORYCONTENTS = 14085;
    public static final int EVE_GETCONTENTSTATUS = 14086;
    public static final int EVE_COMMENTCONTENT = 14087;
    public static final int EVE_LIKECONTENT = 14088;
    public static final int EVE_GETCOMMENTS = 14089;
    /**
     * The 0x38 group is declared out of order. 14337 is 0x3801, 14345 is 0x3809 and 14352 is
     * 0x3810, so 14346 to 14351 stay unused.
     */
    public static final int EVE_SET_BG_IMAGE = 14339;
    public static final int EVE_SET_USER_BG_IMAGE = 14338;
    public static final int EVE_GET_BG_IMAGE_LIST = 14337;
    public static final int EVE_SEARCH_CIRCLE_AND_ARTICLE = 14340;
    public static final int EVE_CONCERN_LIST = 14341;
    public static final int EVE_ARTICLE_LIST = 14342;
    public static final int EVE_ARTICLE_LIKE = 14343;
    public static final int EVE_ARTICLE_LIKE_LIST = 14344;
    public static final int EVE_ARTICLE_REPLY = 14345;
    public static final int EVE_ARTICLE_REPLY_DEL = 14352;
    public static final int EVE_ARTICLE_REPLY_LIST = 785;
    public static final int EVE_ARTICLE_FAV = 14355;
    public static final int EVE_ARTICLE_TOP = 14354;
    public static final int EVE_ARTICLE_DEL = 14356;
    public static final int EVE_ARTICLE_DETAIL = 14357;
    public static final int EVE_ARTICLE_PUBLISH = 14358;
    public static final int EVE_USER_INFO = 14359;
    /**
     * 14360 and 14361 are 0x3818 and 0x3819, and the next code, 14368, is 0x3820.
     */
    public static final int EVE_CIRCLE_CREATE = 14360;
    public static final int EVE_CIRCLE_MODIFY = 14361;
    public static final int EVE_CIRCLE_DELETE = 14368;
    public static final int EVE_CIRCLE_TRANSFER = 14369;
    public static final int EVE_CIRCLE_FOLLOW = 14370;
    public static final int EVE_CIRCLE_FOLLOW_REMOVE = 14372;
    public static final int EVE_CIRCLE_FOLLOW_USERS = 14371;
    public static final int EVE_CIRCLE_MESSAGES = 14373;
    public static final int EVE_LATEST_ARTICLE = 14374;

    /**
     * 0x34 group: 13313 to 13315 are 0x3401 to 0x3403.
     */
    public static final int EVE_GETTODOLIST = 13313;
    public static final int EVE_CHECKTODOS = 13314;
    public static final int EVE_CHECKTODOINFO = 13315;

    /**
     * 0x33 group: 13057 to 13063 are 0x3301 to 0x3307.
     */
    public static final int EVE_GETAPPLIST = 13057;
    public static final int EVE_GETAPPDETAIL = 13058;
    public static final int EVE_GETDESKAPP = 13059;
    public static final int EVE_GETAPPCATEGORYLIST = 13060;
    public static final int EVE_GETAPPLISTBYCATEGORY = 13061;
    public static final int EVE_GETAPPLISTFORKEYWORD = 13062;
    public static final int EVE_CHECKAPP = 13063;

    /**
     * 0x35 group. 13569 (0x3501) is declared last, after 13570 to 13573.
     */
    public static final int EVE_DOCUMENTOPERATOR = 13570;
    public static final int EVE_DOCUMENTSEARCH = 13571;
    public static final int EVE_GETDOCUMENTCONFIG = 13572;
    public static final int EVE_DOCUMENTCONFIG = 13573;
    public static final int EVE_GETDOCUMENTLIST = 13569;

    /**
     * 0x42 and 0x41 groups: 16897 is 0x4201 and 16641 is 0x4101.
     */
    public static final int EVE_COMMANDRESULT = 16897;
    public static final int EVE_DEVICELOCATION = 16898;
    public static final int EVE_GET_IDENTIFY_CODE = 16641;
    public static final int EVE_CHECK_IDENTIFY_CODE = 16642;

    /**
     * 0x40 group: 16385 to 16391 are 0x4001 to 0x4007, with 16388 declared before 16387.
     */
    public static final int EVE_CREATE_MEETING = 16385;
    public static final int EVE_ADD_MEETING_USER = 16386;
    public static final int EVE_INVITE_MEETING_USER = 16388;
    public static final int EVE_DELETE_MEETING_USER = 16387;
    public static final int EVE_CLOSE_VIDEO = 16389;
    public static final int EVE_CLOSE_MEETING = 16390;
    public static final int EVE_GET_USER_MEETINGS = 16391;

    /**
     * 0x36 group: 13825 to 13827 are 0x3601 to 0x3603.
     */
    public static final int EVE_GETNOTICELIST = 13825;
    public static final int EVE_CHECKNOTICE = 13826;
    public static final int EVE_GETNOTICEATTACHMENTPREVIEWURL = 13827;

    public static final String URLTYPE_NORMAL = "normal";
    public static final String URLTYPE_SIGNATURE = "signature";
    public static final String URLTYPE_DOWNLOAD = "download";
    public static final String URLTYPE_PREVIEW = "preview";
    public static final String URLTYPE_OPENFILE = "openfile";
    public static final String URLTYPE_SIGNPREVIEW = "signpreview";
    public static final String URLTYPE_COMMEND = "commend";
    public static final String URLTYPE_USEPARENTTYPE = "useparenttype";
    /**
     * Two codes of the 0x39 group sit among the string constants: 14593 is 0x3901 and 14594 is
     * 0x3902.
     */
    public static final int EVE_ACTION_REPORTUSERACTION = 14593;
    public static final int EVE_REFRESHTOKEN = 14594;
    public static final String WINDOWTYPE_PUSH = "pushidentifier";
    public static final String WINDOWTYPE_PUSHLIST = "pushlist";
    public static final String PROPERTY_CONTENT = "content";
    public static final String PROPERTY_ISPAD = "ispad";
    public static final String PROPERTY_OSVERSION = "osversion";
    public static final String PROPERTY_DEVICEDPI = "dpi";
    public static final String PROPERTY_OS = "os";
    public static final String PROPERTY_USERNAME = "username";
    public static final String PROPERTY_EC = "ec";
    public static final String PROPERTY_ENC_NAME = "encname";
    public static final String PROPERTY_LANGUAGE = "language";
    public static final String PROPERTY_ENC_EC = "encec";

    public static final String PROPERTY_GZIP = "gzip";
    public static final String PROPERTY_SCREENHEIGHT = "screenheight";
    public static final String PROPERTY_ESNLISTS = "esnlists";
    public static final String PROPERTY_ESN = "esn";
    public static final String PROPERTY_SSID = "ssid";
    public static final String PROPERTY_STARTTIME = "starttime";
    public static final String PROPERTY_CLIENTID = "clientid";
    public static final String PROPERTY_ISVPN = "isvpn";
    public static final String PROPERTY_PLATFORMID = "platformid";
    public static final String PROPERTY_MSISDN = "msisdn";
    public static final String PROPERTY_CERTOWNER = "certowner";
    public static final String PROPERTY_IMSI = "imsi";

    public static final String PROPERTY_PHONENUM = "phonenumber";
    public static final String PROPERTY_LOCATION_REPORT = "locationinfos";
    public static final String PROPERTY_CUSTOMESN = "customesn";
    public static final String PROPERTY_CLIENTVERSION = "clientversion";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_CLIENTPACKAGEMD5 = "packagemd5";
    public static final String PROPERTY_CLIENTIP = "clientip";
    public static final String PROPERTY_ENDTIME = "endtime";
    public static final String PROPERTY_DEVICETYPE = "devicetype";
    public static final String PROPERTY_CREATETIME = "createtime";
    public static final String PROPERTY_PAGENUMBER = "pagenumber";
    public static final String PROPERTY_SCREENWIDTH = "screenwidth";
    public static final String PROPERTY_IDENTIFYCODEPHONENUMBER = "identifycodephonenumber";
    public static final String PROPERTY_IDENTIFYCODE = "identifycode";
    public static final String PROPERTY_OSTYPE = "ostype";
    public static final String PROPERTY_PAGESIZE = "pagesize";
    public static final String PROPERTY_ISAUTOLOGIN = "isautologin";
    public static final String PROPERTY_LOGINTYPE = "logintype";
    /**
     * PROPERTY_SECRETFLAG is the one parameter key with a capital letter, "Secretflag", and that
     * spelling must be kept as is.
     */
    public static final String PROPERTY_SECRETFLAG = "Secretflag";
    /**
     * Standard HTTP header names and values. setHeader writes Host, User-Agent and Connection, and
     * it sets Connection to PROPERTY_KEEP_ALIVE.
     */
    public static final String PROPERTY_HOST = "Host";
    public static final String PROPERTY_USER_AGENT = "User-Agent";
    /**
     * PROPERTY_ACCEPT_ENCODING pairs with PROPERTY_GZIPANDDEFLATE as its value. setHeader does not
     * add this pair.
     */
    public static final String PROPERTY_ACCEPT_ENCODING = "Accept-Encoding";
    public static final String PROPERTY_GZIPANDDEFLATE = "gzip,deflate";
    public static final String PROPERTY_GAEA_CLIENT = "GAEA-Client";
    public static final String PROPERTY_CONNECTION = "Connection";
    public static final String PROPERTY_EMAIL = "email";
    public static final String PROPERTY_KEEP_ALIVE = "keep-alive";
    /**
     * PROPERTY_CLOSE is the other Connection value besides keep-alive.
     */
    public static final String PROPERTY_CLOSE = "close";
    /**
     * Static and non-final, and empty until some code assigns it. Assigning it changes getBaseUrl
     * for every NSBaseRequest, existing and future.
     */
    public static String mBaseUrl ="";
    /**
     * Held per instance, unlike mBaseUrl, and empty until a subclass or caller in the package sets
     * it.
     */
    protected String mNormalBaseUrl = "";
    // 请求类型
    protected HttpRequestMethod method = HttpRequestMethod.POST;
    // 请求头
    protected HttpHeaders mHeaders = new HttpHeaders();
    // 语言标签的值
    protected String mLanguage = "0";

    /**
     * Each constant carries a lowercase string name except UPLOAD, whose value "Upload" starts
     * with a capital. PATH maps to "patch", and initRequest builds a PATCH call for it.
     */
    public enum HttpRequestMethod {
        GET("get"),
        HEAD("head"),
        OPTIONS("options"),
        PUT("put"),
        DELETE("delete"),
        PATH("patch"),
        TRACE("trace"),
        POST("post"),
        /**
         * MULTPOST and POST both produce OkGo.post builders in initRequest, and their string names
         * are the only difference.
         */
        MULTPOST("multipartpost"),
        /**
         * DOWNLOAD builds a GET request in initRequest.
         */
        DOWNLOAD("download"),
        UPLOAD("Upload");

        private String mMethod = null;

        private HttpRequestMethod(String mMethod) {
            this.mMethod = mMethod;
        }

        /**
         * Returns the constructor string, e.g. "multipartpost" for MULTPOST.
         */
        public String getMethod() {
            return mMethod;
        }
    }
}
