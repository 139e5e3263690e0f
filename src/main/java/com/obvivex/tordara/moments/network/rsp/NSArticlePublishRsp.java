/*
 * Carries the reply to an article publish: the constructor stamps the publish command number and
 * parseData binds the reply data into an NSArticlePublishRspInfo through fastjson.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSArticlePublishRspInfo;

import org.json.JSONObject;

public class NSArticlePublishRsp extends NSBaseResponseMsg {

    private NSArticlePublishRspInfo mArticlePublishRspInfo;

    public NSArticlePublishRsp() {
        super();
        setMsgno(Command_ARTICLE_PUBLISH);
    }

    public NSArticlePublishRspInfo getArticlePublishRspInfo() {
        return mArticlePublishRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // Runs only for non-null data, after the base class has parsed its part.
            mArticlePublishRspInfo = JSON.parseObject(dataStr, NSArticlePublishRspInfo.class);
        }
    }
}
