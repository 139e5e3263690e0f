/*
 * Shows the files stored directly inside the document directory as a list, with an empty view when
 * there are none. onCreateView binds the views and sets the title, then initData creates filelist
 * and the adapter and calls refreshLocalFile. refreshLocalFile clears and refills that same list
 * from disk and hands it to the adapter. It is public and can be called again to re-read the
 * directory. The adapter is released in onDestroy and the views are unbound in onDestroyView.
 */
package com.obvivex.tordara.document.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.document.adapter.NSDocumentLocalFiledapter;
import com.obvivex.tordara.document.bean.NSDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/document/tordara/document/localfile/fragment")
public class NSDocumentLocalFileFragment extends NSBaseBackFragment {
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.listView_filelist)
    ListView listViewFilelist;
    @BindView(R2.id.ns_document_emptyview)
    LinearLayout nsDocumentEmptyview;

    NSDocumentLocalFiledapter nsDocumentLocalFiledapter;
    /**
     * Created in initData. refreshLocalFile clears it, so initData must run first.
     */
    List<NSDocument> filelist;
    Unbinder unbinder;

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_downloaded_file);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint(true) again on resume when the fragment is already visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_docment_fragment_localfile, container, false);
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_document_downloaded_file);
        initData();
        return attachToSwipeBack(view);
    }

    protected void initData() {
        filelist = new ArrayList<>();
        nsDocumentLocalFiledapter = new NSDocumentLocalFiledapter(this, filelist);
        listViewFilelist.setAdapter(nsDocumentLocalFiledapter);
        listViewFilelist.setEmptyView(nsDocumentEmptyview);
        refreshLocalFile();
    }

    public void refreshLocalFile() {
        // Clears first, so repeated refreshes never list a file twice.
        filelist.clear();

        File docfileDir = new File(NSUserFileAccessor.DOCUMENT_PATH);
        // File.listFiles returns null when the directory is missing or unreadable. The list then
        // stays empty and the empty view shows.
        File[] files = docfileDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only regular files at the top level are listed. Subdirectories are skipped, not
                // searched.
                if (file.isFile()) {
                    // Only name, length and modification time are recorded. No local path is
                    // stored on these documents.
                    NSDocument document = new NSDocument();
                    document.documentname = file.getName();
                    document.size = file.length();
                    document.createtime = file.lastModified();
                    filelist.add(document);
                }
            }
        }
        nsDocumentLocalFiledapter.setData(filelist);
        nsDocumentLocalFiledapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView created the adapter.
        if (nsDocumentLocalFiledapter != null) {
            nsDocumentLocalFiledapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    @Override
    public void handleMessage(Message msg) {
        // The switch has no cases, so every message goes straight to the base class.
        switch (msg.what) {

        }
        super.handleMessage(msg);
    }
}
