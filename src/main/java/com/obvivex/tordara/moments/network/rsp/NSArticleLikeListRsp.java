/*
 * Carries the reply to an article like-list request: the constructor stamps the like-list command
 * number and parseData binds the reply data into an NSArticleLikeListRspInfo through fastjson.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSArticleLikeListRspInfo;

import org.json.JSONObject;

public class NSArticleLikeListRsp extends NSBaseResponseMsg {

    private NSArticleLikeListRspInfo mArticleLikeListRspInfo;

    public NSArticleLikeListRsp() {
        super();
        setMsgno(Command_ARTICLE_LIKE_LIST);
    }

    public NSArticleLikeListRspInfo getArticleLikeListRspInfo() {
        return mArticleLikeListRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        // A null data object skips binding, so the getter keeps returning null.
        if (dataJson != null) {
            String dataStr = dataJson.toString();

            mArticleLikeListRspInfo = JSON.parseObject(dataStr, NSArticleLikeListRspInfo.class);
        }
    }
}
