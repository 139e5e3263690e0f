package com.obvivex.tordara.moments.network.bean;

/**
 * 编辑朋友圈
 */
public class NSCircleModifyRspInfo {

}
