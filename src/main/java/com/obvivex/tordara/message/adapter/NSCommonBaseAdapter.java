/*
 * Abstract ListView adapter base for chat message lists. It holds a list of items guarded by one
 * static lock, and its add, replace and remove methods edit that list and then call
 * notifyDataSetChanged, unless notification was turned off with shouldNotify. getView obtains an
 * NSViewHolder for the row, using either a fixed layout id or a per-view-type layout that
 * subclasses supply, and hands it with the item to the subclass's convert. Several methods cast
 * items to NSIMCommNormalMessage, so T is expected to be that type. Empty lifecycle and progress
 * hooks and helpers for read status, search and multi-select state are left for subclasses.
 */
package com.obvivex.tordara.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.UiThread;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvivex.tordara.base.util.NSKAesUtil;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.holder.NSViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class NSCommonBaseAdapter<T> extends BaseAdapter {
    /**
     * View-type ids mostly come in LEFT/RIGHT pairs for the same message kind; the values are not
     * contiguous, so they cannot be used directly as 0-based indexes.
     */
    protected static final int TYPE_AUDIO_LEFT = 0;
    protected static final int TYPE_AUDIO_RIGHT = 1;
    protected static final int TYPE_FILE_LEFT = 2;
    protected static final int TYPE_FILE_RIGHT = 3;
    protected static final int TYPE_IMAGE_LEFT = 4;
    protected static final int TYPE_IMAGE_RIGHT = 5;
    protected static final int TYPE_MAP_LEFT = 6;
    protected static final int TYPE_MAP_RIGHT = 7;
    protected static final int TYPE_TEXT_LEFT = 8;
    protected static final int TYPE_TEXT_RIGHT = 9;
    protected static final int TYPE_GROUP = 12;
    protected static final int TYPE_VIDEO_LEFT = 14;
    protected static final int TYPE_VIDEO_RIGHT = 15;


    protected static final int TYPE_UNKNOW_LEFT = 30;
    protected static final int TYPE_UNKNOW_RIGHT = 31;
    protected static final int TYPE_REPLY_LEFT = 32;
    protected static final int TYPE_REPLY_RIGHT = 33;
    protected static final int TYPE_CLOUDIMAGE_LEFT = 34;
    protected static final int TYPE_CLOUDIMAGE_RIGHT = 35;
    protected static final int TYPE_APPMSG_LEFT = 36;
    protected static final int TYPE_APPMSG_RIGHT = 37;
    protected static final int TYPE_VCARD_LEFT = 38;
    protected static final int TYPE_VCARD_RIGHT = 39;
    protected static final int TYPE_LINKMSG_LEFT = 40;
    protected static final int TYPE_LINKMSG_RIGHT = 41;
    protected static final int TYPE_GROUPNOTICE_RIGHT = 43;
    protected static final int TYPE_GROUPNOTICE_LEFT = 42;
    protected static final int TYPE_REVOKE = 44;


    protected static final int TYPE_BIGVIDEO_LEFT = 16;
    protected static final int TYPE_BIGVIDEO_RIGHT = 17;
    protected static final int TYPE_CLOUDFILE_LEFT = 18;
    protected static final int TYPE_CLOUDFILE_RIGHT = 19;

    protected static final int TYPE_FILEDOWN_LEFT = 13;



    /**
     * Static, so a single monitor is shared by every instance of every subclass, and list edits in
     * different adapters exclude each other.
     */
    protected static final Object LOCK_DATA = new Object();
    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    protected boolean mShowNewMessageTip = false;
    protected long firstUnreadMessageId;
    private int mItemLayoutId;
    /**
     * Set to true by the constructor and by every notifyDataSetChanged call, so
     * shouldNotify(false) only suppresses notifications until the next notify.
     */
    private boolean mNotifyOnChange;
    protected long sessionId;

    public NSCommonBaseAdapter(Context context, boolean isGroupChat) {
        this(context, 0, isGroupChat);
    }

    /**
     * A layout id of 0 means getView asks getItemLayoutIdByItemViewType for a layout per row type.
     */
    public NSCommonBaseAdapter(Context context, int layoutId, boolean isGroupChat) {

        this(context, layoutId, new ArrayList<T>(), isGroupChat);
    }

    /**
     * The given list is stored as-is and is edited in place by the methods below.
     */
    public NSCommonBaseAdapter(Context context, int layoutId, List<T> data, boolean isGroupChat) {
        mContext = context;
        mItemLayoutId = layoutId;
        synchronized (LOCK_DATA) {
            this.mData = data;
        }
        mInflater = LayoutInflater.from(context);
        mNotifyOnChange = true;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Clearing does not notify by itself; the single notification comes from addAll. The lock is
     * taken again inside addAll, which is allowed because Java monitors are reentrant.
     */
    @UiThread
    public void setData(Collection<T> values) {
        synchronized (LOCK_DATA) {
            this.mData.clear();
            addAll(values);
        }
    }

    @UiThread
    public void add(T object) {
        synchronized (LOCK_DATA) {
            this.mData.add(object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @UiThread
    public void add(int pos, T object) {
        synchronized (LOCK_DATA) {
            this.mData.add(pos, object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @UiThread
    public void addAll(Collection<T> values) {
        synchronized (LOCK_DATA) {
            this.mData.addAll(values);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike addAll(values), a null or empty collection here changes nothing and sends no
     * notification.
     */
    @UiThread
    public void addAll(int index, Collection<T> values) {
        if (values != null && values.size() > 0) {
            synchronized (LOCK_DATA) {
                this.mData.addAll(index, values);
            }
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * run on ui thread
     *
     * @param action
     */
    public void runOnUiThread(Runnable action) {
        // The context is cast to Activity, so this only works when the adapter was built with an
        // Activity context; a null context makes the call a no-op.
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(action);
        }
    }

    /**
     * Marks messages of the given box type up to max_msgid as read.
     * @param alreadyread
     * @param max_msgid
     * @param boxtype
     */
    void setSessionReaded(long alreadyread, long max_msgid, int boxtype) {
        // Changes the items in place without notifying the adapter. For example, with max_msgid
        // 10, messages with ids 8 and 10 of the matching box type are marked read and get
        // alreadyread in extend10, while id 12 is left unchanged.
        synchronized (LOCK_DATA) {
            if (mData != null && mData.size() > 0) {
                for (T bean : mData) {
                    NSIMCommNormalMessage cBean = (NSIMCommNormalMessage) bean;
                    if (cBean.getMsgid() <= max_msgid && cBean.getRead_status() != 2
                            && cBean.getBox_type() == boxtype) {
                        cBean.setExtend10(alreadyread);
                        cBean.setRead_status(2);
                    }
                }
            }
        }
    }

    /**
     * Returns true if any message is in read status.
     * @return
     */
    boolean checkRefresh() {
        // Scans under the lock and stops at the first item whose read status is 2; an empty or
        // null list gives false.
        synchronized (LOCK_DATA) {
            if (mData != null && mData.size() > 0) {
                for (T bean : mData) {
                    NSIMCommNormalMessage cBean = (NSIMCommNormalMessage) bean;
                    if (cBean.getRead_status() == 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Finds the first item with both the same id and the same localseq, overwrites it in place and
     * returns its index. It returns -1 when there is no match or the list is empty, and in that
     * case it sends no notification.
     */
    @UiThread
    public int replace(T object) {
        int index = -1;
        synchronized (LOCK_DATA) {
            if (mData != null && mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    NSIMCommNormalMessage message = (NSIMCommNormalMessage) mData.get(i);
                    NSIMCommNormalMessage replacement = (NSIMCommNormalMessage) object;
                    if (replacement.getId() == message.getId() && replacement.getLocalseq() == message.getLocalseq()) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    mData.set(index, object);

                    if (mNotifyOnChange) {
                        notifyDataSetChanged();
                    }
                }
            }
        }
        return index;
    }

    @UiThread
    public void clear() {
        synchronized (LOCK_DATA) {
            this.mData.clear();
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * No-op here, as are setMdataProgress and the lifecycle hooks below; subclasses may override
     * them.
     */
    public void addData(List<NSIMCommNormalMessage> list) {
    }

    public void setMdataProgress(long msgid, float tmpProgress) {

    }

    /**
     * An index at or past the end is ignored, but the adapter is still notified.
     */
    @UiThread
    public void remove(int index) {
        synchronized (LOCK_DATA) {
            if (mData != null && mData.size() > index) {
                this.mData.remove(index);
            }
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    @UiThread
    public void remove(NSIMCommNormalMessage object) {
        synchronized (LOCK_DATA) {
            // List.remove(Object) removes only the first element equal to the message, by its
            // equals method.
            this.mData.remove(object);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    @UiThread
    public void remove(List<NSIMCommNormalMessage> msgs) {
        synchronized (LOCK_DATA) {
            if (msgs != null && msgs.size() > 0) {
                for (NSIMCommNormalMessage obj : msgs) {
                    this.mData.remove(obj);
                }
            }
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Implemented by subclasses to bind one item to the recycled row holder; called from getView.
     */
    abstract void convert(NSViewHolder holder, T item);

    /**
     * to determine whether the data changes trigger Adapter
     *
     * @param shouldNotify notify onchange
     */
    public void shouldNotify(boolean shouldNotify) {
        mNotifyOnChange = shouldNotify;
    }

    /**
     * Restores notification after each refresh, which ends any shouldNotify(false) suppression.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mNotifyOnChange = true;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns null for a null or empty list; otherwise the position must be in range.
     */
    @Override
    public T getItem(int position) {
        synchronized (LOCK_DATA) {
            if (mData == null || mData.size() == 0) {
                return null;
            } else {
                return mData.get(position);
            }
        }
    }

    /**
     * default layout id is 0
     *
     * @param itemType
     * @return
     */
    public int getItemLayoutIdByItemViewType(int itemType) {
        // Default of 0; subclasses that use per-type layouts must override this, since
        // getViewHolder uses it when no fixed layout id was given.
        return 0;
    }

    @Override
    public long getItemId(int i) {
        // Uses the row position as the id, so ids change whenever items are inserted or removed
        // before a row.
        return i;
    }

    /**
     * Both of these defer to BaseAdapter, which reports one view type with type 0 unless a
     * subclass overrides them.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public int getPositionByMessageId(long msgId) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NSViewHolder viewHolder = getViewHolder(position, convertView, parent);
        // The item is looked up by the position stored in the holder rather than by the position
        // argument.
        convert(viewHolder, getItem(viewHolder.getPosition()));
        return viewHolder.getConvertView();
    }

    private NSViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if (mItemLayoutId != 0) {
            return NSViewHolder.getViewHolder(mContext, position, convertView, parent, mItemLayoutId);
        } else {
            return NSViewHolder.getViewHolder(mContext, position, convertView, parent,
                    getItemLayoutIdByItemViewType(getItemViewType(position)));
        }
    }

    /**
     * Message set by the caller as the search target; this class only stores it.
     */
    NSIMCommNormalMessage searchMessage;

    public void setSearchMessage(NSIMCommNormalMessage searchMessage) {
        this.searchMessage = searchMessage;
    }

    public NSIMCommNormalMessage getSearchMessage() {
        return searchMessage;
    }
    /**
     * Multi-select state and cached emoji-rendered text, both keyed by message id.
     */
    public HashMap<Long, NSIMCommNormalMessage> mMoreChoseMap = new HashMap<>();
    protected HashMap<Long,SpannableString> mEmojiTextMap = new HashMap<>();


    /**
     * Drops a message's cached emoji text so it can be built again; an absent id is ignored.
     */
    public void removeEmojiTextMap(long msgId){
        if(null != mEmojiTextMap && mEmojiTextMap.containsKey(msgId)){
            mEmojiTextMap.remove(msgId);
        }
    }
    protected boolean isSecretChat = false;
    public void startTimeCountDown() {
        
    }
    public void onPause() {
        
    }
    public void onResume() {
        
    }
    public void onDestroy() {
        
    }

    public void setShowNewMessageTip(boolean show) {
        this.mShowNewMessageTip = show;
    }
    public void setFirstUnReadMessageId(long messageId){
        this.firstUnreadMessageId = messageId;
    }

    /**
     * Joins the account id, the getmSkey value and the url with commas, encrypts that string with
     * NSKAesUtil and builds the small-image download url from the result. For inputs a, b and u
     * the encrypted text is "a,b,u". Any exception yields an empty string.
     */
    public String getDownImageUrl(String url) {
        String account = NSIMGlobal.getInstance().getmAccountid() + ","
                + NSIMGlobal.getInstance().getmSkey() + ","
                + url;
        String downurl = "";
        try {
            downurl = NSIMUtil
                    .getSmallImageDownLoadUrl(NSKAesUtil.encrypt(account));
        } catch (Exception e) {
            e.printStackTrace();
            downurl = "";
        }
        return downurl;
    }
}
