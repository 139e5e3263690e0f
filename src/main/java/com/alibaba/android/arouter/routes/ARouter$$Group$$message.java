/*
 * Fills the router's atlas with the message group's paths: ordinary and secret chat, file, search,
 * group-management and notice views, a share screen and one service provider. loadInto is the only
 * method, and each call writes the same fixed set of entries. ACTIVITY entries start a screen,
 * FRAGMENT entries make navigation hand back a fragment that the caller must attach itself, and
 * the PROVIDER entry yields a service object. Every entry passes a null extras map, so these
 * routes declare no typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.message.activity.NSGroupQRCodeActivity;
import com.obvivex.tordara.message.activity.NSMessageChatActivity;
import com.obvivex.tordara.message.activity.NSPCOnlineActivity;
import com.obvivex.tordara.message.activity.NSSecretMessageChatActivity;
import com.obvivex.tordara.message.activity.NSSecretchatImListActivity;
import com.obvivex.tordara.message.activity.NSShareMessageActivity;
import com.obvivex.tordara.message.activity.NSVcardActivity;
import com.obvivex.tordara.message.bridge.NSIMServiceProviderImpl;
import com.obvivex.tordara.message.fragment.NSChatFileMainFragment;
import com.obvivex.tordara.message.fragment.NSChatFileSearchFragment;
import com.obvivex.tordara.message.fragment.NSChatMessageSearchFragment;
import com.obvivex.tordara.message.fragment.NSChatSettingFragment;
import com.obvivex.tordara.message.fragment.NSDetailFragment;
import com.obvivex.tordara.message.fragment.NSFileDownloadFragment;
import com.obvivex.tordara.message.fragment.NSGlobalSearchFragment;
import com.obvivex.tordara.message.fragment.NSGroupBarcodeFragment;
import com.obvivex.tordara.message.fragment.NSGroupChangeAdminMainFragment;
import com.obvivex.tordara.message.fragment.NSGroupChangeAdminSearchFragment;
import com.obvivex.tordara.message.fragment.NSGroupChatSettingFragment;
import com.obvivex.tordara.message.fragment.NSGroupChatSettingManageFragment;
import com.obvivex.tordara.message.fragment.NSGroupListFragment;
import com.obvivex.tordara.message.fragment.NSGroupMembersMainFragment;
import com.obvivex.tordara.message.fragment.NSGroupMembersSearchFragment;
import com.obvivex.tordara.message.fragment.NSGroupMentionMembersSearchFragment;
import com.obvivex.tordara.message.fragment.NSGroupMessageReadMembersFragment;
import com.obvivex.tordara.message.fragment.NSGroupNoticeDetailFragment;
import com.obvivex.tordara.message.fragment.NSGroupNoticeListFragment;
import com.obvivex.tordara.message.fragment.NSGroupNoticeMembersFragment;
import com.obvivex.tordara.message.fragment.NSImListFragment;
import com.obvivex.tordara.message.fragment.NSImModifyGroupNameFragment;
import com.obvivex.tordara.message.fragment.NSImModifyGroupNoticeFragment;
import com.obvivex.tordara.message.fragment.NSImModifyGroupNoticeMemberFragment;
import com.obvivex.tordara.message.fragment.NSMentionGroupMembersFragment;
import com.obvivex.tordara.message.fragment.NSNoNetTipFragment;

import java.util.Map;

/**
 * The class holds no state, so calling loadInto again only rewrites the same keys with equal
 * values.
 */
public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the path argument hold the same string; edit both together, because a mismatch
    // lets the key find an entry whose RouteMeta reports a different path.
    atlas.put("/message/tordara/chat/activity", RouteMeta.build(RouteType.ACTIVITY, NSMessageChatActivity.class, "/message/tordara/chat/activity", "message", null, -1, -2147483648));
    // Navigating to this FRAGMENT route returns an NSChatFileMainFragment instance rather than
    // starting a screen; the search variant on the next line is a separate key.
    atlas.put("/message/tordara/chat/file/main/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChatFileMainFragment.class, "/message/tordara/chat/file/main/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/chat/file/search/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChatFileSearchFragment.class, "/message/tordara/chat/file/search/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/chat/message/search/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChatMessageSearchFragment.class, "/message/tordara/chat/message/search/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/chat/setting/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChatSettingFragment.class, "/message/tordara/chat/setting/fragment", "message", null, -1, -2147483648));
    // The textdetail path resolves to NSDetailFragment, so callers must use this exact path
    // string, not anything derived from the class name.
    atlas.put("/message/tordara/chat/textdetail/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDetailFragment.class, "/message/tordara/chat/textdetail/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/chat/vcard/activity", RouteMeta.build(RouteType.ACTIVITY, NSVcardActivity.class, "/message/tordara/chat/vcard/activity", "message", null, -1, -2147483648));
    // Lookup is by whole string, so "/message/tordara/filedown/fragment" matches only itself and
    // shares nothing with the chat/file paths above.
    atlas.put("/message/tordara/filedown/fragment", RouteMeta.build(RouteType.FRAGMENT, NSFileDownloadFragment.class, "/message/tordara/filedown/fragment", "message", null, -1, -2147483648));
    // Main and search views for changing the group admin are registered under two paths, the
    // search one adding a /search segment; each must be requested by its full string.
    atlas.put("/message/tordara/group/changeadmin/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupChangeAdminMainFragment.class, "/message/tordara/group/changeadmin/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/group/changeadmin/search/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupChangeAdminSearchFragment.class, "/message/tordara/group/changeadmin/search/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/group/chat/setting/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupChatSettingFragment.class, "/message/tordara/group/chat/setting/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/group/chat/setting/manage/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupChatSettingManageFragment.class, "/message/tordara/group/chat/setting/manage/fragment", "message", null, -1, -2147483648));
    // The members list and its search view follow the same main-plus-search pairing as the admin
    // paths, each bound to its own fragment class.
    atlas.put("/message/tordara/group/members/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupMembersMainFragment.class, "/message/tordara/group/members/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/group/members/search/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupMembersSearchFragment.class, "/message/tordara/group/members/search/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/group/message/read/members/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupMessageReadMembersFragment.class, "/message/tordara/group/message/read/members/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/group/metion/members/search/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupMentionMembersSearchFragment.class, "/message/tordara/group/metion/members/search/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/group/notice/detail/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupNoticeDetailFragment.class, "/message/tordara/group/notice/detail/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/group/notice/list/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupNoticeListFragment.class, "/message/tordara/group/notice/list/fragment", "message", null, -1, -2147483648));
    // "grouplist" is a single segment, unlike the group/... paths above; since keys match as whole
    // strings, no prefix links this route to those.
    atlas.put("/message/tordara/grouplist/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupListFragment.class, "/message/tordara/grouplist/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/imlist/fragment", RouteMeta.build(RouteType.FRAGMENT, NSImListFragment.class, "/message/tordara/imlist/fragment", "message", null, -1, -2147483648));
    // The nonettip path extends the imlist path but is its own key; registering one does not
    // register the other.
    atlas.put("/message/tordara/imlist/nonettip/fragment", RouteMeta.build(RouteType.FRAGMENT, NSNoNetTipFragment.class, "/message/tordara/imlist/nonettip/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/mention/group/members/fragment", RouteMeta.build(RouteType.FRAGMENT, NSMentionGroupMembersFragment.class, "/message/tordara/mention/group/members/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/modify/groupname/fragment", RouteMeta.build(RouteType.FRAGMENT, NSImModifyGroupNameFragment.class, "/message/tordara/modify/groupname/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/modify/groupnotice/fragment", RouteMeta.build(RouteType.FRAGMENT, NSImModifyGroupNoticeFragment.class, "/message/tordara/modify/groupnotice/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/modify/groupnotice/member/fragment", RouteMeta.build(RouteType.FRAGMENT, NSImModifyGroupNoticeMemberFragment.class, "/message/tordara/modify/groupnotice/member/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/notice/group/members/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupNoticeMembersFragment.class, "/message/tordara/notice/group/members/fragment", "message", null, -1, -2147483648));
    // One of the few ACTIVITY routes in this group, so navigating here starts NSPCOnlineActivity
    // instead of returning a fragment.
    atlas.put("/message/tordara/pconline/activity", RouteMeta.build(RouteType.ACTIVITY, NSPCOnlineActivity.class, "/message/tordara/pconline/activity", "message", null, -1, -2147483648));
    // The qrcode fragment maps to NSGroupBarcodeFragment, while the longer qrcode/group/addmembers
    // path on the next line starts NSGroupQRCodeActivity; the two paths reach different types.
    atlas.put("/message/tordara/qrcode/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGroupBarcodeFragment.class, "/message/tordara/qrcode/fragment", "message", null, -1, -2147483648));
    atlas.put("/message/tordara/qrcode/group/addmembers/activity", RouteMeta.build(RouteType.ACTIVITY, NSGroupQRCodeActivity.class, "/message/tordara/qrcode/group/addmembers/activity", "message", null, -1, -2147483648));
    // The global search fragment lives at the group's top-level search path, apart from the chat,
    // file and member searches registered above.
    atlas.put("/message/tordara/search/fragment", RouteMeta.build(RouteType.FRAGMENT, NSGlobalSearchFragment.class, "/message/tordara/search/fragment", "message", null, -1, -2147483648));
    // The secret-chat activity is separate from the ordinary chat route
    // "/message/tordara/chat/activity". Choosing the wrong path opens the other screen.
    atlas.put("/message/tordara/secret/chat/activity", RouteMeta.build(RouteType.ACTIVITY, NSSecretMessageChatActivity.class, "/message/tordara/secret/chat/activity", "message", null, -1, -2147483648));
    // "secretchat" here is one segment, whereas the secret-chat screen above uses "secret/chat";
    // the two spellings are distinct keys for distinct activities.
    atlas.put("/message/tordara/secretchat/imlist/activity", RouteMeta.build(RouteType.ACTIVITY, NSSecretchatImListActivity.class, "/message/tordara/secretchat/imlist/activity", "message", null, -1, -2147483648));
    // The PROVIDER entry resolves to an NSIMServiceProviderImpl object, so this path serves
    // service lookups instead of screen navigation.
    atlas.put("/message/tordara/service_provider", RouteMeta.build(RouteType.PROVIDER, NSIMServiceProviderImpl.class, "/message/tordara/service_provider", "message", null, -1, -2147483648));
    // Entries are put into a map, so their order does not affect lookup; a second put with an
    // existing key would replace the earlier entry.
    atlas.put("/message/tordara/share/activity", RouteMeta.build(RouteType.ACTIVITY, NSShareMessageActivity.class, "/message/tordara/share/activity", "message", null, -1, -2147483648));

  }
}
