package com.obvivex.tordara.moments.network.bean;

/**
 * 评论文章的结果.
 */
public class NSArticleReplyRspInfo {
}
