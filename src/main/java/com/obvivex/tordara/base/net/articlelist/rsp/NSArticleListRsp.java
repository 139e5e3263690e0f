/*
 * Holds the reply to the article list call under Command_ARTICLE_LIST. parseData maps the data
 * into an NSArticleListRspInfo after the base parse. Three more values are set only through
 * setters and are never read from the reply.
 */
package com.obvivex.tordara.base.net.articlelist.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListRspInfo;

import org.json.JSONObject;

public class NSArticleListRsp extends NSBaseResponseMsg {

    private NSArticleListRspInfo mArticleListRspInfo;

    /**
     * parseData never fills mTo, mUserId or mHeat. They are 0 or null until a caller sets them.
     */
    private int mTo;

    private String mUserId;

    private int mHeat;

    public NSArticleListRsp() {
        setMsgno(Command_ARTICLE_LIST);
    }

    public NSArticleListRspInfo getArticleListRspInfo() {
        return mArticleListRspInfo;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            // When data is null, the earlier info object stays as it was.
            mArticleListRspInfo = JSON.parseObject(data.toString(), NSArticleListRspInfo.class);
        }
    }

    public int getTo() {
        return mTo;
    }

    public void setTo(int to) {
        mTo = to;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public int getHeat() {
        return mHeat;
    }

    public void setHeat(int heat) {
        mHeat = heat;
    }


}
