package com.obvivex.tordara.moments.network.bean;

/**
 * 设置个人背景图片
 */
public class NSSetUserBGImageRspInfo {
}
