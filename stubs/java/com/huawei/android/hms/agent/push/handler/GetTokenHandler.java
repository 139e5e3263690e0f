/*
 * Stand-in for the HMS agent's get-token callback (Huawei HMS push SDK, not served).
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int returnCode);
}
