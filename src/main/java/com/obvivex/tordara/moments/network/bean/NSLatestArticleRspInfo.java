/*
 * Response body with a single int read from JSON key "hasnew", left at 0 when absent.
 */
package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NSLatestArticleRspInfo {

    @JSONField(name = "hasnew")
    private int hasNew;

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

}
