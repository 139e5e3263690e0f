package com.obvivex.tordara.moments.network.bean;

/**
 * 置顶朋友圈文章
 */
public class NSArticleTopRspInfo {

}
