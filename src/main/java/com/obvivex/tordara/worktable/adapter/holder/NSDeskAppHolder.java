/*
 * Binds one desktop app tile: icon, name, to-do badge, download progress ring and the edit-mode
 * delete or prohibit marks. A long press toggles the adapter's shared edit mode. bindView reads
 * that mode to choose which marks show, and asks NSDownloadManager for a running or paused task by
 * app id to draw progress. It picks a bundled icon for a fixed set of inner app ids and a
 * downloaded icon otherwise. Taps go through a per-bind listener that either leaves edit mode or,
 * after a double-tap guard, asks the action listener to open the app.
 */
package com.obvivex.tordara.worktable.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.adapter.data.NSDeskAppItem;
import com.obvivex.tordara.worktable.adapter.data.NSWorktableItem;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.appmanage.NSDeskApp;
import com.obvivex.tordara.worktable.view.RoundProgressBar;

public class NSDeskAppHolder extends NSWorktableVH {

    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_ns_worktable_todo_number;
    private View delete;
    private View prohibit;

    private ImageView iv_icon_cover;
    private RoundProgressBar roundProgressBar;

    public NSDeskAppHolder(@NonNull View itemView, NSWorktableItemAdapter adapter) {
        super(itemView, adapter);
        tv_name = itemView.findViewById(R.id.txt_appname);
        delete = itemView.findViewById(R.id.delete);
        prohibit = itemView.findViewById(R.id.prohibit);
        iv_icon = itemView.findViewById(R.id.img_grid_icon);
        tv_ns_worktable_todo_number = itemView.findViewById(R.id.ns_worktable_todo_number);
        iv_icon_cover = itemView.findViewById(R.id.img_grid_icon_cover);
        roundProgressBar = itemView.findViewById(R.id.ns_worktable_roundProgressBar);


        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Flips edit mode on the adapter, which all tiles share. Returning true consumes
                // the press, so no click follows it.
                adapter.setDeskAppEditMode(!adapter.isDeskAppEditMode());
                return true;
            }
        });

    }

    @Override
    public void bindView(final NSWorktableItem item, int position) {
        NSDeskAppItem  deskAppItem = (NSDeskAppItem) item;
        // A new listener is created on each bind, so the double-tap guard's last-click time starts
        // again at 0 for every binding.
        itemView.setOnClickListener(new OnItemClickListener(deskAppItem));

        final NSDeskApp deskApp = deskAppItem.getDeskApp();


        // In edit mode the badge is hidden. Only apps that NSAppManager reports as local and whose
        // installflag is 2 get the delete mark; all others show the prohibit mark instead.
        if (adapter.isDeskAppEditMode()) {
            tv_ns_worktable_todo_number.setVisibility(View.GONE);

            if (NSAppManager.getInstance().isLocal(deskApp.appid) && deskApp.installflag == 2){
                delete.setVisibility(View.VISIBLE);
                prohibit.setVisibility(View.GONE);

                // Reports the bound item through onAppDelete.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.getActionListener() != null) {
                            adapter.getActionListener().onAppDelete((NSDeskAppItem) item);
                        }
                    }
                });
            }else{
                delete.setVisibility(View.GONE);
                prohibit.setVisibility(View.VISIBLE);
            }
        } else {
            if (deskApp.toDoNumber > 0) {
                tv_ns_worktable_todo_number.setVisibility(View.VISIBLE);

                // Badge text: above 99 shows " 99+ ", 10 to 99 gets a space on each side (42
                // becomes " 42 "), and 1 to 9 is the bare digit.
                if (deskApp.toDoNumber > 99) {
                    tv_ns_worktable_todo_number.setText(" 99+ ");
                } else if (deskApp.toDoNumber > 9) {
                    tv_ns_worktable_todo_number.setText(" " + deskApp.toDoNumber + " ");
                } else {
                    tv_ns_worktable_todo_number.setText(deskApp.toDoNumber + "");
                }
            } else {
                tv_ns_worktable_todo_number.setVisibility(View.GONE);
            }


            // Outside edit mode, neither mark is shown.
            delete.setVisibility(View.GONE);
            prohibit.setVisibility(View.GONE);
        }

        // Progress is drawn only for a task that is downloading or paused. Any other state, or no
        // task at all, hides the ring.
        NSDownloadTask task = NSDownloadManager.getInstance().getTaskByAppid(deskApp.appid);
        if (task != null && (task.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING
                || task.downloadState == NSDownloadTask.NSDownloadState.PAUSE)) {
            // A missing size on the app is filled from the task's total and kept on the NSDeskApp
            // for later binds.
            if (deskApp.filesize <= 0) {
                deskApp.filesize = task.nsDownloadItemInfo.getTotalSize();
            }
            deskApp.currentSize = task.nsDownloadItemInfo.getDownloadedSize();
            roundProgressBar.setVisibility(View.VISIBLE);
            if (deskApp.filesize > 0) {
                // The percentage uses integer division: 512 of 2048 gives 25. A result of 0, such
                // as 10 of 2048, hides the ring, and so does any value above 100.
                int progress = (int) (deskApp.currentSize * 100 / deskApp.filesize);
                //缓存完成时不显示任何现象
                if (progress > 0 && progress <= 100) {
                    roundProgressBar.setProgress(progress);
                } else {
                    roundProgressBar.setVisibility(View.GONE);
                }
            }
        } else {
            roundProgressBar.setVisibility(View.GONE);
        }


        Context context = iv_icon.getContext();

        // These six inner app ids use bundled drawables. Every other id loads the download base
        // URL plus artworkurl.
        if (deskApp.appid.equals("innerapp.contact")) {
            Glide.with(context).load(R.drawable.ns_ic_worktable_contact).apply(NSImageUtil.requestOptionsIcon).into(iv_icon);
        } else if (deskApp.appid.equals("innerapp.moments")) {
            Glide.with(context).load(R.drawable.ns_ic_worktable_moments).apply(NSImageUtil.requestOptionsIcon).into(iv_icon);
        } else if (deskApp.appid.equals("innerapp.content")) {
            Glide.with(context).load(R.drawable.ns_ic_worktable_document).apply(NSImageUtil.requestOptionsIcon).into(iv_icon);
        } else if (deskApp.appid.equals("innerapp.email")) {
            Glide.with(context).load(R.drawable.ns_ic_worktable_mail).apply(NSImageUtil.requestOptionsIcon).into(iv_icon);
        } else if (deskApp.appid.equals("innerapp.schedule")){
            Glide.with(context).load(R.drawable.ns_ic_worktable_schedule).apply(NSImageUtil.requestOptionsIcon).into(iv_icon);
        } else if (deskApp.appid.equals("innerapp.scan")) {
            Glide.with(context).load(R.drawable.ns_ic_scan).apply(NSImageUtil.requestOptionsIcon).into(iv_icon);
        } else {
            Glide.with(context).load(NSDownloadManager.getInstance().getDownloadBaseUrl() + deskApp.artworkurl).apply(NSImageUtil.requestOptionsIcon).into(iv_icon);
        }

        tv_name.setText(deskApp.appname);

    }

    /**
     * Holds the item it was created for and the time of the last non-edit-mode click.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private long mClickTime = 0;
        private NSDeskAppItem item;

        public OnItemClickListener(NSDeskAppItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // A tap in edit mode only leaves edit mode. It neither opens the app nor updates
            // mClickTime.
            if (adapter.isDeskAppEditMode()) {
                adapter.setDeskAppEditMode(false);
            } else {
                long lastTime = mClickTime;
                mClickTime = System.currentTimeMillis();
                // The time is stored before the check, so a click within 1000 ms of the previous
                // non-edit click is dropped, and each dropped click restarts the window. The first
                // click compares against 0 and always passes.
                if (mClickTime - lastTime <= 1000) {
                    return;
                }

                if (adapter.getActionListener() != null){
                    adapter.getActionListener().onOpenApp(item);
                }
            }
        }
    }
}
