/*
 * Binds nineteen document paths to their classes for the "document" group. Four are ACTIVITY
 * routes for search, personal files, preview and folder selection. Fifteen are FRAGMENT routes for
 * chat, local, public and shared files, transfer, folder settings and folder members. loadInto
 * puts each RouteMeta into the caller's map under the same string it passes as the path. All
 * entries share the group name, a null parameter map, -1 and Integer.MIN_VALUE. No state is held,
 * so the caller's map is the only thing changed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.document.NSDocPreviewActivity;
import com.obvivex.tordara.document.NSDocumentHomeFragment;
import com.obvivex.tordara.document.NSPersonalFileActivity;
import com.obvivex.tordara.document.NSSearchFileActivity;
import com.obvivex.tordara.document.NSSelectFolderFileActivity;
import com.obvivex.tordara.document.fragment.NSChatFileSearchFragment;
import com.obvivex.tordara.document.fragment.NSDocumentChatFileFragment;
import com.obvivex.tordara.document.fragment.NSDocumentLocalFileFragment;
import com.obvivex.tordara.document.fragment.NSDocumentPublicFileFragment;
import com.obvivex.tordara.document.fragment.NSDocumentPublicFileSearchFragment;
import com.obvivex.tordara.document.fragment.NSDocumentPublicFilelistFragment;
import com.obvivex.tordara.document.fragment.NSDocumentSelectPublicFolderment;
import com.obvivex.tordara.document.fragment.NSDocumentShareFileFragment;
import com.obvivex.tordara.document.fragment.NSDocumentShareFileListFragment;
import com.obvivex.tordara.document.fragment.NSDocumentTransmitFragment;
import com.obvivex.tordara.document.fragment.NSFolderControlSettingFragment;
import com.obvivex.tordara.document.fragment.NSFolderMemberSearchFragment;
import com.obvivex.tordara.document.fragment.NSFolderMemberSelectFragment;
import com.obvivex.tordara.document.fragment.NSFolderMembersFragment;

import java.util.Map;

public class ARouter$$Group$$document implements IRouteGroup {
  /**
   * Keys must be unique within the map. If two puts used the same path, Map.put would keep the
   * later RouteMeta, and the earlier class could no longer be reached by path.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Compound words such as "chatfile" and "chatfilesearch" are single segments. These two keys
    // differ only in their text, and neither nests under the other.
    atlas.put("/document/tordara/document/chatfile/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDocumentChatFileFragment.class, "/document/tordara/document/chatfile/fragment", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/chatfilesearch/fragment", RouteMeta.build(RouteType.FRAGMENT, NSChatFileSearchFragment.class, "/document/tordara/document/chatfilesearch/fragment", "document", null, -1, Integer.MIN_VALUE));
    // Activity entries are mixed in among the fragments here, ordered by key. A caller that
    // expects a fragment from "docsearch" gets an activity route instead, because the type is
    // fixed for each key.
    atlas.put("/document/tordara/document/docsearch/activity", RouteMeta.build(RouteType.ACTIVITY, NSSearchFileActivity.class, "/document/tordara/document/docsearch/activity", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/filetransmit/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDocumentTransmitFragment.class, "/document/tordara/document/filetransmit/fragment", "document", null, -1, Integer.MIN_VALUE));
    // The three folder-member keys share a prefix but bind three separate fragments: the member
    // list, member search and member selection.
    atlas.put("/document/tordara/document/foldermembers/fragment", RouteMeta.build(RouteType.FRAGMENT, NSFolderMembersFragment.class, "/document/tordara/document/foldermembers/fragment", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/foldermembersearch/fragment", RouteMeta.build(RouteType.FRAGMENT, NSFolderMemberSearchFragment.class, "/document/tordara/document/foldermembersearch/fragment", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/foldermemberselect/fragment", RouteMeta.build(RouteType.FRAGMENT, NSFolderMemberSelectFragment.class, "/document/tordara/document/foldermemberselect/fragment", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/foldersetting/fragment", RouteMeta.build(RouteType.FRAGMENT, NSFolderControlSettingFragment.class, "/document/tordara/document/foldersetting/fragment", "document", null, -1, Integer.MIN_VALUE));
    // "/document/tordara/document/fragment" is a full key of its own, not a parent of the longer
    // paths below. Those are separate entries that must each be registered.
    atlas.put("/document/tordara/document/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDocumentHomeFragment.class, "/document/tordara/document/fragment", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/localfile/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDocumentLocalFileFragment.class, "/document/tordara/document/localfile/fragment", "document", null, -1, Integer.MIN_VALUE));
    // The personal-file page is an activity, while its list at "personalfilelist" is a fragment.
    // The two are opened in different ways despite their shared prefix.
    atlas.put("/document/tordara/document/personalfile/activity", RouteMeta.build(RouteType.ACTIVITY, NSPersonalFileActivity.class, "/document/tordara/document/personalfile/activity", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/personalfilelist/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDocumentPublicFilelistFragment.class, "/document/tordara/document/personalfilelist/fragment", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/preview/activity", RouteMeta.build(RouteType.ACTIVITY, NSDocPreviewActivity.class, "/document/tordara/document/preview/activity", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/publicfile/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDocumentPublicFileFragment.class, "/document/tordara/document/publicfile/fragment", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/publicfilesearch/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDocumentPublicFileSearchFragment.class, "/document/tordara/document/publicfilesearch/fragment", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/selectfolder/activity", RouteMeta.build(RouteType.ACTIVITY, NSSelectFolderFileActivity.class, "/document/tordara/document/selectfolder/activity", "document", null, -1, Integer.MIN_VALUE));
    // The class NSDocumentSelectPublicFolderment is bound under the key "selectpublicfolder".
    // Callers use the key, so renaming the class only needs the import and this line changed.
    atlas.put("/document/tordara/document/selectpublicfolder/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDocumentSelectPublicFolderment.class, "/document/tordara/document/selectpublicfolder/fragment", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/tordara/document/sharefile/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDocumentShareFileFragment.class, "/document/tordara/document/sharefile/fragment", "document", null, -1, Integer.MIN_VALUE));
    // The last put ends the table. To add a document route, add another put with a new key, a path
    // argument that matches it, and the group kept as "document".
    atlas.put("/document/tordara/document/sharefilelist/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDocumentShareFileListFragment.class, "/document/tordara/document/sharefilelist/fragment", "document", null, -1, Integer.MIN_VALUE));
  }
}
