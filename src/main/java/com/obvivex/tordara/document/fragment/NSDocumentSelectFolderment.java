/*
 * Lets the user pick a destination folder in the personal document space, then, depending on the
 * mode, publishes a document there, starts uploads of local documents into it, or runs a document
 * operation on the selected files with that folder as the destination. initData reads the mode and
 * the items from the incoming bundle info and shows the listing that info already carries. Folder
 * browsing goes through GETDOCUMENTLIST handler messages that request folders only. When a listing
 * reply comes back, handleMessage replaces currentFolder and redraws the list and breadcrumb bar
 * through refreshCurrentFolder. Every save path and new-folder request reads currentFolder at tap
 * time, so that field is the shared state.
 */
package com.obvivex.tordara.document.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSHorizontalNavigationView;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.NSDocConstants;
import com.obvivex.tordara.document.NSDocumentPublishManager;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.document.adapter.NSDocumentSimpleListAdapter;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.bean.NSMoveSuccessEvent;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqEvent;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqInfo;
import com.obvivex.tordara.document.net.NSDocumentOperatorRsp;
import com.obvivex.tordara.document.net.NSDocumentPublishReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListRspInfo;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NSDocumentSelectFolderment extends NSBaseBackFragment {
    /**
     * Copied once from the bundle info in initData and handed to the list adapter.
     */
    public boolean isPersonal = false;


    /**
     * The bundle info the fragment was opened with. Besides the first listing, it supplies the
     * operatortype and isPublicFile values that the save button reads later; handleMessage never
     * replaces it.
     */
    public NSGetDocumentListRspInfo currentRsp;

    /**
     * Besides being the operation's input, it is used to drop selected folders from each listing,
     * so a selected folder is not offered as its own destination.
     */
    public ArrayList<NSFile> currentMoveFile;//待操作的文件

    public ArrayList<NSDocument> currentUploadFile;//待上传到云盘的文件

    NSDocumentSimpleListAdapter nsDocumentSimpleListAdapter;

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.listView_share_file)
    ListView listViewShareFile;
    @BindView(R2.id.ns_document_nv_hierarchy)
    NSHorizontalNavigationView nsDocumentNvHierarchy;
    @BindView(R2.id.txt_new_folder)
    TextView txtNewFolder;
    @BindView(R2.id.txt_save)
    TextView txtSave;
    Unbinder unbinder;

    /**
     * Starts as the personal root in initData. It is replaced when a listing reply arrives or a
     * breadcrumb is tapped, and it supplies the destination id for saving and for new-folder
     * creation.
     */
    NSFolder currentFolder;

    /**
     * initData sets this and isSaveToCloudFile with else-if, so at most one is true; when neither
     * is set, save performs the document operation.
     */
    private boolean isPublishFile;//保存发布的文件

    private boolean isSaveToCloudFile;//上传保存到云盘


    /**
     * While the fragment is visible, re-applies setUserVisibleHint(true) on every resume.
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

        View v = inflater.inflate(R.layout.ns_document_fragment_select_folder_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_document_personal_file);
        nsTitleBar.rightText.setText(R.string.ns_sdk_str_cancel);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        // Both calls come after ButterKnife.bind because they touch the bound views; initData also
        // needs mNSBaseBundleInfo to already hold an NSGetDocumentListRspInfo.
        initClickEvent();
        initData();
        return attachToSwipeBack(v);
    }

    /**
     * Wires the title bar buttons, the new-folder dialog and the save button; the cancel text and
     * the back icon both just finish the hosting activity.
     */
    public void initClickEvent() {
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        nsTitleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });

        txtNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Context context = view.getContext();
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.ns_document_str_newfolder);
                final EditText edit = new EditText(context);
                edit.setHint(R.string.ns_document_str_newfolder);
                builder.setView(edit);
                builder.setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        NSDocumentOperatorReqInfo info = new NSDocumentOperatorReqInfo();
                        info.type = 2;
                        info.operatortype = 3;
                        info.newname = edit.getText().toString();
                        // A blank entry falls back to the localized default folder label, so the
                        // request never carries an empty name.
                        if (NSStringUtils.isEmpty(info.newname)) {
                            info.newname = getResources().getString(R.string.ns_document_str_newfolder);
                        }
                        // With no current folder, destfolderid stays unset; initData normally sets
                        // currentFolder to the personal root before any tap can happen.
                        if (currentFolder != null) {
                            info.destfolderid = currentFolder.folderid;
                        }

                        NSDocumentOperatorReqEvent reqEvent = new NSDocumentOperatorReqEvent(info);
                        // The Command_DOCUMENTOPERATOR case in handleMessage reloads the current
                        // folder on a successful NSDocumentOperatorRsp, which is how the new
                        // folder would appear in the list.
                        sendHttpMsg(reqEvent, new NSDocumentOperatorRsp());

                    }
                });
                // The negative button only dismisses the dialog; no request is sent.
                builder.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                // Back presses and taps outside the dialog also dismiss it without sending
                // anything.
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Branches on the mode fixed in initData; each branch targets currentFolder as it
                // is at the moment of the tap.
                if (isPublishFile) {
                    // Publishing handles only the first selected item and only when it is an
                    // NSDocument; otherwise nothing happens and the screen stays open.
                    if (currentMoveFile != null && currentMoveFile.size() > 0 && currentMoveFile.get(0) instanceof NSDocument) {//当前只处理文件
                        NSDocument nsDocument = (NSDocument) currentMoveFile.get(0);
                        NSDocumentPublishReqInfo nsDocumentPublishReqInfo = new NSDocumentPublishReqInfo();
                        // fileid is filled only when the document has an id, while im_file is sent
                        // in both cases.
                        if (!NSStringUtils.isEmpty(nsDocument.documentid)) {
                            nsDocumentPublishReqInfo.fileid = nsDocument.documentid;
                        }
                        nsDocumentPublishReqInfo.folderid = currentFolder.folderid;
                        nsDocumentPublishReqInfo.im_file = nsDocument.im_file;
                        nsDocumentPublishReqInfo.transfer = 1;
                        NSDocumentPublishManager.getInstance().publishDocument(nsDocumentPublishReqInfo, new NSBaseResponseMsg() {
                            @Override
                            public void onSuccess(Response response) {
                                if (isOK()) {
                                    NSToast.show(R.string.ns_document_str_savesuccess);
                                } else {
                                    NSToast.show(R.string.ns_document_str_fail);
                                }
                                // The screen closes after the publish reply whether the result was
                                // OK or not.
                                getActivity().finish();
                            }
                        });
                    }
                } else if (isSaveToCloudFile) {//上传文件到云盘
                    // Each document starts its own upload from its local path into the current
                    // folder. The toast shows only when the list has items, but the activity
                    // finishes even when the list is empty or null.
                    if (currentUploadFile != null && currentUploadFile.size() > 0) {
                        //以上传的方式保存到当前的目录
                        for (NSDocument nsDocument : currentUploadFile) {
                            //启动上传任务
                            NSDocumentPublishManager.getInstance().uploadToPersonal(nsDocument.docLocalPath, currentFolder.folderid);
                        }
                        NSToast.show(R.string.ns_document_str_startupload);
                    }

                    getActivity().finish();
                } else {
                    NSDocumentOperatorReqInfo info = new NSDocumentOperatorReqInfo();
                    info.documentids = new ArrayList<>();
                    info.folderids = new ArrayList<>();
                    // Selected items are split by type into document ids and folder ids; an item
                    // that is neither kind adds nothing.
                    for (NSFile file : currentMoveFile) {
                        if (file instanceof NSDocument) {
                            info.documentids.add(((NSDocument) file).documentid);
                        }
                        if (file instanceof NSFolder) {
                            info.folderids.add(((NSFolder) file).folderid);
                        }
                    }
                    // type is 2 when operatortype is 1 and 3 otherwise, and isPublicFile overrides
                    // both with 1. For example, operatortype 2 on a public file sends type 1, and
                    // operatortype 1 on a non-public file sends type 2.
                    if (currentRsp.operatortype == 1) {
                        info.type = 2;
                    } else {
                        info.type = 3;
                    }
                    if (currentRsp.isPublicFile) {
                        info.type = 1;
                    }
                    info.destfolderid = currentFolder.folderid;
                    info.operatortype = currentRsp.operatortype;
                    NSDocumentOperatorReqEvent reqEvent = new NSDocumentOperatorReqEvent(info);
                    // Uses its own callback rather than sendHttpMsg, so the result is handled
                    // here. Success toasts, posts NSMoveSuccessEvent on the default EventBus for
                    // other subscribers and finishes the activity; failure keeps the screen open
                    // so the user can retry.
                    NSHttpHandler.getInstance().sendMessage(reqEvent, new NSDocumentOperatorRsp() {
                        @Override
                        public void onSuccess(Response response) {
                            if (isOK()) {
                                NSToast.show(R.string.ns_document_str_success);
                                EventBus.getDefault().post(new NSMoveSuccessEvent());
                                ((Activity) (getContext())).finish();
                            } else {
                                String errorMsg = getResultMessage();
                                // Shows the server's result message when there is one, otherwise
                                // the generic failure string.
                                NSToast.show(NSStringUtils.isEmpty(errorMsg) ? getContext().getString(R.string.ns_document_str_fail) : errorMsg);
                            }
                        }

                        @Override
                        public void onError(Response response) {
                            // Transport errors get the same message fallback as a failed result
                            // and also leave the screen open.
                            String errorMsg = getResultMessage();
                            NSToast.show(NSStringUtils.isEmpty(errorMsg) ? getContext().getString(R.string.ns_document_str_fail) : errorMsg);
                        }
                    }, null, view.getContext());
                }
            }
        });
    }

    /**
     * Starts at the personal root, copies the mode flags and selected items out of the bundle
     * info, and renders the listing that info already contains, so the first screen needs no
     * request.
     */
    protected void initData() {
        currentFolder = new NSFolder();
        currentFolder.folderid = NSFolder.ROOT_FOLDER_ID;
        currentFolder.foldername = getString(R.string.ns_document_personal_file);

        // mNSBaseBundleInfo has to be an NSGetDocumentListRspInfo; any other type throws
        // ClassCastException here.
        currentRsp = (NSGetDocumentListRspInfo) mNSBaseBundleInfo;
        if (currentRsp.isPublishFile) {
            isPublishFile = true;
        } else if (currentRsp.isSaveToCloudFile) {
            isSaveToCloudFile = true;
        }
        if (currentRsp.isPersonal) {
            isPersonal = true;
        }
        currentMoveFile = currentRsp.currentMoveFile;
        currentUploadFile = currentRsp.currentUploadFile;

        nsDocumentSimpleListAdapter = new NSDocumentSimpleListAdapter(getContext());
        nsDocumentSimpleListAdapter.showTime = true;
        nsDocumentSimpleListAdapter.isPersonal = isPersonal;
        listViewShareFile.setAdapter(nsDocumentSimpleListAdapter);
        // The breadcrumb bar ends up hidden on this first render because currentFolder is still
        // the root.
        refreshCurrentFolder(currentRsp);
        //转存时修改按钮文字为转存
        if (currentRsp.operatortype == 5) {
            txtSave.setText(R.string.ns_document_str_save);
        }
        listViewShareFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择文件夹进入下一级
                NSBaseBundleInfo nsFile = nsDocumentSimpleListAdapter.getData(position);
                // Only folder rows navigate, and taps on document rows are ignored. Navigation is
                // queued as a GETDOCUMENTLIST message so the request is built in one place.
                if (nsFile instanceof NSFolder) {
                    NSFolder nsfolder = (NSFolder) nsFile;
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("folderid", nsfolder.folderid);
                    bundle.putString("foldername", nsfolder.foldername);
                    msg.what = GETDOCUMENTLIST;
                    // Browsing always asks for the personal document type, whatever isPersonal
                    // holds.
                    msg.arg1 = NSDocConstants.DOCUMENT_TYPE_PERSONAL;
                    msg.setData(bundle);
                    sendHandlerMessage(msg);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        // Handles two reply commands plus this fragment's own GETDOCUMENTLIST request message;
        // anything else goes to the base class.
        switch (msg.what) {
            case NSResponseMsg.Command_GETDOCUMENTLIST://刷新列表
                if (msg.obj instanceof NSGetDocumentListRsp) {
                    NSGetDocumentListRsp documentListRsp = (NSGetDocumentListRsp) msg.obj;
                    if (documentListRsp.isOK()) {
                        NSGetDocumentListRspInfo rspInfo = documentListRsp.nsGetDocumentListRspInfo;
                        // currentFolder is taken from the reply object, which the GETDOCUMENTLIST
                        // case filled with the requested id and name, so the title and the save
                        // target follow the folder actually loaded.
                        currentFolder = documentListRsp.currentFolder;
                        refreshCurrentFolder(rspInfo);
                    } else {
                        String errorMsg = documentListRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(errorMsg) ? "" : errorMsg);
                    }
                }
                break;

            case NSResponseMsg.Command_DOCUMENTOPERATOR://文件操作刷新列表
                if (msg.obj instanceof NSDocumentOperatorRsp) {
                    NSDocumentOperatorRsp nsDocumentOperatorRsp = (NSDocumentOperatorRsp) msg.obj;
                    if (nsDocumentOperatorRsp.isOK()) {
                        // A successful operation, such as creating a folder, re-requests the
                        // current folder instead of editing the list locally.
                        refreshCurrentFolder();
                    } else {
                        String errorMsg = nsDocumentOperatorRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(errorMsg) ? "" : errorMsg);
                    }
                }
                break;
            // Builds a folders-only list request. The requested id and name are stored on the
            // reply object so that the Command_GETDOCUMENTLIST case can set currentFolder once the
            // answer arrives.
            case GETDOCUMENTLIST://获取指定文件夹列表
                //先获取文件夹然后进入下一级
                NSGetDocumentListReqInfo reqInfo = new NSGetDocumentListReqInfo();
                NSFolder folder = new NSFolder();
                reqInfo.type = msg.arg1;
                // Without message data, the request has no folder id and the pending folder has a
                // null id and name.
                if (msg.getData() != null) {
                    folder.folderid = msg.getData().getString("folderid");
                    folder.foldername = msg.getData().getString("foldername");
                    reqInfo.folderid = msg.getData().getString("folderid");
                }
                //只获取文件夹数据，不获取文件
                reqInfo.onlyfolder = 1;
                NSGetDocumentListReqEvent reqEvent = new NSGetDocumentListReqEvent(reqInfo);
                NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp();
                nsGetDocumentListRsp.currentFolder = folder;
                sendHttpMsg(reqEvent, nsGetDocumentListRsp);
                break;
            // Unhandled message codes go to the base class.
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * Reloads the folder on screen by queuing the same GETDOCUMENTLIST message that row taps use,
     * with the personal document type.
     */
    public void refreshCurrentFolder() {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        //当前文件夹的id
        bundle.putString("folderid", currentFolder.folderid);
        bundle.putString("foldername", currentFolder.foldername);

        msg.what = GETDOCUMENTLIST;
        msg.arg1 = NSDocConstants.DOCUMENT_TYPE_PERSONAL;
        msg.setData(bundle);
        sendHandlerMessage(msg);
    }

    /**
     * Renders one listing: removes the selected folders from it, fills the adapter, sets the title
     * from currentFolder, and then builds or hides the breadcrumb bar.
     */
    void refreshCurrentFolder(NSGetDocumentListRspInfo rspInfo) {
        ArrayList<NSFolder> listFolder = rspInfo.folderlist;
        // Each selected folder is removed at most once, by id match. rspInfo.folderlist itself is
        // modified, so the removal also shows in the object the caller holds.
        if (currentMoveFile != null) {//过滤掉当前的待移动文件
            for (NSFile file : currentMoveFile) {
                if (file instanceof NSFolder) {
                    NSFolder folder = (NSFolder) file;
                    for (int i = 0; i < listFolder.size(); i++) {
                        NSFolder fd = listFolder.get(i);
                        if (fd.folderid.equals(folder.folderid)) {
                            // Breaking right after the remove stops the index loop before it can
                            // skip an entry or run past the shortened list.
                            listFolder.remove(fd);
                            break;
                        }
                    }
                }
            }
        }
        nsDocumentSimpleListAdapter.setData(listFolder, rspInfo.documentlist);
        nsDocumentSimpleListAdapter.notifyDataSetChanged();

        nsTitleBar.title.setText(currentFolder.foldername);

        //如果不是个人根目录即要进行路径导航
        if (!currentFolder.folderid.equals(NSFolder.ROOT_FOLDER_ID) && NSStringUtils.isNotEmpty(rspInfo.fullfolderid)) {
            // Both paths are colon-separated and are expected to line up one to one. The root is
            // prepended to each list so position 0 returns to the personal root; for example, ids
            // "a:b" with names "A:B" give ids [root, a, b] and labels [personal label, A, B].
            final String[] folderNames = rspInfo.fullfoldername.split(":");
            final String[] folderIDs = rspInfo.fullfolderid.split(":");
            final ArrayList<String> folderNameList = new ArrayList<>();
            final ArrayList<String> folderIDList = new ArrayList<>();
            folderNameList.add(getString(R.string.ns_document_personal_file));
            folderIDList.add(NSFolder.ROOT_FOLDER_ID);
            for (String name : folderNames) {
                folderNameList.add(name);
            }
            for (String id : folderIDs) {
                folderIDList.add(id);
            }
            nsDocumentNvHierarchy.initData(folderNameList);
            nsDocumentNvHierarchy.setVisibility(View.VISIBLE);
            // A tap sets currentFolder at once and then requests that folder, so the save button
            // already targets the tapped folder before the reply arrives.
            nsDocumentNvHierarchy.setOnItemClickListener(new NSHorizontalNavigationView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    currentFolder = new NSFolder();
                    currentFolder.folderid = folderIDList.get(position);
                    currentFolder.foldername = folderNameList.get(position);
                    //先获取文件夹然后进入下一级
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("folderid", currentFolder.folderid);
                    bundle.putString("foldername", currentFolder.foldername);
                    msg.what = GETDOCUMENTLIST;
                    msg.arg1 = NSDocConstants.DOCUMENT_TYPE_PERSONAL;
                    msg.setData(bundle);
                    sendHandlerMessage(msg);
                }
            });
        } else {
            // At the root, or when no path was returned, the bar is removed from the layout.
            nsDocumentNvHierarchy.setVisibility(View.GONE);
        }
    }
}
