/*
 * Static entry points other screens use to pick a document, to save one into a folder, and to
 * preview one. Both pick methods reset static selection state on NSDocumentPersonalFileFragment
 * and request the personal listing. On success they tag the listing with the root folder and open
 * the personal-file activity in selection mode. saveDocument checks the size against the login
 * policy, wraps the document, requests the personal root listing with onlyfolder set, and opens
 * the select-folder page. previewDocument only routes the bundle to the preview activity.
 */
package com.obvivex.tordara.document;

import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.bean.NSPreviewBundle;
import com.obvivex.tordara.document.fragment.NSDocumentPersonalFileFragment;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListRspInfo;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NSDocumentUtils {

    public static void selectDocument(NSBaseFragment fragment, long fileSizeLimit) {
        // The selection list and caller activity are static and shared by every personal-file
        // page, so they are reset before the request is sent.
        NSDocumentPersonalFileFragment.selectDocList.clear();
        NSDocumentPersonalFileFragment.fromActivity = fragment.mActivity;
        NSGetDocumentListReqInfo nsGetDocumentListReqInfo = new NSGetDocumentListReqInfo();
        nsGetDocumentListReqInfo.type = NSDocConstants.DOCUMENT_TYPE_PERSONAL;
        NSGetDocumentListReqEvent nsGetDocumentListReqEvent = new NSGetDocumentListReqEvent(nsGetDocumentListReqInfo);
        NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp() {
            @Override
            public void onSuccess(Response response) {
                if (isOK()) {
                    NSGetDocumentListRspInfo nsGetDocumentListRspInfo = this.nsGetDocumentListRspInfo;
                    nsGetDocumentListRspInfo.isSelectDoc = true;
                    // Set only after a successful listing, so a failed request leaves the previous
                    // limit in place.
                    NSDocumentPersonalFileFragment.selectFileSizeLimit = fileSizeLimit;
                    NSFolder nsFolder=new NSFolder();
                    nsFolder.folderid=NSFolder.ROOT_FOLDER_ID;
                    nsGetDocumentListRspInfo.currentFolder =nsFolder;
                    NSRouter.navigateToActivity(fragment.getContext(), "/document/tordara/document/personalfile/activity", nsGetDocumentListRspInfo);
                }else {
                    String errorMsg = getResultMessage();
                    NSToast.show(NSStringUtils.isEmpty(errorMsg)?"":errorMsg);
                }
            }
        };
        // Stamped on the response as the home fragment does, so the response carries the personal
        // type.
        nsGetDocumentListRsp.type = NSDocConstants.DOCUMENT_TYPE_PERSONAL;
        fragment.sendHttpMsg(nsGetDocumentListReqEvent, nsGetDocumentListRsp);
    }


    /**
     * Same flow as selectDocument, but it sets selectFromJs and caps the number of picks with
     * maxNum; selectFileSizeLimit is left at whatever it was before.
     */
    public static void selectDocumentFromJs(NSBaseFragment fragment,int maxNum){
        NSDocumentPersonalFileFragment.selectDocList.clear();
        NSDocumentPersonalFileFragment.fromActivity = fragment.mActivity;
        NSGetDocumentListReqInfo nsGetDocumentListReqInfo = new NSGetDocumentListReqInfo();
        nsGetDocumentListReqInfo.type = NSDocConstants.DOCUMENT_TYPE_PERSONAL;
        NSGetDocumentListReqEvent nsGetDocumentListReqEvent = new NSGetDocumentListReqEvent(nsGetDocumentListReqInfo);
        NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp() {
            @Override
            public void onSuccess(Response response) {
                if (isOK()) {
                    NSGetDocumentListRspInfo nsGetDocumentListRspInfo = this.nsGetDocumentListRspInfo;
                    nsGetDocumentListRspInfo.selectFromJs=true;
                    nsGetDocumentListRspInfo.isSelectDoc = true;
                    NSFolder nsFolder = new NSFolder();
                    nsFolder.folderid = NSFolder.ROOT_FOLDER_ID;
                    nsGetDocumentListRspInfo.currentFolder = nsFolder;
                    NSDocumentPersonalFileFragment.maxSelectSize = maxNum;
                    NSRouter.navigateToActivity(fragment.getContext(), "/document/tordara/document/personalfile/activity", nsGetDocumentListRspInfo);
                } else {
                    String errorMsg = getResultMessage();
                    NSToast.show(NSStringUtils.isEmpty(errorMsg) ? "" : errorMsg);
                }
            }
        };
        nsGetDocumentListRsp.type = NSDocConstants.DOCUMENT_TYPE_PERSONAL;
        fragment.sendHttpMsg(nsGetDocumentListReqEvent, nsGetDocumentListRsp);
    }

    public static void saveDocument(String fileId, final String docInfo, final NSBaseFragment fragment) {


        // 传入保存的文档大小超出策略设置大小不能保存
        if (NSStringUtils.isNotEmpty(docInfo)) {
            JSONObject jsonObject = NSJsonUtil.string2JsonObject(docInfo);
            long fileSize;
            try {
                fileSize = jsonObject.getLong("size");
                long maxSize = NSGlobalSet.getLoginInfo().getPolicies().getNetdiskfilemaxlimit() * 1024 * 1024;
                if (maxSize > 0 && fileSize > maxSize) {
                    NSToast.show(R.string.ns_sdk_file_too_large);
                    return;
                }
            } catch (JSONException e) {
            }
        }



        // The document id and its base64-encoded info are wrapped as a single NSDocument, which
        // the select-folder page receives as currentMoveFile.
        final ArrayList<NSFile> files = new ArrayList<NSFile>();
        NSDocument document=new NSDocument();
        document.documentid=fileId;
        document.im_file= NSUtils.base64Encode(docInfo);
        files.add(document);


        NSGetDocumentListReqInfo nsGetDocumentListReqInfo = new NSGetDocumentListReqInfo();
        nsGetDocumentListReqInfo.onlyfolder=1;
        nsGetDocumentListReqInfo.type = NSDocConstants.DOCUMENT_TYPE_PERSONAL;
        nsGetDocumentListReqInfo.folderid = NSFolder.ROOT_FOLDER_ID;
        // Mirrors the requested root folder id so the response can carry it as currentFolder.
        final NSFolder folder = new NSFolder();
        folder.folderid = nsGetDocumentListReqInfo.folderid;
        NSGetDocumentListReqEvent nsGetDocumentListReqEvent = new NSGetDocumentListReqEvent(nsGetDocumentListReqInfo);
        NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp() {
            @Override
            public void onSuccess(Response response) {
                if (isOK()) {
                    // Flags the listing for publishing and attaches the one-document list built
                    // above before routing.
                    this.nsGetDocumentListRspInfo.isPublishFile = true;
                    this.nsGetDocumentListRspInfo.currentMoveFile = files;
                    NSRouter.navigateToActivity(fragment.getContext(), "/document/tordara/document/selectfolder/activity", this.nsGetDocumentListRspInfo);
                } else {
                    String errorMsg = getResultMessage();
                    NSToast.show(NSStringUtils.isEmpty(errorMsg) ? "" : errorMsg);
                }
            }
        };
        nsGetDocumentListRsp.currentFolder = folder;
        // Unlike the pick methods, this request goes straight through NSHttpHandler with the
        // fragment's handler and activity, and currentFolder is set on the response before sending
        // instead of inside onSuccess.
        NSHttpHandler.getInstance().sendMessage(nsGetDocumentListReqEvent, nsGetDocumentListRsp, fragment.getHandler(), fragment.getActivity());
    }

    public static void previewDocument(NSPreviewBundle previewBundle, NSBaseFragment fragment) {
        // The route path is that of NSDocPreviewActivity, which hands this bundle to its preview
        // fragment.
        NSRouter.navigateToActivity(fragment.getContext(), "/document/tordara/document/preview/activity", previewBundle);
    }
}
