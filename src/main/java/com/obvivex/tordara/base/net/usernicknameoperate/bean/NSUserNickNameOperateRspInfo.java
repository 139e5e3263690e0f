/*
 * Result of a nickname or signature change, filled by fastjson in NSUserNickNameOperateRsp. It
 * reports the nickname, whether a change is allowed now, and the next allowed change time as an
 * unparsed server string. It also echoes the operation type. Being Serializable, instances can go
 * through Java serialization.
 */
package com.obvivex.tordara.base.net.usernicknameoperate.bean;

import java.io.Serializable;

public class NSUserNickNameOperateRspInfo implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    public static final long serialVersionUID = 536871008L;

    //昵称
    private String nickname;
    //下次可以更改昵称的时间，服务端返回时间 格式 yyyy-MM-dd HH:mm:ss
    private String nextmodifytime;
    //是否可以修改 1是 0否
    private int ismodify;

    //修改类型 1:更改昵称 2:更改个性签名
    private int operatetype;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returned exactly as the server sent it; callers must parse it themselves using the stated
     * pattern.
     */
    public String getNextmodifytime() {
        return nextmodifytime;
    }

    public void setNextmodifytime(String nextmodifytime) {
        this.nextmodifytime = nextmodifytime;
    }

    public int getIsmodify() {
        return ismodify;
    }

    public void setIsmodify(int ismodify) {
        this.ismodify = ismodify;
    }

    public int getOperatetype() {
        return operatetype;
    }

    public void setOperatetype(int operatetype) {
        this.operatetype = operatetype;
    }
}
