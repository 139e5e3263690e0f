package com.obvivex.tordara.moments.network.bean;

/**
 * 删除朋友圈回复
 */
public class NSArticleReplyDelRspInfo {

}
