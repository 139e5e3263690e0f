package com.obvivex.tordara.base.util;

import com.obvivex.tordara.sdk.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Links shared into the app from other apps. Such a link has no picture of its own, so it carries
 * the index of a bundled icon chosen by the link's site; the icon field is "local:" and that
 * index.
 */
public class NSShareUtil {

    public static final int TYPE_LINK = 0;
    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_WEIBO = 2;
    public static final int TYPE_QQ = 3;

    private static final String LOCAL_PREFIX = "local:";
    private static final Pattern URL = Pattern.compile("https?://\\S+", Pattern.CASE_INSENSITIVE);

    /**
     * The first web address in the shared text, "" when there is none.
     */
    public static String getUrl(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = URL.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * The shared text without its web address; the address itself when nothing else is left.
     */
    public static String getSubject(String text) {
        if (text == null) {
            return "";
        }
        String url = getUrl(text);
        String subject = url.length() > 0 ? text.replace(url, "").trim() : text.trim();
        return subject.length() > 0 ? subject : url;
    }

    /**
     * The icon index for the shared text's site.
     */
    public static int getType(String text) {
        String url = getUrl(text).toLowerCase(Locale.US);
        if (url.contains("weixin.qq.com")) {
            return TYPE_WEIXIN;
        } else if (url.contains("weibo.")) {
            return TYPE_WEIBO;
        } else if (url.contains("qq.com")) {
            return TYPE_QQ;
        }
        return TYPE_LINK;
    }

    public static String getLocalImageField(int type) {
        return LOCAL_PREFIX + type;
    }

    public static boolean isLocalImage(String field) {
        return field != null && field.startsWith(LOCAL_PREFIX);
    }

    /**
     * The bundled icon of a local image field, or of a bare index as articles store it.
     */
    public static int getLocalImageUrl(String field) {
        String index = isLocalImage(field) ? field.substring(LOCAL_PREFIX.length()) : field;
        switch (NSUtils.parseToInt(index, TYPE_LINK)) {
            case TYPE_WEIXIN:
                return R.drawable.ns_share_ic_weixin_session;
            case TYPE_WEIBO:
                return R.drawable.ns_share_ic_weibo;
            case TYPE_QQ:
                return R.drawable.ns_share_ic_qq;
            default:
                return R.drawable.ns_ic_moments_subscript_link;
        }
    }
}
