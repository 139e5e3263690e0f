/*
 * Holds a parsed login response, together with the login id, password and raw response JSON, and
 * folds later responses into an instance that is kept. The nested static classes carry the
 * response's sections: policies, user info, ability switches, server addresses, app, logo,
 * loading-image and ad-image lists, page parameters and departments. Each of them implements
 * Serializable with its own serialVersionUID. mergeFrom and clone both copy from another instance
 * into this one, and each keeps the current value wherever the incoming one is absent; mergeFrom
 * covers fewer fields and reports whether the admin-session settings changed. Both compare the
 * incoming sensitive-word file name with the policies still held before replacing them, and call
 * the bridge singleton's download when the name is new or the file is missing.
 */
package com.obvivex.tordara.base.net.login.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.bean.NSAdImgInfo;
import com.obvivex.tordara.base.bridge.NSSDKBridge;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 登录请求返回响应信息
 */
public class NSLoginRspInfo implements Serializable {
    /**
     * Fixed so that serialized instances still deserialize after the class changes; changing it
     * makes data written with the old value fail with InvalidClassException.
     */
    public static final long serialVersionUID = 0x20000060L;
    /**
     * clone replaces sessionid, token and tokentimeout only when the incoming value is non-empty,
     * so a response that lacks them keeps the current ones; mergeFrom does not touch them.
     */
    private String sessionid;
    private String token;//临时token
    private String tokentimeout;

    /**
     * clone copies updateflag, updateurl and releasenotes unconditionally, so an incoming instance
     * without update data resets them to 0 and null.
     */
    private int updateflag;
    private String updateurl;
    private String releasenotes;
    /**
     * clone copies bindstatus, bindtype and bindphonenumber unconditionally; for example, a held
     * bindstatus of 1 becomes 0 when the incoming instance never had it set.
     */
    private int bindstatus; //绑定状态  0：未绑定  1：已绑定
    private int bindtype; // 绑定类型 0：手机(SMS)  1：email(AccountName)
    private String bindphonenumber; //绑定的电话号码
    /**
     * Both mergeFrom and clone overwrite this unconditionally, so an incoming instance that never
     * had it set carries 0, which the existing comment reads as no permission.
     */
    private int locationstatus;//用户地址获取权限 0：无权限  1：有权限

    /**
     * Filled only by the three-argument constructor or its setter; neither mergeFrom nor clone
     * copies it, so it keeps the JSON this instance was built with.
     */
    private String loginRspContent;//登录返回的json串
    /**
     * clone replaces loginid whenever the incoming one is non-null, even if empty, but replaces
     * password only when non-empty; mergeFrom copies neither.
     */
    private String loginid;
    private String password;

    /**
     * Replaced only by clone and only when the incoming value is non-null; mergeFrom leaves the
     * held abilities as they are.
     */
    private AbilityList abilitylist;

    /**
     * Replaced as a whole by clone when the incoming value is non-null, so any URL missing from
     * the incoming ServerAddress ends up null; mergeFrom leaves it unchanged.
     */
    private ServerAddress serveraddress;

    /**
     * Read by the sensitive-word and admin-session checks as the old state, so mergeFrom and clone
     * only assign the incoming policies after those checks have run.
     */
    private Policy policies;
    private UserInfo userinfo;
    /**
     * Each list below is swapped by reference when the incoming one is non-null, so an incoming
     * empty list still replaces a full one. logoInfos is copied only by clone; the other three are
     * copied by both mergeFrom and clone.
     */
    private List<MyAppInfo> myapps;
    private List<LogoInfo> logoInfos;
    private List<LoadingImg> loadingimg;
    private List<AdImg> adimg;

    /**
     * Unlike the other lists, clone replaces pageparams only with a non-null, non-empty list, so
     * an empty incoming list keeps the held pages; defaultpage is replaced whenever non-null, even
     * by an empty string.
     */
    private List<PageParam> pageparams;
    private String defaultpage;

    public ServerAddress getServeraddress() {
        return serveraddress;
    }

    public void setServeraddress(ServerAddress serveraddress) {
        this.serveraddress = serveraddress;
    }

    public int getLocationstatus() {
        return locationstatus;
    }

    public void setLocationstatus(int locationstatus) {
        this.locationstatus = locationstatus;
    }

    /**
     * Assigns directly, skipping the sensitive-word check and download that mergeFrom and clone
     * perform before replacing policies.
     */
    public void setPolicies(Policy policies) {
        this.policies = policies;
    }

    /**
     * Null until a response carrying policies has been set or copied in;
     * checkSensitivewordsFileExit and the private checks test for null before reading it.
     */
    public Policy getPolicies() {
        return policies;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokentimeout() {
        return tokentimeout;
    }

    public void setTokentimeout(String tokentimeout) {
        this.tokentimeout = tokentimeout;
    }

    public int getUpdateflag() {
        return updateflag;
    }

    public void setUpdateflag(int updateflag) {
        this.updateflag = updateflag;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getReleasenotes() {
        return releasenotes;
    }

    public void setReleasenotes(String releasenotes) {
        this.releasenotes = releasenotes;
    }

    public AbilityList getAbilitylist() {
        return abilitylist;
    }

    public void setAbilitylist(AbilityList abilitylist) {
        this.abilitylist = abilitylist;
    }

    public List<PageParam> getPageparams() {
        return pageparams;
    }

    public void setPageparams(List<PageParam> pageparams) {
        this.pageparams = pageparams;
    }

    public String getDefaultpage() {
        return defaultpage;
    }

    public void setDefaultpage(String defaultpage) {
        this.defaultpage = defaultpage;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginRspContent() {
        return loginRspContent;
    }

    public void setLoginRspContent(String loginRspContent) {
        this.loginRspContent = loginRspContent;
    }

    public int getBindstatus() {
        return bindstatus;
    }

    public void setBindstatus(int bindstatus) {
        this.bindstatus = bindstatus;
    }

    public int getBindtype() {
        return bindtype;
    }

    public void setBindtype(int bindtype) {
        this.bindtype = bindtype;
    }

    public String getBindphonenumber() {
        return bindphonenumber;
    }

    public void setBindphonenumber(String bindphonenumber) {
        this.bindphonenumber = bindphonenumber;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public List<LogoInfo> getLogoInfos() {
        return logoInfos;
    }

    public void setLogoInfos(List<LogoInfo> logoInfos) {
        this.logoInfos = logoInfos;
    }

    public List<LoadingImg> getLoadingimg() {
        return loadingimg;
    }

    public void setLoadingimg(List<LoadingImg> loadingimg) {
        this.loadingimg = loadingimg;
    }


    public List<MyAppInfo> getMyapps() {
        return myapps;
    }

    public void setMyapps(List<MyAppInfo> myapps) {
        this.myapps = myapps;
    }


    public List<AdImg> getAdimg() {
        return adimg;
    }

    public void setAdimg(List<AdImg> adimg) {
        this.adimg = adimg;
    }

    /**
     * Fills only the credentials and the raw response JSON; all other fields stay at their
     * defaults (null references, 0 flags) until setters, clone or mergeFrom fill them.
     */
    public NSLoginRspInfo(String loginid, String password, String loginRspContent) {
        this.loginid = loginid;
        this.password = password;
        this.loginRspContent = loginRspContent;
    }

    /**
     * Leaves every field at its default; callers fill it through the setters or by copying another
     * instance with clone or mergeFrom.
     */
    public NSLoginRspInfo() {

    }

    /**
     * 返回敏感词文件是否需要下载
     */
    private boolean checkPolicesSensitivewordsDownload(NSLoginRspInfo loginRspInfo) {
        // Returns false, so no download, when the incoming side has no file name to fetch: a null
        // argument, null incoming policies or an empty sensitivewords name.
        if (loginRspInfo == null || loginRspInfo.getPolicies() == null || NSStringUtils.isEmpty(loginRspInfo.getPolicies().getSensitivewords())) {
            return false;
        }

        // The incoming name is present but nothing is held yet (no policies, or an empty name), so
        // the file is treated as needed; for example, held policies null and incoming name a.txt
        // returns true.
        if (policies == null || NSStringUtils.isEmpty(policies.getSensitivewords())) {
            return true;
        }

        // When the held and incoming names are equal, the result depends only on the disk:
        // download if the file is absent.
        if (policies.getSensitivewords().equals(loginRspInfo.getPolicies().getSensitivewords())) {
            // The path is the sensitive-word directory's absolute path plus "/" plus the name; for
            // example, directory /x/sw and name a.txt give /x/sw/a.txt, and true is returned if
            // that file does not exist.
            String sensitivewordFile = NSUserFileAccessor.getSenitivewordsPath().getAbsolutePath()
                    + "/" + loginRspInfo.getPolicies().getSensitivewords();
            File file = new File(sensitivewordFile);
            return !file.exists();
        }

        // The names differ, so the result is true whether or not any file already exists on disk.
        return true;
    }

    /**
     * 检查敏感词是否存在
     */
    public void checkSensitivewordsFileExit() {
        // Works from the held policies only, unlike the private check, which compares them with an
        // incoming response. With no policies or an empty name it does nothing; otherwise it
        // requests a download when the named file is absent from the sensitive-word directory.
        if (policies != null && NSStringUtils.areNotEmpty(policies.getSensitivewords())) {
            String sensitivewords = policies.getSensitivewords();
            String sensitivewordFile = NSUserFileAccessor.getSenitivewordsPath().getAbsolutePath()
                    + "/" + sensitivewords;
            File file = new File(sensitivewordFile);
            if (!file.exists()) {
                // Nothing here records that a download was requested, so every call that still
                // finds the file absent calls the bridge again.
                NSSDKBridge.getInstance().doDownloadSensitivewords();
            }
        }
    }

    /**
     * 检查管理会话权限是否有变化
     */
    private boolean checkAdminsessionflagChange(NSLoginRspInfo loginRspInfo) {
        // A change is reported only when both the incoming and the held policies exist; if either
        // is null, including the first response when nothing is held, the result is false.
        if (loginRspInfo != null && loginRspInfo.getPolicies() != null && policies != null) {
            Policy policy = loginRspInfo.getPolicies();
            // A difference in either admin-session field counts; for example, held
            // adminsessionflag 0 and incoming 1 returns true even when adminsession is equal on
            // both sides.
            if (policy.getAdminsessionflag() != policies.getAdminsessionflag()) {
                return true;
            }

            if (policy.getAdminsession() != policies.getAdminsession()) {
                return true;
            }
        }

        return false;
    }


    /**
     * Applies a later response over this one. It copies fewer fields than clone: policies,
     * userinfo, loadingimg, myapps, locationstatus and adimg. It returns true only when the
     * incoming policies change adminsessionflag or adminsession. The argument is dereferenced
     * directly, so a null argument throws NullPointerException.
     */
    public boolean mergeFrom(NSLoginRspInfo loginRspInfo) {
        boolean isStateChanged = false;
        // Both checks below read the held policies as the old state, so they must run before the
        // assignment; assigning first would make the admin-session check always false and reduce
        // the file-name check to a plain existence test.
        if (loginRspInfo.getPolicies() != null) {
            if (checkPolicesSensitivewordsDownload(loginRspInfo)) {
                NSSDKBridge.getInstance().doDownloadSensitivewords();
            }
            // Stays false when the incoming response has no policies, because this is the only
            // place the flag is set.
            isStateChanged = checkAdminsessionflagChange(loginRspInfo);
            policies = loginRspInfo.getPolicies();

        }

        // User info is replaced as a whole object rather than field by field, so user fields that
        // the incoming UserInfo lacks become null.
        if (loginRspInfo.getUserinfo() != null) {
            this.userinfo = loginRspInfo.getUserinfo();
        }

        if (loginRspInfo.getLoadingimg() != null) {
            this.loadingimg = loginRspInfo.getLoadingimg();
        }

        if (loginRspInfo.getMyapps() != null) {
            this.myapps = loginRspInfo.getMyapps();
        }

        // Copied even when the incoming instance never set it, in which case it becomes 0.
        this.locationstatus = loginRspInfo.getLocationstatus();
        if (loginRspInfo.getAdimg() != null) {
            this.adimg = loginRspInfo.getAdimg();
        }
        return isStateChanged;
    }

    /**
     * Copies a response into this instance field by field, keeping the current value wherever the
     * incoming one is absent. References and lists are copied when non-null, pageparams when
     * non-empty, session strings and password when non-empty, and update, bind and location fields
     * always. It overloads rather than overrides Object.clone: it creates nothing and returns
     * nothing. A null argument throws NullPointerException.
     */
    public void clone(NSLoginRspInfo loginRspInfo, boolean isLoadLocalData) {
        if (loginRspInfo.abilitylist != null) {
            abilitylist = loginRspInfo.abilitylist;
        }

        if (loginRspInfo.policies != null) {
            // With isLoadLocalData true, the sensitive-word check and download are skipped and the
            // incoming policies are simply assigned; with false, the check runs against the
            // policies still held, as in mergeFrom.
            if (!isLoadLocalData) {
                if (checkPolicesSensitivewordsDownload(loginRspInfo)) {
                    NSSDKBridge.getInstance().doDownloadSensitivewords();
                }
            }
            policies = loginRspInfo.policies;
        }

        // Only clone copies server addresses, ability switches and logo lists; a response applied
        // through mergeFrom cannot change them.
        if (loginRspInfo.getServeraddress() != null) {
            serveraddress = loginRspInfo.getServeraddress();
        }

        if (loginRspInfo.getUserinfo() != null) {
            this.userinfo = loginRspInfo.getUserinfo();
        }

        if (loginRspInfo.getLogoInfos() != null) {
            this.logoInfos = loginRspInfo.getLogoInfos();
        }

        if (loginRspInfo.getLoadingimg() != null) {
            this.loadingimg = loginRspInfo.getLoadingimg();
        }

        if (loginRspInfo.getMyapps() != null) {
            this.myapps = loginRspInfo.getMyapps();
        }

        // Requires at least one entry, so a response carrying an empty pageparams array leaves the
        // held pages in place.
        if (loginRspInfo.getPageparams() != null && loginRspInfo.getPageparams().size() > 0) {
            this.pageparams = loginRspInfo.getPageparams();
        }

        if (loginRspInfo.getDefaultpage() != null) {
            this.defaultpage = loginRspInfo.getDefaultpage();
        }

        // The null test lets an empty loginid through, while the session strings and password
        // below must be non-empty to replace the held values.
        if (loginRspInfo.getLoginid() != null) {
            this.loginid = loginRspInfo.getLoginid();
        }

        if (NSStringUtils.areNotEmpty(loginRspInfo.sessionid)) {
            this.sessionid = loginRspInfo.sessionid;
        }

        if (NSStringUtils.areNotEmpty(loginRspInfo.token)) {
            this.token = loginRspInfo.token;
        }

        if (NSStringUtils.areNotEmpty(loginRspInfo.tokentimeout)) {
            this.tokentimeout = loginRspInfo.tokentimeout;
        }

        if (NSStringUtils.areNotEmpty(loginRspInfo.password)) {
            this.password = loginRspInfo.password;
        }

        // These six assignments run unconditionally, so an incoming instance without update or
        // bind data resets them; for example, a held updateflag of 1 becomes 0 if the incoming one
        // was never set.
        this.updateflag = loginRspInfo.updateflag;
        this.updateurl = loginRspInfo.updateurl;
        this.releasenotes = loginRspInfo.releasenotes;
        this.bindstatus = loginRspInfo.bindstatus;
        this.bindtype = loginRspInfo.bindtype;
        this.bindphonenumber = loginRspInfo.bindphonenumber;
        this.locationstatus = loginRspInfo.locationstatus;
        // Like the other lists, adimg is kept when the incoming one is null and replaced by
        // reference otherwise.
        if (loginRspInfo.getAdimg() != null) {
            this.adimg = loginRspInfo.getAdimg();
        }
    }

    /**
     * One entry of the myapps list; plain data copied by reference along with the list in
     * mergeFrom and clone.
     */
    public static class MyAppInfo implements Serializable {
        public static final long serialVersionUID = 0x20000061L;
        private String appid;
        private String appname;
        private String artworkurl;
        private int apptype; ////0：普通应用 1：公文 2：OA集成 3：微应用

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public int getApptype() {
            return apptype;
        }

        public void setApptype(int apptype) {
            this.apptype = apptype;
        }

        public String getArtworkurl() {
            return artworkurl;
        }

        public void setArtworkurl(String artworkurl) {
            this.artworkurl = artworkurl;
        }
    }

    /**
     * Loading-image entry whose identity is its imgid. Lists and sets therefore treat two entries
     * with the same id as one, even when their URLs or times differ.
     */
    public static class LoadingImg implements Serializable {
        public static final long serialVersionUID = 0x20000061L;
        private String imgid;
        private int type; //0 开机  1 开机广告
        private long starttime;//开始时间
        private long endtime;//结束时间
        private String imgcode;
        /**
         * Maps the JSON key imgurl onto the camel-case field; the other fields already match their
         * JSON keys by name.
         */
        @JSONField(name = "imgurl")
        private String imgUrl;

        public String getImgid() {
            return imgid;
        }

        public void setImgid(String imgid) {
            this.imgid = imgid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getImgcode() {
            return imgcode;
        }

        public void setImgcode(String imgcode) {
            this.imgcode = imgcode;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public boolean equals(Object obj) {
            // The instanceof test also rejects null and subclasses of other types, so the cast
            // below cannot fail.
            if (obj == null || !(obj instanceof LoadingImg)) {
                return false;
            }

            if (obj == this) {
                return true;
            }

            LoadingImg that = (LoadingImg) obj;

            // Only imgid is compared; for example, two entries with imgid "7" but different imgurl
            // values are equal.
            return Objects.equals(this.imgid, that.getImgid());
        }

        @Override
        public int hashCode() {
            // Hashes imgid so that entries equal by id hash alike; with no id it falls back to
            // Object's identity hash.
            if (imgid != null) {
                return imgid.hashCode();
            }
            return super.hashCode();
        }
    }

    /**
     * Ad-image entry equal by imgId, like LoadingImg; every data field carries an explicit JSON
     * name because the Java names are camel case while the keys are lower case.
     */
    public static class AdImg implements Serializable {
        public static final long serialVersionUID = 0x200000B1L;
        @JSONField(name = "imgid")
        private String imgId;
        @JSONField(name = "starttime")
        private long startTime;//开始时间
        @JSONField(name = "endtime")
        private long endTime;//结束时间
        @JSONField(name = "imgcode")
        private String imgCode;
        @JSONField(name = "imgurl")
        private String imgUrl;

        /**
         * Starts null and is filled only through setAdImgInfo; equals and hashCode ignore it.
         */
        private NSAdImgInfo adImgInfo = null;

        public NSAdImgInfo getAdImgInfo() {
            return adImgInfo;
        }

        public void setAdImgInfo(NSAdImgInfo adImgInfo) {
            this.adImgInfo = adImgInfo;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getImgCode() {
            return imgCode;
        }

        public void setImgCode(String imgCode) {
            this.imgCode = imgCode;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof AdImg)) {
                return false;
            }

            if (obj == this) {
                return true;
            }

            AdImg that = (AdImg) obj;

            // Only imgId is compared, so two ads with the same id but different times or URLs are
            // equal.
            return Objects.equals(this.imgId, that.getImgId());
        }

        @Override
        public int hashCode() {
            // Hashes imgId to stay consistent with equals for entries that have an id; otherwise
            // it uses the identity hash.
            if (imgId != null) {
                return imgId.hashCode();
            }
            return super.hashCode();
        }
    }

    /**
     * Logo entry; the logoInfos list holding it is copied only by clone.
     */
    public static class LogoInfo implements Serializable {
        public static final long serialVersionUID = 0x20000061L;
        private String logoimage;
        private String linkpath;

        public String getLinkpath() {
            return linkpath;
        }

        public void setLinkpath(String linkpath) {
            this.linkpath = linkpath;
        }

        public String getLogoimage() {
            return logoimage;
        }

        public void setLogoimage(String logoimage) {
            this.logoimage = logoimage;
        }
    }

    /**
     * Group of URL strings that clone replaces as a whole object, never merging individual URLs.
     */
    public static class ServerAddress implements Serializable {
        public static final long serialVersionUID = 0x20000061L;
        private String pnsurl;
        private String pnstcpurl;
        private String imurl;
        private String mailurl;
        private String avurl;

        public String getPnsurl() {
            return pnsurl;
        }

        public void setPnsurl(String pnsurl) {
            this.pnsurl = pnsurl;
        }

        public String getPnstcpurl() {
            return pnstcpurl;
        }

        public void setPnstcpurl(String pnstcpurl) {
            this.pnstcpurl = pnstcpurl;
        }

        public String getImurl() {
            return imurl;
        }

        public void setImurl(String imurl) {
            this.imurl = imurl;
        }

        public String getMailurl() {
            return mailurl;
        }

        public void setMailurl(String mailurl) {
            this.mailurl = mailurl;
        }

        public String getAvurl() {
            return avurl;
        }

        public void setAvurl(String avurl) {
            this.avurl = avurl;
        }
    }

    /**
     * The field initializers are the values an AbilityList keeps when a field is never set: every
     * ability is 1 except mdmability, which is 0. Because clone swaps the whole object, abilities
     * missing from an incoming list revert to these defaults rather than keeping the held values.
     */
    public static class AbilityList implements Serializable {
        public static final long serialVersionUID = 0x20000061L;
        private int imability = 1;
        private int contactability = 1;
        private int mcmability = 1;
        private int mailability = 1;
        private int mamability = 1;
        private int momentsability = 1;
        private int subscribeability = 1;
        private int noticeability = 1;
        private int scheduleability = 1;
        private int avmeetingability = 1;
        private int mdmability = 0;
        private int calendarability = 1;

        public int getImability() {
            return imability;
        }

        public void setImability(int imability) {
            this.imability = imability;
        }

        public int getContactability() {
            return contactability;
        }

        public void setContactability(int contactability) {
            this.contactability = contactability;
        }

        public int getMcmability() {
            return mcmability;
        }

        public void setMcmability(int mcmability) {
            this.mcmability = mcmability;
        }

        public int getMailability() {
            return mailability;
        }

        public void setMailability(int mailability) {
            this.mailability = mailability;
        }

        public int getMamability() {
            return mamability;
        }

        public void setMamability(int mamability) {
            this.mamability = mamability;
        }

        public int getMomentsability() {
            return momentsability;
        }

        public void setMomentsability(int momentsability) {
            this.momentsability = momentsability;
        }

        public int getSubscribeability() {
            return subscribeability;
        }

        public void setSubscribeability(int subscribeability) {
            this.subscribeability = subscribeability;
        }

        public int getNoticeability() {
            return noticeability;
        }

        public void setNoticeability(int noticeability) {
            this.noticeability = noticeability;
        }

        public int getScheduleability() {
            return scheduleability;
        }

        public void setScheduleability(int scheduleability) {
            this.scheduleability = scheduleability;
        }

        public int getAvmeetingability() {
            return avmeetingability;
        }

        public void setAvmeetingability(int avmeetingability) {
            this.avmeetingability = avmeetingability;
        }

        public int getMdmability() {
            return mdmability;
        }

        public void setMdmability(int mdmability) {
            this.mdmability = mdmability;
        }

        public int getCalendarability() {
            return calendarability;
        }

        public void setCalendarability(int calendarability) {
            this.calendarability = calendarability;
        }

        /**
         * Exposes the static constant through an instance getter.
         */
        public long getSerialVersionUID() {
            return serialVersionUID;
        }
    }

    /**
     * Flags, limits and settings from the policies section. mergeFrom and clone replace the held
     * Policy object as a whole, so its fields are never merged one by one. Fields with
     * initializers (momentsanonymous, secretchatflag, photovideoflag, collectionflag) keep those
     * values when unset, while all others default to 0 or null.
     */
    public static class Policy implements Serializable {
        public static final long serialVersionUID = 0x20000060L;

        private int adminmode;
        /**
         * adminsession and adminsessionflag are the two fields compared by the outer class's
         * admin-session check, whose result mergeFrom returns.
         */
        private int adminsession;
        private int adminsessionflag;
        private int groupchatvote;
        private int positionleveldiff;
        private int clientqrcodeflag;

        private int mdmstatus;
        private String mdmconfigurl;

        //"modifyflag":1, 是否能够修改密码  //0：修改，1：放开密码修改
        private int isallowmodifypwd;

        //冗余账号登录及修改密码能力，//1：短信，2：邮件，3：短信加邮件
        private int verificationtype;

        private int vcardflag;

        private int allowsecretchat;

        private int readedflag;

        private int imlocalmsgsavetime;

        private int imsendfilesize;

        private int msgrevocationtime;

        private int clientautologinvalidtime;

        private int modifypwdnow;

        private int personalflag;

        private int hideserverconfig;

        private int allowchangeheadportrait;

        private int verificationinterval;

        /**
         * Starts at 1 (real name, per the existing comment) rather than 0, so a policy that never
         * sets it does not turn on anonymity.
         */
        private int momentsanonymous = 1; //朋友圈匿名权限 0：匿名 1：实名

        private int autologin;

        private int hidecircleapp;

        private int hideclouddiskapp;

        private int hideemailapp;

        private int hidescheduleapp;

        private int imcleaninvalidday;

        /* 敏感词 */
        private String sensitivewords;

        /* CDN域名 */
        private String cdnhost;

        /* 是否开启CDN */
        private int isopencdn;

        public int getSecretchatflag() {
            return secretchatflag;
        }

        public void setSecretchatflag(int secretchatflag) {
            this.secretchatflag = secretchatflag;
        }

        /**
         * Initialized to 0, so burn-after-reading stays off when the field is never set.
         */
        private int secretchatflag = 0;//阅后即焚开关  0：关闭  1：打开

        private int secretchatdestructiontime;//多久之后销毁

        public int getSecretchatdestructiontime() {
            return secretchatdestructiontime;
        }

        public void setSecretchatdestructiontime(int secretchatdestructiontime) {
            this.secretchatdestructiontime = secretchatdestructiontime;
        }

        /**
         * Initialized to 1, like collectionflag below, so both stay 1 when never set instead of
         * falling to 0.
         */
        private int photovideoflag = 1;

        public int getPhotovideoflag() {
            return photovideoflag;
        }

        public void setPhotovideoflag(int photovideoflag) {
            this.photovideoflag = photovideoflag;
        }

        private int collectionflag = 1;

        public int getCollectionflag() {
            return collectionflag;
        }

        public void setCollectionflag(int collectionflag) {
            this.collectionflag = collectionflag;
        }

        private int appcleaninvalidday;

        private int noticecleaninvalidday;

        private int channelcleaninvalidday;

        private int netdiskfilemaxlimit;

        private int imgrouplimit;

        private int meetingmaxusers;

        private int meetingmaxvideos;

        private int meetingmax;

        private String meetingclientid;

        private String meetingclientsecretkey;

        private String meetingorgcode;

        private int hidewatermark;

        /**
         * Scope names read by the three is...WatermarkEnabled methods; a null list means no scope
         * is enabled.
         */
        private List<String> watermarkscope;

        private String watermarkcontent;

        public int getImlocalmsgsavetime() {
            return imlocalmsgsavetime;
        }

        public void setImlocalmsgsavetime(int imlocalmsgsavetime) {
            this.imlocalmsgsavetime = imlocalmsgsavetime;
        }

        public int getImsendfilesize() {
            return imsendfilesize;
        }

        public void setImsendfilesize(int imsendfilesize) {
            this.imsendfilesize = imsendfilesize;
        }

        public int getMsgrevocationtime() {
            return msgrevocationtime;
        }

        public void setMsgrevocationtime(int msgrevocationtime) {
            this.msgrevocationtime = msgrevocationtime;
        }

        public int getClientautologinvalidtime() {
            return clientautologinvalidtime;
        }

        public void setClientautologinvalidtime(int clientautologinvalidtime) {
            this.clientautologinvalidtime = clientautologinvalidtime;
        }

        public int getModifypwdnow() {
            return modifypwdnow;
        }

        public void setModifypwdnow(int modifypwdnow) {
            this.modifypwdnow = modifypwdnow;
        }

        public int getHideserverconfig() {
            return hideserverconfig;
        }

        public void setHideserverconfig(int hideserverconfig) {
            this.hideserverconfig = hideserverconfig;
        }

        public int getAllowchangeheadportrait() {
            return allowchangeheadportrait;
        }

        public void setAllowchangeheadportrait(int allowchangeheadportrait) {
            this.allowchangeheadportrait = allowchangeheadportrait;
        }

        public int getPersonalflag() {
            return personalflag;
        }

        public void setPersonalflag(int personalflag) {
            this.personalflag = personalflag;
        }

        public int getHideconcatapp() {
            return hideconcatapp;
        }

        public void setHideconcatapp(int hideconcatapp) {
            this.hideconcatapp = hideconcatapp;
        }

        /**
         * Declared after its accessors; field position in the class body has no effect on Java.
         */
        private int hideconcatapp;

        public int getHidewatermark() {
            return hidewatermark;
        }

        public void setHidewatermark(int hidewatermark) {
            this.hidewatermark = hidewatermark;
        }

        public List<String> getWatermarkscope() {
            return watermarkscope;
        }

        public void setWatermarkscope(List<String> watermarkscope) {
            this.watermarkscope = watermarkscope;
        }

        /**
         * The constant names are the exact strings, matched case-sensitively, against
         * watermarkscope entries; renaming a constant changes which entries enable a watermark.
         */
        @Keep
        enum WatermarkScope {
            CHAT, CONTACT, NETDISK
        }

        /**
         * For example, a watermarkscope of ["CHAT","NETDISK"] gives true here and in
         * isDocWatermarkEnabled and false for contacts, while "chat" in lower case would not
         * match.
         */
        public boolean isIMWatermarkEnabled() {
            return watermarkscope != null ? watermarkscope.contains(WatermarkScope.CHAT.name()) : false;
        }

        public boolean isContactWatermarkEnabled() {
            return watermarkscope != null ? watermarkscope.contains(WatermarkScope.CONTACT.name()) : false;
        }

        public boolean isDocWatermarkEnabled() {
            return watermarkscope != null ? watermarkscope.contains(WatermarkScope.NETDISK.name()) : false;
        }

        public int getVcardflag() {
            return vcardflag;
        }

        public void setVcardflag(int vcardflag) {
            this.vcardflag = vcardflag;
        }

        public void setAdminsessionflag(int adminsessionflag) {
            this.adminsessionflag = adminsessionflag;
        }

        public int getAllowsecretchat() {
            return allowsecretchat;
        }

        public void setAllowsecretchat(int allowsecretchat) {
            this.allowsecretchat = allowsecretchat;
        }

        public int getReadedflag() {
            return readedflag;
        }

        public void setReadedflag(int readedflag) {
            this.readedflag = readedflag;
        }

        public int getAppcleaninvalidday() {
            return appcleaninvalidday;
        }

        public void setAppcleaninvalidday(int appcleaninvalidday) {
            this.appcleaninvalidday = appcleaninvalidday;
        }

        public int getNoticecleaninvalidday() {
            return noticecleaninvalidday;
        }

        public void setNoticecleaninvalidday(int noticecleaninvalidday) {
            this.noticecleaninvalidday = noticecleaninvalidday;
        }

        public int getChannelcleaninvalidday() {
            return channelcleaninvalidday;
        }

        public void setChannelcleaninvalidday(int channelcleaninvalidday) {
            this.channelcleaninvalidday = channelcleaninvalidday;
        }

        public int getNetdiskfilemaxlimit() {
            return netdiskfilemaxlimit;
        }

        public void setNetdiskfilemaxlimit(int netdiskfilemaxlimit) {
            this.netdiskfilemaxlimit = netdiskfilemaxlimit;
        }

        public int getImgrouplimit() {
            return imgrouplimit;
        }

        public void setImgrouplimit(int imgrouplimit) {
            this.imgrouplimit = imgrouplimit;
        }

        public int getMeetingmaxusers() {
            return meetingmaxusers;
        }

        public void setMeetingmaxusers(int meetingmaxusers) {
            this.meetingmaxusers = meetingmaxusers;
        }

        public int getMeetingmaxvideos() {
            return meetingmaxvideos;
        }

        /**
         * This name is what the outer class joins onto the sensitive-word directory path and
         * compares between the held and the incoming policies to decide on a download.
         */
        public String getSensitivewords() {
            return sensitivewords;
        }

        public void setSensitivewords(String sensitivewords) {
            this.sensitivewords = sensitivewords;
        }

        public void setMeetingmaxvideos(int meetingmaxvideos) {
            this.meetingmaxvideos = meetingmaxvideos;
        }

        public int getMeetingmax() {
            return meetingmax;
        }

        public void setMeetingmax(int meetingmax) {
            this.meetingmax = meetingmax;
        }

        public String getMeetingclientid() {
            return meetingclientid;
        }

        public void setMeetingclientid(String meetingclientid) {
            this.meetingclientid = meetingclientid;
        }

        public String getMeetingclientsecretkey() {
            return meetingclientsecretkey;
        }

        public void setMeetingclientsecretkey(String meetingclientsecretkey) {
            this.meetingclientsecretkey = meetingclientsecretkey;
        }

        public String getMeetingorgcode() {
            return meetingorgcode;
        }

        public void setMeetingorgcode(String meetingorgcode) {
            this.meetingorgcode = meetingorgcode;
        }

        public int getAdminmode() {
            return adminmode;
        }

        public void setAdminmode(int adminmode) {
            this.adminmode = adminmode;
        }

        public int getAdminsession() {
            return adminsession;
        }

        public void setAdminsession(int adminsession) {
            this.adminsession = adminsession;
        }

        public int getAdminsessionflag() {
            return adminsessionflag;
        }

        public int getGroupchatvote() {
            return groupchatvote;
        }

        public void setGroupchatvote(int groupchatvote) {
            this.groupchatvote = groupchatvote;
        }

        public int getPositionleveldiff() {
            return positionleveldiff;
        }

        public void setPositionleveldiff(int positionleveldiff) {
            this.positionleveldiff = positionleveldiff;
        }

        public int getClientqrcodeflag() {
            return clientqrcodeflag;
        }

        public void setClientqrcodeflag(int clientqrcodeflag) {
            this.clientqrcodeflag = clientqrcodeflag;
        }

        public int getMdmstatus() {
            return mdmstatus;
        }

        public void setMdmstatus(int mdmstatus) {
            this.mdmstatus = mdmstatus;
        }

        public String getMdmconfigurl() {
            return mdmconfigurl;
        }

        public void setMdmconfigurl(String mdmconfigurl) {
            this.mdmconfigurl = mdmconfigurl;
        }

        public int getIsallowmodifypwd() {
            return isallowmodifypwd;
        }

        public void setIsallowmodifypwd(int isallowmodifypwd) {
            this.isallowmodifypwd = isallowmodifypwd;
        }

        public int getVerificationtype() {
            return verificationtype;
        }

        public void setVerificationtype(int verificationtype) {
            this.verificationtype = verificationtype;
        }

        public int getVerificationinterval() {
            return verificationinterval;
        }

        public void setVerificationinterval(int verificationinterval) {
            this.verificationinterval = verificationinterval;
        }

        public int getMomentsanonymous() {
            return momentsanonymous;
        }

        public void setMomentsanonymous(int momentsanonymous) {
            this.momentsanonymous = momentsanonymous;
        }

        public int getAutologin() {
            return autologin;
        }

        public void setAutologin(int autologin) {
            this.autologin = autologin;
        }

        public int getHidecircleapp() {
            return hidecircleapp;
        }

        public void setHidecircleapp(int hidecircleapp) {
            this.hidecircleapp = hidecircleapp;
        }

        public int getHideclouddiskapp() {
            return hideclouddiskapp;
        }

        public void setHideclouddiskapp(int hideclouddiskapp) {
            this.hideclouddiskapp = hideclouddiskapp;
        }

        public int getHideemailapp() {
            return hideemailapp;
        }

        public void setHideemailapp(int hideemailapp) {
            this.hideemailapp = hideemailapp;
        }

        public int getHidescheduleapp() {
            return hidescheduleapp;
        }

        public void setHidescheduleapp(int hidescheduleapp) {
            this.hidescheduleapp = hidescheduleapp;
        }

        public int getImcleaninvalidday() {
            return imcleaninvalidday;
        }

        public void setImcleaninvalidday(int imcleaninvalidday) {
            this.imcleaninvalidday = imcleaninvalidday;
        }

        public String getWatermarkcontent() {
            return watermarkcontent;
        }

        public void setWatermarkcontent(String watermarkcontent) {
            this.watermarkcontent = watermarkcontent;
        }

        public String getCdnhost() {
            return cdnhost;
        }

        public void setCdnhost(String cdnhost) {
            this.cdnhost = cdnhost;
        }

        public int getIsopencdn() {
            return isopencdn;
        }

        public void setIsopencdn(int isopencdn) {
            this.isopencdn = isopencdn;
        }
    }

    /**
     * One configured page; clone keeps the held pageparams unless the incoming list has at least
     * one entry.
     */
    public static class PageParam implements Serializable {
        public static final long serialVersionUID = 0x20000060L;
        private String title;//标题
        private String scheme;//跳转方式  0：普通应用 1：公文 2：OA集成 3：微应用
        private String type;//类型
        private String alias;//微应用标识
        private String name;//自定义字段名称
        private String param;//自定义字段值
        private int hiddentitlebutton; //是否隐藏标题栏  0：不隐藏  1：隐藏
        private int hiddenbackbutton;//是否隐藏标题栏返回键  0：不隐藏  1：隐藏
        private int hiddenclosebutton;//是否隐藏标题栏关闭键  0：不隐藏  1：隐藏
        private int hiddenstatusbutton;//是否隐藏状态栏  0：不隐藏  1：隐藏
        /**
         * Explicitly initialized to 0, which matches Java's default for an int field.
         */
        private int jssdkflag = 0;//  1 微应用使用系统自带webview
        private int enginetype;//  1 系统自带webview 2 X5内核
        /**
         * Kept as a concrete ArrayList type in both the field and its accessors.
         */
        private ArrayList<NSModuleInfo> datas;// the sub-pages of a "hybrid" module

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public int getHiddentitlebutton() {
            return hiddentitlebutton;
        }

        public void setHiddentitlebutton(int hiddentitlebutton) {
            this.hiddentitlebutton = hiddentitlebutton;
        }

        public int getHiddenbackbutton() {
            return hiddenbackbutton;
        }

        public void setHiddenbackbutton(int hiddenbackbutton) {
            this.hiddenbackbutton = hiddenbackbutton;
        }

        public int getHiddenclosebutton() {
            return hiddenclosebutton;
        }

        public void setHiddenclosebutton(int hiddenclosebutton) {
            this.hiddenclosebutton = hiddenclosebutton;
        }

        public int getHiddenstatusbutton() {
            return hiddenstatusbutton;
        }

        public void setHiddenstatusbutton(int hiddenstatusbutton) {
            this.hiddenstatusbutton = hiddenstatusbutton;
        }

        public int getJssdkflag() {
            return jssdkflag;
        }

        public void setJssdkflag(int jssdkflag) {
            this.jssdkflag = jssdkflag;
        }

        public int getEnginetype() {
            return enginetype;
        }

        public void setEnginetype(int enginetype) {
            this.enginetype = enginetype;
        }

        public ArrayList<NSModuleInfo> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<NSModuleInfo> datas) {
            this.datas = datas;
        }
    }

    /**
     * User details that mergeFrom and clone replace as a whole object when the incoming value is
     * non-null; any field the new object lacks becomes null or 0.
     */
    public static class UserInfo implements Serializable {
        public static final long serialVersionUID = 0x20000060L;
        private String loginid;
        private String username;
        private String nickname;
        private String signature;
        private String photoid;
        private String email;
        private int positionlevel; //职级
        private String imaccount;
        private String skey;

        public String getOrgname() {
            return orgname;
        }

        public void setOrgname(String orgname) {
            this.orgname = orgname;
        }

        private String orgname;  //单位名称

        /**
         * Department entries for the user; null when none has been set.
         */
        private List<Department> onwerdepartments;

        public List<Department> getOnwerdepartments() {
            return onwerdepartments;
        }

        public void setOnwerdepartments(List<Department> onwerdepartments) {
            this.onwerdepartments = onwerdepartments;
        }


        public String getPhotoid() {
            return photoid;
        }

        public void setPhotoid(String photoid) {
            this.photoid = photoid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getLoginid() {
            return loginid;
        }

        public void setLoginid(String loginid) {
            this.loginid = loginid;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getPositionlevel() {
            return positionlevel;
        }

        public void setPositionlevel(int positionlevel) {
            this.positionlevel = positionlevel;
        }

        public String getImaccount() {
            return imaccount;
        }

        public void setImaccount(String imaccount) {
            this.imaccount = imaccount;
        }

        private String useruuid; //使用缓存需要的uuid

        public String getUseruuid() {
            return useruuid;
        }

        public void setUseruuid(String useruuid) {
            this.useruuid = useruuid;
        }

        public String getSkey() {
            return skey;
        }

        public void setSkey(String skey) {
            this.skey = skey;
        }
    }

    /**
     * Plain department entry held in UserInfo's onwerdepartments list.
     */
    public static class Department implements Serializable {
        public static final long serialVersionUID = 0x20000060L;
        private String departmentid;
        private String departmentname;
        private int departmenttype;

        public String getDepartmentid() {
            return departmentid;
        }

        public void setDepartmentid(String departmentid) {
            this.departmentid = departmentid;
        }

        public String getDepartmentname() {
            return departmentname;
        }

        public void setDepartmentname(String departmentname) {
            this.departmentname = departmentname;
        }

        public int getDepartmenttype() {
            return departmenttype;
        }

        public void setDepartmenttype(int departmenttype) {
            this.departmenttype = departmenttype;
        }
    }
}
