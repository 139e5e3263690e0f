/*
 * Reads channel details and channel contents from the local greenDAO stores, opens the content
 * detail fragment for one content item, and keeps three timestamps in app preferences. Every query
 * helper returns the first row or the whole result, and turns a null or empty result into null, so
 * callers must test for null rather than for an empty list. The timestamp helpers all build their
 * preference key by putting the current mark id from NSGlobal in front of a fixed suffix, so each
 * mark id keeps its own values.
 */
package com.obvivex.tordara.channel.util;

import android.content.Context;

import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContent;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContentDao;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailDao;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelContentTools;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelDetailTools;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.channel.data.NSChannelContentParam;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class NSChannelUtil {

    /**
     * Suffixes appended to the mark id to form preference keys; they must stay distinct so the
     * three timestamps do not overwrite each other.
     */
    private static String CHANNEL_TIMESTAMP = "channelTimestamp";
    private static String NOTICE_TIMESTAMP = "noticeTimestamp";
    private static String TODO_TIMESTAMP = "toDoTimestamp";

    /**
     * Looks up a channel by id and returns the first matching row, or null when the query yields
     * null or no rows.
     */
    public static NSChannelDetail getChannelDetail(String channelId) {
        List<NSChannelDetail> channelDetails = NSDBChannelDetailTools.getInstance().queryChannelDetailById(channelId);
        if (channelDetails != null && channelDetails.size() > 0) {
            return channelDetails.get(0);
        } else {
            return null;
        }
    }

    /**
     * 按内容ID查询频道内容，未找到时返回null
     */
    public static NSChannelContent getChannelContent(String contentId) {
        // If several rows share the id, only the first row the query returns is used.
        List<NSChannelContent> channelContents = NSDBChannelContentTools.getInstance().queryChannelContentById(contentId);
        if (channelContents != null && channelContents.size() > 0) {
            return channelContents.get(0);
        } else {
            return null;
        }
    }

    public static List<NSChannelDetail> getChannelDetails() {
        // Fetches every channel whose LastMessageTime is at least 0, with LastMessageTime as the
        // ordering property and the flag false; an empty result becomes null.
        List<NSChannelDetail> channelDetails = NSDBChannelDetailTools.getInstance().queryOr(NSChannelDetailDao.Properties.LastMessageTime.ge(0),
                NSChannelDetailDao.Properties.LastMessageTime, false);
        if (channelDetails != null && channelDetails.size() > 0) {
            return channelDetails;
        } else {
            return null;
        }
    }

    /**
     * channelIds must be non-null because its size is read first. An empty list queries all
     * contents with a non-negative Timestamp. Otherwise one equality condition per channel id goes
     * to the overload that takes a condition list: for example, ids c1 and c2 give Channelid = c1
     * and Channelid = c2.
     */
    public static List<NSChannelContent> getChannelContents(ArrayList<String> channelIds, int pageSize) {
        List<NSChannelContent> channelContents;
        int size = channelIds.size();
        if (size == 0) {
            channelContents = NSDBChannelContentTools.getInstance().queryOr(NSChannelContentDao.Properties.Timestamp.ge(0),
                    NSChannelContentDao.Properties.Timestamp, false, pageSize);
        } else {
            List<WhereCondition> conditionList = new ArrayList<>();
            for (String channelId : channelIds) {
                conditionList.add(NSChannelContentDao.Properties.Channelid.eq(channelId));
            }

            channelContents = NSDBChannelContentTools.getInstance().queryOr(NSChannelContentDao.Properties.Timestamp.ge(0),
                    NSChannelContentDao.Properties.Timestamp.ge(0),
                    conditionList, NSChannelContentDao.Properties.Timestamp, false, pageSize);
        }

        if (channelContents != null && channelContents.size() > 0) {
            return channelContents;
        } else {
            return null;
        }
    }

    public static void startContentFragment(Context context, NSChannelContent content) {
        // A null item opens nothing.
        if(content == null) return;
        NSChannelDetail channelDetail = getChannelDetail(content.getChannelid());
        // Starts as an empty name and is replaced only when the channel row exists.
        String channelName = "";
        if (channelDetail != null) {
            channelName = channelDetail.getChannelname();
        }
        startContentFragment(context, new NSChannelContentParam(content.getContentid(),
                content.getContenturl(), content.getTitle(), content.getSummary(),
                content.getImagecode(), channelName));
    }

    public static void startContentFragment(Context context, NSChannelContentParam params) {
        // Both overloads end here, handing the parameter object to the router under a fixed path.
        NSRouter.navigateToFragment("/channel/tordara/channel/content/detail/fragment", params);
    }

    /**
     * Stored per mark id: a value saved while one mark id is current is not read back after the
     * mark id changes.
     */
    public static void saveChannelTimestamp(Context mContext, long timestamp) {
        String key = NSGlobal.getInstance().getMarkId() + CHANNEL_TIMESTAMP;
        NSAppPreferences.getInstance().saveLong(key, timestamp);
    }

    /**
     * Returns defaultVal when nothing has been saved under the current mark id's key.
     */
    public static long getChannelTimestamp(Context mContext, long defaultVal) {
        String key = NSGlobal.getInstance().getMarkId() + CHANNEL_TIMESTAMP;
        return NSAppPreferences.getInstance().getLong(key, defaultVal);
    }

    /**
     * Uses the same keying scheme as the channel timestamp, with the notice suffix.
     */
    public static void saveNoticeTimestamp(Context mContext, long timestamp) {
        String key = NSGlobal.getInstance().getMarkId() + NOTICE_TIMESTAMP;
        NSAppPreferences.getInstance().saveLong(key, timestamp);
    }

    public static long getNoticeTimestamp(Context mContext, long defaultVal) {
        String key = NSGlobal.getInstance().getMarkId() + NOTICE_TIMESTAMP;
        return NSAppPreferences.getInstance().getLong(key, defaultVal);
    }

    public static void saveTodoTimestamp(Context mContext, long timestamp) {
        String key = NSGlobal.getInstance().getMarkId() + TODO_TIMESTAMP;
        NSAppPreferences.getInstance().saveLong(key, timestamp);
    }

    /**
     * Reads the to-do timestamp for the current mark id, or defaultVal if none is stored.
     */
    public static long getTodoTimestamp(Context mContext, long defaultVal) {
        String key = NSGlobal.getInstance().getMarkId() + TODO_TIMESTAMP;
        return NSAppPreferences.getInstance().getLong(key, defaultVal);
    }
}
