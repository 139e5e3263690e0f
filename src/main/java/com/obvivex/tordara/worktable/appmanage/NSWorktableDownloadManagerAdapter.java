/*
 * Lists the current download tasks, each row showing an app name, size or type, an icon, a
 * circular progress view and a stop button. The constructor registers a DownloadObserver that
 * drops COMPLETE or STOP tasks from the list it was given, refreshes the rows and asks the owning
 * NSDownloadManagerFragment to refresh its local files; release() unregisters it. Row details come
 * from NSAppManager's catalogue or desk apps, looked up by the task's appid.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.view.NSWorktableCustomCircleProgress;
import com.obvivex.tordara.worktable.view.NSWorktableCustomCircleProgress.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * NSWorktableDownloadManagerAdapter.java
 * <p>
 * Content: NSDownloadManagerFragment进度条列表adapter
 */
public class NSWorktableDownloadManagerAdapter extends BaseAdapter {
    
    List<NSDownloadTask> nsDownloadTasks = new ArrayList<>();
    Context context;
    /**
     * When this is not empty the second text line shows only the size, otherwise type and size.
     */
    public String appcategoryname;
    DownloadObserver observer;
    /**
     * Supplies the context and receives refreshLocalFile calls after each task update.
     */
    NSDownloadManagerFragment nsDownloadManagerFragment;
    
    public NSWorktableDownloadManagerAdapter(NSDownloadManagerFragment nsDownloadManagerFragment,
            List<NSDownloadTask> arrayList) {
        // The fragment must be attached when this runs, since its context is read only here.
        this.context = nsDownloadManagerFragment.getContext();
        this.nsDownloadManagerFragment = nsDownloadManagerFragment;
        nsDownloadTasks = arrayList;
        observer = new DownloadObserver() {
            
            @Override
            public void update(NSDownloadTask nsDownloadTask) {
                if (NSStringUtils.isNotEmpty(nsDownloadTask.nsDownloadItemInfo.appid)) {
                    if (nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE
                        || nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.STOP) {
                        // Removes the finished or stopped task from the list passed to this
                        // constructor, so its row disappears on the refresh below.
                        arrayList.remove(nsDownloadTask);
                    }
                    notifyDataSetChanged();
                    // The fragment's files are refreshed on every update that has an appid, not
                    // only on removals.
                    nsDownloadManagerFragment.refreshLocalFile();
                }
            }
        };
        NSDownloadManager.getInstance().addObserver(observer);
    }

    /**
     * The caller must call notifyDataSetChanged afterwards for the list to redraw.
     */
    public void setData(List<NSDownloadTask> arrayList) {
        nsDownloadTasks = arrayList;
    }

    @Override
    public int getCount() {
        return nsDownloadTasks.size();
    }
    
    @Override
    public Object getItem(int arg0) {
        // Always null; rows are read directly from nsDownloadTasks.
        return null;
    }
    
    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ns_worktable_listitem_download_manage, null, true);
            mHolder.text_item_listview_appname = (TextView) view.findViewById(R.id.text_item_listview_appname);
            mHolder.text_item_listview_apptype = (TextView) view.findViewById(R.id.text_item_listview_apptype);
            mHolder.imageview_item_listview_appicon = (ImageView) view.findViewById(R.id.imageview_item_listview_appicon);
            mHolder.btn_item_listview_appoperate = (Button) view.findViewById(R.id.btn_item_listview_appoperate);
            mHolder.circleProgress = (NSWorktableCustomCircleProgress) view.findViewById(R.id.circleProgress);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        final NSDownloadTask nsDownloadTask = nsDownloadTasks.get(position);
        // The row's name, size and type come from the app catalogue first, and from the desk apps
        // otherwise. An app in neither shows its appid and keeps the task's own size.
        NSApplicationInfo applicationInfo = NSAppManager.getInstance().getApplicationInfoById(nsDownloadTask.nsDownloadItemInfo.appid);
        NSApplication nsApplication = null;
        if (applicationInfo != null) {
            nsApplication = applicationInfo.toLocalApplication();
        } else {
            NSDeskApp deskAppById = NSAppManager.getInstance().getDeskAppById(nsDownloadTask.nsDownloadItemInfo.appid);
            if (deskAppById != null) {
                nsApplication = deskAppById.toLocalApplication();
            }
        }
        
        mHolder.btn_item_listview_appoperate.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Asks the task to stop; once it reports STOP, the observer removes the row.
                nsDownloadTasks.get(position).stop();
            }
        });

        // 下载进度球的点击事件
        mHolder.circleProgress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NSDownloadTask nsDownloadTask = nsDownloadTasks.get(position);
                // A task in Starting status is paused, any other is started, and the circle's
                // status changes only when that call returns true.
                if (mHolder.circleProgress.getStatus() == Status.Starting) {
                    if (nsDownloadTask.pause()) {
                        mHolder.circleProgress.setStatus(Status.End);
                    }
                } else {
                    if (nsDownloadTask.start()) {
                        mHolder.circleProgress.setStatus(Status.Starting);
                    }
                }
            }
        });

        if (nsApplication != null) {
            // The known app size is set as the total before reading progress; unknown apps keep
            // the task's own size.
            nsDownloadTask.nsDownloadItemInfo.setTotalSize(nsApplication.filesize);
        }
        mHolder.circleProgress.setProgress(nsDownloadTask.nsDownloadItemInfo.getProgress());
        if (nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {
            mHolder.circleProgress.setStatus(Status.Starting);
        } else {
            mHolder.circleProgress.setStatus(Status.End);
        }

        // 设置应用标题
        mHolder.text_item_listview_appname.setText(nsApplication != null ? nsApplication.appname : nsDownloadTask.nsDownloadItemInfo.appid);
        // 设置应用类型 下载管理list分类不显示类型
        if (nsApplication == null) {
            // Cleared explicitly so a recycled row does not keep the previous app's text.
            mHolder.text_item_listview_apptype.setText("");
        } else if (NSStringUtils.areNotEmpty(appcategoryname)) {
            mHolder.text_item_listview_apptype.setText(nsApplication.getSizeInfo());
        } else {
            mHolder.text_item_listview_apptype.setText(nsApplication.getTypeAndSize());
        }

        // 图标加载
        if (applicationInfo != null) {
            // Only catalogue entries load an icon; for other rows the ImageView is left unchanged.
            Glide.with(context).load(NSDownloadManager.getInstance().getDownloadBaseUrl() + applicationInfo.artworkurl)
                    .apply(NSImageUtil.requestOptionsIcon).into(mHolder.imageview_item_listview_appicon);
        }
        return view;
    }
    
    public void release() {
        // Unregisters the observer; until this is called the download manager keeps notifying this
        // adapter and the fragment.
        NSDownloadManager.getInstance().removeObserver(observer);
    }
    
    /**
     * Holds a row's child views and is stored with setTag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        public TextView text_item_listview_appname;
        public TextView text_item_listview_apptype;
        public ImageView imageview_item_listview_appicon;
        public Button btn_item_listview_appoperate;
        public NSWorktableCustomCircleProgress circleProgress;
    }
}
