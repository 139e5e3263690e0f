/*
 * Feeds a RecyclerView grid with a mixed list of worktable rows: dividers, a banner header, desk
 * app tiles, categories, a broadcast line and news entries in three styles. Each NSWorktableItem
 * reports its own type, which picks the holder and layout in onCreateViewHolder, and each holder
 * binds its item and receives the adapter. Desk app tiles take one span out of four, and every
 * other row takes the full width. Download and to-do events find a desk app by appid and refresh
 * only that row. onDestroy marks the adapter as destroyed and tears down every banner and
 * broadcast holder it has created.
 */
package com.obvivex.tordara.worktable.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.event.todo.NSToDoToWorkbenchEvent;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.adapter.data.NSBannerModel;
import com.obvivex.tordara.worktable.adapter.data.NSDeskAppItem;
import com.obvivex.tordara.worktable.adapter.data.NSNewsItem;
import com.obvivex.tordara.worktable.adapter.data.NSWorktableItem;
import com.obvivex.tordara.worktable.adapter.holder.NSBannerHolder;
import com.obvivex.tordara.worktable.adapter.holder.NSBroadcastHolder;
import com.obvivex.tordara.worktable.adapter.holder.NSCategoryHolder;
import com.obvivex.tordara.worktable.adapter.holder.NSDeskAppHolder;
import com.obvivex.tordara.worktable.adapter.holder.NSDividerHolder;
import com.obvivex.tordara.worktable.adapter.holder.NSNewsHorizontalHolder;
import com.obvivex.tordara.worktable.adapter.holder.NSNewsNoneHolder;
import com.obvivex.tordara.worktable.adapter.holder.NSNewsVerticalHolder;
import com.obvivex.tordara.worktable.adapter.holder.NSWorktableVH;
import com.obvivex.tordara.worktable.appmanage.NSDeskApp;

import java.util.ArrayList;
import java.util.List;

public class NSWorktableItemAdapter extends RecyclerView.Adapter<NSWorktableVH> {

    /**
     * View type codes; NSWorktableItem subclasses pass these to their superclass, and
     * getItemViewType returns them unchanged.
     */
    public static final int TYPE_DIVIDER = 0x00;
    public static final int TYPE_HEADER = 0x01;
    public static final int TYPE_DESK_APP = 0x02;
    public static final int TYPE_CATEGORY = 0x03;
    public static final int TYPE_BROADCAST = 0x04;
    public static final int TYPE_NEWS_STYLE_VERTICAL = 0x05;
    public static final int TYPE_NEWS_STYLE_HORIZONTAL = 0x06;
    public static final int TYPE_NEWS_STYLE_NONE = 0x07;

    /**
     * Total spans in one grid row; getSpanSize hands out either 1 or this full width.
     */
    public static final int SPAN_COUNT = 4;

    /**
     * Receives opens, deletes and clicks from the holders, which reach it through
     * getActionListener.
     */
    private ActionListener actionListener;

    /**
     * Read by the holders through isDeskAppEditMode when they bind.
     */
    private boolean deskAppEditMode = false;

    private boolean destroyed = false;

    /**
     * Every banner and broadcast holder ever created stays in these lists, including recycled
     * ones, so onDestroy reaches each of them.
     */
    private List<NSBannerHolder> bannerHolders = new ArrayList<>();
    private List<NSBroadcastHolder> broadcastHolders = new ArrayList<>();

    /**
     * Holds its own copy of the list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<NSWorktableItem> mData = new ArrayList<>();

    /**
     * A null list just empties the adapter, and the full refresh rebinds every visible row.
     */
    public void setData(List<NSWorktableItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Items are matched by equals; if nothing was removed, no refresh is sent.
     */
    public void remove(NSWorktableItem item) {
        if (mData.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public NSWorktableVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The type code from getItemViewType picks both the holder class and its layout; each
        // holder is inflated unattached so the RecyclerView can attach it.
        switch (viewType) {
            case TYPE_DIVIDER: {
                return new NSDividerHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ns_worktable_item_divider, parent, false), this);
            }
            case TYPE_HEADER:{
                NSBannerHolder nsBannerHolder = new NSBannerHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ns_worktable_fragment_list_header, parent, false), this);
                // Kept so onDestroy can call destroy() on it later.
                bannerHolders.add(nsBannerHolder);
                return nsBannerHolder;
            }
            case TYPE_DESK_APP: {
                return new NSDeskAppHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ns_worktable_item_desk_app, parent, false), this);
            }
            case TYPE_CATEGORY: {
                return new NSCategoryHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ns_worktable_item_category, parent, false), this);
            }
            case TYPE_BROADCAST: {
                NSBroadcastHolder nsBroadcastHolder = new NSBroadcastHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ns_worktable_item_broadcast, parent, false), this);
                // Kept so onDestroy can call destroy() on it later.
                broadcastHolders.add(nsBroadcastHolder);
                return nsBroadcastHolder;
            }
            case TYPE_NEWS_STYLE_VERTICAL: {
                return new NSNewsVerticalHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ns_worktable_item_news_vertical, parent, false), this);
            }
            case TYPE_NEWS_STYLE_HORIZONTAL: {
                return new NSNewsHorizontalHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ns_worktable_item_news_horizontal, parent, false), this);
            }
            case TYPE_NEWS_STYLE_NONE: {
                return new NSNewsNoneHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ns_worktable_item_news_none, parent, false), this);
            }
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull NSWorktableVH holder, int position) {
        // The holder gets both the item and its position.
        if (holder != null) {
            holder.bindView(mData.get(position), position);
        }

    }

    @Override
    public void onViewRecycled(@NonNull NSWorktableVH holder) {
        // Lets the holder release whatever it set up in bindView before it is reused.
        holder.onRecycled();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the ids of later rows shift whenever an item is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // 设置坐标所占据的空间
    public int getSpanSize(int position) {
        int spanSize;
        // For example, a desk app item returns 1, so four tiles fit in one row of 4 spans, while a
        // divider or news item returns 4 and fills the whole row.
        switch (getItemViewType(position)) {
            case NSWorktableItemAdapter.TYPE_DESK_APP:
                spanSize = 1;
                break;
            default:
                spanSize = SPAN_COUNT;
                break;
        }
        return spanSize;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public boolean isDeskAppEditMode() {
        return deskAppEditMode;
    }


    public void setDeskAppEditMode(boolean deskAppEditMode) {
        // Setting the same mode again does nothing; a change rebinds all rows so each desk app
        // holder can redraw itself in the new mode.
        if (this.deskAppEditMode != deskAppEditMode) {
            this.deskAppEditMode = deskAppEditMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the first desk app whose appid matches the task's appid, ignoring case; an empty appid
     * from the task ends the search before the loop.
     */
    public void updateDownloadState(NSDownloadTask task) {
        String appid = task.nsDownloadItemInfo.appid;
        if (TextUtils.isEmpty(appid)) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            NSWorktableItem nsWorktableItem = mData.get(i);
           // Only desk app rows are checked, so the cast to NSDeskAppItem always matches the type
           // code.
           if (nsWorktableItem.getType() == TYPE_DESK_APP) {
               NSDeskApp deskApp = ((NSDeskAppItem) nsWorktableItem).getDeskApp();
               if (deskApp.appid != null && deskApp.appid.equalsIgnoreCase(appid)) {

                   // On COMPLETE the new version, if present, is written straight into the
                   // NSDeskApp model without redrawing the row; any other state redraws that row
                   // so its holder rebinds with the current data.
                   if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                       // 下载完成更新版本号
                       if (NSStringUtils.isNotEmpty(task.nsDownloadItemInfo.appversion)) {
                           deskApp.appversion = task.nsDownloadItemInfo.appversion;
                       }
                   } else {
                       notifyItemChanged(i);
                   }
                   // Stops at the first match, so a second tile with the same appid is left
                   // untouched.
                   break;
               }
           }
        }
    }

    /**
     * Copies the event's to-do count onto the first desk app whose appid matches, ignoring case,
     * and redraws only that row; an empty appid from the event is ignored.
     */
    public void updateAppTodoState(NSToDoToWorkbenchEvent todoToWorkbenchEvent) {
        String appid = todoToWorkbenchEvent.getAppId();

        if (TextUtils.isEmpty(appid)) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            NSWorktableItem nsWorktableItem = mData.get(i);
            if (nsWorktableItem.getType() == TYPE_DESK_APP) {
                NSDeskApp deskApp = ((NSDeskAppItem) nsWorktableItem).getDeskApp();
                if (deskApp.appid != null && deskApp.appid.equalsIgnoreCase(appid)) {
                    deskApp.toDoNumber = todoToWorkbenchEvent.getNumber();
                    notifyItemChanged(i);
                    break;
                }
            }
        }

    }

    /**
     * Set by onDestroy and never cleared, so callers can test whether the adapter has already been
     * torn down.
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Only banner and broadcast holders are destroyed here; other holder types are not tracked.
     */
    public void onDestroy() {
        destroyed = true;
        for (NSBannerHolder nsBannerHolder : bannerHolders) {
            nsBannerHolder.destroy();
        }
        for (NSBroadcastHolder nsBroadcastHolder : broadcastHolders) {
            nsBroadcastHolder.destroy();
        }
    }

    /**
     * Callbacks raised by the holders: opening or deleting a desk app, and clicks on a banner, the
     * broadcast text or a news entry.
     */
    public interface ActionListener {

        void onOpenApp(NSDeskAppItem deskAppItem);

        void onAppDelete(NSDeskAppItem deskAppItem);

        void onBannerClick(NSBannerModel bannerModel);

        void onBroadcastClick(String broadcastContent);

        void onNewsClick(NSNewsItem newsItem);

    }

}
