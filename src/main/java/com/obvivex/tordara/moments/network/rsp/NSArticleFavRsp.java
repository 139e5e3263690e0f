/*
 * Carries the reply to a favourite or unfavourite request. The constructor stamps the favourite
 * command number, and parseData maps the reply data into an NSArticleFavRspInfo. The article id
 * and the chosen action are kept beside it as caller-set state that parseData never touches.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSArticleFavRspInfo;

import org.json.JSONObject;

public class NSArticleFavRsp extends NSBaseResponseMsg {

    private NSArticleFavRspInfo mArticleFavRspInfo;

    private String mCurrentArticleId;

    /**
     * False until setFavourite is called; parseData does not change it.
     */
    private boolean mFavourite;

    public NSArticleFavRsp() {
        super();
        setMsgno(Command_ARTICLE_FAV);
    }

    public NSArticleFavRspInfo getArticleFavRspInfo() {
        return mArticleFavRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // The bean is built by fastjson from the re-serialized data and is left null when
            // dataJson is null.
            mArticleFavRspInfo = JSON.parseObject(dataStr, NSArticleFavRspInfo.class);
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

    /**
     * 标记当前请求对应的操作，收藏/取消收藏
     */
    public boolean isFavourite() {
        return mFavourite;
    }

    /**
     * 标记当前请求对应的操作，收藏/取消收藏
     */
    public void setFavourite(boolean favourite) {
        mFavourite = favourite;
    }
}
