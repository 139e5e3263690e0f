/*
 * Backs a strip of picked sessions shown as avatars only, one NSIThreadInfo per row. add keeps
 * session ids unique, but setData copies its list as given, without checking for duplicates.
 * remove drops every entry with the same id. A click passes the row's thread info to the
 * OnItemClickListener.
 */
package com.obvivex.tordara.message.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.util.NSImImageUtils;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NSSessionSelectPanelAdapter extends RecyclerView.Adapter<NSSessionSelectPanelAdapter.PanelItemViewHolder> {

    private List<NSIThreadInfo> data = new ArrayList<>();
    private OnItemClickListener listener;

    public void setData(List<NSIThreadInfo> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Ignores null and any item whose session id is already present: adding a thread with id 42
     * twice leaves one row. A rejected add skips the refresh; an accepted one appends at the end.
     */
    public void add(NSIThreadInfo newItem) {
        if (newItem == null) return;
        for (NSIThreadInfo item : data) {
            if (item.getThread_sessionId() == newItem.getThread_sessionId()) {
                return;
            }
        }
        data.add(newItem);
        notifyDataSetChanged();
    }

    /**
     * Removes all entries sharing the session id, so rows put in twice by setData are all dropped.
     * It always refreshes, even when nothing matched.
     */
    public void remove(NSIThreadInfo removeItem) {
        if (removeItem == null) return;
        Iterator<NSIThreadInfo> iterator = data.iterator();
        while (iterator.hasNext()) {
            NSIThreadInfo item = iterator.next();
            if (item.getThread_sessionId() == removeItem.getThread_sessionId()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * A copy, so callers cannot change the adapter's rows without going through add, remove, clear
     * or setData.
     */
    public List<NSIThreadInfo> getData() {
        return new ArrayList<>(data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PanelItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new PanelItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PanelItemViewHolder itemViewHolder, int i) {
        itemViewHolder.bindView(data.get(i));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    final class PanelItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private NSIThreadInfo currentItem;
        private NSGroupAvatarView groupAvatarView;
        private NSPortraitLayout chatAvatarView;

        PanelItemViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_im_session_select_panel_item, parent, false));
            groupAvatarView = itemView.findViewById(R.id.group_avatar);
            chatAvatarView = itemView.findViewById(R.id.chat_avatar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (currentItem != null && listener != null) {
                listener.onItemClick(currentItem);
            }
        }

        void bindView(NSIThreadInfo threadInfo) {
            // Stored before drawing so that a click reports the thread this row now shows, even
            // after recycling.
            currentItem = threadInfo;
            if (threadInfo.getSessionType() == NSIThreadInfo.SESSION_TYPE_GROUP_CHAT) {
                chatAvatarView.setVisibility(View.GONE);
                groupAvatarView.setVisibility(View.VISIBLE);
                groupAvatarView.setAvatarUrls(threadInfo.getThread_sessionId());
            } else {
                groupAvatarView.setVisibility(View.GONE);
                chatAvatarView.setVisibility(View.VISIBLE);
                // Session id 9999 gets the bundled transfer-file drawable; other single sessions
                // use a photo URL built from the session id, with initials from the session name.
                if (threadInfo.getThread_sessionId() == 9999) {
                    chatAvatarView.setImageSource(R.drawable.ns_ic_transfer_file);
                } else {
                    String phtourl = NSImImageUtils.getPhotoUrl(threadInfo.getThread_sessionId());
                    chatAvatarView.setData(NSPinYinUtil.getPinYinHeadChar(threadInfo.getSessionName()), threadInfo.getSessionName(), phtourl);
                }
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(NSIThreadInfo item);
    }
}
