/*
 * Carries the reply to an article reply-list request: the constructor stamps the reply-list
 * command number and parseData binds the reply data into an NSArticleReplyListRspInfo through
 * fastjson.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyListRspInfo;

import org.json.JSONObject;

public class NSArticleReplyListRsp extends NSBaseResponseMsg {

    private NSArticleReplyListRspInfo mArticleReplyListRspInfo;

    public NSArticleReplyListRsp() {
        super();
        setMsgno(Command_ARTICLE_REPLY_LIST);
    }

    public NSArticleReplyListRspInfo getArticleReplyListRspInfo() {
        return mArticleReplyListRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        // Without data the info stays null, so readers of the getter must allow for null.
        if (dataJson != null) {
            String dataStr = dataJson.toString();

            mArticleReplyListRspInfo = JSON.parseObject(dataStr, NSArticleReplyListRspInfo.class);
        }
    }
}
