/*
 * Carries the reply to deleting an article reply. The constructor stamps the reply-delete command
 * number, and parseData binds the reply data into an NSArticleReplyDelRspInfo. The article id is
 * kept beside it as state set by the caller.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyDelRspInfo;

import org.json.JSONObject;

public class NSArticleReplyDelRsp extends NSBaseResponseMsg {

    private NSArticleReplyDelRspInfo mArticleReplyDelRspInfo;

    /**
     * Null until setCurrentArticleId is called; parseData never fills it from the reply.
     */
    private String mCurrentArticleId;

    public NSArticleReplyDelRsp() {
        super();
        setMsgno(Command_ARTICLE_REPLY_DEL);
    }

    public NSArticleReplyDelRspInfo getArticleReplyDelRspInfo() {
        return mArticleReplyDelRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // Null data leaves this field as it was, so it stays null if no data ever arrived.
            mArticleReplyDelRspInfo = JSON.parseObject(dataStr, NSArticleReplyDelRspInfo.class);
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
