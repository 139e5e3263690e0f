package com.obvivex.tordara.moments.network.bean;

/**
 * 删除朋友圈文章
 */
public class NSArticleDelRspInfo {

}
