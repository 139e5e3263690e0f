/*
 * Backs a ListView of download tasks, one row per NSDownloadTask, showing its file name, formatted
 * total size and a circular progress control. At bind time the control's status follows the task:
 * Starting while DOWNLOADING, End otherwise. Tapping the control pauses or starts the task based
 * on its state at tap time. The delete button removes the saved file and then stops the task.
 */
package com.obvivex.tordara.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.view.NSCustomCircleProgress;
import com.obvivex.tordara.document.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NSDocumentDownloadAdapter extends BaseAdapter {

    Context context;
    public String appcategoryname;
    public boolean isLocalApp;
    /**
     * Starts empty so getCount works before setData; the two-argument constructor and setData keep
     * the caller's list itself rather than a copy.
     */
    List<NSDownloadTask> downloadTasks = new ArrayList<>();

    public NSDocumentDownloadAdapter(Context context) {
        this.context = context;
    }

    public NSDocumentDownloadAdapter(Context context,List<NSDownloadTask> downloadTasks) {
        this.context = context;
        this.downloadTasks = downloadTasks;
    }

    /**
     * Only swaps the list reference, so the caller must call notifyDataSetChanged for rows to
     * redraw. The list must be non-null because getCount reads its size.
     */
    public void setData(List<NSDownloadTask> downloadTasks) {
        this.downloadTasks = downloadTasks;
    }

    @Override
    public int getCount() {
        return downloadTasks.size();
    }

    /**
     * getItem and getItemId return placeholders; rows are read straight from downloadTasks by
     * position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        if (view == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ns_document_listitem_file_transmit, null, true);
            mHolder.text_item_listview_filename = (TextView) view.findViewById(R.id.text_item_listview_filename);
            mHolder.text_item_listview_filesize = (TextView) view.findViewById(R.id.text_item_listview_filesize);
            mHolder.imageview_item_listview_appicon = (ImageView) view.findViewById(R.id.imageview_item_listview_appicon);
            mHolder.btn_item_delete = (Button) view.findViewById(R.id.btn_item_delete);
            mHolder.circleProgress = (NSCustomCircleProgress) view.findViewById(R.id.circleProgress);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        // The listeners below capture this task, so each acts on the task bound in this pass even
        // if the view is later rebound.
        final NSDownloadTask nsDownloadTask = downloadTasks.get(i);

        if(nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING){
            mHolder.circleProgress.setStatus(NSCustomCircleProgress.Status.Starting);
        }else {
            mHolder.circleProgress.setStatus(NSCustomCircleProgress.Status.End);
        }

        mHolder.text_item_listview_filename.setText(nsDownloadTask.nsDownloadItemInfo.fileName);
        mHolder.text_item_listview_filesize.setText(NSFileUtils.FormetFileSize(nsDownloadTask.nsDownloadItemInfo.getTotalSize()));
        mHolder.btn_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved file is removed before stop is called; neither result is checked, and
                // the list itself is not changed here.
                File file = new File(nsDownloadTask.nsDownloadItemInfo.saveFileFullPath);
                file.delete();
                nsDownloadTask.stop();
            }
        });

        // The ring's progress is set from the task's getProgress every time the row is bound.
        mHolder.circleProgress.setProgress(nsDownloadTask.getProgress());

        // finalMHolder lets the listener update this row's control. The status flips only when
        // pause or start returns true, so a refused call leaves the display as it was.
        final ViewHolder finalMHolder = mHolder;
        mHolder.circleProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {
                    if( nsDownloadTask.pause()){
                        finalMHolder.circleProgress.setStatus(NSCustomCircleProgress.Status.End);
                    }
                } else {
                    if( nsDownloadTask.start()){
                        finalMHolder.circleProgress.setStatus(NSCustomCircleProgress.Status.Starting);
                    }
                }
            }
        });

        return view;
    }

    class ViewHolder {
        public TextView text_item_listview_filename;
        public TextView text_item_listview_filesize;
        public ImageView imageview_item_listview_appicon;
        public Button btn_item_delete;
        public NSCustomCircleProgress circleProgress;
        ViewHolder() {
        }
    }
}
