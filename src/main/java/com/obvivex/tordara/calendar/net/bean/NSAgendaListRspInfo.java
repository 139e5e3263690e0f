/*
 * Response bean for an agenda list, holding plain and loop agenda entries in two separate
 * NSAgendaInfo lists.
 */
package com.obvivex.tordara.calendar.net.bean;

import com.obvivex.tordara.base.bean.NSAgendaInfo;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.util.ArrayList;

/**
 * 日程列表
 */
public class NSAgendaListRspInfo extends NSBaseBundleInfo {

    public ArrayList<NSAgendaInfo> events;
    public ArrayList<NSAgendaInfo> loopevents;
}
