/*
 * Shows the download manager's app task list in a ListView, with an empty view when there are no
 * tasks. onCreateView binds the views first, then sets the title and calls initData. initData
 * wraps the task list from NSDownloadManager in an adapter and sets the empty view. onDestroyView
 * unbinds the views and releases the adapter.
 */
package com.obvivex.tordara.worktable.appmanage;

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
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.worktable.R;

/**
 * ARouter registers the fragment under this path, which is the string other screens navigate by.
 */
@Route(path = "/worktable/tordara/worktable/downloadmanager/fragment")
public class NSDownloadManagerFragment extends NSBaseBackFragment {

    Unbinder unbinder;
    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.listView_filelist)
    ListView listViewFilelist;
    @BindView(R.id.ns_document_emptyview)
    LinearLayout nsDocumentEmptyview;

    NSWorktableDownloadManagerAdapter nsWorktableDownloadManagerAdapter;

    public NSDownloadManagerFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint(true) again on each resume while the hint is already set, so
        // its handling runs again.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ns_worktable_fragment_download_manager,
                container, false);

        unbinder = ButterKnife.bind(this, view);

        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_worktable_string_download_manager);
        initData();
        // attachToSwipeBack wraps the inflated view, and the view it returns is what the fragment
        // displays.
        return attachToSwipeBack(view);
    }


    protected void initData() {
        nsWorktableDownloadManagerAdapter = new NSWorktableDownloadManagerAdapter(this, NSDownloadManager.getInstance().getNsDownloadAppdTasksList());
        listViewFilelist.setAdapter(nsWorktableDownloadManagerAdapter);
        listViewFilelist.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
            }
        });

        refreshLocalFile();
    }

    /**
     * Shows the empty view when the task list size is 0 and hides it otherwise; the list is read
     * again on each call.
     */
    public void refreshLocalFile() {
        if (NSDownloadManager.getInstance().getNsDownloadAppdTasksList().size() == 0) {
            nsDocumentEmptyview.setVisibility(View.VISIBLE);
        } else {
            nsDocumentEmptyview.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, so nothing after this line may touch them.
        unbinder.unbind();
        nsWorktableDownloadManagerAdapter.release();
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

        }

        super.handleMessage(msg);
    }

}
