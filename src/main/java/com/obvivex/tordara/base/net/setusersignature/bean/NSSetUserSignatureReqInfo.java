package com.obvivex.tordara.base.net.setusersignature.bean;

/**
 * JSON body of the set-signature request.
 */
public class NSSetUserSignatureReqInfo {
    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
