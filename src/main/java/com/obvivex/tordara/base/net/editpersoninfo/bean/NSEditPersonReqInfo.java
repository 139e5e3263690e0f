package com.obvivex.tordara.base.net.editpersoninfo.bean;

import java.util.List;

/**
 * JSON body of the edit-personal-info request: the profile fields to change, as key and value.
 */
public class NSEditPersonReqInfo {
    private List<UserParam> userParams;

    public List<UserParam> getUserParams() {
        return userParams;
    }

    public void setUserParams(List<UserParam> userParams) {
        this.userParams = userParams;
    }

    public static class UserParam {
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
