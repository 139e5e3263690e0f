package com.obvivex.tordara.base.net.getpushflag.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Push settings as key and value pairs (im_push, undisturb, undisturb_time); the reply of the
 * get call and the body of the set call.
 */
public class NSGetPushFlagInfo implements Serializable {
    private List<PushParam> pushParams;

    public List<PushParam> getPushParams() {
        return pushParams;
    }

    public void setPushParams(List<PushParam> pushParams) {
        this.pushParams = pushParams;
    }

    public static class PushParam implements Serializable {
        private String paramkey;
        private String paramvalue;

        public String getParamkey() {
            return paramkey;
        }

        public void setParamkey(String paramkey) {
            this.paramkey = paramkey;
        }

        public String getParamvalue() {
            return paramvalue;
        }

        public void setParamvalue(String paramvalue) {
            this.paramvalue = paramvalue;
        }
    }
}
