/*
 * Carries the reply to a like request. The constructor stamps the like command number, parseData
 * binds the reply data into an NSArticleLikeRspInfo, and a caller-set like marker is kept beside
 * it.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSArticleLikeRspInfo;

import org.json.JSONObject;

public class NSArticleLikeRsp extends NSBaseResponseMsg {

    private NSArticleLikeRspInfo mArticleLikeRspInfo;

    /**
     * Held as an int, not a boolean; it is zero until setLiked is called, and parseData never
     * writes it.
     */
    private int mLiked;

    public NSArticleLikeRsp() {
        super();
        setMsgno(Command_ARTICLE_LIKE);
    }

    public NSArticleLikeRspInfo getArticleLikeRspInfo() {
        return mArticleLikeRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            mArticleLikeRspInfo = JSON.parseObject(dataStr, NSArticleLikeRspInfo.class);
        }
    }

    /**
     * 是否点赞了
     */
    public int getLiked() {
        return mLiked;
    }

    /**
     * 是否点赞了
     */
    public void setLiked(int liked) {
        mLiked = liked;
    }
}
