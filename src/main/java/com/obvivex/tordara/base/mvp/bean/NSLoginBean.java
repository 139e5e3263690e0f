package com.obvivex.tordara.base.mvp.bean;

import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeRspInfo;
import com.obvivex.tordara.base.net.login.rsp.NSLoginRsp;

/**
 * A login-screen result: the login response, or the verification-code reply.
 */
public class NSLoginBean {
    private NSLoginRsp oRsp;
    private NSGetIdentifyCodeRspInfo nsGetIdentifyCodeRspInfo;

    public NSLoginRsp getoRsp() {
        return oRsp;
    }

    public void setoRsp(NSLoginRsp oRsp) {
        this.oRsp = oRsp;
    }

    public NSGetIdentifyCodeRspInfo getNsGetIdentifyCodeRspInfo() {
        return nsGetIdentifyCodeRspInfo;
    }

    public void setNsGetIdentifyCodeRspInfo(NSGetIdentifyCodeRspInfo nsGetIdentifyCodeRspInfo) {
        this.nsGetIdentifyCodeRspInfo = nsGetIdentifyCodeRspInfo;
    }
}
