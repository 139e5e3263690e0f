package com.obvivex.tordara.moments.network.bean;

/**
 * 设置背景图片
 */
public class NSSetBGImageRspInfo {
}
