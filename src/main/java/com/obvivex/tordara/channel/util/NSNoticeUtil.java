/*
 * Reads notice records from the local notice store, either one by id or a list ordered by
 * Noticetime, and returns null instead of an empty result.
 */
package com.obvivex.tordara.channel.util;

import android.content.Context;

import com.obvivex.tordara.base.net.getnoticelist.bean.NSDBNoticeInfoTools;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfoDao;

import java.util.List;

public class NSNoticeUtil {

    public static NSNoticeInfo getNoticeInfo(Context context, String noticeId) {
        List<NSNoticeInfo> noticeInfos = NSDBNoticeInfoTools.getInstance().queryNoticeInfoById(noticeId);
        if (noticeInfos != null && noticeInfos.size() > 0) {
            return noticeInfos.get(0);
        } else {
            return null;
        }
    }

    public static List<NSNoticeInfo> getNoticeInfos(Context context, int offset) {
        // Only notices with Noticetime strictly above 0 are included, unlike the ge(0) filters in
        // the channel and to-do helpers; offset is passed straight through to queryOr.
        List<NSNoticeInfo> noticeInfos = NSDBNoticeInfoTools.getInstance().queryOr(NSNoticeInfoDao.Properties.Noticetime.gt(0),
                NSNoticeInfoDao.Properties.Noticetime, false, offset);
        if (noticeInfos != null && noticeInfos.size() > 0) {
            return noticeInfos;
        } else {
            return null;
        }
    }

}
