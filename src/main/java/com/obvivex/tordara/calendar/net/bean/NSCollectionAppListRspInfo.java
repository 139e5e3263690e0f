/*
 * Response bean for the common-apps list: calendar app entries, plus two lists of
 * NSProxyUserInfoInfo users kept apart as shared and proxy users.
 */
package com.obvivex.tordara.calendar.net.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.net.agendamessages.bean.NSCalendarAppInfo;

import java.util.ArrayList;

/**
 * 常用应用列表
 */
public class NSCollectionAppListRspInfo extends NSBaseBundleInfo {

    public ArrayList<NSCalendarAppInfo> calendarappinfos;
    public ArrayList<NSProxyUserInfoInfo> shareuser;
    public ArrayList<NSProxyUserInfoInfo> proxyuser;
}
