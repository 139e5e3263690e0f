/*
 * Drives a pick list of sessions in single or multi mode. Each SessionItem pairs an NSIThreadInfo
 * with a selected flag. The adapter keeps its own list, and getData hands back a copy of that list
 * that still refers to the same item objects. Turning multi mode off clears every selection, and
 * unselectItem clears one selection by session id. Binding resolves the display name, which may
 * read a group name through NSGroupSqlManager and store it back into the thread info.
 */
package com.obvivex.tordara.message.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.util.NSImImageUtils;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

import java.util.ArrayList;
import java.util.List;

public class NSSessionSelectAdapter extends RecyclerView.Adapter<NSSessionSelectAdapter.ItemViewHolder> {

    private List<SessionItem> data = new ArrayList<>();
    private OnSessionSelectedListener listener;
    private boolean multiMode;

    public void setData(List<SessionItem> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A new list holding the same SessionItem objects, so calling setSelected on a returned item
     * changes what the adapter shows on its next refresh.
     */
    public List<SessionItem> getData() {
        return new ArrayList<>(data);
    }

    /**
     * Does nothing when the mode is unchanged. Turning the mode off resets selected on every item,
     * so turning it back on starts with nothing checked. Turning it on keeps the existing flags.
     */
    public void setMultiModeEnabled(boolean multimode) {
        if (this.multiMode != multimode) {
            this.multiMode = multimode;
            if (!multimode) {
                for (SessionItem sessionItem : data) {
                    sessionItem.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public boolean isMultiModeEnabled() {
        return multiMode;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        itemViewHolder.bindView(data.get(i));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setListener(OnSessionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores null. Matches on thread session id, clears only the first match and then stops. It
     * refreshes only when a match was found.
     */
    public void unselectItem(NSIThreadInfo threadInfo) {
        if (threadInfo == null) return;
        for (SessionItem item : data) {
            if (item.getThreadInfo().getThread_sessionId() == threadInfo.getThread_sessionId()) {
                item.setSelected(false);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public interface OnSessionSelectedListener {

        void onSelected(SessionItem sessionItem);
    }

    /**
     * Selection state is stored here rather than in the view, so it survives row recycling; it
     * starts false.
     */
    public static class SessionItem {

        private boolean selected;
        private NSIThreadInfo threadInfo;

        public SessionItem(NSIThreadInfo threadInfo) {
            this.threadInfo = threadInfo;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public NSIThreadInfo getThreadInfo() {
            return threadInfo;
        }
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SessionItem currentItem;
        private NSGroupAvatarView groupAvatarView;
        private NSPortraitLayout chatAvatarView;
        private TextView sessionNameView;
        private CheckBox checkBox;
        private ImageView muteView;

        public ItemViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.ns_im_session_select_item, parent, false));
            groupAvatarView = itemView.findViewById(R.id.group_avatar);
            chatAvatarView = itemView.findViewById(R.id.chat_avatar);
            sessionNameView = itemView.findViewById(R.id.session_name);
            checkBox = itemView.findViewById(R.id.checkbox);
            muteView = itemView.findViewById(R.id.mute);
            itemView.setOnClickListener(this);
        }

        void bindView(SessionItem sessionInfo) {
            // Single mode only hides the checkbox; the selected flags on the items are left as
            // they are.
            if (multiMode) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(sessionInfo.selected);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            currentItem = sessionInfo;
            NSIThreadInfo threadInfo = sessionInfo.getThreadInfo();
            // This may write a group name into threadInfo as a side effect.
            sessionNameView.setText(getSessionName(threadInfo));
            if (threadInfo.getSessionType() == NSIThreadInfo.SESSION_TYPE_GROUP_CHAT) {
                chatAvatarView.setVisibility(View.GONE);
                groupAvatarView.setVisibility(View.VISIBLE);
                groupAvatarView.setAvatarUrls(threadInfo.getThread_sessionId());
            } else {
                groupAvatarView.setVisibility(View.GONE);
                chatAvatarView.setVisibility(View.VISIBLE);
                // Session id 9999 shows the bundled transfer-file drawable; other single sessions
                // load a photo URL built from the session id.
                if (threadInfo.getThread_sessionId() == 9999) {
                    chatAvatarView.setImageSource(R.drawable.ns_ic_transfer_file);
                } else {
                    String photoUrl = NSImImageUtils.getPhotoUrl(threadInfo.getThread_sessionId());
                    chatAvatarView.setData(NSPinYinUtil.getPinYinHeadChar(threadInfo.getSessionName()), threadInfo.getSessionName(), photoUrl);
                }
            }
            // An unavailable thread disables the row, which stops clicks, and shows the mute icon.
            itemView.setEnabled(threadInfo.isAvailable());
            muteView.setVisibility(threadInfo.isAvailable() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (currentItem != null && listener != null) {
                listener.onSelected(currentItem);
            }
        }

        /**
         * The lookup happens only for group sessions whose stored name is empty. It fetches the
         * group by session id and, when the display name is non-empty, saves it into threadInfo so
         * later binds skip the lookup. In every other case it returns the stored name unchanged,
         * even if that is empty.
         */
        private String getSessionName(NSIThreadInfo threadInfo) {
            if (NSIMStringUtils.isEmpty(threadInfo.getSessionName()) && threadInfo.getSessionType() == NSIThreadInfo.SESSION_TYPE_GROUP_CHAT) {
                NSGroupInfo groupInfo = NSGroupSqlManager.getInstance().getGroupInfoById(threadInfo.getThread_sessionId());
                if (groupInfo != null) {
                    String groupName = groupInfo.getDisplayName();
                    if (NSIMStringUtils.areNotEmpty(groupName)) {
                        threadInfo.setSessionName(groupName);
                    }
                }
            }
            return threadInfo.getSessionName();
        }
    }
}
