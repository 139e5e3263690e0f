package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSSearchCircleAndArticleRspInfo;

import org.json.JSONObject;

/**
 * Response for message number 1804. The search type, text and page index echo the request, so the
 * handler can match the results to the query that produced them.
 */
public class NSSearchCircleAndArticleRsp extends NSBaseResponseMsg {

    private NSSearchCircleAndArticleRspInfo mSearchCircleAndArticleRspInfo;

    /**
     * This is zero until set, and its meaning is defined by the request.
     */
    private int mType;
    /**
     * This is null until the caller sets it.
     */
    private String mTextSearched;
    /**
     * The page the request asked for, so the reply is placed by its own page.
     */
    private int mIndex;

    public NSSearchCircleAndArticleRsp() {
        super();
        setMsgno(Command_SEARCH_CIRCLE_AND_ARTICLE);
    }

    public NSSearchCircleAndArticleRspInfo getSearchCircleAndArticleRspInfo() {
        return mSearchCircleAndArticleRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // This stays null if the data object is null, so callers must check before use.
            mSearchCircleAndArticleRspInfo = JSON.parseObject(dataStr,
                    NSSearchCircleAndArticleRspInfo.class);
        }
    }

    /**
     * 标记当前请求的参数
     */
    public int getType() {
        return mType;
    }

    /**
     * 标记当前请求的参数
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * 标记当前请求的参数
     */
    public String getTextSearched() {
        return mTextSearched;
    }

    /**
     * 标记当前请求的参数
     */
    public void setTextSearched(String textSearched) {
        mTextSearched = textSearched;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
