/*
 * Shows the top level of public documents. The folder and document lists handed in when the page
 * opens fill a list, a tap on a folder fetches that folder's contents from the server, and a
 * successful reply opens the file-list page for it. Requests and replies both pass through
 * handleMessage: a local message code builds and sends an HTTP request, and the matching response
 * code brings the response object back, with any failure shown as a toast. getFolderSetting
 * follows the same two-step path to open the folder-settings page, and the search button opens the
 * public search page.
 */
package com.obvivex.tordara.document.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.NSDocConstants;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.adapter.NSDocumentShowPublicFolderAdapter;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.net.NSGetDocumentConfigReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentConfigRspInfo;
import com.obvivex.tordara.document.net.NSGetDocumentConfigtRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListRspInfo;

/**
 * 作用描述：公共文件
 */
@Route(path = "/document/tordara/document/publicfile/fragment")
public class NSDocumentPublicFileFragment extends NSBaseBackFragment implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView, so they are null outside that span.
     */
    @BindView(2131427626)
    NSTitleBar nsTitleBar;
    @BindView(2131427528)
    NSSearchButton nsSearchButton;
    @BindView(2131427495)
    ListView listViewShareFile;
    @BindView(2131427529)
    LinearLayout nsDocumentEmptyview;

    /**
     * Kept from onCreateView so that onDestroyView can release the bound views. Unbinding a second
     * time throws.
     */
    Unbinder unbinder;


    @Override
    public void onResume() {
        super.onResume();
        // When the page resumes while it is visible, the visible hint is set again. Any
        // setUserVisibleHint override therefore reruns its visible-page handling on each return to
        // the page.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.ns_document_fragment_publicfile_layout, container, false);
        // Binding has to come before the title bar, search button and list are used below, because
        // those fields are null until this call.
        unbinder = ButterKnife.bind(this, mRoot);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_document_public_file);
        nsSearchButton.setOnClickListener(this);
        initData();
        // The root is wrapped by attachToSwipeBack, and that wrapper, not the raw layout, is
        // returned as the fragment's view.
        return attachToSwipeBack(mRoot);
    }

    protected void initData() {
        // Precondition: the page must be opened with an NSGetDocumentListRspInfo as its bundle
        // info. Any other type fails this cast, and a null value fails at the folderlist read
        // below.
        NSGetDocumentListRspInfo mNSBaseBundleInfo = (NSGetDocumentListRspInfo) this.mNSBaseBundleInfo;


        final NSDocumentShowPublicFolderAdapter nsDocumentShowPublicFolderAdapter = new NSDocumentShowPublicFolderAdapter(this);
        nsDocumentShowPublicFolderAdapter.setData(mNSBaseBundleInfo.folderlist, mNSBaseBundleInfo.documentlist);
        listViewShareFile.setAdapter(nsDocumentShowPublicFolderAdapter);
        // When there are no folders and no documents, the list shows nsDocumentEmptyview instead
        // of blank rows.
        listViewShareFile.setEmptyView(nsDocumentEmptyview);
        listViewShareFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NSBaseBundleInfo data = nsDocumentShowPublicFolderAdapter.getData(i);
                // Only folder rows react to a tap; document rows and any other entries are
                // ignored. For a folder, its id and name travel in the message bundle and arg1
                // marks the list as public, so handleMessage can build the request from them.
                if (data instanceof NSFolder) {

                    NSFolder folder = (NSFolder) data;

                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("folderid", folder.folderid);
                    bundle.putString("foldername", folder.foldername);
                    message.what = GETDOCUMENTLIST;
                    message.arg1 = NSDocConstants.DOCUMENT_TYPE_PUBLIC;
                    message.setData(bundle);
                    sendHandlerMessage(message);


                }
            }
        });
    }

    /**
     * Starts loading the settings of folderId. The reply arrives as Command_GETDOCUMENTCONFIG and,
     * on success, opens the folder-settings page.
     */
    public void getFolderSetting(String folderId){
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("folderid", folderId);
        message.what = GETDOCUMENTCONFIG;
        message.setData(bundle);
        sendHandlerMessage(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case GETDOCUMENTLIST:

                {

                    // The folder named in the bundle is attached to the response object as
                    // currentFolder before sending, so the reply handler knows which folder the
                    // list belongs to. Without bundle data the request goes out with only the type
                    // set and an empty folder.
                    NSGetDocumentListReqInfo reqInfo = new NSGetDocumentListReqInfo();

                    NSFolder folder = new NSFolder();

                    reqInfo.type = message.arg1;
                    if (null != message.getData()) {
                        folder.folderid = message.getData().getString("folderid");
                        folder.foldername = message.getData().getString("foldername");
                        reqInfo.folderid = message.getData().getString("folderid");
                    }

                    NSGetDocumentListReqEvent event = new NSGetDocumentListReqEvent(reqInfo);
                    NSGetDocumentListRsp listRsp = new NSGetDocumentListRsp();
                    listRsp.currentFolder = folder;

                    sendHttpMsg(event,listRsp);
                }
                break;
            case NSResponseMsg.Command_GETDOCUMENTLIST:
                // On success the folder is copied into the response info and also stored in the
                // static NSDocumentPublicFilelistFragment.rootFolder, where it stays set for later
                // pages. The personal file-list route then opens with that info. On failure the
                // server's message is shown, or an empty toast when it has none.
                if (message.obj instanceof NSGetDocumentListRsp) {
                    NSGetDocumentListRsp listRsp = (NSGetDocumentListRsp) message.obj;
                    if (listRsp.isOK()) {
                        NSGetDocumentListRspInfo nsGetDocumentListRspInfo = listRsp.nsGetDocumentListRspInfo;
                        nsGetDocumentListRspInfo.currentFolder = listRsp.currentFolder;
                        NSDocumentPublicFilelistFragment.rootFolder = listRsp.currentFolder;
                        NSRouter.navigateToFragment("/document/tordara/document/personalfilelist/fragment", nsGetDocumentListRspInfo);
                    } else {
                        String resultMessage = listRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;

            case GETDOCUMENTCONFIG:
                // Without bundle data no settings request is sent.
                if (null != message.getData()) {

                    String folderid = message.getData().getString("folderid");
                    NSGetDocumentConfigReqEvent event = new NSGetDocumentConfigReqEvent(folderid);
                    NSGetDocumentConfigtRsp obj = new NSGetDocumentConfigtRsp();
                    // The folder id is kept on the response object so the settings page receives
                    // it together with the reply.
                    obj.folderid = folderid;
                    sendHttpMsg(event, obj);
                }
                break;

            case NSResponseMsg.Command_GETDOCUMENTCONFIG:
                if (message.obj instanceof NSGetDocumentConfigtRsp) {
                    NSGetDocumentConfigtRsp obj = (NSGetDocumentConfigtRsp) message.obj;
                    if (obj.isOK()) {
                        NSGetDocumentConfigRspInfo nsGetDocumentConfigRspInfo = obj.nsGetDocumentConfigRspInfo;
                        nsGetDocumentConfigRspInfo.folderid = obj.folderid;
                        NSRouter.navigateToFragment("/document/tordara/document/foldersetting/fragment", nsGetDocumentConfigRspInfo);
                    } else {

                        String resultMessage = obj.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);

                    }
                }
                break;

            default:
                // Codes this fragment does not handle go to the base class.
                super.handleMessage(message);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search button registers this listener. The search page receives a fresh bundle
        // info with flag set to false.
        if (v.getId() == R.id.ns_document_edit_search) {
            NSBaseBundleInfo nsBaseBundleInfo = new NSBaseBundleInfo();
            nsBaseBundleInfo.flag = false;
            NSRouter.navigateToFragment("/document/tordara/document/publicfilesearch/fragment", nsBaseBundleInfo);
        }
    }
    @Override
    protected String getPageName() {
        // The page name is read from a string resource.
        return NSUtils.getString(R.string.ns_sdk_event_public_file);
    }
}
