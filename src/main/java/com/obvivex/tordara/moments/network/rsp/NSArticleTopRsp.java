/*
 * Carries the reply to a pin or unpin request. The constructor stamps the top command number, and
 * parseData binds the reply data into an NSArticleTopRspInfo. The article id and the requested pin
 * state are kept beside it as caller-set state.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSArticleTopRspInfo;

import org.json.JSONObject;

public class NSArticleTopRsp extends NSBaseResponseMsg {

    private NSArticleTopRspInfo mArticleTopRspInfo;

    private String mCurrentArticleId;

    /**
     * False until setSticky is called; the parsed reply never changes it.
     */
    private boolean mSticky;

    public NSArticleTopRsp() {
        super();
        setMsgno(Command_ARTICLE_TOP);
    }

    public NSArticleTopRspInfo getArticleTopRspInfo() {
        return mArticleTopRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // Skipped for null data, which leaves the info null.
            mArticleTopRspInfo = JSON.parseObject(dataStr, NSArticleTopRspInfo.class);
        }
    }

    /**
     * 标记当前请求对应的置顶状态
     */
    public boolean isSticky() {
        return mSticky;
    }

    /**
     * 标记当前请求对应的置顶状态
     */
    public void setSticky(boolean sticky) {
        mSticky = sticky;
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
