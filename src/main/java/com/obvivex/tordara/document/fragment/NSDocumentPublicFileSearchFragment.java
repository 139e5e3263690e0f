/*
 * Searches public documents and folders by keyword and lets the user act on each hit. Text typed
 * into the search box is trimmed into mTextSearched and, after 500 ms with no further edits, sent
 * as a DOCUMENTSEARCH message. handleMessage turns that message into a search request. When the
 * command_DOCUMENTSEARCH reply is OK, it rebuilds the list adapter from the reply's folders and
 * documents. The menu from showMoremMenu offers download, rename, move, save and delete depending
 * on the item's role; move, save and opening a folder go through a GETDOCUMENTLIST request whose
 * reply flags pick the next screen. Successful renames and operations reported through
 * Command_DOCUMENTOPERATOR call refreshPage, which repeats the current search.
 */
package com.obvivex.tordara.document.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.fragment.fragmentation.NSSupportHelper;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.document.adapter.NSDocumentPublicFileListAdapter;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.bean.NSPreviewBundle;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqEvent;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqInfo;
import com.obvivex.tordara.document.net.NSDocumentOperatorRsp;
import com.obvivex.tordara.document.net.NSDocumentSearchReqEvent;
import com.obvivex.tordara.document.net.NSDocumentSearchReqInfo;
import com.obvivex.tordara.document.net.NSDocumentSearchRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListRspInfo;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;

/**
 * Registered with ARouter under this path so other screens can open it by path.
 */
@Route(path = "/document/tordara/document/publicfilesearch/fragment")
public class NSDocumentPublicFileSearchFragment extends NSBaseBackFragment {

    /**
     * Trimmed text of the search box, updated on every edit. The delayed runnable and refreshPage
     * both search with it, and an OK search reply copies it into the new adapter. When it is
     * empty, no search is sent.
     */
    private String mTextSearched;
    @BindView(R.id.et_search) NSSearchEditText etSearch;

    /**
     * Replaced by a fresh instance on each non-null search reply, so the menu actions below always
     * use whichever instance is current.
     */
    NSDocumentPublicFileListAdapter nsDocumentPublicFileListAdapter;
    /**
     * Item whose menu is open; showMoremMenu clears both fields first, then sets the one matching
     * the item's type.
     */
    NSFolder currentClickFolder;
    NSDocument currentClickDocment;
    /**
     * Files waiting for a destination folder. Set by saveFile or moveFile, cleared when a menu
     * opens, and copied into the folder-list reply info before routing to a folder picker.
     */
    ArrayList<NSFile> currentMoveFile;
    boolean sendTo;
    ArrayList<NSFile> currentShareFiles;

    @BindView(R.id.listViewSearckapp) ListView listViewSearckapp;
    @BindView(R.id.ivClearText) ImageView ivClearText;
    @BindView(R.id.tvCancel) TextView tvCancel;

    Unbinder unbinder;

    /**
     * 可见时让搜索框获取焦点并弹出键盘
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only when the fragment is the visible page does it take focus and raise the keyboard, so
        // the user can type at once.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
            etSearch.requestFocus();
            showSoftInput(etSearch);
        }
    }

    /**
     * 初始化页面UI布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.obvivex.tordara.document.R.layout.ns_document_fragment_search, container, false);
        // Binding must come before initView and the listeners below, since they use the bound
        // views; unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initClickEvent();
        initData();
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Hidden until the box holds non-blank text; the text watcher toggles it from then on.
        ivClearText.setVisibility(View.GONE);
    }

    /**
     * 控件事件初始化
     */
    public void initClickEvent() {

        // All searching is driven by this watcher, not by the keyboard action below.
        etSearch.addTextChangedListener(mTextWatcher);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only closes the keyboard and consumes the action by returning
                // true, because the query was already scheduled by the text watcher; other actions
                // return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 处理事件
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 设置数据适配器，同时绑定adapter到view
     */
    protected void initData() {
        // Starts empty and is replaced when the first search reply arrives.
        nsDocumentPublicFileListAdapter = new NSDocumentPublicFileListAdapter(NSDocumentPublicFileSearchFragment.this);
        listViewSearckapp.setAdapter(nsDocumentPublicFileListAdapter);
        etSearch.setTipString(getString(com.obvivex.tordara.document.R.string.ns_document_search_public_file));

        listViewSearckapp.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a drag, hides the keyboard so
                // it does not cover the results.
                NSKeyboardUtil.closeKeyboard(mActivity);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * fragment重新加载刷新数据
     */
    public void refreshPage() {
        // Re-runs the search for the current mTextSearched through the same DOCUMENTSEARCH path as
        // typing. If the text is empty, the handler sends no request and the list stays as it is.
        Message message = new Message();
        message.what = DOCUMENTSEARCH;
        Bundle b = new Bundle();
        b.putString("keyword", mTextSearched);
        message.setData(b);
        sendHandlerMessage(message);
    }

    /**
     * 执行搜索刷新数据
     * @param rsp 搜索结果，为null时清空列表
     */
    private void refreshSearchData(NSDocumentSearchRsp rsp) {
        // Null is passed when the box is cleared: the existing adapter is emptied in place and its
        // query removed.
        if (rsp == null) {
            nsDocumentPublicFileListAdapter.mTextSearched = null;
            nsDocumentPublicFileListAdapter.setData(null, null);
            nsDocumentPublicFileListAdapter.notifyDataSetChanged();
        } else {
            // A non-null reply builds a new adapter holding the reply's folder and document lists
            // and attaches it to the list view.
            nsDocumentPublicFileListAdapter = new NSDocumentPublicFileListAdapter(NSDocumentPublicFileSearchFragment.this);
            nsDocumentPublicFileListAdapter.mTextSearched = this.mTextSearched;
            nsDocumentPublicFileListAdapter.setData(rsp.nsDocumentSearchRspInfo.folderlist, rsp.nsDocumentSearchRspInfo.documentlist);
            listViewSearckapp.setAdapter(nsDocumentPublicFileListAdapter);
        }
    }

    // fragment销毁时回收unbinder
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard so it does not stay up after the screen goes, then releases the
        // ButterKnife bindings; bound views must not be touched after this.
        NSKeyboardUtil.closeKeyboard(getActivity());
        unbinder.unbind();
    }

    /**
     * handler公共处理方法：
     * 1.网络请求
     * 2.更新UI
     */
    @Override
    public void handleMessage(Message msg) {
        // Two kinds of message pass through here. DOCUMENTSEARCH and GETDOCUMENTLIST build and
        // send requests from the Bundle, while the NSResponseMsg commands carry reply objects in
        // msg.obj. Anything else goes to the base class.
        Bundle b = msg.getData();
        switch (msg.what) {
            case DOCUMENTSEARCH: {
                NSDocumentSearchReqInfo reqInfo = new NSDocumentSearchReqInfo();

                NSDocumentSearchRsp rsp = new NSDocumentSearchRsp();
                // Every search request from this screen uses type 1.
                reqInfo.type = 1;
                // 关键字
                if (b != null && NSStringUtils.isNotEmpty(b.getString("keyword"))) {
                    reqInfo.keyword = b.getString("keyword");

                    sendHttpMsg(new NSDocumentSearchReqEvent(reqInfo), rsp);
                }
                break;
            }
            case GETDOCUMENTLIST: {
                NSGetDocumentListReqInfo reqInfo = new NSGetDocumentListReqInfo();

                NSGetDocumentListRsp rsp = new NSGetDocumentListRsp();
                // Defaults to type 1; only a save changes it to 2.
                reqInfo.type = 1;
                // Without a folderid the request is still sent, but isNewFolder stays false, so
                // the Command_GETDOCUMENTLIST case ignores the OK reply. Example: saveFile passes
                // "-1" with both flags, so isNewFolder, isSelectFoler and isSave are all set and
                // the request goes out with onlyfolder 1 and type 2.
                if (b != null && NSStringUtils.isNotEmpty(b.getString("folderid"))) {
                    rsp.isNewFolder = true;
                    if (b.getBoolean("isSelectFoler")) {
                        reqInfo.onlyfolder = 1;
                        rsp.isSelectFoler = true;
                    }
                    if (b.getBoolean("isSave")) {
                        reqInfo.type = 2;
                        rsp.isSave = true;
                    }

                    reqInfo.folderid = b.getString("folderid");

                    // The folder name is not part of the request; it rides on the reply object so
                    // the open-folder branch can hand it on as info.currentFolder.
                    NSFolder documentFolder = new NSFolder();
                    documentFolder.folderid = reqInfo.folderid;
                    documentFolder.foldername = b.getString("foldername");
                    rsp.currentFolder = documentFolder;
                }
                sendHttpMsg(new NSGetDocumentListReqEvent(reqInfo), rsp);
                break;
            }
            case NSResponseMsg.Command_GETDOCUMENTLIST: {
                // The flags set on rsp when the request was built come back here and pick the
                // destination. Select plus save opens the folder-select activity with operatortype
                // 5. Select alone opens the public folder picker fragment with operatortype 1.
                // Neither flag opens the folder list fragment for the tapped folder.
                if (msg.obj instanceof NSGetDocumentListRsp) {
                    NSGetDocumentListRsp recv_msg = (NSGetDocumentListRsp) msg.obj;
                    if (recv_msg.isOK()) {
                        if (recv_msg.isNewFolder) {
                            if (recv_msg.isSelectFoler) {
                                if (recv_msg.isSave) {
                                    // Both picker branches attach currentMoveFile, so the picker
                                    // receives the files being saved or moved.
                                    recv_msg.nsGetDocumentListRspInfo.currentMoveFile = currentMoveFile;
                                    recv_msg.nsGetDocumentListRspInfo.operatortype = 5;
                                    recv_msg.nsGetDocumentListRspInfo.isPublicFile = true;
                                    NSRouter.navigateToActivity(getContext(), "/document/tordara/document/selectfolder/activity", recv_msg.nsGetDocumentListRspInfo);
                                } else {
                                    recv_msg.nsGetDocumentListRspInfo.currentMoveFile = currentMoveFile;
                                    recv_msg.nsGetDocumentListRspInfo.operatortype = 1;
                                    recv_msg.nsGetDocumentListRspInfo.isPersonal = true;
                                    NSRouter.navigateToFragment("/document/tordara/document/selectpublicfolder/fragment", recv_msg.nsGetDocumentListRspInfo);
                                }
                            } else {
                                NSGetDocumentListRspInfo info = recv_msg.nsGetDocumentListRspInfo;
                                info.currentFolder = recv_msg.currentFolder;
                                NSRouter.navigateToFragment("/document/tordara/document/personalfilelist/fragment", info);
                            }
                        }
                    } else {
                        // Shows the reply's message, or an empty toast when it has none.
                        String message = recv_msg.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                    }
                }
                break;
            }
            case NSResponseMsg.Command_DOCUMENTOPERATOR: {
                if (msg.obj instanceof NSDocumentOperatorRsp) {
                    NSDocumentOperatorRsp recv_msg = (NSDocumentOperatorRsp) msg.obj;
                    // Success re-runs the current search so the list reflects the change.
                    if (recv_msg.isOK()) {
                        // 刷新页面
                        refreshPage();
                    } else {
                        String message = recv_msg.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                    }
                }
                break;
            }
            case NSResponseMsg.command_DOCUMENTSEARCH: {
                if (msg.obj instanceof NSDocumentSearchRsp) {
                    NSDocumentSearchRsp recv_msg = (NSDocumentSearchRsp) msg.obj;
                    // An OK reply replaces the list; a failed one keeps the old results and shows
                    // the message.
                    if (recv_msg.isOK()) {
                        refreshSearchData(recv_msg);
                    } else {
                        String message = recv_msg.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                    }
                }
                break;
            }
            default:
                super.handleMessage(msg);
        }
    }

    // 取消搜索
    @OnClick(R.id.tvCancel)
    public void cancelSearch(View view) {
        // The keyboard is hidden before closing so it does not stay up over the previous screen.
        hideSoftInput();
        closeFragment();
    }

    // 清空编辑框文本
    @OnClick(R.id.ivClearText)
    public void clearText(View view) {
        // Clearing fires the text watcher, which hides this icon and empties the list.
        etSearch.setText("");
    }

    /**
     * Starts the save flow. It remembers the files, then asks for the folder list under id "-1"
     * with the folder-only and save flags, which leads to the folder-select activity once the
     * reply is OK.
     */
    public void saveFile(ArrayList<NSFile> files) {
        currentMoveFile = files;
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        Bundle b = new Bundle();
        b.putString("folderid", "-1");
        b.putBoolean("isSelectFoler", true);
        b.putBoolean("isSave", true);
        message.setData(b);

        sendHandlerMessage(message);
    }

    /**
     * Builds and shows the action menu for one search hit. file must be an NSDocument or an
     * NSFolder, since anything else reaches the NSFolder cast.
     */
    public void showMoremMenu(final NSFile file) {
        //先把键盘隐藏
        hideSoftInput();
        // Clears the state left by any previous menu so a stale selection or pending move list is
        // not reused.
        currentClickDocment = null;
        currentClickFolder = null;
        currentMoveFile = null;
        sendTo = false;
        // 弹出菜单
        NSPopWindow.Builder builder = new NSPopWindow.Builder(getActivity());
        builder.setStyle(NSPopWindow.PopWindowStyle.PopUp);
        if (file instanceof NSDocument) {
            final NSDocument nsDocument = (NSDocument) file;
            currentClickDocment = nsDocument;
            // Download is offered for every document; if the file is already fully downloaded into
            // DOCUMENT_PATH, it only shows a toast instead.
            builder.addItemAction(new NSPopItemAction(getString(com.obvivex.tordara.document.R.string.ns_document_str_download), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    NSDownloadManager nsDownloadManager = NSDownloadManager.getInstance();
                    if (nsDownloadManager.isDownloadComplete(nsDocument.fileid, NSUserFileAccessor.DOCUMENT_PATH)) {
                        NSToast.show(com.obvivex.tordara.document.R.string.ns_document_file_has_download);
                    } else {
                        NSToast.show(getString(com.obvivex.tordara.document.R.string.ns_document_str_startdownload) + nsDocument.documentname);
                        NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH, 1);
                    }
                }
            }));

            // Roles 1 and 2 may rename and move; only role 1 may also save and delete. Example: a
            // role 2 document shows download, rename, move and cancel.
            if (nsDocument.documentrole == 1 || nsDocument.documentrole == 2) {
                builder.addItemAction(new NSPopItemAction(getString(com.obvivex.tordara.document.R.string.ns_document_str_rename), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                        dialogBuilder.setTitle(com.obvivex.tordara.document.R.string.ns_document_str_rename);
                        final EditText edit = new EditText(getContext());
                        edit.setSingleLine();
                        dialogBuilder.setView(edit);
                        // 名称无扩展名时整体作为可编辑部分
                        final int dotIndex = nsDocument.documentname.lastIndexOf(".");
                        String shortName = dotIndex >= 0 ? nsDocument.documentname.substring(0, dotIndex) : nsDocument.documentname;
                        edit.setText(shortName);
                        // Selecting the whole stem lets typing replace it in one go.
                        edit.setSelection(0, shortName.length());
                        NSSupportHelper.showSoftInput(edit);
                        // The positive button gets no listener here. A listener set on the button
                        // itself in onShow replaces the dialog's own handling, so the dialog stays
                        // open when the name is empty and closes only through the explicit
                        // dismiss.
                        dialogBuilder.setPositiveButton(com.obvivex.tordara.document.R.string.ns_document_str_ok, null);
                        dialogBuilder.setNegativeButton(com.obvivex.tordara.document.R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                            }
                        });
                        dialogBuilder.setCancelable(true);
                        final AlertDialog dialog = dialogBuilder.create();
                        // Back still cancels, but a touch outside does not, so a stray tap does
                        // not lose the typed name.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                b.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String name = edit.getText().toString();
                                        if (NSStringUtils.isEmpty(name)) {
                                            NSToast.show(com.obvivex.tordara.document.R.string.ns_document_str_name_empty);
                                            return;
                                        }
                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                                        NSDocumentOperatorReqInfo reqInfo = new NSDocumentOperatorReqInfo();
                                        reqInfo.type = 1;
                                        // 操作类型为重命名
                                        reqInfo.operatortype = 4;

                                        reqInfo.documentids = new ArrayList<>();
                                        reqInfo.documentids.add(nsDocument.documentid);
                                        // 重命名
                                        reqInfo.newname = name + (dotIndex >= 0 ? nsDocument.documentname.substring(dotIndex) : "");
                                        NSDocumentOperatorReqEvent reqEvent = new NSDocumentOperatorReqEvent(reqInfo);
                                        // The reply is handled in this override rather than in
                                        // handleMessage: OK re-runs the search, anything else
                                        // shows a generic failure toast.
                                        NSDocumentOperatorRsp rsp = new NSDocumentOperatorRsp() {
                                            @Override
                                            public void onSuccess(Response response) {
                                                if (isOK()) {
                                                    refreshPage();
                                                } else {
                                                    NSToast.show(com.obvivex.tordara.document.R.string.ns_document_str_fail);
                                                }
                                            }
                                        };
                                        // The dialog is dismissed right after sending, without
                                        // waiting for the reply.
                                        NSHttpHandler.getInstance().sendMessage(reqEvent, rsp, null, getContext());

                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        dialog.show();
                    }
                }));
                builder.addItemAction(new NSPopItemAction(getString(com.obvivex.tordara.document.R.string.ns_document_str_move), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        ArrayList<NSFile> files = new ArrayList<>();
                        files.add(nsDocument);
                        moveFile(files);
                    }
                }));
            }

            if (nsDocument.documentrole == 1) {
                builder.addItemAction(new NSPopItemAction(getString(com.obvivex.tordara.document.R.string.ns_document_str_save), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        ArrayList<NSFile> files = new ArrayList<>();
                        files.add(nsDocument);
                        saveFile(files);
                    }
                }));
                builder.addItemAction(new NSPopItemAction(getString(com.obvivex.tordara.document.R.string.ns_document_str_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Deletion of a single document is left to the adapter.
                        nsDocumentPublicFileListAdapter.deteteDocment(nsDocument);
                    }
                }));
            }

            builder.addItemAction(new NSPopItemAction(getString(com.obvivex.tordara.document.R.string.ns_document_str_cancel), NSPopItemAction.PopItemStyle.Cancel));
        } else {
            // Folders always offer rename and move; delete appears only when folderrole is 1.
            final NSFolder nsFolder = (NSFolder) file;
            currentClickFolder = nsFolder;

            builder.addItemAction(new NSPopItemAction(getString(com.obvivex.tordara.document.R.string.ns_document_str_rename), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    dialogBuilder.setTitle(com.obvivex.tordara.document.R.string.ns_document_str_rename);
                    final EditText edit = new EditText(getContext());
                    edit.setSingleLine();
                    dialogBuilder.setView(edit);

                    edit.setText(nsFolder.foldername);
                    // Folder names get no extension handling, so the whole name is selected and
                    // sent as typed.
                    edit.setSelection(0, nsFolder.foldername.length());
                    NSSupportHelper.showSoftInput(edit);
                    dialogBuilder.setPositiveButton(com.obvivex.tordara.document.R.string.ns_document_str_ok, null);
                    dialogBuilder.setNegativeButton(com.obvivex.tordara.document.R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                        }
                    });
                    dialogBuilder.setCancelable(true);
                    final AlertDialog dialog = dialogBuilder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String name = edit.getText().toString();
                                    if (NSStringUtils.isEmpty(name)) {
                                        NSToast.show(com.obvivex.tordara.document.R.string.ns_document_str_name_empty);
                                        return;
                                    }
                                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                                    NSDocumentOperatorReqInfo reqInfo = new NSDocumentOperatorReqInfo();
                                    reqInfo.type = 1;
                                    // 操作类型为重命名
                                    reqInfo.operatortype = 4;
                                    reqInfo.folderids = new ArrayList<>();
                                    // Same rename operation as for documents, but the id goes into
                                    // folderids instead of documentids.
                                    reqInfo.folderids.add(nsFolder.folderid);
                                    // 重命名
                                    reqInfo.newname = name;
                                    NSDocumentOperatorReqEvent reqEvent = new NSDocumentOperatorReqEvent(reqInfo);
                                    NSDocumentOperatorRsp rsp = new NSDocumentOperatorRsp() {
                                        @Override
                                        public void onSuccess(Response response) {
                                            if (isOK()) {
                                                refreshPage();
                                            } else {
                                                NSToast.show(com.obvivex.tordara.document.R.string.ns_document_str_fail);
                                            }
                                        }
                                    };
                                    NSHttpHandler.getInstance().sendMessage(reqEvent, rsp, null, getContext());

                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }));

            builder.addItemAction(new NSPopItemAction(getString(com.obvivex.tordara.document.R.string.ns_document_str_move), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    ArrayList<NSFile> files = new ArrayList<>();
                    files.add(file);
                    moveFile(files);
                }
            }));

            if (nsFolder.folderrole == 1) {
                builder.addItemAction(new NSPopItemAction(getString(com.obvivex.tordara.document.R.string.ns_document_str_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        ArrayList<NSFile> files = new ArrayList<>();
                        files.add(file);
                        // Folders are deleted through the adapter's list-based deleteFiles, while
                        // documents use deteteDocment.
                        nsDocumentPublicFileListAdapter.deleteFiles(files);
                    }
                }));
            }

            builder.addItemAction(new NSPopItemAction(getString(com.obvivex.tordara.document.R.string.ns_document_str_cancel), NSPopItemAction.PopItemStyle.Cancel));
        }
        NSPopWindow popWindow = builder.create();
        popWindow.show();
    }

    /**
     * Starts the move flow. An empty list does nothing. Otherwise the files are remembered and the
     * folder list is fetched with only the select flag, which leads to the public folder picker.
     * Only the first file's rootfolderid is used as the starting folder.
     */
    public void moveFile(ArrayList<NSFile> files) {
        if (files.size() == 0) {
            return;
        }
        currentMoveFile = files;
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        Bundle b = new Bundle();
        b.putString("folderid", files.get(0).rootfolderid);
        b.putBoolean("isSelectFoler", true);
        message.setData(b);
        sendHandlerMessage(message);
    }

    /**
     * Decides what tapping a document does, in this order: open a completed local download; else
     * preview when preview is 1; else offer a download when no task exists and downloadflag is 1.
     * Example: a task that exists but is still running, with preview 0, falls through every branch
     * and the tap does nothing.
     */
    public void clickDoc(final NSDocument nsDocument) {
        NSDownloadManager nsDownloadManager = NSDownloadManager.getInstance();
        NSDownloadTask downloadTask = nsDownloadManager.getTaskByFileId(nsDocument.fileid, NSUserFileAccessor.DOCUMENT_PATH);

        if (downloadTask != null && downloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
            NSNativeUtil.openFile(getContext(), downloadTask.nsDownloadItemInfo.saveFileFullPath);
        } else if (nsDocument.preview == 1) {
            NSPreviewBundle bundle = new NSPreviewBundle(nsDocument.documentid, nsDocument.documentname);
            bundle.type = 1;
            NSDocumentUtils.previewDocument(bundle, NSDocumentPublicFileSearchFragment.this);
        } else if (downloadTask == null && nsDocument.downloadflag == 1) {
            // The download starts only after the user confirms; cancel has no listener and just
            // closes the dialog.
            new android.support.v7.app.AlertDialog.Builder(getContext()).setTitle(com.obvivex.tordara.document.R.string.ns_document_str_tip).setMessage(com.obvivex.tordara.document.R.string.ns_document_str_confirm_download).setPositiveButton(com.obvivex.tordara.document.R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NSToast.show(getString(com.obvivex.tordara.document.R.string.ns_document_str_startdownload) + nsDocument.documentname);
                    NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH, 1);
                }
            }).setNegativeButton(com.obvivex.tordara.document.R.string.ns_document_str_cancel, null).create().show();
        }
    }

    /**
     * Opens a folder from the results. With no select or save flags, the reply routes to the
     * personal file list fragment, carrying this id and name as currentFolder.
     */
    public void openNewFolder(String id, String name) {
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        Bundle b = new Bundle();
        b.putString("folderid", id);
        b.putString("foldername", name);
        message.setData(b);
        sendHandlerMessage(message);
    }

    /**
     * Shows or hides the clear icon and delays searching: each edit cancels the pending search and
     * schedules a new one 500 ms later. Example: typing "abc" quickly sends only one search, for
     * "abc".
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                mTextSearched = s.toString().trim();
                // Blank text empties the list at once instead of waiting for the delay; the
                // runnable scheduled below then finds the text empty and sends nothing.
                if (TextUtils.isEmpty(mTextSearched)) {
                    ivClearText.setVisibility(View.GONE);
                    // 为空刷新列表数据
                    refreshSearchData(null);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }

                // With no handler, no search is scheduled, so the edit updates only the text and
                // the icon.
                if (getHandler() != null) {
                    getHandler().removeCallbacks(searchRunnable);
                    // 延迟执行
                    getHandler().postDelayed(searchRunnable, 500);
                }
            }
        }
    };

    /**
     * 延迟搜索的runnable
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again because the delayed run may fire when getHandler returns null.
            if (getHandler() == null) {
                return;
            }
            // Reads mTextSearched when it runs rather than when it was posted, so the latest text
            // is searched; empty text is skipped.
            if (!TextUtils.isEmpty(mTextSearched)) {
                Message msg = new Message();
                msg.what = DOCUMENTSEARCH;
                Bundle b = new Bundle();
                b.putString("keyword", mTextSearched);
                msg.setData(b);
                sendHandlerMessage(msg);
            }
        }
    };
}
