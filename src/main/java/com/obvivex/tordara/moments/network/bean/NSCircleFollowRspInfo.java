package com.obvivex.tordara.moments.network.bean;

/**
 * 关注朋友圈用户
 */
public class NSCircleFollowRspInfo {

}
