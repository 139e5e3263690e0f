package com.obvivex.tordara.more.net.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

/**
 * 校验短信验证码响应; only the result matters.
 */
public class NSCheckIdentifyCodeRsp extends NSBaseResponseMsg {

    public NSCheckIdentifyCodeRsp() {
        super();
        setMsgno(Command_CHECK_IDENTIFY_CODE);
    }
}
