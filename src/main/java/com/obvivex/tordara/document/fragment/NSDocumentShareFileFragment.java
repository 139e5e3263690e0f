/*
 * Shows a shared folder's subfolders and documents from a list response that was passed to this
 * page, and opens a folder by requesting its contents and navigating to the folder list page. A
 * folder tap in initData posts a GETDOCUMENTLIST message to handleMessage, which sends the HTTP
 * request. The reply comes back to handleMessage as Command_GETDOCUMENTLIST, and on success the
 * router opens the sharefilelist fragment with the new data. The search button opens the document
 * search activity. ButterKnife binds the views in onCreateView and releases them in onDestroyView.
 */
package com.obvivex.tordara.document.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.document.adapter.NSDocumentSimpleListAdapter;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListRspInfo;

/**
 * 共享文档list
 *
 */

@SuppressWarnings("rawtypes")
@Route(path = "/document/tordara/document/sharefile/fragment")
public class NSDocumentShareFileFragment extends NSBaseBackFragment implements View.OnClickListener {
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_document_edit_search)
    NSSearchButton nsSearchButton;
    @BindView(R2.id.listView_share_file)
    ListView listViewShareFile;
    /**
     * Holds the binding made in onCreateView; onDestroyView uses it to clear the bound view
     * fields.
     */
    Unbinder unbinder;
    @BindView(R2.id.ns_document_emptyview)
    LinearLayout nsDocumentEmptyview;

    public NSDocumentShareFileFragment() {

    }

    /**
     * Re-sends the current visible hint on each resume while the page is visible, so any
     * setUserVisibleHint handling in the class hierarchy runs again when the page returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_document_fragment_sharefile_layout, container, false);
        // Binding must come first: the title bar, search button and list used in the next steps
        // are null until ButterKnife fills them.
        unbinder = ButterKnife.bind(this, view);

        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_document_share_file);
        initClickEvent();
        initData();
        // Returns the swipe-back wrapper instead of the inflated view itself, so the page can be
        // dismissed by swiping.
        return attachToSwipeBack(view);
    }

    /**
     * 设置点击事件
     */
    public void initClickEvent() {
        nsSearchButton.setOnClickListener(this);
    }

    protected void initData() {
        // Requires the bundle info handed to this page to be a document list response; any other
        // type fails this cast with a ClassCastException.
        final NSGetDocumentListRspInfo nsGetDocumentListRspInfo = (NSGetDocumentListRspInfo) mNSBaseBundleInfo;
        final NSDocumentSimpleListAdapter nsDocumentSimpleListAdapter = new NSDocumentSimpleListAdapter(this.getContext());
        nsDocumentSimpleListAdapter.setData(nsGetDocumentListRspInfo.folderlist, nsGetDocumentListRspInfo.documentlist);
        listViewShareFile.setAdapter(nsDocumentSimpleListAdapter);
        // The ListView shows this layout in place of the rows whenever the adapter has no folders
        // and no documents.
        listViewShareFile.setEmptyView(nsDocumentEmptyview);
        listViewShareFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The adapter returns either a folder or a document for the tapped row; only a
                // folder starts a request here.
                NSBaseBundleInfo nsBaseBundleInfo = nsDocumentSimpleListAdapter.getData(position);
                if (nsBaseBundleInfo instanceof NSFolder) {
                    NSFolder folder = (NSFolder) nsBaseBundleInfo;
                    // Folder id and name travel in the message Bundle, and the share list type
                    // travels in arg1, so handleMessage can build the request from the message
                    // alone.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("folderid", folder.folderid);
                    bundle.putString("foldername", folder.foldername);
                    message.what = GETDOCUMENTLIST;
                    message.arg1 = NSDocConstants.DOCUMENT_TYPE_SHARE;
                    message.setData(bundle);
                    sendHandlerMessage(message);
                } else if (nsBaseBundleInfo instanceof NSDocument) {
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws if this runs a second time without a
        // new bind.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NSResponseMsg.Command_GETDOCUMENTLIST:
                // Ignores replies whose payload is not a document list response.
                if (msg.obj instanceof NSGetDocumentListRsp) {
                    NSGetDocumentListRsp nsGetDocumentListRsp = (NSGetDocumentListRsp) msg.obj;
                    if (nsGetDocumentListRsp.isOK()) {
                        NSGetDocumentListRspInfo nsGetDocumentListRspInfo = nsGetDocumentListRsp.nsGetDocumentListRspInfo;
                        // Copies the folder saved on the response into the info passed to the next
                        // page, so that page knows which folder it is showing.
                        nsGetDocumentListRspInfo.currentFolder = nsGetDocumentListRsp.currentFolder;
                        NSRouter.navigateToFragment("/document/tordara/document/sharefilelist/fragment", nsGetDocumentListRspInfo);
                    } else {
                        String resultMsg = nsGetDocumentListRsp.getResultMessage();
                        // Falls back to an empty string when the server gives no result message.
                        NSToast.show(NSStringUtils.isEmpty(resultMsg) ? "" : resultMsg);
                    }
                }
                break;
            case GETDOCUMENTLIST:
                // Builds the list request for the tapped folder: arg1 becomes the list type and
                // the folder id selects which folder to list.
                NSGetDocumentListReqInfo reqInfo = new NSGetDocumentListReqInfo();
                NSFolder currentFolder = new NSFolder();
                reqInfo.type = msg.arg1;
                if (null != msg.getData()) {
                    currentFolder.folderid = msg.getData().getString("folderid");
                    currentFolder.foldername = msg.getData().getString("foldername");
                    reqInfo.folderid = msg.getData().getString("folderid");
                }
                NSGetDocumentListReqEvent nsGetDocumentListReqEvent = new NSGetDocumentListReqEvent(reqInfo);
                NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp();
                // Stores the tapped folder on the response object given to sendHttpMsg, because
                // the success branch above reads currentFolder from the response it receives.
                nsGetDocumentListRsp.currentFolder = currentFolder;
                sendHttpMsg(nsGetDocumentListReqEvent, nsGetDocumentListRsp);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    @Override
    public void onClick(View v) {
        // Passes a bundle with flag set to false to the document search activity.
        if (v.getId() == R.id.ns_document_edit_search) {
            NSBaseBundleInfo nsBaseBundleInfo = new NSBaseBundleInfo();
            nsBaseBundleInfo.flag = false;
            NSRouter.navigateToActivity(this.getContext(), "/document/tordara/document/docsearch/activity", nsBaseBundleInfo);
        }
    }

    @Override
    protected String getPageName() {
        // Returns the page name taken from the share file string resource.
        return NSUtils.getString(R.string.ns_sdk_event_share_file);
    }
}
