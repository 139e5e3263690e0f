/*
 * Member record filled from JSON by fastjson, with an equality rule for recognising the same
 * person and checks for showing contact details. equals matches on any one of three keys, tried in
 * order: a non-empty uuid, a positive imAccount, then a non-empty loginId. showPhone and showEmail
 * read the logged-in user's level and policy from NSGlobalSet. They hide a detail only when admin
 * mode is 1, this member outranks the viewer by at least the policy difference, and the member's
 * position flag is non-zero.
 */
package com.obvivex.tordara.base.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;

import java.io.Serializable;

public class NSMemberInfo implements Serializable {
    /**
     * 作为登录结果数据的一部分，不要随意改变该值
     */
    public static final long serialVersionUID = 42L;

    /**
     * 用户全局唯一ID，注册后生成，唯一标识用户 优先级最高
     */
    @JSONField(name = "useruuid")
    private String uuid;

    /**
     * 登录ID，一般是员工工号 优先级可能低于useruuid，或者可以相等
     */
    @JSONField(name = "loginid")
    private String loginId;

    /**
     * 登录即时APP账号，siphone ID
     */
    @JSONField(name = "imaccount")
    private long imAccount;

    /**
     * 用户名称，中文名
     */
    private String username;

    /**
     * 用户英文名的简拼(首字母)
     */
    @JSONField(name = "jianpin")
    private String jianPin;

    /**
     * 用户英文名的全拼
     */
    @JSONField(name = "quanpin")
    private String quanPin;

    private String nickname;

    /**
     * 电话号码
     */
    private String telephone;

    /**
     * 是否显示电话号码，一般根据成员级别决定，0：不显示，1：显示
     */
    @JSONField(name = "telephoneshow")
    private int telephoneShow;

    /**
     * 是否显示电话，0:不显示,1:显示
     */
    @JSONField(name = "telephoneposition")
    private int telephonePosition;

    /**
     * Email 地址
     */
    private String email;

    /**
     * 是否显示Email地址，一般根据成员级别决定，0：不显示，1：显示
     */
    @JSONField(name = "emailposition")
    private int emailPosition;

    /**
     * 用户头像ID
     */
    @JSONField(name = "photoid")
    private String photoId;

    /**
     * 用户部门完整路径，如：/成都/四川/人力资源部
     */
    @JSONField(name = "departmentfullname")
    private String departmentFullName;

    /**
     * 级别，数字越大级别越高
     */
    @JSONField(name = "positionlevel")
    private int positionLevel;


    /**
     * UI层显示的名称，名字的拼音描述
     */
    private String pinyindesc;

    public String getUuid() {
        return uuid;
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public String getLoginId() {
        return loginId;
    }


    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }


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


    public String getJianPin() {
        return jianPin;
    }


    public void setJianPin(String jianPin) {
        this.jianPin = jianPin;
    }


    public String getQuanPin() {
        return quanPin;
    }


    public void setQuanPin(String quanPin) {
        this.quanPin = quanPin;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTelephone() {
        return telephone;
    }


    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


    public int getTelephoneShow() {
        return telephoneShow;
    }

    public void setTelephoneShow(int telephoneShow) {
        this.telephoneShow = telephoneShow;
    }

    public int getTelephonePosition() {
        return telephonePosition;
    }


    public void setTelephonePosition(int telephonePosition) {
        this.telephonePosition = telephonePosition;
    }


    public String getEmail() {
        return email;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public int getEmailPosition() {
        return emailPosition;
    }


    public void setEmailPosition(int emailPosition) {
        this.emailPosition = emailPosition;
    }


    public String getPhotoId() {
        return photoId;
    }


    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }


    public String getDepartmentFullName() {
        return departmentFullName;
    }


    public void setDepartmentFullName(String departmentFullName) {
        this.departmentFullName = departmentFullName;
    }


    public int getPositionLevel() {
        return positionLevel;
    }


    public void setPositionLevel(int positionLevel) {
        this.positionLevel = positionLevel;
    }


    public String getPinyindesc() {
        return pinyindesc;
    }


    public void setPinyindesc(String pinyindesc) {
        this.pinyindesc = pinyindesc;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof NSMemberInfo)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        NSMemberInfo other = (NSMemberInfo) obj;

        // The uuids must be equal and both non-empty. Two members with null or "" uuids do not
        // match here and fall through to the next key.
        if (TextUtils.equals(this.getUuid(), other.getUuid())
                && !TextUtils.isEmpty(this.getUuid())
                && !TextUtils.isEmpty(other.getUuid())) {
            return true;
        }

        // The accounts must be equal and positive. Two members left at the long default of 0 fall
        // through to loginId.
        if (this.getImAccount() == other.getImAccount() && this.getImAccount() > 0) {
            return true;
        }

        if (TextUtils.equals(this.getLoginId(), other.getLoginId())
                && !TextUtils.isEmpty(this.getLoginId())
                && !TextUtils.isEmpty(other.getLoginId())) {
            return true;
        }

        // For example, both uuids empty, both imAccounts 0 and both loginIds null gives false,
        // even for the same object's copy.
        return false;
    }

    @Override
    public int hashCode() {
        // equals may match on any one of uuid, imAccount or loginId, so equal members need not
        // share any single key. Only a hash that is the same for every member stays consistent.
        return NSMemberInfo.class.getName().hashCode();
    }

    /**
     * telephoneShow 0 hides the phone outright. Any other value applies the same admin-mode rule
     * as showEmail, using telephonePosition.
     */
    public boolean showPhone() {
        if (telephoneShow == 0) {
            return false;
        } else {
            NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
            NSLoginRspInfo.Policy policy = null;

            if (loginInfo != null) {
                policy = loginInfo.getPolicies();
            }

            int curPositionLevel = 0;//默认为0，偏向于进行判断

            if (loginInfo != null) {
                // A non-null login result must carry user info, because its level is read here
                // without a check.
                curPositionLevel = loginInfo.getUserinfo().getPositionlevel();
            }

            // Without a policy, admin mode is off, so the phone is shown whenever telephoneShow is
            // non-zero.
            int adminMode = 0;
            int positionLevelDiff = 1;
            if (policy != null) {
                adminMode = policy.getAdminmode();
                positionLevelDiff = policy.getPositionleveldiff();
            }

            int positionLevel = getPositionLevel();

            if (adminMode == 1) {
                // With a viewer at level 3 and a difference of 2: a member at level 5 gives 5 - 3
                // = 2 >= 2, so the phone shows only if telephonePosition is 0. A member at level 4
                // gives 1 < 2, so it is shown.
                if (positionLevel - curPositionLevel >= positionLevelDiff) {
                    return telephonePosition == 0 ? true : false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

    }

    /**
     * There is no master switch like telephoneShow; the only way to hide the email is the
     * admin-mode rule with emailPosition.
     */
    public boolean showEmail() {
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        NSLoginRspInfo.Policy policy = null;

        if (loginInfo != null) {
            policy = loginInfo.getPolicies();
        }

        int curPositionLevel = 0;//默认为0，偏向于进行判断
        if (loginInfo != null) {
            curPositionLevel = loginInfo.getUserinfo().getPositionlevel();
        }

        int adminMode = 0;
        int positionLevelDiff = 1;
        if (policy != null) {
            adminMode = policy.getAdminmode();
            positionLevelDiff = policy.getPositionleveldiff();
        }

        int positionLevel = getPositionLevel();

        if (adminMode == 1) {
            // For a viewer at level 0 with no login info, admin mode defaults to 0, so this branch
            // is not reached and the email is shown.
            if (positionLevel - curPositionLevel >= positionLevelDiff) {
                return emailPosition == 0 ? true : false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }
}
