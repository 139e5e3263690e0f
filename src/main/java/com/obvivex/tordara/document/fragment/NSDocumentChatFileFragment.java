/*
 * Lists the files found on the device under the IM file directory, and after any refresh also
 * under the general file directory, and lets the user search, open, send, save to cloud or delete
 * them. onCreateView binds the views, wires the click handlers and runs initData, which scans
 * IMFILE_PATH into documentList and gives it to the adapter. Each text change runs
 * refreshSearchData, which rescans both directories and filters them by name. Clearing the text
 * goes through refreshCurrentFolder, which rescans on the fragment handler. documentList and
 * fileNames are reused by every scan and must be cleared together before each rescan.
 * setSelectMode switches between normal and multi-select display, and the bottom save and delete
 * items act on the adapter's selected files.
 */
package com.obvivex.tordara.document.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.message.listener.NSSendCallBackListener;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSMediaFileUtil;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.document.adapter.NSDocumentChatFileListAdapter;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.net.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@Route(path = "/document/tordara/document/chatfile/fragment")
public class NSDocumentChatFileFragment extends NSBaseBackFragment {

    /**
     * Static, so one list is shared by every instance of this fragment and outlives its views.
     * Entries are matched by documentid, never by object identity.
     */
    private static ArrayList<NSDocument> selectDocList = new ArrayList<>();
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.et_search)
    NSSearchEditText etSearch;
    @BindView(R2.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.listView_share_file)
    ListView listViewShareFile;
    @BindView(R2.id.layout_item_save)
    LinearLayout layoutItemSave;
    @BindView(R2.id.layout_item_delete)
    LinearLayout layoutItemDelete;
    @BindView(R2.id.layout_bottom)
    RelativeLayout layoutBottom;
    @BindView(R2.id.layout_person_file_operate)
    LinearLayout layoutOperate;
    @BindView(R2.id.ns_document_emptyview)
    LinearLayout nsDocumentEmptyView;

    /**
     * Created in initData. onBackPressedSupport, setSelectMode and every click handler use it, so
     * they depend on initData having run.
     */
    private NSDocumentChatFileListAdapter nsDocumentPersonalFileListAdapter;
    private ArrayList<NSDocument> documentList = new ArrayList<>();
    Unbinder unbinder;

    /**
     * While true, setSelectMode ignores every call. It starts false.
     */
    private boolean isSelectDoc = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_document_fragment_chatfile_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_document_chat_file);
        // In select mode the left title text replaces the back arrow and leaves select mode.
        nsTitleBar.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectMode(false);
            }
        });
        // The click handlers look up the adapter only when clicked, so wiring them before initData
        // creates the adapter leaves nothing unset.
        initClickEvent();
        initData();
        return attachToSwipeBack(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint(true) again on resume when the fragment is already visible, so
        // whatever the base class does there runs once more.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_chat_file);
    }

    @Override
    public boolean onBackPressedSupport() {
        // In select mode, back only leaves select mode and consumes the event. Returning false
        // lets the normal back handling close the page.
        if (nsDocumentPersonalFileListAdapter.isSelectMode) {
            setSelectMode(false);
            return true;
        } else {
            return false;
        }

    }

    public void initClickEvent() {
        layoutItemSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when at least one file is selected. Select mode is left in either
                // case.
                ArrayList<NSDocument> nsDocuments = nsDocumentPersonalFileListAdapter.getSelectFilelist();
                if (nsDocuments.size() > 0) {
                    saveToCloud(nsDocuments);
                }
                setSelectMode(false);
            }
        });

        layoutItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected list goes to deleteFiles even when it is empty.
                ArrayList<NSDocument> nsDocuments = nsDocumentPersonalFileListAdapter.getSelectFilelist();
                nsDocumentPersonalFileListAdapter.deleteFiles(nsDocuments);
                setSelectMode(false);
            }
        });
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search key only closes the keyboard, because filtering already happens on
                // every text change.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R2.id.iv_clear_text)
    public void clearText(View v) {
        etSearch.setText("");
    }

    /**
     * The trimmed search text. It is null until the first text change, and refreshCurrentFolder
     * reads it to decide whether to filter again.
     */
    private String mTextSearched;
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
                // Trimming means input of only spaces counts as empty. The clear icon is then
                // hidden and refreshSearchData falls back to the full listing.
                mTextSearched = s.toString().trim();
                // Null once the views are unbound, so a late text change must not touch the icon.
                if (ivClearText != null) {
                    if (TextUtils.isEmpty(mTextSearched)) {
                        ivClearText.setVisibility(View.GONE);
                    } else {
                        ivClearText.setVisibility(View.VISIBLE);
                    }
                }
                refreshSearchData(mTextSearched);
            }
        }
    };

    /**
     * Names already added during the current scan. Duplicates are found by bare file name. If
     * IMFILE_PATH/a.pdf and FILE_PATH/a.pdf both exist, only the IM copy is listed, because that
     * directory is scanned first.
     */
    private ArrayList<String> fileNames = new ArrayList<>();

    /**
     * Collects the files below the given directory recursively, skipping names already seen.
     */
    void listFiles(File dir) {
        // File.listFiles returns null when the path is missing, is not a directory or cannot be
        // read. Such a directory adds nothing.
        final File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                // A directory is searched recursively. A file whose name was already seen is
                // skipped. An entry that is neither a file nor a directory is ignored.
                if (!child.isFile() || fileNames.contains(child.getName())) {
                    if (child.isDirectory())
                        listFiles(child);
                } else {
                    // A document is built only from file-system data: name, modification time,
                    // absolute path and length. No documentid is set here.
                    NSDocument document = new NSDocument();
                    document.documentname = child.getName();
                    document.createtime = child.lastModified();
                    document.docLocalPath = child.getAbsolutePath();
                    document.size = child.length();
                    documentList.add(document);
                    fileNames.add(child.getName());
                }
            }
        }
    }

    protected void initData() {
        // The first listing covers only IMFILE_PATH. Both refresh paths also add FILE_PATH.
        listFiles(new File(NSUserFileAccessor.IMFILE_PATH));
        tvCancel.setVisibility(View.GONE);
        ivClearText.setVisibility(View.GONE);
        etSearch.setTipString(getString(R.string.ns_document_search_chat_file));
        listViewShareFile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state closes the keyboard.
                NSKeyboardUtil.closeKeyboard(mActivity);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        nsDocumentPersonalFileListAdapter = new NSDocumentChatFileListAdapter(this);
        nsDocumentPersonalFileListAdapter.setData(documentList);
        listViewShareFile.setAdapter(nsDocumentPersonalFileListAdapter);
        // The empty view replaces the list whenever the adapter has no rows.
        listViewShareFile.setEmptyView(nsDocumentEmptyView);
    }

    public void setSelectMode(boolean selectMode) {
        // Nothing changes while isSelectDoc is set.
        if (isSelectDoc) return;
        nsDocumentPersonalFileListAdapter.isSelectMode = selectMode;
        nsDocumentPersonalFileListAdapter.notifyDataSetChanged();
        // Select mode shows the bottom save/delete bar and swaps the back arrow for the left text.
        // Leaving it does the reverse.
        if (selectMode) {
            layoutBottom.setVisibility(View.VISIBLE);
            nsTitleBar.leftImage.setVisibility(View.GONE);
            nsTitleBar.leftText.setVisibility(View.VISIBLE);
        } else {
            layoutBottom.setVisibility(View.GONE);
            nsTitleBar.leftImage.setVisibility(View.VISIBLE);
            nsTitleBar.leftText.setVisibility(View.GONE);
        }
    }

    public void sendTo(NSDocument file) {
        NSSendToIMBundleInfo sendToIMBundleInfo;
        // Image file types are sent as an image bundle and all others as a file bundle. Each
        // bundle carries one local path.
        if (NSMediaFileUtil.isImageFileType(file.documentname)) {
            sendToIMBundleInfo = NSSendToIMBundleInfo.imageBundle(Collections.singletonList(file.docLocalPath));
        } else {
            sendToIMBundleInfo = NSSendToIMBundleInfo.fileBundle(Collections.singletonList(file.docLocalPath));
        }

        NSServiceProviders.getIMService().sendMessageUI(sendToIMBundleInfo, new NSSendCallBackListener() {

            @Override
            public void onResult(int resultCode, String errmsg) {
                // A result code of 0 shows the success toast. Any other code shows the returned
                // error message.
                if (resultCode == 0) {
                    NSToast.show(R.string.ns_document_send_file_success);
                } else {
                    NSToast.show(errmsg);
                }
            }
        });
    }

    /**
     * Requests the root folder's listing using the fields set below. On success it opens the
     * select-folder activity route and passes the response info marked with the files to upload.
     * On failure it shows the server message.
     */
    public void saveToCloud(final ArrayList<NSDocument> nsDocuments) {
        final NSGetDocumentListReqInfo getDocumentListReqInfo = new NSGetDocumentListReqInfo();
        getDocumentListReqInfo.onlyfolder = 1;
        getDocumentListReqInfo.type = 2;
        getDocumentListReqInfo.folderid = NSFolder.ROOT_FOLDER_ID;
        NSFolder nsFolder = new NSFolder();
        // This folder object carries the root id and is attached to the response as currentFolder
        // at the end.
        nsFolder.folderid = getDocumentListReqInfo.folderid;
        NSGetDocumentListReqEvent event = new NSGetDocumentListReqEvent(getDocumentListReqInfo);
        NSGetDocumentListRsp getDocumentListRsp = new NSGetDocumentListRsp() {

            @Override
            public void onSuccess(Response response) {
                // A failed result with no message still shows a toast, with empty text.
                if (isOK()) {
                    nsGetDocumentListRspInfo.isSaveToCloudFile = true;
                    nsGetDocumentListRspInfo.currentUploadFile = nsDocuments;
                    nsGetDocumentListRspInfo.isPersonal = true;
                    NSRouter.navigateToActivity(NSDocumentChatFileFragment.this.getContext(), "/document/tordara/document/selectfolder/activity", nsGetDocumentListRspInfo);
                } else {
                    String message = getResultMessage();
                    NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                }
            }
        };
        getDocumentListRsp.currentFolder = nsFolder;
        // The request goes through the shared HTTP handler, together with this fragment's handler
        // and activity.
        NSHttpHandler.getInstance().sendMessage(event, getDocumentListRsp, getHandler(), getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The later null check in the TextWatcher relies on this.
        unbinder.unbind();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    public void clickDoc(NSDocument document) {
        // Opens the file from its local path. Documents built by listFiles always have one.
        NSNativeUtil.openFile(getContext(), document.docLocalPath);
    }

    /**
     * With add true, appends the document unless an entry with the same documentid exists. With
     * add false, removes matching entries. Example: if the list holds id "a", (a, true) leaves it
     * unchanged and (a, false) empties it.
     */
    public void setSelectNumber(NSDocument document, boolean add) {
        boolean doWeHaveAlready = false;
        for (int i = 0; i < selectDocList.size(); i++) {
            NSDocument doc = selectDocList.get(i);
            if (doc.documentid.equals(document.documentid)) {
                if (!add) {
                    selectDocList.remove(doc);
                }
                doWeHaveAlready = true;
            }
        }
        if (!doWeHaveAlready && add) {
            selectDocList.add(document);
        }
    }

    /**
     * Linear scan that returns true if any selected entry has the given id.
     */
    public boolean isDocSelected(String documentid) {
        boolean result = false;
        for (NSDocument doc : selectDocList) {
            if (doc.documentid.equals(documentid)) {
                result = true;
            }
        }
        return result;
    }

    public void showMoremMenu(NSFile document) {
        // Hides the keyboard so it does not cover the popup.
        hideSoftInput();
        NSPopWindow.Builder builder = new NSPopWindow.Builder(getActivity());
        builder.setStyle(NSPopWindow.PopWindowStyle.PopUp);
        // The cast needs the argument to be an NSDocument. Any other NSFile throws
        // ClassCastException here.
        NSDocument nsDocument = (NSDocument) document;
        // Each popup action works on this one document only: send, save to cloud or delete.
        builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_sentto), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                sendTo(nsDocument);
            }
        }));
        builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_savetocloud), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                ArrayList<NSDocument> nsDocuments = new ArrayList<>();
                nsDocuments.add(nsDocument);
                saveToCloud(nsDocuments);
            }
        }));
        builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                ArrayList<NSDocument> nsDocuments = new ArrayList<>();
                nsDocuments.add(nsDocument);
                nsDocumentPersonalFileListAdapter.deleteFiles(nsDocuments);
            }
        }));
        // The cancel item has no listener and only closes the popup.
        builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel), NSPopItemAction.PopItemStyle.Cancel));
        NSPopWindow popWindow = builder.create();
        popWindow.show();
    }

    /**
     * With a search active, the filtered listing is rebuilt. Otherwise both directories are
     * rescanned through the handler. If there is no handler, nothing refreshes.
     */
    public void refreshCurrentFolder() {
        if (NSStringUtils.isNotEmpty(mTextSearched)) {
            refreshSearchData(mTextSearched);
        } else {
            if (getHandler() != null)
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists must be cleared together. If fileNames kept the names from
                        // the last scan, every file would count as already seen and the list would
                        // come back empty.
                        documentList.clear();
                        fileNames.clear();
                        File file = new File(NSUserFileAccessor.IMFILE_PATH);
                        listFiles(file);
                        File file1 = new File(NSUserFileAccessor.FILE_PATH);
                        listFiles(file1);
                        nsDocumentPersonalFileListAdapter.setData(documentList);
                        nsDocumentPersonalFileListAdapter.notifyDataSetChanged();
                    }
                });
        }
    }

    private void refreshSearchData(String searchedText) {
        // Gives the adapter the current search text before filtering.
        nsDocumentPersonalFileListAdapter.mTextSearched = mTextSearched;
        // This happens when the text is empty. mTextSearched is then empty as well, so
        // refreshCurrentFolder takes its rescan branch and does not call back into this method.
        if (NSStringUtils.isEmpty(searchedText)) {
            refreshCurrentFolder();
            return;
        }
        documentList.clear();
        fileNames.clear();
        File file = new File(NSUserFileAccessor.IMFILE_PATH);
        listFiles(file);
        File file1 = new File(NSUserFileAccessor.FILE_PATH);
        listFiles(file1);
        ArrayList<NSDocument> newList = new ArrayList<NSDocument>();
        for (NSDocument document : documentList) {
            // Case-sensitive substring match. For example, "Rep" matches "Report.pdf" but "rep"
            // does not.
            if (document.documentname.contains(searchedText)) {
                newList.add(document);
            }
        }
        // The adapter gets only the filtered copy, while documentList keeps the full scan.
        nsDocumentPersonalFileListAdapter.setData(newList);
        nsDocumentPersonalFileListAdapter.notifyDataSetChanged();
    }


}
