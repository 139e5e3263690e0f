/*
 * Parses the workbench template reply into a list of typed items and passes it to callbacks that
 * subclasses supply. parseData walks the templatedetail array and maps each entry's type string to
 * a code. Banner, broadcast and news entries are then deserialized with fastjson into the nested
 * classes, and application entries become empty ApplicationInfo markers. The list lives in
 * templateItems. onSuccess hands it on when isOK holds, and both error paths report
 * getResultMessage instead.
 */
package com.obvivex.tordara.worktable.net;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NSGetTemplateRsp extends NSBaseResponseMsg {

    /**
     * parseData only appends to this list and never clears it, so a second parse adds to the
     * earlier items.
     */
    private List<Object> templateItems = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so a caller's changes also affect what onSuccess
     * delivers.
     */
    public List<Object> getTemplateItems() {
        return templateItems;
    }

    /**
     * Expects a non-null dataObj, since it is used without a check. Unlike the other responses
     * here, it does not call the base parseData.
     */
    @Override
    public void parseData(JSONObject dataObj) {
        JSONArray templateArray = dataObj.optJSONArray("templatedetail");
        // A missing or non-array templatedetail leaves the list unchanged.
        if (templateArray != null) {
            for (int i = 0; i < templateArray.length(); i++) {
                JSONObject itemObj = templateArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (itemObj != null) {
                    // A missing or unknown type matches no case and leaves type at -1, so the
                    // entry adds nothing; for example "news" maps to 3 and yields a NewsInfo.
                    String typeStr = itemObj.optString("type", "");
                    // 0: banner, 1: broadcast, 2: application, 3: news
                    int type = -1;
                    try {
                        switch (typeStr) {

                            case "banner":
                                type = 0;
                                break;
                            case "broadcast":
                                type = 1;
                                break;
                            case "application":
                                type = 2;
                                break;
                            case "news":
                                type = 3;
                                break;

                        }
                        // Second step: the code chosen above selects the class to build, and -1
                        // falls through without adding anything.
                        switch (type) {

                            case 0:
                                // fastjson maps the whole entry, so its items array fills
                                // BannerInfo.items; a null result is not added.
                                BannerInfo bannerInfo = JSON.parseObject(itemObj.toString(), BannerInfo.class);
                                if (bannerInfo != null) {
                                    templateItems.add(bannerInfo);
                                }
                                break;

                            case 1:
                                BroadcastInfo broadcastInfo = JSON.parseObject(itemObj.toString(), BroadcastInfo.class);
                                if (broadcastInfo != null) {
                                    templateItems.add(broadcastInfo);
                                }
                                break;

                            case 2:
                                // Application entries are not parsed. An empty marker keeps their
                                // position in the list relative to the other items.
                                ApplicationInfo applicationInfo = new ApplicationInfo();
                                templateItems.add(applicationInfo);
                                break;

                            case 3:
                                NewsInfo newsInfo = JSON.parseObject(itemObj.toString(), NewsInfo.class);
                                if (newsInfo != null) {
                                    templateItems.add(newsInfo);
                                }
                                break;

                        }
                    } catch (Exception e) {
                        // A failure in one entry is logged and that entry is skipped; later
                        // entries are still parsed.
                        NSLog.e(e);
                    }
                }
            }
        }
    }

    /**
     * Even when transport succeeds, a result that isOK rejects goes to onError with
     * getResultMessage instead of the list.
     */
    @Override
    public void onSuccess(Response response) {
        if (isOK()) {
            onSuccess(templateItems);
        } else {
            onError(getResultMessage());
        }
    }

    /**
     * A transport failure also reports getResultMessage and ignores the details in the Response.
     */
    @Override
    public void onError(Response response) {
        onError(getResultMessage());
    }

    /**
     * Receives templateItems itself. Its elements are only BannerInfo, BroadcastInfo,
     * ApplicationInfo or NewsInfo, so receivers must check each with instanceof.
     */
    public abstract void onSuccess(List<Object> itemList);

    /**
     * Called with getResultMessage() from both failure paths.
     */
    public abstract void onError(String message);

    /**
     * Built by fastjson from a banner entry; items comes from that entry's items array.
     */
    public static final class BannerInfo {
        public List<BannerItem> items; //横幅信息列表
    }

    public static final class BannerItem {
        public String logo_id; //图片id
        public String logo_link; //链接地址
    }

    /**
     * Built from a broadcast entry; icon_id and items come from keys of the same names.
     */
    public static final class BroadcastInfo {
        public String icon_id; //图标id
        public List<BroadcastItem> items; //单条广播信息列表
    }

    public static final class BroadcastItem {
        public String content; //广播消息内容
        public String link; //跳转链接
    }

    /**
     * Created directly rather than parsed, so it never holds reply data.
     */
    public static final class ApplicationInfo {
    }

    /**
     * Built from a news entry, with its name and the list of news items.
     */
    public static final class NewsInfo {
        public String name; //新闻消息名称
        public List<NewsItem> items; //单条新闻列表
    }

    /**
     * The TYPE_ constants are strings, so compare type with equals rather than as a number.
     */
    public static final class NewsItem {

        public static final String TYPE_VERTICAL = "0";
        public static final String TYPE_HORIZONTAL = "1";
        public static final String TYPE_NO_PHOTO = "2";

        public String type; //消息类型
        public NewsData data;
        public List<NewsFile> files; //文件列表
    }

    /**
     * Counts arrive as ints and times as the reply's own strings; interval_time is already
     * formatted text.
     */
    public static final class NewsData {
        public String message_uuid; //模板信息UUID
        public String message_title; //消息标题
        public String create_time; //消息创建时间
        public String message_icon_id; //消息图标ID
        public int comment_count; //评论数量
        public int like_count; //点赞数量
        public String interval_time; //距离现时间的格式时间字符串，例如2小时前
        public int read_count; //阅读数量
        public String channel_name; //频道名称
        public String channel_uuid;//频道UUID
    }

    public static final class NewsFile {
        public String file_id; //文件或图片ID
    }

}
