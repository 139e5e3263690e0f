package com.obvivex.tordara.more.net.bean;

import java.io.Serializable;

/**
 * 删除收藏响应
 */
public class NSDeleteCollectionRspInfo implements Serializable{
}
