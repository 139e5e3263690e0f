/*
 * Wraps one template news entry and picks its display style from the entry's type string. "0"
 * gives the vertical style and "1" the horizontal one, and any other value gives the style with no
 * picture layout. The adapter then maps that code to one of three holder classes.
 */
package com.obvivex.tordara.worktable.adapter.data;

import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.net.NSGetTemplateRsp;

public class NSNewsItem extends NSWorktableItem {

    private NSGetTemplateRsp.NewsItem newsItem;


    public NSNewsItem(NSGetTemplateRsp.NewsItem newsItem) {
        // The 0 passed up is always overwritten by the switch below, so a news item never keeps
        // the divider code.
        super(0);
        this.newsItem = newsItem;
        // A switch on a String throws NullPointerException when the entry's type is null, so a
        // null type is not treated as the default case.
        switch (newsItem.type) {
            case "0":
                this.type = NSWorktableItemAdapter.TYPE_NEWS_STYLE_VERTICAL;
                break;
            case "1":
                this.type = NSWorktableItemAdapter.TYPE_NEWS_STYLE_HORIZONTAL;
                break;
            default:
                this.type = NSWorktableItemAdapter.TYPE_NEWS_STYLE_NONE;
                break;
        }
    }

    public NSGetTemplateRsp.NewsItem getNewsItem() {
        return newsItem;
    }
}
