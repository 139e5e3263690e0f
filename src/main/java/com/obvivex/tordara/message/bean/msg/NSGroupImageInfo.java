/*
 * Groups messages under one time label. The constructor creates an empty list, so groupImgs is
 * non-null unless a caller reassigns the public field.
 */
package com.obvivex.tordara.message.bean.msg;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.util.ArrayList;

/**
 * 按日期分组的图片信息
 *
 */
public class NSGroupImageInfo {
    public String groupTime;
    public ArrayList<NSIMCommNormalMessage> groupImgs;

    public NSGroupImageInfo() {
        groupImgs = new ArrayList<NSIMCommNormalMessage>();
    }
}
