/*
 * Holds the reply to the article detail call under Command_ARTICLE_DETAIL. parseData runs the base
 * parse, then maps the data into an NSArticleDetailRspInfo that getArticleDetailRspInfo returns.
 */
package com.obvivex.tordara.base.net.articledetail.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.articledetail.bean.NSArticleDetailRspInfo;

import org.json.JSONObject;

public class NSArticleDetailRsp extends NSBaseResponseMsg {

    private NSArticleDetailRspInfo mArticleDetailRspInfo;

    public NSArticleDetailRsp() {
        setMsgno(Command_ARTICLE_DETAIL);
    }

    public NSArticleDetailRspInfo getArticleDetailRspInfo() {
        return mArticleDetailRspInfo;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            // When data is null, the earlier bean stays in place. It is null if no parse has
            // filled it.
            mArticleDetailRspInfo = JSON.parseObject(data.toString(), NSArticleDetailRspInfo.class);
        }
    }

}
