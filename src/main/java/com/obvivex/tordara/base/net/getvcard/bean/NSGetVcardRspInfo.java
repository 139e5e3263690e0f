/*
 * Serializable bean that carries the vcard text string from the vcard reply, which fastjson fills
 * by property name.
 */
package com.obvivex.tordara.base.net.getvcard.bean;

import java.io.Serializable;

public class NSGetVcardRspInfo implements Serializable {
    private String vcardinfo;

    public String getVcardinfo() {
        return vcardinfo;
    }

    public void setVcardinfo(String vcardinfo) {
        this.vcardinfo = vcardinfo;
    }
}
