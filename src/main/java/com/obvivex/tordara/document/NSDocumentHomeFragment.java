/*
 * Home page of the document module, with six entries. The public, share and personal entries post
 * a GETDOCUMENTLIST message to this fragment's own handler. handleMessage turns that message into
 * an HTTP list request and stamps the document type on the response object. When the response
 * returns under Command_GETDOCUMENTLIST, the listing is tagged with the root folder and routed to
 * the page for that type. The transfer, downloaded and chat entries open their pages directly, and
 * the chat entry is hidden when the login ability list reports no instant messaging.
 */
package com.obvivex.tordara.document;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListRspInfo;

@Route(path = "/document/tordara/document/fragment")
public class NSDocumentHomeFragment extends NSBaseBackFragment implements View.OnClickListener {
    /**
     * The view fields are filled by the generated binding in onCreateView and set back to null by
     * unbind in onDestroyView, so they can only be used between those two calls.
     */
    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.layout_share_file)
    RelativeLayout layoutShareFile;
    @BindView(R.id.layout_personal_file)
    RelativeLayout layoutPersonalFile;
    @BindView(R.id.layout_transmit_file)
    RelativeLayout layoutTransmitFile;
    @BindView(R.id.layout_downloaded_file)
    RelativeLayout layoutDownloadedFile;
    @BindView(R.id.layout_chat_file)
    RelativeLayout layoutChatFile;
    @BindView(R.id.layout_public_file)
    RelativeLayout layoutPublicFile;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint(true) again on each resume while the fragment is visible, so
        // any work the base class ties to that call runs again; a false hint is left alone.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_document_home_layout, container, false);
        // Binding must come first, because the title bar and entry views used below are null until
        // it runs.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        initClickEvent();
        initData();
        // With bundle info the page is wrapped for swipe-back; without it, the case in which
        // initData hides the left image, the plain view is returned.
        if (mNSBaseBundleInfo != null) {
            return attachToSwipeBack(view);
        }
        return view;
    }

    public void initClickEvent() {
        layoutShareFile.setOnClickListener(this);
        layoutPersonalFile.setOnClickListener(this);
        layoutTransmitFile.setOnClickListener(this);
        layoutDownloadedFile.setOnClickListener(this);
        layoutChatFile.setOnClickListener(this);
        layoutPublicFile.setOnClickListener(this);
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_cloud);
    }

    protected void initData() {
        // A bundle of any other type falls into the else branch too, so the left image is hidden
        // for it as well.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSOpenModuleInfo) {
            String title = ((NSOpenModuleInfo) mNSBaseBundleInfo).titleText;
            nsTitleBar.title.setText(title);
        } else {
            nsTitleBar.leftImage.setVisibility(View.GONE);
        }
        //判断是否包含即时通讯权限决定是否显示“聊天文件”
        if (NSGlobalSet.getLoginInfo().getAbilitylist() != null
                && NSGlobalSet.getLoginInfo().getAbilitylist().getImability() == 0){
            // A null ability list leaves the entry visible; only an explicit 0 hides it.
            layoutChatFile.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the base teardown; a second unbind would throw.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NSResponseMsg.Command_GETDOCUMENTLIST:
                // Responses of any other type under this command are ignored.
                if (msg.obj instanceof NSGetDocumentListRsp) {
                    NSGetDocumentListRsp nsGetDocumentListRsp = (NSGetDocumentListRsp) msg.obj;
                    if (nsGetDocumentListRsp.isOK()) {
                        NSGetDocumentListRspInfo nsGetDocumentListRspInfo = nsGetDocumentListRsp.nsGetDocumentListRspInfo;
                        // Every page opened from here starts at the root, so the listing is tagged
                        // with a folder that holds only ROOT_FOLDER_ID.
                        NSFolder nsFolder=new NSFolder();
                        nsFolder.folderid=NSFolder.ROOT_FOLDER_ID;
                        nsGetDocumentListRspInfo.currentFolder =nsFolder;
                        // type is copied from arg1 in the request step: 2 opens the personal
                        // activity, 1 the public fragment, and any other value, such as 3 from the
                        // share entry, the share fragment.
                        if (nsGetDocumentListRsp.type == NSDocConstants.DOCUMENT_TYPE_PERSONAL) {
                            // Only the personal listing opens an activity, using mActivity as its
                            // context; the other two are pushed as fragments.
                            NSRouter.navigateToActivity(mActivity, "/document/tordara/document/personalfile/activity", nsGetDocumentListRspInfo);
                        } else if (nsGetDocumentListRsp.type == NSDocConstants.DOCUMENT_TYPE_PUBLIC) {
                            NSRouter.navigateToFragment("/document/tordara/document/publicfile/fragment", nsGetDocumentListRspInfo);
                        }else {
                            NSRouter.navigateToFragment("/document/tordara/document/sharefile/fragment", nsGetDocumentListRspInfo);
                        }
                    }else {
                        // A null or empty server message becomes an empty string before the toast
                        // is shown.
                        String errorMsg = nsGetDocumentListRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(errorMsg)?"":errorMsg);
                    }
                }
                break;
            // Request step. The document type travels in arg1 and is copied onto the response, so
            // case NSResponseMsg.Command_GETDOCUMENTLIST can route on it.
            case GETDOCUMENTLIST:
                NSGetDocumentListReqInfo nsGetDocumentListReqInfo = new NSGetDocumentListReqInfo();
                nsGetDocumentListReqInfo.type = msg.arg1;
                NSGetDocumentListReqEvent nsGetDocumentListReqEvent = new NSGetDocumentListReqEvent(nsGetDocumentListReqInfo);
                NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp();
                nsGetDocumentListRsp.type = msg.arg1;
                sendHttpMsg(nsGetDocumentListReqEvent, nsGetDocumentListRsp);
                break;

            default:
                // Any other message code is passed to the base fragment's handler.
                super.handleMessage(msg);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // The three entries that need a server listing go through the handler; the other three
        // navigate immediately with no payload.
        int id = v.getId();
        if (id == R.id.layout_public_file) {
            //公共文档
            Message message = new Message();
            message.what = GETDOCUMENTLIST;
            message.arg1 = NSDocConstants.DOCUMENT_TYPE_PUBLIC;
            // Queued rather than sent inline; the GETDOCUMENTLIST case in handleMessage builds the
            // request from arg1.
            sendHandlerMessage(message);
        } else if (id == R.id.layout_share_file) {
            //共享文档
            Message message = new Message();
            message.what = GETDOCUMENTLIST;
            message.arg1 = NSDocConstants.DOCUMENT_TYPE_SHARE;
            sendHandlerMessage(message);
        } else if (id == R.id.layout_personal_file) {
            //个人文档
            Message message = new Message();
            message.what = GETDOCUMENTLIST;
            message.arg1 = NSDocConstants.DOCUMENT_TYPE_PERSONAL;
            sendHandlerMessage(message);
        } else if (id == R.id.layout_transmit_file) {
            //文件中转站
            NSRouter.navigateToFragment("/document/tordara/document/filetransmit/fragment",null);
        } else if (id == R.id.layout_downloaded_file) {
            //本地已下载
            NSRouter.navigateToFragment("/document/tordara/document/localfile/fragment",null);
        } else if (id == R.id.layout_chat_file) {
            //聊天文件
            NSRouter.navigateToFragment("/document/tordara/document/chatfile/fragment", null);
        }
    }
}
