package com.obvivex.tordara.moments.network.bean;

/**
 * 转让管理权
 */
public class NSCircleTransferRspInfo {

}
