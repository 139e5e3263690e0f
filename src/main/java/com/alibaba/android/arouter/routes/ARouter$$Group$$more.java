/*
 * Registers every route of the "more" group into the map ARouter passes in, keyed by path string.
 * Each RouteMeta repeats the key as its path, names the group "more", and carries no
 * parameter-type map, priority -1 and extra Integer.MIN_VALUE. Twenty-one entries are fragments
 * and one is an activity, so what a caller gets back depends on the route type stored here. The
 * first path segment and the group argument are both "more", which is how ARouter decides which
 * group to load for a path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.more.activity.NSModifyPwdActivity;
import com.obvivex.tordara.more.fragment.NSAboutFragment;
import com.obvivex.tordara.more.fragment.NSAccountSecureFragment;
import com.obvivex.tordara.more.fragment.NSBindChangeFragment;
import com.obvivex.tordara.more.fragment.NSBindCodeFragment;
import com.obvivex.tordara.more.fragment.NSBindNewFragment;
import com.obvivex.tordara.more.fragment.NSClientBarcodeFragment;
import com.obvivex.tordara.more.fragment.NSFavouriteListFragment;
import com.obvivex.tordara.more.fragment.NSFavouriteSearchFragment;
import com.obvivex.tordara.more.fragment.NSFileDetailFragment;
import com.obvivex.tordara.more.fragment.NSLanguageFragment;
import com.obvivex.tordara.more.fragment.NSMore2Fragment;
import com.obvivex.tordara.more.fragment.NSMoreDevelopFragment;
import com.obvivex.tordara.more.fragment.NSMoreFeedbackFragment;
import com.obvivex.tordara.more.fragment.NSMyBarcodeFragment;
import com.obvivex.tordara.more.fragment.NSNoticeFragment;
import com.obvivex.tordara.more.fragment.NSPersonFragment;
import com.obvivex.tordara.more.fragment.NSSecureFragment;
import com.obvivex.tordara.more.fragment.NSSetUserSignatureFragment;
import com.obvivex.tordara.more.fragment.NSSettingFragment;
import com.obvivex.tordara.more.fragment.NSSystemSettingFragment;
import com.obvivex.tordara.more.fragment.NSTabSettingFragment;

import java.util.Map;

/**
 * Holds no state; ARouter instantiates it by reflection and calls loadInto when a path in group
 * "more" is first needed, not at startup.
 */
public class ARouter$$Group$$more implements IRouteGroup {
  /**
   * The map is shared with other groups' routes; put replaces any earlier entry with the same key,
   * so a duplicate path here would silently override the other registration.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and path argument repeat the same string; changing one without the other leaves a route
    // whose stored path differs from the key it is found under.
    atlas.put("/more/tordara/more/about/develop/fragment", RouteMeta.build(RouteType.FRAGMENT, NSMoreDevelopFragment.class, "/more/tordara/more/about/develop/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/about/feedback/fragment", RouteMeta.build(RouteType.FRAGMENT, NSMoreFeedbackFragment.class, "/more/tordara/more/about/feedback/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/about/fragment", RouteMeta.build(RouteType.FRAGMENT, NSAboutFragment.class, "/more/tordara/more/about/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/account/and/secure/fragment", RouteMeta.build(RouteType.FRAGMENT, NSAccountSecureFragment.class, "/more/tordara/more/account/and/secure/fragment", "more", null, -1, -2147483648));
    // The avatar path resolves to NSPersonFragment, so callers navigating to
    // "/more/tordara/more/avatar/fragment" get that class.
    atlas.put("/more/tordara/more/avatar/fragment", RouteMeta.build(RouteType.FRAGMENT, NSPersonFragment.class, "/more/tordara/more/avatar/fragment", "more", null, -1, -2147483648));
    // Shares the "avatar" prefix with the entry above but is a separate key; lookup is by the
    // whole string, not by prefix.
    atlas.put("/more/tordara/more/avatar/signature/fragment", RouteMeta.build(RouteType.FRAGMENT, NSSetUserSignatureFragment.class, "/more/tordara/more/avatar/signature/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/bind/change/fragment", RouteMeta.build(RouteType.FRAGMENT, NSBindChangeFragment.class, "/more/tordara/more/bind/change/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/bind/code/fragment", RouteMeta.build(RouteType.FRAGMENT, NSBindCodeFragment.class, "/more/tordara/more/bind/code/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/bind/new/fragment", RouteMeta.build(RouteType.FRAGMENT, NSBindNewFragment.class, "/more/tordara/more/bind/new/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/client/barcode/fragment", RouteMeta.build(RouteType.FRAGMENT, NSClientBarcodeFragment.class, "/more/tordara/more/client/barcode/fragment", "more", null, -1, -2147483648));
    // Underscore segments must be matched exactly by callers, for example "favourite_list", not
    // "favourite/list".
    atlas.put("/more/tordara/more/favourite_list/fragment", RouteMeta.build(RouteType.FRAGMENT, NSFavouriteListFragment.class, "/more/tordara/more/favourite_list/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/favourite_search/fragment", RouteMeta.build(RouteType.FRAGMENT, NSFavouriteSearchFragment.class, "/more/tordara/more/favourite_search/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/file_detail/fragment", RouteMeta.build(RouteType.FRAGMENT, NSFileDetailFragment.class, "/more/tordara/more/file_detail/fragment", "more", null, -1, -2147483648));
    // This key is a prefix of most others in the group, yet only the exact string
    // "/more/tordara/more/fragment" matches it.
    atlas.put("/more/tordara/more/fragment", RouteMeta.build(RouteType.FRAGMENT, NSMore2Fragment.class, "/more/tordara/more/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/language/fragment", RouteMeta.build(RouteType.FRAGMENT, NSLanguageFragment.class, "/more/tordara/more/language/fragment", "more", null, -1, -2147483648));
    // RouteType.ACTIVITY makes navigation start NSModifyPwdActivity through an Intent instead of
    // returning a fragment instance; it is the only activity in this group.
    atlas.put("/more/tordara/more/modifypwd/activity", RouteMeta.build(RouteType.ACTIVITY, NSModifyPwdActivity.class, "/more/tordara/more/modifypwd/activity", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/my/barcode/fragment", RouteMeta.build(RouteType.FRAGMENT, NSMyBarcodeFragment.class, "/more/tordara/more/my/barcode/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/notice/fragment", RouteMeta.build(RouteType.FRAGMENT, NSNoticeFragment.class, "/more/tordara/more/notice/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/secure/fragment", RouteMeta.build(RouteType.FRAGMENT, NSSecureFragment.class, "/more/tordara/more/secure/fragment", "more", null, -1, -2147483648));
    // "setting", "system/setting" and "tab/setting" are three distinct keys mapped to three
    // different fragment classes.
    atlas.put("/more/tordara/more/setting/fragment", RouteMeta.build(RouteType.FRAGMENT, NSSettingFragment.class, "/more/tordara/more/setting/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/system/setting/fragment", RouteMeta.build(RouteType.FRAGMENT, NSSystemSettingFragment.class, "/more/tordara/more/system/setting/fragment", "more", null, -1, -2147483648));
    atlas.put("/more/tordara/more/tab/setting/fragment", RouteMeta.build(RouteType.FRAGMENT, NSTabSettingFragment.class, "/more/tordara/more/tab/setting/fragment", "more", null, -1, -2147483648));
  }
}
