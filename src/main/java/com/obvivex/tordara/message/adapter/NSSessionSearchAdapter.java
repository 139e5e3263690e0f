/*
 * RecyclerView adapter for session search results. Each SessionInfo adds an id, a name, a type and
 * highlighted text to NSSessionSelectAdapter.SessionItem. setData replaces the rows and remvoe
 * drops rows by session id. Binding picks a group or a single avatar and shows the highlighted
 * names. In multiMode, set once in the constructor, each row also shows a checkbox that mirrors
 * the item's selected flag. Row clicks pass the bound item to the OnSessionSelectedListener.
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
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.util.NSImImageUtils;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NSSessionSearchAdapter extends RecyclerView.Adapter<NSSessionSearchAdapter.ItemViewHolder> {

    /**
     * The adapter's own list: setData copies into it, so later changes to the caller's list do not
     * show until setData is called again.
     */
    private List<SessionInfo> data = new ArrayList<>();
    private OnSessionSelectedListener listener;
    private boolean multiMode;

    public NSSessionSearchAdapter(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /**
     * A null list clears all rows.
     */
    public void setData(List<SessionInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every entry with a matching id, not just the first. Going through the iterator
     * avoids ConcurrentModificationException. The full refresh runs even when nothing matched.
     */
    public void remvoe(long sessionId) {
        Iterator<SessionInfo> iterator = data.iterator();
        while (iterator.hasNext()) {
            SessionInfo item = iterator.next();
            if (sessionId == item.sessionId) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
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

    public void setOnSelectListener(OnSessionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSessionSelectedListener {

        void onSelected(SessionInfo sessionInfo);
    }

    /**
     * Keeps the item it last bound, so a click on a recycled row reports the data currently shown.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SessionInfo currentItem;
        private NSGroupAvatarView groupAvatarView;
        private NSPortraitLayout chatAvatarView;
        private TextView sessionNameView;
        private TextView memberNameView;
        private CheckBox checkBox;
        private ImageView muteView;

        public ItemViewHolder(@NonNull ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row view to its parent itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_im_session_search_item, parent, false));
            groupAvatarView = itemView.findViewById(R.id.group_avatar);
            chatAvatarView = itemView.findViewById(R.id.chat_avatar);
            sessionNameView = itemView.findViewById(R.id.session_name);
            memberNameView = itemView.findViewById(R.id.member_name);
            checkBox = itemView.findViewById(R.id.checkbox);
            muteView = itemView.findViewById(R.id.mute);
            itemView.setOnClickListener(this);
        }

        void bindView(SessionInfo sessionInfo) {
            if (multiMode) {
                checkBox.setVisibility(View.VISIBLE);
                // The selected and checked states are set from the item on every bind, so a
                // recycled row never keeps the previous row's check mark.
                checkBox.setSelected(sessionInfo.isSelected());
                checkBox.setChecked(sessionInfo.isSelected());
            } else {
                checkBox.setVisibility(View.GONE);
            }
            currentItem = sessionInfo;
            sessionNameView.setText(sessionInfo.highlightSessionName);
            // sessionType 1 is drawn as a group, with a group avatar by session id and a visible
            // member-name line holding the highlighted member match. Other types get the single
            // portrait and hide that line.
            if (sessionInfo.sessionType == 1) {
                chatAvatarView.setVisibility(View.GONE);
                groupAvatarView.setVisibility(View.VISIBLE);
                groupAvatarView.setAvatarUrls(sessionInfo.sessionId);
                memberNameView.setVisibility(View.VISIBLE);
                memberNameView.setText(sessionInfo.highlightMemberName);
            } else {
                groupAvatarView.setVisibility(View.GONE);
                chatAvatarView.setVisibility(View.VISIBLE);
                memberNameView.setVisibility(View.GONE);
                // Session id 9999 gets the bundled transfer-file drawable instead of a photo
                // fetched by id.
                if (sessionInfo.sessionId == 9999) {
                    chatAvatarView.setImageSource(R.drawable.ns_ic_transfer_file);
                } else {
                    String phtourl = NSImImageUtils.getPhotoUrl(sessionInfo.sessionId);
                    chatAvatarView.setData(NSPinYinUtil.getPinYinHeadChar(sessionInfo.sessionName), sessionInfo.sessionName, phtourl);
                }
            }
            // An unavailable thread disables the row, and Android sends no click events to a
            // disabled view, so onClick is not reached. The mute icon is shown for these rows.
            itemView.setEnabled(sessionInfo.getThreadInfo().isAvailable());
            muteView.setVisibility(sessionInfo.getThreadInfo().isAvailable() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (currentItem != null && listener != null) {
                listener.onSelected(currentItem);
            }
        }
    }

    /**
     * The search fields are public and set by the caller after construction; the selected flag and
     * the thread info come from SessionItem.
     */
    public static final class SessionInfo extends NSSessionSelectAdapter.SessionItem {

        public long sessionId;
        public String sessionName;
        public int sessionType;
        public CharSequence highlightSessionName;
        public CharSequence highlightMemberName;

        public SessionInfo(NSIThreadInfo threadInfo) {
            super(threadInfo);
        }
    }
}
