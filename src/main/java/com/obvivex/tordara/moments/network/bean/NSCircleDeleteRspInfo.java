package com.obvivex.tordara.moments.network.bean;

/**
 * 删除朋友圈
 */
public class NSCircleDeleteRspInfo {

}
