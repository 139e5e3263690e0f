/*
 * Carries the reply to a latest-article request: the constructor stamps the latest-article command
 * number and parseData binds the reply data into an NSLatestArticleRspInfo through fastjson.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSLatestArticleRspInfo;

import org.json.JSONObject;

public class NSLatestArticleRsp extends NSBaseResponseMsg {

    private NSLatestArticleRspInfo mLatestArticleRspInfo;

    public NSLatestArticleRsp() {
        super();
        setMsgno(Command_LATEST_ARTICLE);
    }

    public NSLatestArticleRspInfo getLatestArticleRspInfo() {
        return mLatestArticleRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        // Null data skips binding, and the getter keeps returning null.
        if (dataJson != null) {
            String dataStr = dataJson.toString();

            mLatestArticleRspInfo = JSON.parseObject(dataStr, NSLatestArticleRspInfo.class);
        }
    }
}
