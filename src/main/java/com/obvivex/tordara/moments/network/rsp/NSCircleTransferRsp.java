/*
 * Carries the reply to a circle transfer. The constructor stamps the transfer command number, and
 * parseData binds the reply data into an NSCircleTransferRspInfo. The new owner's id and name are
 * kept beside it as caller-set state that parseData never fills.
 */
package com.obvivex.tordara.moments.network.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.moments.network.bean.NSCircleTransferRspInfo;

import org.json.JSONObject;

public class NSCircleTransferRsp extends NSBaseResponseMsg {

    private NSCircleTransferRspInfo mCircleTransferRspInfo;

    /** 标记当前请求对应的原始参数 */
    private String mNewOwnerId;
    /**
     * Follows the same rule as the field above: it is set by the caller and is null until then.
     */
    private String mNewOwnerName;

    public NSCircleTransferRsp() {
        super();
        setMsgno(Command_CIRCLE_TRANSFER);
    }

    public NSCircleTransferRspInfo getCircleTransferRspInfo() {
        return mCircleTransferRspInfo;
    }

    @Override
    public void parseData(JSONObject dataJson) {
        super.parseData(dataJson);

        if (dataJson != null) {
            String dataStr = dataJson.toString();

            // Skipped when data is null, so the info stays null.
            mCircleTransferRspInfo = JSON.parseObject(dataStr, NSCircleTransferRspInfo.class);
        }
    }

    /** 标记当前请求对应的原始参数 */
    public String getNewOwnerId() {
        return mNewOwnerId;
    }

    /** 标记当前请求对应的原始参数 */
    public void setNewOwnerId(String newOwnerId) {
        mNewOwnerId = newOwnerId;
    }

    /** 标记当前请求对应的原始参数 */
    public String getNewOwnerName() {
        return mNewOwnerName;
    }

    /** 标记当前请求对应的原始参数 */
    public void setNewOwnerName(String newOwnerName) {
        mNewOwnerName = newOwnerName;
    }
}
