package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowUsersRspInfo;

import org.json.JSONObject;

/**
 * Response for message number 1823. The circle id, owner id, type, unfollow flag and page index all
 * echo the request and are never read from the reply.
 */
public class NSCircleFollowUsersRsp extends NSBaseResponseMsg {

    private NSCircleFollowUsersRspInfo mCircleFollowUsersRspInfo;

    /** 标记当前请求对应的原始参数 */
    private String mCircleId;
    /**
     * This echoes the request and is null until set.
     */
    private String mCircleOwnerId;
    /**
     * The meaning of this value is defined by the request. It is zero until set.
     */
    private int mType;
    /**
     * This defaults to false when never set.
     */
    private boolean mUnfollow;
    /**
     * The page the request asked for, so the reply is placed by its own page.
     */
    private int mIndex;

    public NSCircleFollowUsersRsp() {
        super();
        setMsgno(Command_CIRCLE_FOLLOW_USERS);
    }

    public NSCircleFollowUsersRspInfo getCircleFollowUsersRspInfo() {
        return mCircleFollowUsersRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // This stays null if the data object is null, so callers must check before use.
            mCircleFollowUsersRspInfo = JSON.parseObject(dataStr, NSCircleFollowUsersRspInfo.class);
        }
    }

    /** 标记当前请求对应的原始参数 */
    public String getCircleId() {
        return mCircleId;
    }

    /** 标记当前请求对应的原始参数 */
    public void setCircleId(String circleId) {
        mCircleId = circleId;
    }

    /** 标记当前请求对应的原始参数 */
    public String getCircleOwnerId() {
        return mCircleOwnerId;
    }

    /** 标记当前请求对应的原始参数 */
    public void setCircleOwnerId(String circleOwnerId) {
        mCircleOwnerId = circleOwnerId;
    }

    /** 标记当前请求对应的原始参数 */
    public int getType() {
        return mType;
    }

    /** 标记当前请求对应的原始参数 */
    public void setType(int type) {
        mType = type;
    }

    /** 标记当前请求对应的原始参数 */
    public boolean isUnfollow() {
        return mUnfollow;
    }

    /** 标记当前请求对应的原始参数 */
    public void setUnfollow(boolean unfollow) {
        mUnfollow = unfollow;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
