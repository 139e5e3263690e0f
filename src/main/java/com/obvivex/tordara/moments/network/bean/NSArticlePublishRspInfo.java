package com.obvivex.tordara.moments.network.bean;

/**
 * 发布朋友圈文章
 */
public class NSArticlePublishRspInfo {

}
