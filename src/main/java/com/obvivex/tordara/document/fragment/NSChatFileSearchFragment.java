/*
 * Scans the IM file directory recursively into document entries, keeping one per file name, and
 * shows those whose name contains the typed text, while an empty query shows an empty list. Each
 * text change drives refreshSearchData, which rebuilds the adapter's list from the scanned
 * documents. onCreateView binds views, hooks the text and editor listeners, then scans and creates
 * the adapter, which has to exist before the first text change reaches it. sendTo hands a document
 * to the IM service, saveToCloud requests the root folder list and opens the folder picker with
 * the documents, and refreshCurrentFolder rescans and reapplies the current query.
 */
package com.obvivex.tordara.document.fragment;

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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSMediaFileUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.document.adapter.NSDocumentChatFileListAdapter;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.net.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Registers this fragment with ARouter under this path so it can be opened by route.
 */
@Route(path = "/document/tordara/document/chatfilesearch/fragment")
public class NSChatFileSearchFragment extends NSBaseBackFragment {

    @BindView(R2.id.et_search)
    NSSearchEditText etSearch;
    @BindView(R2.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.listView_searckapp)
    ListView listViewSearckapp;


    Unbinder unbinder;

    /**
     * Last trimmed query; null before any text change, and reused when the list is rebuilt after a
     * rescan.
     */
    private String mTextSearched;

    NSDocumentChatFileListAdapter nsDocumentChatFileListAdapter;

    /**
     * Every scanned file as a document; filled by listFiles and filtered by refreshSearchData.
     */
    ArrayList<NSDocument> documentlist = new ArrayList<>();
    /**
     * Names already added, checked before each add so only the first file with a given name is
     * kept; cleared together with documentlist.
     */
    ArrayList<String> fileNames = new ArrayList<>();


    @Override
    public void onResume() {
        super.onResume();
        // Only when the fragment is visible to the user does it take focus and raise the keyboard
        // on the search field.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
            etSearch.requestFocus();
            showSoftInput(etSearch);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input such as "  " trims to empty, which hides the clear button and
            // shows no results.
            if (s != null) {
                mTextSearched = s.toString().trim();
                if (TextUtils.isEmpty(mTextSearched)) {
                    ivClearText.setVisibility(View.GONE);
                    refreshSearchData(null);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                    refreshSearchData(mTextSearched);
                }
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_document_fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initClickEvent();
        initData();
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        ivClearText.setVisibility(View.GONE);
    }

    public void initClickEvent() {
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only closes the keyboard and consumes the action, because
                // filtering already ran on each text change; other actions return false for
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    // 递归收集目录下的文件，同名文件只保留一个
    void listFiles(File currentDir) {
        // File.listFiles returns null for a non-directory or an unreadable one, so those are
        // skipped.
        File f[] = currentDir.listFiles();
        if (f != null) {
            for (File item : f) {
                // Among same-named files in different folders, whichever the traversal meets first
                // is kept, and File.listFiles promises no order.
                if (item.isFile() && !fileNames.contains(item.getName())) {
                    NSDocument nsDocument = new NSDocument();
                    nsDocument.documentname = item.getName();
                    // Modification time in epoch milliseconds fills createtime, which NSDocument
                    // formats for display.
                    nsDocument.createtime = item.lastModified();
                    nsDocument.docLocalPath = item.getAbsolutePath();
                    nsDocument.size = item.length();
                    documentlist.add(nsDocument);
                    fileNames.add(item.getName());
                } else if (item.isDirectory()) {
                    listFiles(item);
                }
            }
        }
    }

    protected void initData() {
        // The whole tree is scanned on the thread running onCreateView, before the adapter exists.
        File dir = new File(NSUserFileAccessor.IMFILE_PATH);
        listFiles(dir);
        nsDocumentChatFileListAdapter = new NSDocumentChatFileListAdapter(this);
        listViewSearckapp.setAdapter(nsDocumentChatFileListAdapter);
        etSearch.setTipString(getString(R.string.ns_document_search_chat_file));

        listViewSearckapp.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including the start of a drag, hides the keyboard.
                NSKeyboardUtil.closeKeyboard(mActivity);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void refreshSearchData(String text) {
        // A cleared query yields an empty list, not all scanned files.
        if (text == null) {
            nsDocumentChatFileListAdapter.mTextSearched = null;
            nsDocumentChatFileListAdapter.setData(new ArrayList<>());
            nsDocumentChatFileListAdapter.notifyDataSetChanged();
        } else {
            ArrayList<NSDocument> currentList = new ArrayList<>();
            for (NSDocument item : documentlist) {
                // Case-sensitive substring match: "Rep" finds "Report.pdf" while "rep" does not.
                if (item.documentname.contains(text)) {
                    currentList.add(item);
                }
            }
            nsDocumentChatFileListAdapter.mTextSearched = mTextSearched;
            // A fresh list is passed each time, so documentlist itself is not handed to the
            // adapter.
            nsDocumentChatFileListAdapter.setData(currentList);
            nsDocumentChatFileListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is closed before unbind releases the bound views.
        NSKeyboardUtil.closeKeyboard(getActivity());
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NSResponseMsg.command_DOCUMENTSEARCH:

                break;
            case DOCUMENTSEARCH:

                break;
            // Any other message goes to the base fragment's handling.
            default:
                super.handleMessage(msg);
        }
    }

    @OnClick(R2.id.tv_cancel)
    public void cancelSearch(View view) {
        closeFragment();
    }

    @OnClick(R2.id.iv_clear_text)
    public void clearText(View view) {
        // Setting empty text runs the watcher, which hides this button and clears the results.
        etSearch.setText("");
    }

    public void sendTo(NSDocument nsDocument) {
        hideSoftInput();
        NSSendToIMBundleInfo sendToIMBundleInfo;
        // Image file names go out as an image message, anything else as a file message, each with
        // a one-element path list.
        if (NSMediaFileUtil.isImageFileType(nsDocument.documentname)) {
            sendToIMBundleInfo = NSSendToIMBundleInfo.imageBundle(Collections.singletonList(nsDocument.docLocalPath));
        } else {
            sendToIMBundleInfo = NSSendToIMBundleInfo.fileBundle(Collections.singletonList(nsDocument.docLocalPath));
        }
        NSServiceProviders.getIMService().sendMessageUI(sendToIMBundleInfo, new NSSendCallBackListener() {
            @Override
            public void onResult(int resultNum, String result) {
                // A result code of 0 shows the success text; any other code shows the callback's
                // message.
                if (resultNum == 0) {
                    NSToast.show(R.string.ns_document_send_file_success);
                } else {
                    NSToast.show(result);
                }
            }
        });
    }


    public void saveToCloud(ArrayList<NSDocument> nsDocuments) {
        hideSoftInput();
        final NSGetDocumentListReqInfo nsGetDocumentListReqInfo = new NSGetDocumentListReqInfo();
        // Asks for folders only, starting at the root id "-1".
        nsGetDocumentListReqInfo.onlyfolder = 1;
        nsGetDocumentListReqInfo.type = 2;
        nsGetDocumentListReqInfo.folderid = NSFolder.ROOT_FOLDER_ID;
        NSFolder currentFolder = new NSFolder();
        currentFolder.folderid = nsGetDocumentListReqInfo.folderid;
        NSGetDocumentListReqEvent nsGetDocumentListReqEvent = new NSGetDocumentListReqEvent(nsGetDocumentListReqInfo);
        NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp() {
            @Override
            public void onSuccess(Response response) {
                // On success the response info is flagged for saving to the cloud and given the
                // chosen documents, then passed to the selectfolder route as its bundle.
                if (this.isOK()) {
                    nsGetDocumentListRspInfo.isSaveToCloudFile = true;
                    nsGetDocumentListRspInfo.currentUploadFile = nsDocuments;
                    NSRouter.navigateToActivity(getContext(), "/document/tordara/document/selectfolder/activity", nsGetDocumentListRspInfo);
                } else {
                    String errorInfo = getResultMessage();
                    // A missing error message becomes an empty toast text.
                    NSToast.show(NSStringUtils.isEmpty(errorInfo) ? "" : errorInfo);
                }
            }
        };
        nsGetDocumentListRsp.currentFolder = currentFolder;
        // The request is given this fragment's handler and activity along with the response
        // object.
        NSHttpHandler.getInstance().sendMessage(nsGetDocumentListReqEvent, nsGetDocumentListRsp, getHandler(), getActivity());
    }


    public void refreshCurrentFolder() {
        hideSoftInput();
        // Without a handler nothing is rescanned.
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                public void run() {
                    // Both lists are cleared first, otherwise the name check would skip every file
                    // already seen and old entries would remain.
                    documentlist.clear();
                    fileNames.clear();
                    File dir = new File(NSUserFileAccessor.IMFILE_PATH);
                    listFiles(dir);
                    // Reapplies the last query; if none was typed yet, mTextSearched is null and
                    // the list shows empty.
                    refreshSearchData(mTextSearched);
                }
            });
        }
    }
}
