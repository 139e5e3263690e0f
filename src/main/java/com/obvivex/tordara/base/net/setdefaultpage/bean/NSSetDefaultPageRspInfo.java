/*
 * Serializable holder for the title and alias returned by the set-default-page call;
 * NSSetDefaultPageRsp fills it by mapping response JSON onto these properties with fastjson.
 */
package com.obvivex.tordara.base.net.setdefaultpage.bean;

import java.io.Serializable;

public class NSSetDefaultPageRspInfo implements Serializable {

    /**
     * Fixes the version of the serialized form.
     */
    public static final long serialVersionUID = 536871008L;

    private String defaultpagetitle;

    private String defaultpagealias;

    public String getDefaultpagetitle() {
        return defaultpagetitle;
    }

    public void setDefaultpagetitle(String defaultpagetitle) {
        this.defaultpagetitle = defaultpagetitle;
    }

    public String getDefaultpagealias() {
        return defaultpagealias;
    }

    public void setDefaultpagealias(String defaultpagealias) {
        this.defaultpagealias = defaultpagealias;
    }
}
