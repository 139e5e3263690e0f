/*
 * Shows the transfer list in two tabs: upload tasks in the first list and download tasks in the
 * second. initData attaches adapters fed by the shared upload and download managers and registers
 * observers. The observers refresh the adapters and then refreshView, which switches between the
 * active list and the empty view for the current tab. Tab clicks swap which list is visible.
 * onDestroy removes both observers and nulls the tab label that refreshView checks, so late
 * callbacks change nothing.
 */
package com.obvivex.tordara.document.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.upload.NSUploadFileObserver;
import com.obvivex.tordara.base.upload.NSUploadManager;
import com.obvivex.tordara.base.upload.NSUploadTask;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.document.adapter.NSDocumentDownloadAdapter;
import com.obvivex.tordara.document.adapter.NSDocumentUploadAdapter;

/**
 * 传输列表
 */

@SuppressWarnings("unused")
@Route(path = "/document/tordara/document/filetransmit/fragment")
public class NSDocumentTransmitFragment extends NSBaseBackFragment implements View.OnClickListener {
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.line_dingdan_tv_a)
    @SuppressWarnings("unused")
    TextView lineDingdanTvA;
    @BindView(R2.id.line_dingdan_img_a)
    ImageView lineDingdanImgA;
    @BindView(R2.id.line_dingdan_a)
    LinearLayout lineDingdanA;
    @BindView(R2.id.line_dingdan_tv_b)
    TextView lineDingdanTvB;
    @BindView(R2.id.line_dingdan_img_b)
    ImageView lineDingdanImgB;
    @BindView(R2.id.line_dingdan_b)
    LinearLayout lineDingdanB;
    @BindView(R2.id.listView_tab1)
    ListView listViewTab1;
    @BindView(R2.id.listView_tab2)
    ListView listViewTab2;
    Unbinder unbinder;
    /**
     * 0 selects the upload tab (listViewTab1), 1 selects the download tab (listViewTab2); the
     * upload tab is selected when the page opens.
     */
    private int currentTabIndex = 0;
    @BindView(R2.id.ns_document_emptyview)
    LinearLayout nsDocumentEmptyview;
    @BindView(R2.id.ns_document_transmit_empty)
    TextView nsDocumentTransmitEmpty;
    /**
     * Kept as fields so that onDestroy can unregister the same observer instances that initData
     * registered.
     */
    NSUploadFileObserver uploadObserver;
    DownloadObserver downloadObserver;


    public NSDocumentTransmitFragment() {

    }

    /**
     * Re-sends the visible hint on each resume while the page is visible, so setUserVisibleHint
     * handling in the class hierarchy runs again.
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
        View view = inflater.inflate(R.layout.ns_docment_fragment_transmit, container, false);
        // Binding must happen before initData, because the adapters are attached to the bound list
        // views.
        unbinder = ButterKnife.bind(this, view);

        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_document_str_transmit_list);
        initClickEvent();
        initData();
        return attachToSwipeBack(view);
    }

    /**
     * 设置点击事件
     */
    public void initClickEvent() {
        lineDingdanA.setOnClickListener(this);
        lineDingdanB.setOnClickListener(this);
    }

    protected void initData() {
        // The upload adapter starts with the manager's current task list and is refreshed by the
        // observer below.
        final NSDocumentUploadAdapter nsDocumentUploadAdapter = new NSDocumentUploadAdapter(this.getContext(), NSUploadManager.getInstance().getNsUploadTaskList());
        uploadObserver = new NSUploadFileObserver() {

            @Override
            public void update(NSUploadTask nsUploadTask) {
                // Each upload event reloads the whole task list, then redraws and rechecks whether
                // the empty view is needed.
                nsDocumentUploadAdapter.setData(NSUploadManager.getInstance().getNsUploadTaskList());
                nsDocumentUploadAdapter.notifyDataSetChanged();
                refreshView();
            }
        };
        listViewTab1.setAdapter(nsDocumentUploadAdapter);
        NSUploadManager.getInstance().addObserver(uploadObserver);

        final NSDocumentDownloadAdapter nsDocumentDownloadAdapter = new NSDocumentDownloadAdapter(this.getContext(), NSDownloadManager.getInstance().getNsDownloadTasksList());
        listViewTab2.setAdapter(nsDocumentDownloadAdapter);
        downloadObserver = new DownloadObserver() {
            @Override
            public void update(NSDownloadTask thisTask) {
                // While a task is downloading, only the rows are redrawn; the task list is
                // reloaded for every other state, such as when a task starts, finishes or fails.
                if (thisTask.downloadState != NSDownloadTask.NSDownloadState.DOWNLOADING) {
                    nsDocumentDownloadAdapter.setData(NSDownloadManager.getInstance().getNsDownloadTasksList());
                }
                nsDocumentDownloadAdapter.notifyDataSetChanged();
                refreshView();
            }
        };
        NSDownloadManager.getInstance().addObserver(downloadObserver);
        // Runs once after both adapters are in place, so the empty view is right on first display.
        refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the label marks the view as gone; refreshView returns early when it is null,
        // which covers observer callbacks that arrive late.
        lineDingdanTvA = null;
        // Unregisters from the managers so they stop calling into this fragment after it is
        // destroyed.
        NSUploadManager.getInstance().removeObserver(uploadObserver);
        NSDownloadManager.getInstance().removeObserver(downloadObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; refreshView stays safe afterwards because unbind also nulls
        // lineDingdanTvA.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        // No messages are handled here; every message goes to the base class.
        switch (msg.what) {
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.line_dingdan_a) {
            // Clicking the tab that is already selected does nothing; otherwise the upload tab is
            // highlighted, its underline is shown and the download list is hidden.
            if (currentTabIndex != 0) {
                currentTabIndex = 0;
                lineDingdanTvA.setTextColor(getResources().getColor(R.color.ns_tab_selected_underline_color));
                lineDingdanImgA.setVisibility(View.VISIBLE);
                lineDingdanTvB.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgB.setVisibility(View.INVISIBLE);
                listViewTab1.setVisibility(View.VISIBLE);
                listViewTab2.setVisibility(View.GONE);
                refreshView();
            }
        } else if (id == R.id.line_dingdan_b) {
            // Mirror of the upload branch: the download tab is highlighted and listViewTab2 is
            // shown.
            if (currentTabIndex != 1) {
                currentTabIndex = 1;
                lineDingdanTvA.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgA.setVisibility(View.INVISIBLE);
                lineDingdanTvB.setTextColor(getResources().getColor(R.color.ns_tab_selected_underline_color));
                lineDingdanImgB.setVisibility(View.VISIBLE);
                listViewTab1.setVisibility(View.GONE);
                listViewTab2.setVisibility(View.VISIBLE);
                refreshView();
            }
        }

    }

    /**
     * Shows either the current tab's list or the shared empty view, and picks the empty text for
     * that tab. Example: with tab 1 selected and no download tasks, the download list is hidden
     * and the "no download file" text is shown.
     */
    void refreshView() {
        // Returns early once the views are released, which happens after onDestroyView or
        // onDestroy.
        if (lineDingdanTvA == null)
            return;
        if (currentTabIndex == 0) {
            // An upload adapter with no tasks hides the list and shows the empty view with the "no
            // upload file" text.
            if (listViewTab1.getAdapter().getCount() == 0) {
                listViewTab1.setVisibility(View.GONE);
                nsDocumentEmptyview.setVisibility(View.VISIBLE);
                nsDocumentTransmitEmpty.setText(R.string.ns_document_nouploadfile);
            } else {
                listViewTab1.setVisibility(View.VISIBLE);
                nsDocumentEmptyview.setVisibility(View.GONE);
            }
        } else {
            // The download tab follows the same rule, with the "no download file" text.
            if (listViewTab2.getAdapter().getCount() == 0) {
                listViewTab2.setVisibility(View.GONE);
                nsDocumentTransmitEmpty.setText(R.string.ns_document_nodownloadfile);
                nsDocumentEmptyview.setVisibility(View.VISIBLE);
            } else {
                listViewTab2.setVisibility(View.VISIBLE);
                nsDocumentEmptyview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String getPageName() {
        // Returns the page name taken from the transfer list string resource.
        return NSUtils.getString(R.string.ns_sdk_event_transmit_list);
    }
}
