/*
 * Serializable settings record for one server profile. It holds the server address (ip, port,
 * ecid), VPN login fields, a document-server address, the language, notification preferences with
 * a quiet-hours window, debug flags, a bound phone number and CA/UEM switches. clone and
 * copyEdnSettings overwrite this instance in place from another one. getMarkId joins ip, port and
 * ecid into one string key. The rest are plain accessors with no validation.
 */
package com.obvivex.tordara.base.model;

import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import java.io.Serializable;

public class NSOaSetInfo implements Serializable {
    private String ip; // ip
    private int port; // 端口
    private String ecid; // 公司代码
    private String tordara_orgname; //企业名称标识

    private String vpnIp; //vpnip
    private String vpnPwd; //vpn密码
    private String vpnAccount; // vpn账号
    private boolean qmxcVpnEnable;
    private String yspDocServerIp;

    /**
     * Starts as "cn" and changes only through setLanguage.
     */
    private String language = "cn"; // 语言

    /**
     * Voice, vibration and push all start enabled, so a newly built instance has every
     * notification channel on until a setter turns it off.
     */
    private boolean isVoice = true; // 铃声
    private boolean isVibration = true; // 震动
    private boolean isPush = true; // 推送
    /**
     * Starts false, and the four quiet-window fields below start at 0.
     */
    private boolean isPushAvoid; // 免扰

    /**
     * The quiet window is kept as separate hour and minute ints for its start and its end; the
     * setters store any int without range checks.
     */
    private int pushStartHour; // 开始时间H
    private int pushStartMinute; // 开始时间m
    private int pushEndHour; // 结束时间H
    private int pushEndMinute; // 结束时间m
    private boolean isDevelop; //debug
    private boolean isWebViewDebug; //h5调试
    private String bindPhoneNumber; //绑定电话号码
    /**
     * With these defaults, a new instance requires CA authentication and has UEM enabled.
     */
    private boolean noCAUser = false; //是否不需要ca认证
    private boolean uemEnable = true; //是否使用UEM


    /**
     * Copies into this object rather than returning a new one; dto must be non-null because it is
     * dereferenced at once. ip is taken only when NSStringUtils.isNotEmpty accepts dto's ip, so an
     * existing ip survives, but port and ecid are always overwritten, even by 0 or null.
     */
    public void clone(NSOaSetInfo dto) {

        if (NSStringUtils.isNotEmpty(dto.getIp())) {
            setIp(dto.getIp());
        }
        setPort(dto.getPort());
        setEcid(dto.getEcid());

    }

    /**
     * Merges three groups, each gated by its key field: a usable ip brings port and ecid with it;
     * a usable vpnIp brings the password and account; the document-server ip stands alone. A group
     * whose key is empty is skipped, so the current values stay, and language, notification and
     * flag fields are never touched.
     */
    public void copyEdnSettings(NSOaSetInfo dto) {
        if (NSStringUtils.isNotEmpty(dto.getIp())) {
            setIp(dto.getIp());
            setPort(dto.getPort());
            setEcid(dto.getEcid());
        }
        if (NSStringUtils.isNotEmpty(dto.getVpnIp())) {
            setVpnIp(dto.getVpnIp());
            setVpnPwd(dto.getVpnPwd());
            setVpnAccount(dto.getVpnAccount());
        }
        if (NSStringUtils.isNotEmpty(dto.getYspDocServerIp())){
            setYspDocServerIp(dto.getYspDocServerIp());
        }
    }

    public void setUemEnable(boolean uemEnable) {
        this.uemEnable = uemEnable;
    }

    public String getTordara_orgname() {
        return tordara_orgname;
    }

    public void setTordara_orgname(String tordara_orgname) {
        this.tordara_orgname = tordara_orgname;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }


    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
    }

    public String getEcid() {
        return ecid;
    }

    public String getMarkId() {
        return ip+port+ecid;
    }

    public boolean isQmxcVpnEnable() {
        return qmxcVpnEnable;
    }

    public void setQmxcVpnEnable(boolean qmxcVpnEnable) {
        this.qmxcVpnEnable = qmxcVpnEnable;
    }

    public String getVpnIp() {
        return vpnIp;
    }

    public void setVpnIp(String vpnIp) {
        this.vpnIp = vpnIp;
    }

    public String getVpnAccount() {
        return vpnAccount;
    }

    public void setVpnAccount(String vpnAccount) {
        this.vpnAccount = vpnAccount;
    }

    public String getVpnPwd() {
        return vpnPwd;
    }

    public void setVpnPwd(String vpnPwd) {
        this.vpnPwd = vpnPwd;
    }

    public boolean isVoice() {
        return this.isVoice;
    }

    public void setVoice(boolean isVoice) {
        this.isVoice = isVoice;
    }

    public boolean isVibration() {
        return this.isVibration;
    }

    public void setVibration(boolean isVibration) {
        this.isVibration = isVibration;
    }

    public boolean isPush() {
        return this.isPush;
    }

    public void setPush(boolean isPush) {
        this.isPush = isPush;
    }

    public boolean isPushAvoid() {
        return this.isPushAvoid;
    }

    public void setPushAvoid(boolean isPushAvoid) {
        this.isPushAvoid = isPushAvoid;
    }

    public int getPushStartHour() {
        return this.pushStartHour;
    }

    public void setPushStartHour(int pushStartHour) {
        this.pushStartHour = pushStartHour;
    }

    public int getPushStartMinute() {
        return this.pushStartMinute;
    }

    public void setPushStartMinute(int pushStartMinute) {
        this.pushStartMinute = pushStartMinute;
    }

    public int getPushEndHour() {
        return this.pushEndHour;
    }

    public void setPushEndHour(int pushEndHour) {
        this.pushEndHour = pushEndHour;
    }

    public int getPushEndMinute() {
        return this.pushEndMinute;
    }

    public void setPushEndMinute(int pushEndMinute) {
        this.pushEndMinute = pushEndMinute;
    }

    public boolean isDevelop() {
        return isDevelop;
    }

    public void setDevelop(boolean develop) {
        isDevelop = develop;
    }

    public boolean isWebViewDebug() {
        return isWebViewDebug;
    }

    public void setWebViewDebug(boolean webViewDebug) {
        isWebViewDebug = webViewDebug;
    }

    public String getBindPhoneNumber() {
        return bindPhoneNumber;
    }

    public void setBindPhoneNumber(String bindPhoneNumber) {
        this.bindPhoneNumber = bindPhoneNumber;
    }

    public boolean isNoCAUser() {
        return noCAUser;
    }

    public void setNoCAUser(boolean noCAUser) {
        this.noCAUser = noCAUser;
    }

    public boolean isUemEnable() {
        return uemEnable;
    }

    public String getYspDocServerIp() {
        return yspDocServerIp;
    }

    public void setYspDocServerIp(String yspDocServerIp) {
        this.yspDocServerIp = yspDocServerIp;
    }

}
