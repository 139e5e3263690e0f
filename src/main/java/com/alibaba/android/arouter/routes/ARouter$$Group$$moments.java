/*
 * Registers the moments group of routes: article, circle, member and background screens as
 * activities, and the moments feed, circle lists, favourites and circle picker as fragments.
 * loadInto copies one RouteMeta per path into the caller's atlas. Each entry has null extras,
 * priority -1 and extra Integer.MIN_VALUE, so the routes differ only in path, type and target
 * class. Every path begins with /moments/, matching the group name passed with it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.moments.activity.NSAddArticleActivity;
import com.obvivex.tordara.moments.activity.NSAddEditCircleActivity;
import com.obvivex.tordara.moments.activity.NSAdminTransferActivity;
import com.obvivex.tordara.moments.activity.NSAnonymousMemberActivity;
import com.obvivex.tordara.moments.activity.NSArticleDetailActivity;
import com.obvivex.tordara.moments.activity.NSArticleTypeActivity;
import com.obvivex.tordara.moments.activity.NSBackgroundListActivity;
import com.obvivex.tordara.moments.activity.NSCircleDetailActivity;
import com.obvivex.tordara.moments.activity.NSCircleMessageActivity;
import com.obvivex.tordara.moments.activity.NSMemberListActivity;
import com.obvivex.tordara.moments.activity.NSRealMemberActivity;
import com.obvivex.tordara.moments.activity.NSSearchCircleAndArticleActivity;
import com.obvivex.tordara.moments.fragment.NSCircleListFragment;
import com.obvivex.tordara.moments.fragment.NSFavouriteArticlesFragment;
import com.obvivex.tordara.moments.fragment.NSMomentsFragment;
import com.obvivex.tordara.moments.fragment.NSSelectCircleFragment;

import java.util.Map;

public class ARouter$$Group$$moments implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moments/tordara/add_article/activity", RouteMeta.build(RouteType.ACTIVITY, NSAddArticleActivity.class, "/moments/tordara/add_article/activity", "moments", null, -1, -2147483648));
    // The add_edit_community path leads to NSAddEditCircleActivity; the same pairing of
    // "community" in the path with "Circle" in the class recurs in the list, message, search and
    // select routes below.
    atlas.put("/moments/tordara/add_edit_community/activity", RouteMeta.build(RouteType.ACTIVITY, NSAddEditCircleActivity.class, "/moments/tordara/add_edit_community/activity", "moments", null, -1, -2147483648));
    atlas.put("/moments/tordara/administration_transfer/activity", RouteMeta.build(RouteType.ACTIVITY, NSAdminTransferActivity.class, "/moments/tordara/administration_transfer/activity", "moments", null, -1, -2147483648));
    // Anonymous and real member pages are different activities, NSAnonymousMemberActivity here and
    // NSRealMemberActivity under member_article_list, so using the wrong path opens the other one.
    atlas.put("/moments/tordara/anonymous_member_home_page/activity", RouteMeta.build(RouteType.ACTIVITY, NSAnonymousMemberActivity.class, "/moments/tordara/anonymous_member_home_page/activity", "moments", null, -1, -2147483648));
    atlas.put("/moments/tordara/article_detail/activity", RouteMeta.build(RouteType.ACTIVITY, NSArticleDetailActivity.class, "/moments/tordara/article_detail/activity", "moments", null, -1, -2147483648));
    atlas.put("/moments/tordara/article_type/activity", RouteMeta.build(RouteType.ACTIVITY, NSArticleTypeActivity.class, "/moments/tordara/article_type/activity", "moments", null, -1, -2147483648));
    atlas.put("/moments/tordara/background_list/activity", RouteMeta.build(RouteType.ACTIVITY, NSBackgroundListActivity.class, "/moments/tordara/background_list/activity", "moments", null, -1, -2147483648));
    atlas.put("/moments/tordara/circle_detail/activity", RouteMeta.build(RouteType.ACTIVITY, NSCircleDetailActivity.class, "/moments/tordara/circle_detail/activity", "moments", null, -1, -2147483648));
    // A FRAGMENT route, so navigation returns an NSCircleListFragment instance for the caller to
    // place rather than launching a screen.
    atlas.put("/moments/tordara/community_list/fragment", RouteMeta.build(RouteType.FRAGMENT, NSCircleListFragment.class, "/moments/tordara/community_list/fragment", "moments", null, -1, -2147483648));
    atlas.put("/moments/tordara/community_message_list/activity", RouteMeta.build(RouteType.ACTIVITY, NSCircleMessageActivity.class, "/moments/tordara/community_message_list/activity", "moments", null, -1, -2147483648));
    atlas.put("/moments/tordara/favourite_articles/fragment", RouteMeta.build(RouteType.FRAGMENT, NSFavouriteArticlesFragment.class, "/moments/tordara/favourite_articles/fragment", "moments", null, -1, -2147483648));
    // The member_article_list path resolves to NSRealMemberActivity, so callers reach it by this
    // path string, not by the class name.
    atlas.put("/moments/tordara/member_article_list/activity", RouteMeta.build(RouteType.ACTIVITY, NSRealMemberActivity.class, "/moments/tordara/member_article_list/activity", "moments", null, -1, -2147483648));
    atlas.put("/moments/tordara/member_list/activity", RouteMeta.build(RouteType.ACTIVITY, NSMemberListActivity.class, "/moments/tordara/member_list/activity", "moments", null, -1, -2147483648));
    // This path repeats "moments" as an inner segment; only the leading /moments/ matches the
    // group name passed with the entry.
    atlas.put("/moments/tordara/moments/fragment", RouteMeta.build(RouteType.FRAGMENT, NSMomentsFragment.class, "/moments/tordara/moments/fragment", "moments", null, -1, -2147483648));
    atlas.put("/moments/tordara/search_community_and_article/activity", RouteMeta.build(RouteType.ACTIVITY, NSSearchCircleAndArticleActivity.class, "/moments/tordara/search_community_and_article/activity", "moments", null, -1, -2147483648));
    // The circle picker is a FRAGMENT route, so the caller receives the fragment and decides where
    // it is shown.
    atlas.put("/moments/tordara/select_community/fragment", RouteMeta.build(RouteType.FRAGMENT, NSSelectCircleFragment.class, "/moments/tordara/select_community/fragment", "moments", null, -1, -2147483648));

  }
}
