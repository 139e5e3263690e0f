package com.obvivex.tordara.moments.network.bean;

/**
 * 收藏朋友圈文章
 */
public class NSArticleFavRspInfo {
}
