/*
 * A ListView adapter that shows one row per upload task, with the file name, the formatted file
 * size and a circular progress control whose status follows whether the task is uploading. The
 * task list is held by reference, not copied, and setData does not notify the view, so the owner
 * must call notifyDataSetChanged after changing it. Tapping the progress control pauses a running
 * task or starts an idle one. The delete button stops the task.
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

import com.obvivex.tordara.base.upload.NSUploadTask;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.view.NSCustomCircleProgress;
import com.obvivex.tordara.document.R;

import java.util.ArrayList;
import java.util.List;

public class NSDocumentUploadAdapter extends BaseAdapter
{
    public String appcategoryname;
    Context context;
    /**
     * Starts empty, so getCount returns 0 until a list is supplied. Passing a null list later
     * makes getCount throw a NullPointerException.
     */
    List<NSUploadTask> uploadTaskList = new ArrayList<>();
    public boolean isLocalApp;

    /**
     * This constructor keeps the empty list, so no rows appear until setData is called and the
     * view is refreshed.
     */
    public NSDocumentUploadAdapter(Context context)
    {
        this.context = context;

    }

    public NSDocumentUploadAdapter(Context context, List<NSUploadTask> lsit)
    {
        super();
        this.context = context;
        this.uploadTaskList = lsit;
    }

    /**
     * Only swaps the reference. Rows stay stale until notifyDataSetChanged is called on this
     * adapter.
     */
    public void setData(List<NSUploadTask> list)
    {
        this.uploadTaskList = list;
    }

    @Override
    public int getCount()
    {
        return uploadTaskList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder = null;
        final ViewHolder hold;
        // The row is inflated and its child views are looked up only on first use. Recycled rows
        // get their cached ViewHolder back from the view tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Because the root is null, the attach flag has no effect and the inflated row itself
            // is returned.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.ns_document_listitem_file_transmit, null, true);
            holder.text_item_listview_filename = (TextView) convertView
                    .findViewById(R.id.text_item_listview_filename);
            holder.text_item_listview_filesize = (TextView) convertView
                    .findViewById(R.id.text_item_listview_filesize);
            holder.imageview_item_listview_appicon = (ImageView) convertView
                    .findViewById(R.id.imageview_item_listview_appicon);
            holder.btn_item_delete = (Button) convertView.findViewById(R.id.btn_item_delete);
            holder.circleProgress = (NSCustomCircleProgress) convertView
                    .findViewById(R.id.circleProgress);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final NSUploadTask nsUploadTask = uploadTaskList.get(position);
        hold = holder;

        // The status is reset on every bind because a recycled row still shows the status of the
        // task it displayed before.
        if (nsUploadTask.uploadState == NSUploadTask.NSUploadState.UPLOADING)
        {
            hold.circleProgress.setStatus(NSCustomCircleProgress.Status.Starting);
        }
        else
        {
            hold.circleProgress.setStatus(NSCustomCircleProgress.Status.End);
        }

        holder.text_item_listview_filename.setText(nsUploadTask.nsUploadItemInfo.fileName);
        holder.text_item_listview_filesize.setText(NSFileUtils.FormetFileSize(nsUploadTask.nsUploadItemInfo.file.length()));
        // The listeners are replaced on every bind so that a recycled row acts on the task now at
        // this position, not the one it captured earlier.
        holder.btn_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nsUploadTask.stop();
            }
        });
        holder.circleProgress.setProgress(nsUploadTask.getProgress());
        final ViewHolder mHolder = holder;
        holder.circleProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                // The icon changes only when pause or start returns true, so a refused call leaves
                // the icon matching the task's real state.
                if (nsUploadTask.uploadState == NSUploadTask.NSUploadState.UPLOADING) {
                    if (nsUploadTask.pause()) {
                        mHolder.circleProgress.setStatus(NSCustomCircleProgress.Status.End);
                    }
                } else {
                    if (nsUploadTask.start()) {
                        mHolder.circleProgress.setStatus(NSCustomCircleProgress.Status.Starting);
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder
    {
        public TextView text_item_listview_filename;

        public TextView text_item_listview_filesize;

        public Button btn_item_delete;

        public ImageView imageview_item_listview_appicon;
        public NSCustomCircleProgress circleProgress;
    }
}
