/*
 * Carries the reply to posting an article reply. The constructor stamps the reply command number,
 * and parseData binds the reply data into an NSArticleReplyRspInfo. The article id is kept beside
 * it as caller-set state.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyRspInfo;

import org.json.JSONObject;

public class NSArticleReplyRsp extends NSBaseResponseMsg {

    private NSArticleReplyRspInfo mArticleReplyRspInfo;

    /**
     * Not part of the parsed data; it stays null unless set.
     */
    private String mCurrentArticleId;

    public NSArticleReplyRsp() {
        super();
        setMsgno(Command_ARTICLE_REPLY);
    }

    public NSArticleReplyRspInfo getArticleReplyRspInfo() {
        return mArticleReplyRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // The data object is turned back into text so fastjson can bind it; null data skips
            // this step.
            mArticleReplyRspInfo = JSON.parseObject(dataStr, NSArticleReplyRspInfo.class);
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
