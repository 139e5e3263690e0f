/*
 * Carries the reply to an article delete. The constructor stamps the delete command number, and
 * parseData maps the reply data into an NSArticleDelRspInfo. The article id is stored beside it by
 * whoever sets it and is never taken from the reply.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSArticleDelRspInfo;

import org.json.JSONObject;

public class NSArticleDelRsp extends NSBaseResponseMsg {

    private NSArticleDelRspInfo mArticleDelRspInfo;

    private String mCurrentArticleId;

    public NSArticleDelRsp() {
        super();
        setMsgno(Command_ARTICLE_DEL);
    }

    public NSArticleDelRspInfo getArticleDelRspInfo() {
        return mArticleDelRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // The org.json object is turned back into text so fastjson can bind it; with null data
            // this is skipped and the info stays null.
            mArticleDelRspInfo = JSON.parseObject(dataStr, NSArticleDelRspInfo.class);
        }
    }

    /**
     * 标记当前请求对应的原始消息id
     */
    public String getCurrentArticleId() {
        return mCurrentArticleId;
    }

    /**
     * 标记当前请求对应的原始消息id
     */
    public void setCurrentArticleId(String currentArticleId) {
        mCurrentArticleId = currentArticleId;
    }
}
