/*
 * Maps fourteen channel, notice and to-do paths to fragment classes in one pass of loadInto. The
 * router hands in its map and each put adds one key. A later lookup by that path gets back the
 * RouteMeta holding the class to create. Nothing is returned and no state is kept between calls,
 * so calling loadInto twice on the same map just rewrites the same fourteen entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.channel.fragment.NSChannelAddFragment;
import com.obvivex.tordara.channel.fragment.NSChannelAddSearchFragment;
import com.obvivex.tordara.channel.fragment.NSChannelCommentsFragment;
import com.obvivex.tordara.channel.fragment.NSChannelContentDetailFragment;
import com.obvivex.tordara.channel.fragment.NSChannelContentFragment;
import com.obvivex.tordara.channel.fragment.NSChannelDetailFragment;
import com.obvivex.tordara.channel.fragment.NSChannelHistoryContentFragment;
import com.obvivex.tordara.channel.fragment.NSChannelMainFragment;
import com.obvivex.tordara.channel.fragment.NSChannelMainSearchFragment;
import com.obvivex.tordara.channel.fragment.NSNoticeDetailFragment;
import com.obvivex.tordara.channel.fragment.NSNoticeMainFragment;
import com.obvivex.tordara.channel.fragment.NSNoticeMainSearchFragment;
import com.obvivex.tordara.channel.fragment.NSToDoMainFragment;
import com.obvivex.tordara.channel.fragment.NSToDoMainFragment2;

import java.util.Map;

/**
 * Fills the "channel" group with fragment routes only. Paths here nest, such as
 * "/channel/tordara/channel/fragment" beside ".../channel/add/fragment", but matching is by the
 * whole key, so no path acts as a prefix or fallback for another.
 */
public class ARouter$$Group$$channel implements IRouteGroup {
  /**
   * Every put here builds its RouteMeta with RouteType.FRAGMENT, the group "channel", a null
   * parameter map, -1 and Integer.MIN_VALUE. Only the key, the path and the class change from line
   * to line.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "add/fragment" and "add/search/fragment" are two separate entries. Asking for
    // "/channel/tordara/channel/add" alone matches neither of them.
    atlas.put("/channel/tordara/channel/add/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChannelAddFragment.class, "/channel/tordara/channel/add/fragment", "channel", null, -1, Integer.MIN_VALUE));
    atlas.put("/channel/tordara/channel/add/search/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChannelAddSearchFragment.class, "/channel/tordara/channel/add/search/fragment", "channel", null, -1, Integer.MIN_VALUE));
    atlas.put("/channel/tordara/channel/comments/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChannelCommentsFragment.class, "/channel/tordara/channel/comments/fragment", "channel", null, -1, Integer.MIN_VALUE));
    atlas.put("/channel/tordara/channel/content/detail/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChannelContentDetailFragment.class, "/channel/tordara/channel/content/detail/fragment", "channel", null, -1, Integer.MIN_VALUE));
    atlas.put("/channel/tordara/channel/content/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChannelContentFragment.class, "/channel/tordara/channel/content/fragment", "channel", null, -1, Integer.MIN_VALUE));
    atlas.put("/channel/tordara/channel/detail/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChannelDetailFragment.class, "/channel/tordara/channel/detail/fragment", "channel", null, -1, Integer.MIN_VALUE));
    // The shortest channel path binds the main fragment. Its place after longer keys follows
    // alphabetical order only, and order in the map plays no part in an exact-key lookup.
    atlas.put("/channel/tordara/channel/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChannelMainFragment.class, "/channel/tordara/channel/fragment", "channel", null, -1, Integer.MIN_VALUE));
    atlas.put("/channel/tordara/channel/history/content/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChannelHistoryContentFragment.class, "/channel/tordara/channel/history/content/fragment", "channel", null, -1, Integer.MIN_VALUE));
    atlas.put("/channel/tordara/channel/search/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChannelMainSearchFragment.class, "/channel/tordara/channel/search/fragment", "channel", null, -1, Integer.MIN_VALUE));
    // Notice routes still sit in the "channel" group because their first segment is "channel". The
    // middle segment "notice" only keeps their keys apart from the channel screens.
    atlas.put("/channel/tordara/notice/detail/fragment", RouteMeta.build(RouteType.FRAGMENT, NSNoticeDetailFragment.class, "/channel/tordara/notice/detail/fragment", "channel", null, -1, Integer.MIN_VALUE));
    atlas.put("/channel/tordara/notice/fragment", RouteMeta.build(RouteType.FRAGMENT, NSNoticeMainFragment.class, "/channel/tordara/notice/fragment", "channel", null, -1, Integer.MIN_VALUE));
    atlas.put("/channel/tordara/notice/search/fragment", RouteMeta.build(RouteType.FRAGMENT, NSNoticeMainSearchFragment.class, "/channel/tordara/notice/search/fragment", "channel", null, -1, Integer.MIN_VALUE));
    // The two to-do keys differ only by the trailing "2", so a one-character slip in a caller's
    // path opens the other fragment. The two keys must stay distinct, or Map.put would keep only
    // the later entry.
    atlas.put("/channel/tordara/todo/fragment", RouteMeta.build(RouteType.FRAGMENT, NSToDoMainFragment.class, "/channel/tordara/todo/fragment", "channel", null, -1, Integer.MIN_VALUE));
    atlas.put("/channel/tordara/todo/fragment2", RouteMeta.build(RouteType.FRAGMENT, NSToDoMainFragment2.class, "/channel/tordara/todo/fragment2", "channel", null, -1, Integer.MIN_VALUE));
  }
}
