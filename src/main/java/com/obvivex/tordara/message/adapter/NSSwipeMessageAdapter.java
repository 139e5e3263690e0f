package com.obvivex.tordara.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.recyclerview.view.NSSwipeMenuView;
import com.obvivex.tordara.db.storage.NSOnMessageChange;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSMessageBase;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretConversationSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.engine.NSAsyncTaskRefreshQueue;
import com.obvivex.tordara.message.listener.NSOnSwipeListener;
import com.obvivex.tordara.message.util.NSEmojiConfigUtil;
import com.obvivex.tordara.message.util.NSImImageUtils;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

import java.util.Date;
import java.util.List;

/**
 * The conversation list (normal or secret). Rows come from the conversation table; every change
 * there (registerObserver) queues one reload on a background thread, so bursts of messages
 * reload the list once. A row swipes open to pin or remove it.
 */
public class NSSwipeMessageAdapter extends NSListBaseAdapter<NSIThreadInfo> implements NSOnMessageChange {

    private final boolean isSecret;
    private NSOnSwipeListener onSwipeListener;
    private final NSAsyncTaskRefreshQueue<NSAsyncTaskRefreshQueue.MessageRefreshTask> refreshQueue = new NSAsyncTaskRefreshQueue<>();

    public NSSwipeMessageAdapter(Context context, boolean isSecret) {
        super(context);
        this.isSecret = isSecret;
    }

    public void setOnDelListener(NSOnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ns_im_messagelist_item;
    }

    @Override
    public NSSuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        return new NSSuperViewHolder(view) {
            @Override
            public void onBindItemHolder(NSSuperViewHolder viewHolder, int position, NSMessageBase item) {
            }
        };
    }

    @Override
    public void onBindItemHolder(NSSuperViewHolder holder, final int position, final NSIThreadInfo info) {
        NSPortraitLayout portrait = holder.getView(R.id.ns_im_messagelist_item_portrait);
        NSGroupAvatarView groupAvatar = holder.getView(R.id.ns_im_messagelist_item_group_avatar);
        TextView name = holder.getView(R.id.ns_im_messagelist_item_name);
        TextView time = holder.getView(R.id.ns_im_messagelist_item_time);
        TextView content = holder.getView(R.id.ns_im_messagelist_item_content);
        TextView unread = holder.getView(R.id.ns_im_messagelist_item_unread);
        View topMark = holder.getView(R.id.ns_im_messagelist_item_top_mark);
        TextView topButton = holder.getView(R.id.ns_im_messagelist_item_btn_top);
        View deleteButton = holder.getView(R.id.ns_im_messagelist_item_btn_delete);
        final NSSwipeMenuView swipeView = holder.getView(R.id.ns_im_messagelist_item_swipe);

        String sessionName = NSIMStringUtils.isEmpty(info.getSessionName()) ? String.valueOf(info.getThread_sessionId()) : info.getSessionName();
        name.setText(sessionName);
        if (info.getSessionType() == NSIThreadInfo.SESSION_TYPE_GROUP_CHAT) {
            groupAvatar.setVisibility(View.VISIBLE);
            portrait.setVisibility(View.GONE);
            groupAvatar.setAvatarUrls(info.getThread_sessionId());
        } else {
            groupAvatar.setVisibility(View.GONE);
            portrait.setVisibility(View.VISIBLE);
            String photoUrl = info.getSessionType() == NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT
                    ? NSImImageUtils.getPhotoUrl(info.getThread_sessionId()) : "";
            portrait.setData(NSPinYinUtil.getPinYinHeadChar(sessionName), sessionName, photoUrl);
        }

        time.setText(info.getDateTime() > 0 ? NSDateUtil.generateSessionMoment(new Date(info.getDateTime())) : "");

        CharSequence text;
        if (NSIMStringUtils.areNotEmpty(info.getExtend4())) {
            text = mContext.getString(R.string.ns_im_messagelist_draft, info.getExtend4());
        } else if (isSecret) {
            text = mContext.getString(R.string.ns_im_messagelist_secret_message);
        } else if (info.getMeetingId() != null) {
            text = info.getContent();
        } else {
            String plain = info.getText() == null ? "" : info.getText();
            CharSequence emoji = NSEmojiConfigUtil.getInstance(mContext).getEmojiString(plain, NSEmojiConfigUtil.ALIGN_BOTTOM, 16);
            text = emoji != null ? emoji : plain;
        }
        if (info.getMeetingId() != null && NSIMStringUtils.areNotEmpty(info.getTitle())) {
            name.setText(info.getTitle());
        }
        content.setText(text);

        if (info.getUnreadCount() > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(info.getUnreadCount() > 99 ? "99+" : String.valueOf(info.getUnreadCount()));
        } else {
            unread.setVisibility(View.GONE);
        }
        topMark.setVisibility(info.getIsTop() == 1 ? View.VISIBLE : View.GONE);
        topButton.setText(info.getIsTop() == 1 ? R.string.ns_im_messagelist_untop : R.string.ns_im_messagelist_top);

        holder.getView(R.id.ns_im_messagelist_item_content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemViewClick(info, v, position);
                }
            }
        });
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeView.smoothClose(null);
                if (onSwipeListener != null) {
                    onSwipeListener.onTop(position);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeView.smoothClose(null);
                if (onSwipeListener != null) {
                    onSwipeListener.onDel(position);
                }
            }
        });
    }

    /**
     * Queues a reload of the list (dropped when one is already waiting).
     */
    @Override
    public void notifyChange() {
        NSAsyncTaskRefreshQueue.MessageRefreshTask task = new NSAsyncTaskRefreshQueue.MessageRefreshTask();
        task.setNsSwipeMessageAdapter(this);
        refreshQueue.add(task);
    }

    /**
     * Reads the rows (on the refresh thread) and shows them.
     */
    public void processLoadData() {
        List<NSIThreadInfo> list = isSecret
                ? NSSecretConversationSqlManager.getInstance().getAllSessionList()
                : NSConversationSqlManager.getInstance().getAllSessionList();
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            setDataList(list);
        }
    }

    @Override
    public void onChanged(List<Long> data, boolean needScrollToLast) {
        notifyChange();
    }

    @Override
    public void onChanged(Object data, boolean needScrollToLast) {
        notifyChange();
    }

    @Override
    public void onChanged() {
        notifyChange();
    }

    @Override
    public void onTimeChanged() {
        if (isSecret && NSSecretConversationSqlManager.getInstance().processOnTimeChange()) {
            notifyChange();
        }
    }

    @Override
    public void notifySessionReaded(long userId, long sessionId, long messageId, int sessionType) {
        notifyChange();
    }

    @Override
    public void notifyUpdateRevokeChanged(long updateTime) {
        notifyChange();
    }

    @Override
    public void onClearMessageNotify(long userId) {
        notifyChange();
    }
}
