/*
 * Reads to-do records from the local store, either one by id or a list filtered by app ids, and
 * returns null in place of an empty result.
 */
package com.obvivex.tordara.channel.util;

import android.content.Context;

import com.obvivex.tordara.base.net.gettodolist.bean.NSDBToDoInfoTools;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class NSToDoUtil {

    public static NSToDoInfo getToDoInfo(Context context, String todoId) {
        List<NSToDoInfo> toDoInfos = NSDBToDoInfoTools.getInstance().queryToDoInfoById(todoId);
        if (toDoInfos != null && toDoInfos.size() > 0) {
            return toDoInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * appIds must be non-null. An empty list returns all to-dos whose Timestamp is at least 0. A
     * non-empty list adds one Appid equality condition per id, so two ids yield two conditions in
     * the list passed to queryOr.
     */
    public static List<NSToDoInfo> getToDoInfos(Context context, ArrayList<String> appIds, int offset) {
        List<NSToDoInfo> toDoInfos;
        int size = appIds.size();
        if (size == 0) {
            toDoInfos = NSDBToDoInfoTools.getInstance().queryOr(NSToDoInfoDao.Properties.Timestamp.ge(0),
                    NSToDoInfoDao.Properties.Timestamp, false, offset);
        } else {
            List<WhereCondition> conditionList = new ArrayList<>();
            for (String appId : appIds) {
                conditionList.add(NSToDoInfoDao.Properties.Appid.eq(appId));
            }

            toDoInfos = NSDBToDoInfoTools.getInstance().queryOr(NSToDoInfoDao.Properties.Timestamp.ge(0),
                    NSToDoInfoDao.Properties.Timestamp.ge(0),
                    conditionList, NSToDoInfoDao.Properties.Timestamp, false, offset);
        }

        // Callers get null, never an empty list.
        if (toDoInfos != null && toDoInfos.size() > 0) {
            return toDoInfos;
        } else {
            return null;
        }

    }
}
