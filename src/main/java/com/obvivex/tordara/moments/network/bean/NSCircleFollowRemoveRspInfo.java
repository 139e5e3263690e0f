package com.obvivex.tordara.moments.network.bean;

/**
 * 移除朋友圈关注用户
 */
public class NSCircleFollowRemoveRspInfo {

}
