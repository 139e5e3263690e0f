package com.obvivex.tordara.moments.network.bean;

/**
 * 点赞朋友圈文章
 */
public class NSArticleLikeRspInfo {

}
