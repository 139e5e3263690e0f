/*
 * Carries the reply to a circle follow. The constructor stamps the follow command number, and
 * parseData binds the reply data into an NSCircleFollowRspInfo. Three caller-set values ride
 * along: the circle id, an int follow status and an NSCircleInfo. parseData touches none of those
 * three, so they hold only what a caller stores.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowRspInfo;

import org.json.JSONObject;

public class NSCircleFollowRsp extends NSBaseResponseMsg {

    private NSCircleFollowRspInfo mCircleFollowRspInfo;

    private String mCurrentCircleId;

    /**
     * An int rather than a boolean; zero until setFollowStatus is called.
     */
    private int mFollowStatus;

    /**
     * Holds the reference passed to setCircleInfo; null until set.
     */
    private NSCircleInfo mCircleInfo;

    public NSCircleFollowRsp() {
        super();
        setMsgno(Command_CIRCLE_FOLLOW);
    }

    public NSCircleFollowRspInfo getCircleFollowRspInfo() {
        return mCircleFollowRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // Null data skips this, leaving the info null.
            mCircleFollowRspInfo = JSON.parseObject(dataStr, NSCircleFollowRspInfo.class);
        }
    }

    /**
     * 标记当前请求对应的圈子id
     */
    public String getCurrentCircleId() {
        return mCurrentCircleId;
    }

    /**
     * 标记当前请求对应的圈子id
     */
    public void setCurrentCircleId(String currentCircleId) {
        mCurrentCircleId = currentCircleId;
    }

    /**
     * 关注的状态
     */
    public int getFollowStatus() {
        return mFollowStatus;
    }

    /**
     * 关注的状态
     */
    public void setFollowStatus(int followStatus) {
        mFollowStatus = followStatus;
    }

    /**
     * 关注的圈子
     */
    public NSCircleInfo getCircleInfo() {
        return mCircleInfo;
    }

    /**
     * 关注的圈子
     */
    public void setCircleInfo(NSCircleInfo circleInfo) {
        mCircleInfo = circleInfo;
    }
}
