package com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers;

import java.io.Serializable;

/**
 * One member found by tordara.client.contact.searchname.
 */
public class NSUserInfo implements Serializable {
    private long imAccount;
    private String username;
    private String shortName;
    private String fullName;
    private Integer positionLevel;
    private String pinyinDesc;

    public long getImAccount() {
        return imAccount;
    }

    public void setImAccount(long imAccount) {
        this.imAccount = imAccount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getPositionLevel() {
        return positionLevel;
    }

    public void setPositionLevel(Integer positionLevel) {
        this.positionLevel = positionLevel;
    }

    public String getPinyinDesc() {
        return pinyinDesc;
    }

    public void setPinyinDesc(String pinyinDesc) {
        this.pinyinDesc = pinyinDesc;
    }
}
