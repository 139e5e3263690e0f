/*
 * Binds the messages of one chat session to list rows and keeps that list in step with message
 * storage. getItemViewType picks a row kind from the sender and the message body type,
 * getItemLayoutIdByItemViewType maps that kind to a layout, and convert calls the matching bind
 * method before filling the shared time header, tip, avatar, name and multi-select check. The
 * backing list mData holds the newest message at index 0 while list positions run oldest first, so
 * every position lookup flips the index under LOCK_DATA. Store observers are registered in
 * onResume and removed in onDestroy; their callbacks change mData or redraw through runOnUiThread,
 * and long presses build a pop-up action menu in showPopWindow. Secret chats use the same rows,
 * with read countdowns and timed removal kept in two extension fields: Extend10 holds a time in
 * milliseconds and Extend13 a read flag.
 */
package com.obvivex.tordara.message.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.entity.NSMyURLSpan;
import com.obvivex.tordara.base.event.message.NSMessageDetailEvent;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSContactUtils;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.util.NSShareUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSMovementMethod;
import com.obvivex.tordara.base.view.recyclerview.view.NSGlideImageView;
import com.obvivex.tordara.base.view.recyclerview.view.NSShapeImageView;
import com.obvivex.tordara.db.storage.NSOnMessageChange;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.listener.NSimMessageListener;
import com.obvivex.tordara.imsdk.net.download.NSListDownloadListener;
import com.obvivex.tordara.imsdk.net.download.NSOkDownload;
import com.obvivex.tordara.imsdk.net.impl.code.NStxConstant;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSMessageReadStatusInfo;
import com.obvivex.tordara.imsdk.store.content.NSAppmsgContent;
import com.obvivex.tordara.imsdk.store.content.NSCloudImageContent;
import com.obvivex.tordara.imsdk.store.content.NSCloudfileContent;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSGroupNoticeContent;
import com.obvivex.tordara.imsdk.store.content.NSImageContent;
import com.obvivex.tordara.imsdk.store.content.NSLinkMsgContent;
import com.obvivex.tordara.imsdk.store.content.NSLocationContent;
import com.obvivex.tordara.imsdk.store.content.NSSize;
import com.obvivex.tordara.imsdk.store.content.NSSmallvideoContent;
import com.obvivex.tordara.imsdk.store.content.NSVCardContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.audio.NSChatMediaPlayer;
import com.obvivex.tordara.message.bean.msg.NSFileDownLoad;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.engine.NSSdkIMEngine;
import com.obvivex.tordara.message.fragment.NSMessageChatFragment;
import com.obvivex.tordara.message.holder.NSViewHolder;
import com.obvivex.tordara.message.listener.onclick.appmsg.NSOnAppMsgLeftClickListener;
import com.obvivex.tordara.message.listener.onclick.appmsg.NSOnAppMsgLeftLongClickListener;
import com.obvivex.tordara.message.listener.onclick.audio.NSOnAudioFileLongClickListener;
import com.obvivex.tordara.message.listener.onclick.cloud.NSOnCloudFileClickListener;
import com.obvivex.tordara.message.listener.onclick.cloud.NSOnCloudFileLongClickListener;
import com.obvivex.tordara.message.listener.onclick.cloudimage.NSOnCloudImageClickListener;
import com.obvivex.tordara.message.listener.onclick.cloudimage.NSOnCloudImageShapeImageLongClickListener;
import com.obvivex.tordara.message.listener.onclick.file.NSOnFileClickListener;
import com.obvivex.tordara.message.listener.onclick.file.NSOnFileLongClickListener;
import com.obvivex.tordara.message.listener.onclick.groupnotice.NSOnGroupNoticeClickListener;
import com.obvivex.tordara.message.listener.onclick.groupnotice.NSOnGroupNoticeLongClickListener;
import com.obvivex.tordara.message.listener.onclick.image.NSOnImageClickListener;
import com.obvivex.tordara.message.listener.onclick.image.NSOnImageLongClickListener;
import com.obvivex.tordara.message.listener.onclick.linkmsg.NSOnLinkMsgLeftClickListener;
import com.obvivex.tordara.message.listener.onclick.linkmsg.NSOnLinkMsgLeftLongClickListener;
import com.obvivex.tordara.message.listener.onclick.map.NSOnMapClickListener;
import com.obvivex.tordara.message.listener.onclick.map.NSOnMapLongClickListener;
import com.obvivex.tordara.message.listener.onclick.resend.NSOnResendClickListener;
import com.obvivex.tordara.message.listener.onclick.text.NSOnTextLongClickListener;
import com.obvivex.tordara.message.listener.onclick.vcard.NSOnVcardMsgLeftClickListener;
import com.obvivex.tordara.message.listener.onclick.vcard.NSOnVcardMsgLeftLongClickListener;
import com.obvivex.tordara.message.listener.onclick.video.NSOnVideoClickListener;
import com.obvivex.tordara.message.listener.onclick.video.NSOnVideoLongClickListener;
import com.obvivex.tordara.message.listener.onclick.video.NSOnVideoShapeImageClickListener;
import com.obvivex.tordara.message.listener.onclick.video.NSOnVideoShapeImageLongClickListener;
import com.obvivex.tordara.message.util.NSEmojiConfigUtil;
import com.obvivex.tordara.message.util.NSImImageUtils;
import com.obvivex.tordara.message.view.NSDoubleClickEvent;
import com.obvivex.tordara.message.view.NSRoundProgressBar;
import com.obvivex.tordara.net.okgo.model.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Extends the common adapter for NSIMCommNormalMessage and implements NSOnMessageChange so the
 * store can push changes. mData, LOCK_DATA, mMoreChoseMap, mEmojiTextMap, sessionId, isSecretChat,
 * mContext and runOnUiThread are used here but not declared in this class, so they come from the
 * base class.
 */
public class NSChatMsgViewAdapter extends NSCommonBaseAdapter<NSIMCommNormalMessage> implements NSOnMessageChange {

    /**
     * Log tag for the NSIMLog calls in the storage callbacks near the end of the class.
     */
    private static final String TAG = "ChatAdapter";

    // 所有的消息类型
    /**
     * 左边, 音频.
     */
    private static final int IM_VOICE_LEFT = 0;
    /**
     * 右边, 音频.
     */
    private static final int IM_VOICE_RIGHT = 1;

    /**
     * 左边, 文件; 右边, 文件.
     */
    private static final int IM_FILE_LEFT = 2;
    private static final int IM_FILE_RIGHT = 3;

    /**
     * 左边, 图片; 右边, 图片.
     */
    private static final int IM_IMAGE_LEFT = 4;
    private static final int IM_IMAGE_RIGHT = 5;

    /**
     * 左边, 地图; 右边, 地图.
     */
    private static final int IM_MAP_LEFT = 6;
    private static final int IM_MAP_RIGHT = 7;

    /**
     * 左边, 文本; 右边, 文本.
     */
    private static final int IM_TEXT_LEFT = 8;
    private static final int IM_TEXT_RIGHT = 9;

    /**
     * 头部提示.
     */
    private static final int IM_TEXT_HEADER = 12;

    /**
     * 消息修改提示.
     */
    private static final int IM_TEXT_REVISE = 13;

    /**
     * Ids are not in numeric order here: 38 and 39 sit between 13 and 14. Each received (left)
     * kind has an even id, and its sent (right) twin has the next odd id; the header, revise and
     * revoke tips have no twin. getViewTypeCount returns 45, so any new id must be unique and
     * below 45.
     */
    private static final int IM_VCARD_LEFT = 38;
    private static final int IM_VCARD_RIGHT = 39;

    // 左边, 短视频; 右边, 短视频.
    private static final int IM_SHORT_VIDEO_LEFT = 14;
    private static final int IM_SHORT_VIDEO_RIGHT = 15;
    /**
     * 未知的消息类型
     */
    private static final int IM_UNKNOWN_LEFT = 30;
    /**
     * Chosen for body type 31 and for any body type getItemViewType does not list. The row then
     * shows a fixed not-supported string, which getItemViewType writes into the message content
     * itself.
     */
    private static final int IM_UNKNOWN_RIGHT = 31;

    // 左边, 短视频1; 右边, 短视频1.
    private static final int IM_SHORT_VIDEO_LEFT_1 = 16;
    /**
     * Body type 15 maps here. convert and getItemLayoutIdByItemViewType treat 16 and 17 exactly
     * like 14 and 15, so both body types 13 and 15 end up with the same binders and layouts.
     */
    private static final int IM_SHORT_VIDEO_RIGHT_1 = 17;

    /**
     * 云文件, 左边, 文件; 右边, 文件.
     */
    private static final int IM_CLOUD_FILE_LEFT = 18;
    /**
     * Body type 16. Bound by bindCloudFileLeft and bindCloudFileRight, which differ from the plain
     * file binders only in their click and long-click listener classes.
     */
    private static final int IM_CLOUD_FILE_RIGHT = 19;
    //云盘图片消息
    private static final int IM_CLOUD_IMAGE_LEFT = 34;
    /**
     * Body type 27. Shares the image layouts with the IM_IMAGE kinds but is filled by
     * bindCloudImage, which loads a thumbnail into a fixed-size box.
     */
    private static final int IM_CLOUD_IMAGE_RIGHT = 35;
    //应用消息
    private static final int IM_APPMSG_LEFT = 36;
    /**
     * Body type 28. The row shows an app icon, app name, title and an optional description.
     */
    private static final int IM_APPMSG_RIGHT = 37;
    //链接消息
    private static final int IM_LINKMSG_LEFT = 40;
    /**
     * Body type 30. The row shows an optional title, a description or the raw link, and an
     * optional image.
     */
    private static final int IM_LINKMSG_RIGHT = 41;

    //群公告消息
    private static final int IM_GROUPNOTICE_LEFT = 42;
    /**
     * Body type 32. Both sides fill title and content through bindGroupNoticeContent.
     */
    private static final int IM_GROUPNOTICE_RIGHT = 43;

    //编辑过的文本消息
    private static final int IM_REVISEMSG_LEFT = 32;
    private static final int IM_REVISEMSG_RIGHT = 33;

    //撤回消息提示
    private static final int IM_TEXT_REVOKE = 44;

    //文本类消息显示类型
    /**
     * 长按, 转发.
     */
    public static final int MESSAGETYPE_FORWARD = 1;
    /**
     * 长按, 下载.
     */
    public static final int MESSAGETYPE_DOWNLOAD = 2;
    /**
     * 长按, 存为文档.
     */
    public static final int MESSAGETYPE_SAVETODOCUMENT = 3;
    /**
     * 长按, 复制.
     */
    public static final int MESSAGETYPE_COPY = 4;
    /**
     * 长按, 更多.
     */
    public static final int MESSAGETYPE_MORE = 5;
    /**
     * 长按, 撤回.
     */
    public static final int MESSAGETYPE_REVOKE = 6;
    /**
     * 长按, 删除.
     */
    public static final int MESSAGETYPE_DELETE = 7;
    /**
     * 长按, 打电话.
     */
    public static final int MESSAGETYPE_CALL = 8;
    /**
     * 长按, 保存联系人
     */
    public static final int MESSAGETYPE_SAVETOCONTACTS = 9;
    /**
     * 长按，收藏
     */
    public static final int MESSAGETYPE_SAVETOLOCAL = 10;

    // 撤回后重新编辑的时间限制
    private static final int REVOKE_TIME_LIMIT = 300000;

    /**
     * 语音最短宽度
     */
    private int mAudioMinWidth;
    /**
     * 语音最大宽度
     */
    private int mAudioMaxWidth;
    /**
     * 自身账号
     */
    private long mMineLoginName;
    /**
     * 当前聊天会话
     */
    private long msessionId;

    /**
     * Owning fragment. Bindings read its isMoreChose flag and call back into it for mentions,
     * drafts, the selection action buttons, the keyboard and list scrolling. Most uses dereference
     * it without a null check, so it must be set for the adapter's whole life.
     */
    private NSMessageChatFragment messageChatFragment;
    // 复制文本的剪贴板对象
    private ClipboardManager mClipboardManager;
    /**
     * 应用图标
     */
    private RequestOptions appRequestOptions;
    /**
     * Corner radius in pixels for the map thumbnails, read from a dimension in the constructor; it
     * keeps its default 0 when the global IM context is not yet set.
     */
    private int radius;
    /**
     * Edge length in pixels of the square video thumbnail requests; also 0 when the global IM
     * context is not set at construction.
     */
    private int size;
    /**
     * Used only as a cache key: bindImage asks getRequestOptions for options under this string
     * when it loads the placeholder, while the drawable itself is loaded by resource id.
     */
    private static final String DEFAULT_URL = "com.obvivex.tordara.sdk.R.drawable.ns_sdk_white_round_shape_bg";

    /**
     * Glide options keyed by image URL, or by DEFAULT_URL for the placeholder; read and written
     * only in getRequestOptions.
     */
    private HashMap<String, RequestOptions> requestOptionsMap = new HashMap<>();
    /**
     * Copied from the constructor's isManager flag. It turns on the sender name label, switches
     * sent rows to setGroupMessageRead, and skips setSessionReaded in notifySessionReaded.
     */
    private boolean isGroup = false;

    /**
     * 地图静态图加载选项
     */
    private RequestOptions mapRequestOptions;

    /**
     * Builds the adapter for one session. isManager is passed to the base class and also kept as
     * isGroup. isSecretChat switches avatars, read countdowns, the backing store and the menu
     * filtering. The fragment is kept for callbacks.
     */
    public NSChatMsgViewAdapter(Context context, long sessionId, NSMessageChatFragment messageChatFragment, boolean isManager, boolean isSecretChat) {
        super(context, isManager);
        this.isSecretChat = isSecretChat;
        this.messageChatFragment = messageChatFragment;
        this.mInflater = LayoutInflater.from(context);
        this.sessionId = sessionId;
        this.isGroup = isManager;
        // Dimensions are read through the global IM context, not the context argument. If that
        // global context is still null, radius and size keep their default 0, so map corners come
        // out square and video thumbnail requests get size 0.
        if (NSIMGlobal.getInstance().getContext() != null) {
            radius = (int) NSIMGlobal.getInstance().getContext().getResources().getDimension(R.dimen.ns_im_image_radius);
            size = (int) NSIMGlobal.getInstance().getContext().getResources().getDimension(R.dimen.ns_im_message_image_width);
        }
        // App icons are requested at 24 dp square, for example 72 px on a density-3 screen. Disk
        // caching is off, so an icon is fetched again whenever it is no longer in the memory
        // cache.
        int i = NSIMUtil.dip2px(24, mContext);
        appRequestOptions = new RequestOptions().placeholder(R.drawable.ns_ic_im_vote).error(R.drawable.ns_ic_im_vote)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE).override(i, i);
        // Sets the own account, the audio width bounds and the clipboard. this.sessionId is
        // assigned above, so it is already valid here.
        initData(context, this.sessionId);
    }

    /**
     * 往adapter中添加消息对象
     *
     * @param item
     */
    @Override
    public void addData(List<NSIMCommNormalMessage> item) {
        // Null or empty lists are ignored. Otherwise the items go through the base addAll, which
        // decides where they land in mData.
        if (item != null && item.size() > 0) {
            this.addAll(item);
        }
    }

    /**
     * Returns the display width in pixels, or a fixed 400 when no context is given, so the audio
     * width bounds in initData still get a usable range.
     */
    private int getScreenWidthSize(Context context) {
        if (context != null) {
            int mScreenWidth = context
                    .getResources().getDisplayMetrics().widthPixels;
            return mScreenWidth;
        } else {
            return 400;
        }
    }

    private void initData(Context context, long sessionId) {
        // Own account id. getItemViewType compares senders against it to decide which rows go on
        // the right.
        this.mMineLoginName = NSIMGlobal.getInstance().getmAccountid();
        this.msessionId = sessionId;
        // Audio bubble widths span from one sixth of the screen up to two thirds of it minus 30
        // dp. Example: a 1080 px screen at density 3 gives a maximum of 720 - 90 = 630 px and a
        // minimum of 180 px.
        mAudioMaxWidth = getScreenWidthSize(context) * 2 / 3 - NSIMUtil.dip2px(30, mContext);
        mAudioMinWidth = getScreenWidthSize(context) / 6;
        // The clipboard is kept for the copy action in showPopWindow. The listener added below
        // only prints a line to standard output.
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {

            @Override
            public void onPrimaryClipChanged() {
                System.out.println("onPrimaryClipChanged()");
            }
        });


    }

    /**
     * Row ids mirror the reversed index. With 5 messages, position 0 gets id 4 and position 4 gets
     * id 0, so the id is an mData index, not a message id.
     */
    @Override
    public long getItemId(int position) {
        synchronized (LOCK_DATA) {
            return (mData.size() - 1 - position);
        }
    }

    /**
     * List positions run oldest first while mData holds the newest first, so position p reads
     * mData[size - 1 - p]; with 5 messages, position 0 reads index 4. A position past the end
     * gives a negative index and returns null.
     */
    @Override
    public NSIMCommNormalMessage getItem(int position) {
        synchronized (LOCK_DATA) {
            int index = mData.size() - 1 - position;
            if (mData != null && index >= 0) {
                return mData.get(index);
            } else {
                return null;
            }
        }
    }

    /**
     * Matches the local row id (getId), not getMsgid, and turns the found mData index back into a
     * list position; a match at index 1 of 6 gives position 4. Returns -1 when nothing matches,
     * which the download progress and revoke callbacks use to skip their work.
     */
    @Override
    public int getPositionByMessageId(long msgId) {
        synchronized (LOCK_DATA) {
            int size = mData.size();
            int position = -1;
            for (int i = 0; i < size; i++) {
                if (mData.get(i).getId() == msgId) {
                    position = size - 1 - i;
                    break;
                }
            }
            return position;
        }
    }

    /**
     * Same search as getPositionByMessageId, but returns the raw mData index, which is what the
     * base remove(int) call in resendMessage takes.
     */
    private int getMessageIndexById(long msgId) {
        synchronized (LOCK_DATA) {
            int size = mData.size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                if (mData.get(i).getId() == msgId) {
                    index = i;
                    break;
                }
            }
            return index;
        }
    }

    /**
     * Fills one row. The per-kind binder runs first, then the shared parts: the time label, the
     * tip text, the avatar and name, the multi-select check and the new-message divider.
     */
    @Override
    public void convert(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        // The view type is recomputed from the holder position, not passed in; getItemViewType
        // reads mData under LOCK_DATA, so the position must still be in range for the current
        // list.
        final int itemViewType = getItemViewType(holder.getPosition());

        if (item == null) {
            return;
        }

        // Dispatches to the binder for the kind. The header, revise and revoke tips and the two
        // revised-text kinds (32 and 33) have no case and fall to default, so only the shared code
        // after the switch fills their rows.
        switch (itemViewType) {

            case IM_VOICE_LEFT:
                bindAudioLeft(holder, item);
                break;
            case IM_VOICE_RIGHT:
                bindAudioRight(holder, item);
                break;
            case IM_FILE_LEFT:
                bindFileLeft(holder, item);
                break;
            case IM_FILE_RIGHT:
                bindFileRight(holder, item);
                break;
            case IM_IMAGE_LEFT:
                bindImageLeft(holder, item);
                break;
            case IM_IMAGE_RIGHT:
                bindImageRight(holder, item);
                break;
            case IM_MAP_LEFT:
                bindMapLeft(holder, item);
                break;
            case IM_MAP_RIGHT:
                bindMapRight(holder, item);
                break;
            case IM_TEXT_LEFT:
                bindTextLeft(holder, item);
                break;
            case IM_TEXT_RIGHT:
                bindTextRight(holder, item);
                break;
            case IM_SHORT_VIDEO_LEFT:
                bindVideoLeft(holder, item);
                break;
            case IM_SHORT_VIDEO_RIGHT:
                bindVideoRight(holder, item);
                break;
            // Kinds 16 and 17 reuse the plain video binders.
            case IM_SHORT_VIDEO_LEFT_1:
                bindVideoLeft(holder, item);
                break;
            case IM_SHORT_VIDEO_RIGHT_1:
                bindVideoRight(holder, item);
                break;
            case IM_CLOUD_FILE_LEFT:
                bindCloudFileLeft(holder, item);
                break;
            case IM_CLOUD_FILE_RIGHT:
                bindCloudFileRight(holder, item);
                break;
            case IM_UNKNOWN_LEFT:
                bindUnKnowLeft(holder, item);
                break;
            case IM_UNKNOWN_RIGHT:
                bindUnKnowRight(holder, item);
                break;
            case IM_CLOUD_IMAGE_LEFT:
                bindCloudImageLeft(holder, item);
                break;
            case IM_CLOUD_IMAGE_RIGHT:
                bindCloudImageRight(holder, item);
                break;
            case IM_APPMSG_LEFT:
                bindAppMsgLeft(holder, item);
                break;
            case IM_APPMSG_RIGHT:
                bindAppMsgRight(holder, item);
                break;
            case IM_VCARD_LEFT:
                bindVcardLeft(holder, item);
                break;
            case IM_VCARD_RIGHT:
                bindVcardRight(holder, item);
                break;
            case IM_LINKMSG_LEFT:
                bindLinkmsgLeft(holder, item);
                break;
            case IM_LINKMSG_RIGHT:
                bindLinkmsgRight(holder, item);
                break;
            case IM_GROUPNOTICE_LEFT:
                bindGroupNoticeLeft(holder, item);
                break;
            case IM_GROUPNOTICE_RIGHT:
                bindGroupNoticeRight(holder, item);
                break;

            default:
                break;
        }

        // 消息时间设置
        TextView tvTime = (TextView) holder.getView(R.id.ns_im_tv_message_time);
        TextView tvTip = (TextView) holder.getView(R.id.ns_im_tv_message_tip);
        LinearLayout messageHeaderView = (LinearLayout) holder.getView(R.id.ns_im_phone_item_message_header_rootlayout);
        LinearLayout newMessageTipView = (LinearLayout) holder.getView(R.id.ns_im_tv_new_message_tip);
        boolean isShowTime = false;
        boolean isShowTip = false;
        // The previous row's time decides whether this row shows a time. Row 0 acts as if the
        // previous message came exactly 60 000 ms earlier; that fails the under-60 s test below,
        // so the first row shows a time whenever the formatted string is not empty.
        int position = holder.getPosition();
        long msgTime = item.getTime();
        long preMsgTime;
        if (position == 0) {
            preMsgTime = item.getTime() - 60000;
        } else {
            synchronized (LOCK_DATA) {
                // The row above position p is position p - 1, which is mData[size - p]. With 10
                // messages, row 3 is index 6 and compares with index 7. Messages less than a
                // minute after that one hide the time: 59 999 ms apart hides it, 60 000 ms apart
                // shows it.
                preMsgTime = mData.get(mData.size() - position).getTime();
            }
        }
        // 60秒内的消息，不显示时间
        if (msgTime - preMsgTime < 60000) {
            tvTime.setVisibility(View.GONE);
        } else {
            // The time is formatted to a string and parsed back before it is described. When the
            // formatted string is empty, neither branch touches tvTime and isShowTime stays false.
            String timeString = NSIMUtil.changeTimeLongToString(msgTime);
            if (!TextUtils.isEmpty(timeString)) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(NSDateUtil.generateTimeDescriptionforimchat(NSDateUtil.parseDate(timeString)));
                isShowTime = true;
            }
        }

        // Header tips show the message content as plain text, or are hidden when the content is
        // empty.
        if (itemViewType == IM_TEXT_HEADER) {
            if (!NSIMStringUtils.areNotEmpty(item.getContent())) {
                tvTip.setVisibility(View.GONE);
            } else {
                isShowTip = true;
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(item.getContent());
            }
        } else if (itemViewType == IM_TEXT_REVOKE) {
            // Revoke tips are always visible. An edit-again link is added only to your own revokes
            // that still have their original text and whose Extend10 time is at most
            // REVOKE_TIME_LIMIT (300 000 ms, five minutes) in the past. A null Extend10 counts as
            // 0, which fails that test for any current clock.
            tvTip.setVisibility(View.VISIBLE);
            String content = item.getContent();
            long sendTime = item.getExtend10() == null ? 0 : item.getExtend10();
            if (item.getSender() == NSIMGlobal.getInstance().getmAccountid()
                    && !TextUtils.isEmpty(item.getOriginalContent()) && System.currentTimeMillis() - sendTime <= REVOKE_TIME_LIMIT) {//判断为重新编辑消息
                String edit = " " + mContext.getString(R.string.ns_im_revoke_edit);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content + edit);
                RevokeClickSpan revokeClickSpan = new RevokeClickSpan(sendTime, item.getOriginalContent());
                // The clickable span covers only the appended label, from the end of the content
                // to the end of the builder. Content of 10 chars plus a 4-char label, leading
                // space included, gives the span 10..14.
                spannableStringBuilder.setSpan(revokeClickSpan, content.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what routes touches to the span's onClick; without it the
                // label would not react.
                tvTip.setMovementMethod(LinkMovementMethod.getInstance());
                tvTip.setText(spannableStringBuilder);
            } else {
                tvTip.setText(content);
            }
            isShowTip = true;
        } else if (itemViewType == IM_TEXT_REVISE) {
            // Revise tips are hidden when empty. Otherwise, if the content does not already start
            // with the sender name, a prefix is added: the "you" string for your own messages, the
            // sender name in group messages, and the "other" string in single chats.
            if (!NSIMStringUtils.areNotEmpty(item.getContent())) {
                tvTip.setVisibility(View.GONE);
            } else {
                isShowTip = true;
                tvTip.setVisibility(View.VISIBLE);
                String content = item.getContent();
                if (!content.startsWith(item.getSendername())) {
                    if (item.getSender() == NSIMGlobal.getInstance().getmAccountid()) {
                        content = NSIMUtil.getString(R.string.ns_im_message_revise_you) + content;
                    } else {
                        if (item.getIsgroup() == 1) {
                            content = item.getSendername() + content;
                        } else {
                            content = NSIMUtil.getString(R.string.ns_im_message_revise_other) + content;
                        }
                    }

                }
                tvTip.setText(content);
            }
        } else {
            // Every other kind is a normal bubble: the tip is hidden, the avatar is bound, and the
            // sender name shows only in groups and only on messages from others.
            tvTip.setVisibility(View.GONE);
            TextView tvName = (TextView) holder.getView(R.id.ns_im_tv_message_name);
            setUserPhoto(item, holder);

            if (isGroup && item.getSender() != NSIMGlobal.getInstance().getmAccountid()) {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(item.getSendername());
            } else {
                tvName.setVisibility(View.GONE);
            }

            // In multi-select mode the check icon shows whether this msgid is in mMoreChoseMap.
            // Outside that mode the check is hidden, but the click listener below is still
            // attached.
            final ImageView moreChose = (ImageView) holder.getView(R.id.ns_im_more_check);
            if (messageChatFragment.isMoreChose) {
                moreChose.setVisibility(View.VISIBLE);
                if (mMoreChoseMap.containsKey(item.getMsgid())) {
                    moreChose.setImageResource(R.drawable.ns_ic_selected);
                } else {
                    moreChose.setImageResource(R.drawable.ns_ic_deselected);
                }
            } else {
                moreChose.setVisibility(View.GONE);
            }
            final NSIMCommNormalMessage finalItem = item;
            moreChose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles selection by msgid, so messages with the same msgid share one
                    // map entry, and then lets the fragment update its action buttons.
                    if (mMoreChoseMap.containsKey(finalItem.getMsgid())) {
                        mMoreChoseMap.remove(finalItem.getMsgid());
                        moreChose.setImageResource(R.drawable.ns_ic_deselected);
                    } else {
                        moreChose.setImageResource(R.drawable.ns_ic_selected);
                        mMoreChoseMap.put(finalItem.getMsgid(), finalItem);
                    }
                    setChoseDoButton();
                }
            });
        }


        // The header container stays visible when either a time or a tip is shown; otherwise it
        // collapses.
        if (isShowTime || isShowTip) {
            messageHeaderView.setVisibility(View.VISIBLE);
        } else {
            messageHeaderView.setVisibility(View.GONE);
        }

        // The new-message divider marks the row whose msgid equals firstUnreadMessageId, and only
        // while mShowNewMessageTip is on.
        if (mShowNewMessageTip && item.getMsgid() == firstUnreadMessageId) {
            newMessageTipView.setVisibility(View.VISIBLE);
        } else {
            newMessageTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the avatar views of a normal bubble and wires tap and long-press. Secret chats show
     * one fixed drawable and hide the no-photo and initials views. Otherwise the portrait comes
     * from the sender's photo URL, with the sender's pinyin initial as fallback text, but only
     * when the sender name is not empty.
     */
    private void setUserPhoto(final NSIMCommNormalMessage item, final NSViewHolder holder) {
        if (holder == null) {
            return;
        }
        final ImageView imageView = (ImageView) holder.getView(R.id.iv_photo);
        final ImageView noPhotoView = (ImageView) holder.getView(R.id.iv_no_photo);
        TextView nameTextView = (TextView) holder.getView(R.id.tv_photo_name);
        if (isSecretChat) {
            imageView.setVisibility(View.VISIBLE);
            noPhotoView.setVisibility(View.GONE);
            nameTextView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ns_ic_im_secret_talk_default);
        } else {
            imageView.setVisibility(View.VISIBLE);
            noPhotoView.setVisibility(View.VISIBLE);
            nameTextView.setVisibility(View.VISIBLE);
            if (NSStringUtils.areNotEmpty(item.getSendername())) {
                String photoUrl = NSImImageUtils.getPhotoUrl(item.getSender());
                NSImageUtil.renderPortrait(imageView.getContext(),
                        imageView,
                        noPhotoView,
                        nameTextView,
                        NSPinYinUtil.getPinYinHeadChar(item.getSendername()), item.getSendername(),
                        photoUrl);
            }
        }

        // Tapping the avatar opens the sender's member info page unless the fragment is in
        // multi-select mode. A null fragment counts as not in multi-select.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isMoreChose = false;
                if (messageChatFragment != null) {
                    isMoreChose = messageChatFragment.isMoreChose;
                }
                if (!isMoreChose) {
                    NSContactMemberBundleInfo bundlemember = new NSContactMemberBundleInfo(null, item.getSender());
                    bundlemember.setUsername(item.getSendername());
                    NSRouter.navigateToActivity(NSChatMsgViewAdapter.this.getContext(), "/contact/tordara/contact/member_info/activity", bundlemember);
                }
            }
        };
        imageView.setOnClickListener(clickListener);
        noPhotoView.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);


        // Long-pressing someone else's avatar in a group inserts a mention of them into the input
        // through the fragment. Returning true consumes the long-press, so no tap follows it.
        if (item.getIsgroup() == 1 && item.getSender() != NSIMGlobal.getInstance().getmAccountid()) {
            View.OnLongClickListener longListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    messageChatFragment.setMentionText(true, item.getSendername(), item.getSender());
                    return true;
                }
            };
            imageView.setOnLongClickListener(longListener);
            noPhotoView.setOnLongClickListener(longListener);
            imageView.setOnLongClickListener(longListener);
        }
    }

    /**
     * Unknown types and IM_REVISEMSG_LEFT fall back to the text layouts.
     */
    @Override
    public int getItemLayoutIdByItemViewType(int itemViewType) {
        // Type ids with no case here, such as -1, keep layout 0. The three tip kinds (header,
        // revise and revoke) share the header layout, cloud images reuse the image layouts, and
        // both video kind pairs share the video layouts.
        int nLayoutID = 0;
        switch (itemViewType) {
            case IM_VOICE_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_audio_left;
                break;
            case IM_VOICE_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_audio_right;
                break;
            case IM_FILE_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_file_left;
                break;
            case IM_FILE_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_file_right;
                break;
            case IM_IMAGE_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_image_left;
                break;
            case IM_IMAGE_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_image_right;
                break;
            case IM_MAP_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_map_left;
                break;
            case IM_MAP_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_map_right;
                break;
            case IM_TEXT_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_text_left;
                break;
            case IM_TEXT_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_text_right;
                break;
            case IM_TEXT_HEADER:
                nLayoutID = R.layout.ns_im_phone_item_message_header;
                break;
            case IM_TEXT_REVISE:
                nLayoutID = R.layout.ns_im_phone_item_message_header;
                break;
            case IM_SHORT_VIDEO_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_video_left;
                break;
            case IM_SHORT_VIDEO_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_video_right;
                break;
            case IM_SHORT_VIDEO_LEFT_1:
                nLayoutID = R.layout.ns_im_phone_item_message_video_left;
                break;
            case IM_SHORT_VIDEO_RIGHT_1:
                nLayoutID = R.layout.ns_im_phone_item_message_video_right;
                break;
            case IM_CLOUD_FILE_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_cloudfile_left;
                break;
            case IM_CLOUD_FILE_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_cloudfile_right;
                break;
            case IM_UNKNOWN_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_text_right;
                break;
            case IM_UNKNOWN_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_text_left;
                break;
            case IM_REVISEMSG_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_replytext_right;
                break;
            case IM_REVISEMSG_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_text_left;
                break;
            case IM_TEXT_REVOKE:
                nLayoutID = R.layout.ns_im_phone_item_message_header;
                break;
            case IM_CLOUD_IMAGE_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_image_left;
                break;
            case IM_CLOUD_IMAGE_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_image_right;
                break;
            case IM_APPMSG_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_appmsg_left;
                break;
            case IM_APPMSG_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_appmsg_right;
                break;
            case IM_VCARD_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_vcard_left;
                break;
            case IM_VCARD_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_vcard_right;
                break;
            case IM_LINKMSG_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_linkmsg_left;
                break;
            case IM_LINKMSG_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_linkmsg_right;
                break;
            case IM_GROUPNOTICE_LEFT:
                nLayoutID = R.layout.ns_im_phone_item_message_groupnotice_left;
                break;
            case IM_GROUPNOTICE_RIGHT:
                nLayoutID = R.layout.ns_im_phone_item_message_groupnotice_right;
                break;
        }
        return nLayoutID;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest type id (44), because the list keeps its recycled views
        // per type index. Adding a kind with a higher id means raising this.
        return 45;
    }

    @Override
    public int getItemViewType(int position) {
        int nType = -1;
        synchronized (LOCK_DATA) {
            List<NSIMCommNormalMessage> list = mData;
            int nCount = mData.size();
            // Reads mData[size - 1 - position], the same mapping getItem uses.
            NSIMCommNormalMessage msg = list.get(nCount - 1 - position);
            // A message goes on the right when your own account sent it and either its terminal
            // type is 1 or it is not addressed to you. So a message you sent to yourself shows on
            // the right only with terminal type 1, and on the left otherwise.
            if ((msg.getSender() == mMineLoginName && msg.getTerminalType() == 1)
                    || ((msg.getSender() == mMineLoginName && msg.getSender() != msg.getReceiver()))) {
                // Sent-side mapping of body type to row kind: 1 text, 2 image, 3 file, 4 voice, 5
                // location, 10 header tip, 13 and 15 video, 16 cloud file, 25 revised text, 26
                // revise tip, 27 cloud image, 28 app message, 29 vcard, 30 link, 31 unknown, 32
                // group notice, 33 revoke tip.
                int nMimeType = msg.getMessagebodytype();
                if (nMimeType == 1) {
                    nType = IM_TEXT_RIGHT;
                } else if (nMimeType == 2) {
                    nType = IM_IMAGE_RIGHT;
                } else if (nMimeType == 3) {
                    nType = IM_FILE_RIGHT;
                } else if (nMimeType == 4) {
                    nType = IM_VOICE_RIGHT;
                } else if (nMimeType == 5) {
                    nType = IM_MAP_RIGHT;
                } else if (nMimeType == 10) {
                    nType = IM_TEXT_HEADER;
                } else if (nMimeType == 13) {//短视频右边
                    nType = IM_SHORT_VIDEO_RIGHT;
                } else if (nMimeType == 15) {//短视频右边
                    nType = IM_SHORT_VIDEO_RIGHT_1;
                } else if (nMimeType == 16) {//云盘文件右边
                    nType = IM_CLOUD_FILE_RIGHT;
                } else if (nMimeType == 25) {//修编消息右边
                    nType = IM_REVISEMSG_RIGHT;
                } else if (nMimeType == 26) {
                    nType = IM_TEXT_REVISE;
                } else if (nMimeType == 27) {//云盘图片消息右边
                    nType = IM_CLOUD_IMAGE_RIGHT;
                } else if (nMimeType == 28) {//应用消息右边
                    nType = IM_APPMSG_RIGHT;
                } else if (nMimeType == 29) {//Vcard消息右边
                    nType = IM_VCARD_RIGHT;
                } else if (nMimeType == 30) {//Link消息右边
                    nType = IM_LINKMSG_RIGHT;
                } else if (nMimeType == 31) {//未知消息类型
                    // Unknown kinds overwrite the message content with the not-supported string,
                    // so asking for the type changes the object stored in mData.
                    msg.setContent(NSIMUtil.getString(R.string.ns_im_chatmessage_nothastype));
                    nType = IM_UNKNOWN_RIGHT;
                } else if (nMimeType == 32) {//群公告消息
                    nType = IM_GROUPNOTICE_RIGHT;
                } else if (nMimeType == 33) {
                    nType = IM_TEXT_REVOKE;
                } else {
                    msg.setContent(NSIMUtil.getString(R.string.ns_im_chatmessage_nothastype));
                    nType = IM_UNKNOWN_RIGHT;
                }

            } else {
                // The received side uses the same mapping, with two differences: body type 1
                // becomes a revise tip when isFileDownloadData() is true, and body type 31 yields
                // IM_UNKNOWN_RIGHT.
                int nMimeType = msg.getMessagebodytype();
                if (nMimeType == 1) {
                    if (msg.isFileDownloadData()) {
                        nType = IM_TEXT_REVISE;
                    } else {
                        nType = IM_TEXT_LEFT;
                    }
                } else if (nMimeType == 2) {
                    nType = IM_IMAGE_LEFT;
                } else if (nMimeType == 3) {
                    nType = IM_FILE_LEFT;
                } else if (nMimeType == 4) {
                    nType = IM_VOICE_LEFT;
                } else if (nMimeType == 5) {
                    // 位置
                    nType = IM_MAP_LEFT;
                } else if (nMimeType == 10) {
                    nType = IM_TEXT_HEADER;
                } else if (nMimeType == 13) {//短视频左边
                    nType = IM_SHORT_VIDEO_LEFT;
                } else if (nMimeType == 15) {//短视频左边
                    nType = IM_SHORT_VIDEO_LEFT_1;
                } else if (nMimeType == 16) {//云盘文件左边
                    nType = IM_CLOUD_FILE_LEFT;
                } else if (nMimeType == 25) {//修编消息左边
                    nType = IM_REVISEMSG_LEFT;
                } else if (nMimeType == 26) {
                    nType = IM_TEXT_REVISE;
                } else if (nMimeType == 27) {//云盘图片消息左边
                    nType = IM_CLOUD_IMAGE_LEFT;
                } else if (nMimeType == 28) {//应用消息左边
                    nType = IM_APPMSG_LEFT;
                } else if (nMimeType == 29) {//Vcard消息
                    nType = IM_VCARD_LEFT;
                } else if (nMimeType == 30) {//Link消息
                    nType = IM_LINKMSG_LEFT;
                } else if (nMimeType == 31) {//未知类型消息
                    msg.setContent(NSIMUtil.getString(R.string.ns_im_chatmessage_nothastype));
                    nType = IM_UNKNOWN_RIGHT;
                } else if (nMimeType == 32) {
                    nType = IM_GROUPNOTICE_LEFT;
                } else if (nMimeType == 33) {
                    nType = IM_TEXT_REVOKE;
                } else {
                    msg.setContent(NSIMUtil.getString(R.string.ns_im_chatmessage_nothastype));
                    nType = IM_UNKNOWN_LEFT;
                }
            }
        }
        return nType;
    }

    /**
     * Received voice row. It sizes the bubble by duration and shows the duration text. The unread
     * dot hides once the voice was played (isplay 1) or when the duration string is 0 followed by
     * a double quote; any other value, null included, shows the dot. It then adds tap-to-play, the
     * failed icon for messagestate -1 and, in secret chats, a countdown.
     */
    private void bindAudioLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_audio);

        TextView tvTime = (TextView) holder.getView(R.id.ns_im_tv_message_duration);
        ImageView ivIsRead = (ImageView) holder.getView(R.id.ns_im_iv_message_unread);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);

        if (content != null) {
            // Existing layout params are reused with a new width. If the view has none,
            // RelativeLayout params with the computed width are created, so the bubble's parent is
            // expected to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
            if (lp != null) {
                lp.width = getAudioBlockSize(item.getDuration());
            } else {
                lp = new RelativeLayout.LayoutParams(getAudioBlockSize(item.getDuration()), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            content.setLayoutParams(lp);
            content.setOnLongClickListener(new NSOnAudioFileLongClickListener(item, holder, this, true));
        }
        tvTime.setText(messageChatFragment.getString(R.string.ns_im_voice_duration, item.getDuration()));

        // 已播放或语音时长为零,隐藏提示红点
        if (item.getIsplay() == 1) {
            if (ivIsRead != null) {
                ivIsRead.setVisibility(View.GONE);
            }
        } else if ("0\"".equals(item.getDuration())) {
            if (ivIsRead != null) {
                ivIsRead.setVisibility(View.GONE);
            }
        } else {
            if (ivIsRead != null) {
                ivIsRead.setVisibility(View.VISIBLE);
            }
        }
        // Attaches playback on tap. With false the container is read as a LinearLayout, and a
        // voice download starts right away if no local path is known yet.
        handleAudioPlay(holder, item, false);
        if (item.getMessagestate() == -1) {
            ivSendFailed.setVisibility(View.VISIBLE);
        } else {
            ivSendFailed.setVisibility(View.GONE);
        }


        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        if (isSecretChat) {
            // The secret countdown here adds the voice length, parsed from the duration string (0
            // if it cannot be parsed), to the destroy time in seconds. Example: a 10 000 ms
            // destroy time and duration "8" give 18 s.
            long delaltime = NSIMGlobal.defaultDestroySecretChatTime / 1000;
            if (NSIMStringUtils.areNotEmpty(item.getDuration())) {
                delaltime = delaltime + NSIMUtil.parseToLong(item.getDuration(), 0);
            }
            setReceiveMsgReadTime(tvRead, item, delaltime);
        }
    }

    /**
     * Sent voice row: bubble width from duration, duration text, playback, send status, read
     * receipt and resend on the failed icon.
     */
    private void bindAudioRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        RelativeLayout content = (RelativeLayout) holder.getView(R.id.ns_im_ll_message_audio);
        TextView tvTime = (TextView) holder.getView(R.id.ns_im_tv_message_duration);
        ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);

        if (content != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
            if (lp != null) {
                lp.width = getAudioBlockSize(item.getDuration());
            } else {
                lp = new RelativeLayout.LayoutParams(getAudioBlockSize(item.getDuration()), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            content.setLayoutParams(lp);
            content.setOnLongClickListener(new NSOnAudioFileLongClickListener(item, holder, this, false));
        }
        tvTime.setText(messageChatFragment.getString(R.string.ns_im_voice_duration, item.getDuration()));
        handleAudioPlay(holder, item, true);
        // The spinner and the failed icon follow send_status; see processMessageStatus.
        processMessageStatus(item, pbLoading, ivSendFailed);
        // Single chats show read or unread per message. Groups show counts and may query the group
        // tables while binding.
        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);
        }
        ivSendFailed.setOnClickListener(new NSOnResendClickListener(item, holder, this));
    }

    /**
     * Received file row: file name with an icon chosen from that name, formatted size, and the
     * file listeners. The private-file flag is always hidden.
     */
    private void bindFileLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {

        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_file);
        RelativeLayout rlEmpty = (RelativeLayout) holder.getView(R.id.ns_im_rl_right_empty);
        ImageView ivPath = (ImageView) holder.getView(R.id.ns_im_iv_message_preview);
        TextView tvFileName = (TextView) holder.getView(R.id.ns_im_tv_message_file_name);
        TextView tvFileSize = (TextView) holder.getView(R.id.ns_im_tv_message_file_size);
        ImageView iv_private_flag = (ImageView) holder.getView(R.id.ns_im_iv_message_privatefile_icon);
        // Hides the spacer in multi-select mode; see setMoveMoreChoseView.
        setMoveMoreChoseView(rlEmpty);

        final String filename = item.getFilename();
        final String filelength = item.getFilelength();

        if (NSIMStringUtils.areNotEmpty((filename))) {
            tvFileName.setText(filename);
            ivPath.setImageResource(NSFileUtils.getFileResourceByName(filename));
        } else {
            tvFileName.setText("");
        }
        iv_private_flag.setVisibility(View.GONE);

        // The length string is parsed as a long before formatting. A value that is not a number,
        // or an empty one, shows 0B instead.
        if (NSIMStringUtils.areNotEmpty(filelength)) {
            try {
                tvFileSize.setText(NSIMUtil.FormetFileSize(Long.parseLong(filelength)));
            } catch (NumberFormatException e) {
                tvFileSize.setText("0B");
            }
        } else {
            tvFileSize.setText("0B");
        }
        content.setOnClickListener(new NSOnFileClickListener(item, holder, this, true));
        content.setOnLongClickListener(new NSOnFileLongClickListener(item, holder, this, true));
    }

    /**
     * 云文件--左
     *
     * @param holder
     * @param item
     */
    private void bindCloudFileLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {

        // Fills the same views as bindFileLeft; only the click and long-click listener classes
        // differ.
        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_file);
        RelativeLayout rlEmpty = (RelativeLayout) holder.getView(R.id.ns_im_rl_right_empty);
        setMoveMoreChoseView(rlEmpty);
        ImageView ivPath = (ImageView) holder.getView(R.id.ns_im_iv_message_preview);
        TextView tvFileName = (TextView) holder.getView(R.id.ns_im_tv_message_file_name);
        TextView tvFileSize = (TextView) holder.getView(R.id.ns_im_tv_message_file_size);
        ImageView iv_private_flag = (ImageView) holder.getView(R.id.ns_im_iv_message_privatefile_icon);

        final String filename = item.getFilename();
        final String filelength = item.getFilelength();

        if (NSIMStringUtils.areNotEmpty((filename))) {
            tvFileName.setText(filename);
            ivPath.setImageResource(NSFileUtils.getFileResourceByName(filename));
        } else {
            tvFileName.setText("");
        }
        iv_private_flag.setVisibility(View.GONE);

        if (NSIMStringUtils.areNotEmpty(filelength)) {
            try {
                tvFileSize.setText(NSIMUtil.FormetFileSize(Long.parseLong(filelength)));
            } catch (NumberFormatException e) {
                tvFileSize.setText("0B");
            }
        } else {
            tvFileSize.setText("0B");
        }

        content.setOnClickListener(new NSOnCloudFileClickListener(item, holder, this, true));
        content.setOnLongClickListener(new NSOnCloudFileLongClickListener(item, holder, this, true));
    }

    /**
     * Received app message. It parses app name, title and description from the message, then loads
     * the icon by app id and app type with appRequestOptions. Name and title are written only when
     * not empty; the description row is hidden when empty.
     */
    private void bindAppMsgLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_file);
        RelativeLayout rlEmpty = (RelativeLayout) holder.getView(R.id.ns_im_rl_right_empty);

        NSGlideImageView ivHead = (NSGlideImageView) holder.getView(R.id.ns_im_phone_item_todo_main_item_app_icon);
        ivHead.setCornerRadius(2);
        TextView appName = (TextView) holder.getView(R.id.ns_im_phone_item_todo_main_item_app_name);

        TextView exchangeMessageTitle = (TextView) holder.getView(R.id.ns_im_phone_item_todo_main_item_title);

        TextView exchangeMessageContext = (TextView) holder.getView(R.id.ns_im_phone_item_todo_main_item_content);

        NSAppmsgContent appmsgContent = NSContentParser.getAppmsgContent(item);

        if (NSIMStringUtils.areNotEmpty(appmsgContent.getAppname())) {
            appName.setText(appmsgContent.getAppname());
        }

        if (NSIMStringUtils.areNotEmpty(appmsgContent.getTitle())) {
            exchangeMessageTitle.setText(appmsgContent.getTitle());
        }

        if (NSIMStringUtils.areNotEmpty(appmsgContent.getDesc())) {
            exchangeMessageContext.setVisibility(View.VISIBLE);
            exchangeMessageContext.setText(appmsgContent.getDesc());
        } else {
            exchangeMessageContext.setVisibility(View.GONE);
        }

        setMoveMoreChoseView(rlEmpty);
        // Glide is bound to mContext, so the request follows that context's lifecycle and is
        // cancelled with it.
        Glide.with(mContext)
                .load(NSConstants.getAppIcoPhotoUrlByAppId(appmsgContent.getAppid(), appmsgContent.getApptype()))
                .apply(appRequestOptions)
                .into(ivHead);

        content.setOnClickListener(new NSOnAppMsgLeftClickListener(item, holder, this, true));
        content.setOnLongClickListener(new NSOnAppMsgLeftLongClickListener(item, holder, this, true));
    }

    /**
     * Sent contact card: name and phone from the parsed vcard, send status, read receipt and
     * resend on the failed icon.
     */
    private void bindVcardRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_file);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        ImageView ivCancel = (ImageView) holder.getView(R.id.ns_im_iv_cancel);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);

        NSGlideImageView ivHead = (NSGlideImageView) holder.getView(R.id.ns_im_phone_item_vcard_main_item_app_icon);
        ivHead.setCornerRadius(2);
        TextView tvName = (TextView) holder.getView(R.id.ns_im_phone_item_main_item_name);
        TextView tvMobile = (TextView) holder.getView(R.id.ns_im_phone_item_main_item_phone);
        NSVCardContent vcard = NSContentParser.getVCardContent(item);

        if (NSIMStringUtils.areNotEmpty(vcard.getName())) {
            tvName.setText(vcard.getName());
        }

        if (NSIMStringUtils.areNotEmpty(vcard.getTelephone())) {
            tvMobile.setText(vcard.getTelephone());
        }
        ivCancel.setVisibility(View.GONE);
        // Cancel and failed icons are hidden first, so processMessageStatus alone decides whether
        // the failed icon shows.
        ivSendFailed.setVisibility(View.GONE);
        processMessageStatus(item, pbLoading, ivSendFailed);
        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);

        }
        ivSendFailed.setOnClickListener(new NSOnResendClickListener(item, holder, this));

        content.setOnClickListener(new NSOnVcardMsgLeftClickListener(item, holder, this, false));
        content.setOnLongClickListener(new NSOnVcardMsgLeftLongClickListener(item, holder, this, false));
    }

    /**
     * Received link card. The title and description block is hidden when both are empty; the
     * second line shows the description or, without one, the raw link; the image loads only when
     * the content names one.
     */
    private void bindLinkmsgLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_file);
        RelativeLayout rlEmpty = (RelativeLayout) holder.getView(R.id.ns_im_rl_right_empty);

        RelativeLayout llApp = (RelativeLayout) holder.getView(R.id.ns_im_phone_item_linkmsg_main_item_app_ll);
        TextView linkMessageTitle = (TextView) holder.getView(R.id.ns_im_phone_item_linkmsg_title);
        TextView linkMessageUrl = (TextView) holder.getView(R.id.ns_im_phone_item_linkmsg_url);

        NSLinkMsgContent linkMsgContent = NSContentParser.getLinkMsgContent(item);

        // Only empty title and empty description together hide the block; either one alone keeps
        // it visible.
        if (NSIMStringUtils.isEmpty(linkMsgContent.getTitle()) && NSIMStringUtils.isEmpty(linkMsgContent.getDesc())) {
            llApp.setVisibility(View.GONE);
        } else {
            llApp.setVisibility(View.VISIBLE);
        }

        if (NSIMStringUtils.areNotEmpty(linkMsgContent.getTitle())) {
            linkMessageTitle.setVisibility(View.VISIBLE);
            linkMessageTitle.setText(linkMsgContent.getTitle());
        } else {
            linkMessageTitle.setVisibility(View.GONE);
        }

        if (NSIMStringUtils.areNotEmpty(linkMsgContent.getDesc())) {
            linkMessageUrl.setText(linkMsgContent.getDesc());
        } else {
            linkMessageUrl.setText(linkMsgContent.getLink());
        }

        if (NSIMStringUtils.areNotEmpty(linkMsgContent.getLinkimage())) {
            //加载左图
            processLinkMsgImage(linkMsgContent, holder);
        }

        setMoveMoreChoseView(rlEmpty);
        content.setOnClickListener(new NSOnLinkMsgLeftClickListener(item, holder, this, false));
        content.setOnLongClickListener(new NSOnLinkMsgLeftLongClickListener(item, holder, this, true));
    }

    /**
     * Sent link card: the same card filling as bindLinkmsgLeft, plus send status, read receipt and
     * resend.
     */
    private void bindLinkmsgRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_file);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        ImageView ivCancel = (ImageView) holder.getView(R.id.ns_im_iv_cancel);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);

        TextView linkMessageTitle = (TextView) holder.getView(R.id.ns_im_phone_item_linkmsg_title);
        TextView linkMessageUrl = (TextView) holder.getView(R.id.ns_im_phone_item_linkmsg_url);

        NSLinkMsgContent linkMsgContent = NSContentParser.getLinkMsgContent(item);

        RelativeLayout llApp = (RelativeLayout) holder.getView(R.id.ns_im_phone_item_linkmsg_main_item_app_ll);
        if (NSIMStringUtils.isEmpty(linkMsgContent.getTitle()) && NSIMStringUtils.isEmpty(linkMsgContent.getDesc())) {
            llApp.setVisibility(View.GONE);
        } else {
            llApp.setVisibility(View.VISIBLE);
        }

        if (NSIMStringUtils.areNotEmpty(linkMsgContent.getTitle())) {
            linkMessageTitle.setVisibility(View.VISIBLE);
            linkMessageTitle.setText(linkMsgContent.getTitle());
        } else {
            linkMessageTitle.setVisibility(View.GONE);
        }

        if (NSIMStringUtils.areNotEmpty(linkMsgContent.getDesc())) {
            linkMessageUrl.setText(linkMsgContent.getDesc());
        } else {
            linkMessageUrl.setText(linkMsgContent.getLink());
        }

        if (NSIMStringUtils.areNotEmpty(linkMsgContent.getLinkimage())) {
            //加载左图
            processLinkMsgImage(linkMsgContent, holder);
        }

        ivCancel.setVisibility(View.GONE);
        ivSendFailed.setVisibility(View.GONE);
        processMessageStatus(item, pbLoading, ivSendFailed);
        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);
        }
        ivSendFailed.setOnClickListener(new NSOnResendClickListener(item, holder, this));

        content.setOnClickListener(new NSOnLinkMsgLeftClickListener(item, holder, this, false));
        content.setOnLongClickListener(new NSOnLinkMsgLeftLongClickListener(item, holder, this, false));
    }

    /**
     * Loads the link image as a bitmap at its original size, then scales it to the icon view's
     * layout width and height before showing it. Local image strings are first converted into a
     * loadable URL by NSShareUtil; other strings go to Glide unchanged.
     */
    private void processLinkMsgImage(NSLinkMsgContent linkMsgContent, final NSViewHolder holder) {

        boolean isLocalImgUrl = NSShareUtil.isLocalImage(linkMsgContent.getLinkimage());

        // SIZE_ORIGINAL asks Glide for the full decoded size, because the scaling to the view
        // happens in onResourceReady. No disk cache is kept.
        RequestOptions rq = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
        Object object = linkMsgContent.getLinkimage();
        if (isLocalImgUrl) {
            object = NSShareUtil.getLocalImageUrl(linkMsgContent.getLinkimage());
        }
        BitmapImageViewTarget targetSize = new BitmapImageViewTarget((ImageView) holder.getView(R.id.ns_im_phone_item_linkmsg_main_item_app_icon)) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource == null) {
                    return;
                }
                // The load is tied to the holder's image view, so binding the holder again cancels
                // it, and a failed load clears the view.
                ImageView ivHead = (ImageView) holder.getView(R.id.ns_im_phone_item_linkmsg_main_item_app_icon);
                ViewGroup.LayoutParams layoutParams = ivHead.getLayoutParams();
                // The target size is the view's layout width and height, so the layout must give
                // fixed pixel values there. MATCH_PARENT and WRAP_CONTENT are -1 and -2.
                ivHead.setImageBitmap(NSIMUtil.zoomBitmap(resource, layoutParams.width, layoutParams.height));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        };
        requestBuilder.apply(rq).load(object).into(targetSize);
    }

    /**
     * Received contact card: name and phone are written only when not empty, then the spacer for
     * multi-select and the card listeners.
     */
    private void bindVcardLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_file);
        RelativeLayout rlEmpty = (RelativeLayout) holder.getView(R.id.ns_im_rl_right_empty);

        NSGlideImageView ivHead = (NSGlideImageView) holder.getView(R.id.ns_im_phone_item_vcard_main_item_app_icon);
        ivHead.setCornerRadius(2);
        TextView tvName = (TextView) holder.getView(R.id.ns_im_phone_item_main_item_name);
        TextView tvMobile = (TextView) holder.getView(R.id.ns_im_phone_item_main_item_phone);
        NSVCardContent vcard = NSContentParser.getVCardContent(item);
        if (NSIMStringUtils.areNotEmpty(vcard.getName())) {
            tvName.setText(vcard.getName());
        }
        if (NSIMStringUtils.areNotEmpty(vcard.getTelephone())) {
            tvMobile.setText(vcard.getTelephone());
        }
        setMoveMoreChoseView(rlEmpty);
        content.setOnClickListener(new NSOnVcardMsgLeftClickListener(item, holder, this, false));
        content.setOnLongClickListener(new NSOnVcardMsgLeftLongClickListener(item, holder, this, true));
    }

    /**
     * Sent app message: the same filling as bindAppMsgLeft, plus send status and read receipt.
     */
    private void bindAppMsgRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_file);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        ImageView ivCancel = (ImageView) holder.getView(R.id.ns_im_iv_cancel);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);

        NSGlideImageView ivHead = (NSGlideImageView) holder.getView(R.id.ns_im_phone_item_todo_main_item_app_icon);
        ivHead.setCornerRadius(2);
        TextView appName = (TextView) holder.getView(R.id.ns_im_phone_item_todo_main_item_app_name);
        TextView exchangeMessageTitle = (TextView) holder.getView(R.id.ns_im_phone_item_todo_main_item_title);
        TextView exchangeMessageContext = (TextView) holder.getView(R.id.ns_im_phone_item_todo_main_item_content);
        NSAppmsgContent appmsgContent = NSContentParser.getAppmsgContent(item);
        if (NSIMStringUtils.areNotEmpty(appmsgContent.getAppname())) {
            appName.setText(appmsgContent.getAppname());
        }
        if (NSIMStringUtils.areNotEmpty(appmsgContent.getTitle())) {
            exchangeMessageTitle.setText(appmsgContent.getTitle());
        }

        if (NSIMStringUtils.areNotEmpty(appmsgContent.getDesc())) {
            exchangeMessageContext.setVisibility(View.VISIBLE);
            exchangeMessageContext.setText(appmsgContent.getDesc());
        } else {
            exchangeMessageContext.setVisibility(View.GONE);
        }

        ivCancel.setVisibility(View.GONE);
        ivSendFailed.setVisibility(View.GONE);
        processMessageStatus(item, pbLoading, ivSendFailed);
        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);
        }
        Glide.with(mContext)
                .load(NSConstants.getAppIcoPhotoUrlByAppId(appmsgContent.getAppid(), appmsgContent.getApptype()))
                .apply(appRequestOptions)
                .into(ivHead);
        content.setOnClickListener(new NSOnAppMsgLeftClickListener(item, holder, this, false));
        content.setOnLongClickListener(new NSOnAppMsgLeftLongClickListener(item, holder, this, false));
    }

    /**
     * Sent file row: name, icon, size, send status, read receipt and the file listeners.
     */
    private void bindFileRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {

        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_file);
        ImageView ivPath = (ImageView) holder.getView(R.id.ns_im_iv_message_preview);
        TextView tvFileName = (TextView) holder.getView(R.id.ns_im_tv_message_file_name);
        TextView tvFileSize = (TextView) holder.getView(R.id.ns_im_tv_message_file_size);

        final ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        final ImageView iv_cancel = (ImageView) holder.getView(R.id.ns_im_iv_cancel);
        final ImageView iv_send_failed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);

        final String filename = item.getFilename();
        final String filelength = item.getFilelength();

        if (NSIMStringUtils.areNotEmpty(filename)) {
            tvFileName.setText(filename);
            ivPath.setImageResource(NSFileUtils.getFileResourceByName(filename));
        } else {
            tvFileName.setText("");
        }
        if (NSIMStringUtils.areNotEmpty(filelength)) {
            try {
                tvFileSize.setText(NSIMUtil.FormetFileSize(Long.parseLong(filelength)));
            } catch (NumberFormatException e) {
                tvFileSize.setText("0B");
            }
        } else {
            tvFileSize.setText("0B");
        }

        iv_cancel.setVisibility(View.GONE);
        iv_send_failed.setVisibility(View.GONE);
        processMessageStatus(item, pbLoading, iv_send_failed);

        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The failed icon doubles as a retry button. For a failed send (messagestate -1) it asks
        // to resend. In any other state it marks the msgid as downloading in the shared
        // fileDownloadingMap and swaps the icon for the cancel button and spinner.
        iv_send_failed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.getMessagestate() == -1) {
                    resendMessage(item);
                } else {
                    NSimMessageListener.fileDownloadingMap.put(item.getMsgid(), true);
                    iv_cancel.setVisibility(View.VISIBLE);
                    iv_send_failed.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.VISIBLE);
                }

            }
        });


        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);
        }

        content.setOnClickListener(new NSOnFileClickListener(item, holder, this, false));
        content.setOnLongClickListener(new NSOnFileLongClickListener(item, holder, this, false));
    }

    /**
     * 云文件--右
     *
     * @param holder
     * @param item
     */
    private void bindCloudFileRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {

        // Identical to bindFileRight except for the cloud file click and long-click listener
        // classes.
        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_message_file);


        ImageView ivPath = (ImageView) holder.getView(R.id.ns_im_iv_message_preview);
        TextView tvFileName = (TextView) holder.getView(R.id.ns_im_tv_message_file_name);
        TextView tvFileSize = (TextView) holder.getView(R.id.ns_im_tv_message_file_size);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);

        final ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);

        final ImageView iv_cancel = (ImageView) holder.getView(R.id.ns_im_iv_cancel);
        final ImageView iv_send_failed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);

        final String filename = item.getFilename();
        final String filelength = item.getFilelength();

        if (NSIMStringUtils.areNotEmpty(filename)) {
            tvFileName.setText(filename);
            ivPath.setImageResource(NSFileUtils.getFileResourceByName(filename));
        } else {
            tvFileName.setText("");
        }
        if (NSIMStringUtils.areNotEmpty(filelength)) {
            try {
                tvFileSize.setText(NSIMUtil.FormetFileSize(Long.parseLong(filelength)));
            } catch (NumberFormatException e) {
                tvFileSize.setText("0B");
            }
        } else {
            tvFileSize.setText("0B");
        }

        iv_cancel.setVisibility(View.GONE);
        iv_send_failed.setVisibility(View.GONE);
        processMessageStatus(item, pbLoading, iv_send_failed);

        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        iv_send_failed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.getMessagestate() == -1) {
                    resendMessage(item);
                } else {
                    NSimMessageListener.fileDownloadingMap.put(item.getMsgid(), true);
                    iv_cancel.setVisibility(View.VISIBLE);
                    iv_send_failed.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.VISIBLE);
                }

            }
        });


        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);
        }

        content.setOnClickListener(new NSOnCloudFileClickListener(item, holder, this, false));
        content.setOnLongClickListener(new NSOnCloudFileLongClickListener(item, holder, this, false));
    }

    /**
     * Sent video row: duration label, first-frame thumbnail, tap and long-press listeners, read
     * receipt and send status. The play button and the round progress bar then follow messagestate
     * and mediadownloadstatus.
     */
    private void bindVideoRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        NSGlideImageView videoView = (NSGlideImageView)
                holder.getView(R.id.ns_im_video_img);
        videoView.setCornerRadius(6);
        Button playVideo = (Button) holder
                .getView(R.id.ns_im_playVideo);
        NSRoundProgressBar mProgressBar = (NSRoundProgressBar) holder.getView(R.id.ns_im_short_video_progress);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        TextView tvVideoTime = (TextView) holder.getView(R.id.ns_im_tv_video_time);
        ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        ImageView ivFail = (ImageView) holder.getView(R.id.ns_im_playVideo_download_fail);
        String durationStr = item.getDuration();
        if (NSIMStringUtils.areNotEmpty(durationStr)) {
            // The duration is parsed as a long (0 if it cannot be parsed) and formatted by
            // NSDateUtil.timeFormat.
            tvVideoTime.setText(NSDateUtil.timeFormat(NSUtils.parseToLong(durationStr, 0)));
        } else {
            tvVideoTime.setText("");
        }

        // The row starts in the loading look; the state checks at the end switch it to play or to
        // failure.
        mProgressBar.setVisibility(View.VISIBLE);
        playVideo.setVisibility(View.GONE);

        NSSmallvideoContent smallvideoContent;

        // Thumbnail source: the local thumbnail file when its path is set and the file exists,
        // otherwise a download URL for the first frame id. If the path is set but the file is
        // gone, url stays empty and nothing is loaded.
        String url = "";
        String localPath = item.getThumbnaillocalpath();
        smallvideoContent = NSContentParser.getSmallvideo(item);
        if (NSIMStringUtils.areNotEmpty(localPath)) {
            File file = new File(localPath);
            if (file.exists()) {
                url = "file://" + localPath;
            }
        } else {
            url = getDownImageUrl(smallvideoContent.getFirstframeid());
            if (NSIMStringUtils.isEmpty(url) && NSIMStringUtils.isEmpty(localPath)) {
                url = "file://" + localPath;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            // Thumbnail requests use the square size dimension for both sides, with the options
            // cached per URL.
            NSSize nsSize = new NSSize(size, size);
            RequestOptions requestOptions = getRequestOptions(url, nsSize.getWidth(), nsSize.getHeight());
            Glide.with(mContext).load(url).apply(requestOptions).into(videoView);
        }
        // The same listener serves taps on the image and on the play button, and carries the
        // video's local path.
        NSOnVideoClickListener listener = new NSOnVideoClickListener(item, holder, this, false, item.getLocalpath());
        videoView.setOnClickListener(listener);
        playVideo.setOnClickListener(listener);
        playVideo.setOnLongClickListener(new NSOnVideoLongClickListener(item, holder, this, false));
        videoView.setOnMyLongClickListener(new NSOnVideoShapeImageLongClickListener(item, holder, this, false));
        videoView.setOnMyClickListener(new NSOnVideoShapeImageClickListener(item, holder, this, false, item.getLocalpath()));

        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);

        }

        processMessageStatus(item, pbLoading, ivSendFailed);
        ivSendFailed.setOnClickListener(new NSOnResendClickListener(item, holder, this));

        // The checks run in order and the later ones win: messagestate 2 shows play; then
        // mediadownloadstatus 1 shows progress, 2 or 0 show play, and -1 hides both and shows the
        // failure icon. Other values keep the earlier result.
        if (item.getMessagestate() == 2) {
            playVideo.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
        if (item.getMediadownloadstatus() == 1) {
            playVideo.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (item.getMediadownloadstatus() == 2) {
            playVideo.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        } else if (item.getMediadownloadstatus() == 0) {
            playVideo.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
        if (item.getMediadownloadstatus() == -1) {
            mProgressBar.setVisibility(View.GONE);
            playVideo.setVisibility(View.GONE);
            ivFail.setVisibility(View.VISIBLE);
        } else {
            ivFail.setVisibility(View.GONE);
        }
    }

    /**
     * Received video row: like bindVideoRight without send status and read receipt, but the
     * thumbnail always comes from the first-frame download URL. A long-press on the whole bubble
     * is wired too, and secret chats show a countdown that includes the video length.
     */
    private void bindVideoLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {

        RelativeLayout shortView = (RelativeLayout)
                holder.getView(R.id.ns_im_ll_message_short_view);
        NSGlideImageView videoView = (NSGlideImageView)
                holder.getView(R.id.ns_im_video_img);
        videoView.setCornerRadius(6);
        Button playVideo = (Button) holder
                .getView(R.id.ns_im_playVideo);
        NSRoundProgressBar mProgressBar = (NSRoundProgressBar) holder.getView(R.id.ns_im_short_video_progress);
        ImageView ivFail = (ImageView) holder.getView(R.id.ns_im_playVideo_download_fail);
        TextView tvVideoTime = (TextView) holder.getView(R.id.ns_im_tv_video_time);
        if (NSIMStringUtils.areNotEmpty(item.getDuration())) {
            tvVideoTime.setText(NSDateUtil.timeFormat(NSUtils.parseToLong(item.getDuration(), 0)));
        } else {
            tvVideoTime.setText("");
        }

        String mLocalPath = item.getLocalpath();
        NSSmallvideoContent smallvideoContent;
        String firstLocalPath = item.getThumbnaillocalpath();
        smallvideoContent = NSContentParser.getSmallvideo(item);
        String s = getDownImageUrl(smallvideoContent.getFirstframeid());
        if (NSIMStringUtils.isEmpty(s) && NSIMStringUtils.isEmpty(firstLocalPath)) {
            s = "file://" + firstLocalPath;
        }
        if (!TextUtils.isEmpty(s)) {
            NSSize nsSize = new NSSize(size, size);
            RequestOptions requestOptions = getRequestOptions(s, nsSize.getWidth(), nsSize.getHeight());
            Glide.with(mContext).load(s).apply(requestOptions).into(videoView);
        }
        // The same listener handles taps on the thumbnail and the play button, and carries the
        // message's local video path.
        final NSOnVideoClickListener newListener = new NSOnVideoClickListener(item, holder, NSChatMsgViewAdapter.this, true, mLocalPath);

        videoView.setOnClickListener(newListener);
        playVideo.setOnClickListener(newListener);
        videoView.setOnMyLongClickListener(new NSOnVideoShapeImageLongClickListener(item, holder, NSChatMsgViewAdapter.this, true));
        playVideo.setOnLongClickListener(new NSOnVideoLongClickListener(item, holder, NSChatMsgViewAdapter.this, true));
        shortView.setOnLongClickListener(new NSOnVideoLongClickListener(item, holder, NSChatMsgViewAdapter.this, true));
        videoView.setOnMyClickListener(new NSOnVideoShapeImageClickListener(item, holder, NSChatMsgViewAdapter.this, true, mLocalPath));
        if (item.getMessagestate() == 2) {
            playVideo.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
        if (item.getMediadownloadstatus() == 1) {
            playVideo.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (item.getMediadownloadstatus() == 2) {
            playVideo.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        } else if (item.getMediadownloadstatus() == 0) {
            playVideo.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        if (item.getMediadownloadstatus() == -1) {
            mProgressBar.setVisibility(View.GONE);
            playVideo.setVisibility(View.GONE);
            ivFail.setVisibility(View.VISIBLE);
        } else {
            ivFail.setVisibility(View.GONE);
        }

        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        if (isSecretChat) {
            // As for voice, the video length in seconds is added to the destroy time; a 10 000 ms
            // destroy time and duration "15" give 25 s.
            long delaltime = NSIMGlobal.defaultDestroySecretChatTime / 1000;
            if (NSIMStringUtils.areNotEmpty(item.getDuration())) {
                delaltime = delaltime + NSIMUtil.parseToLong(item.getDuration(), 0);
            }
            setReceiveMsgReadTime(tvRead, item, delaltime);
        }
    }

    /**
     * Received image. Loading and sizing go through bindImage with isMine false, so an image
     * loaded from a local file marks a secret message read. The countdown uses the plain destroy
     * time with no length added.
     */
    private void bindImageLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        NSGlideImageView imageview = (NSGlideImageView) holder.getView(R.id.ns_im_iv_message_image);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);

        bindImage(holder, item, false);
        imageview.setClickable(true);
        imageview.setOnMyClickListener(new NSOnImageClickListener(item, holder, this, true));
        imageview.setOnMyLongClickListener(new NSOnImageLongClickListener(item, holder, this, true));

        if (item.getMessagestate() == -1) {
            ivSendFailed.setVisibility(View.VISIBLE);
        } else {
            ivSendFailed.setVisibility(View.GONE);
        }

        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        if (isSecretChat) {
            long delaldelTime = NSIMGlobal.defaultDestroySecretChatTime / 1000;
            setReceiveMsgReadTime(tvRead, item, delaldelTime);
        }
    }

    /**
     * 云盘图片消息显示--左
     *
     * @param holder
     * @param item
     */
    private void bindCloudImageLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        // Received cloud image: thumbnail loading through bindCloudImage, the cloud image
        // listeners, and the failed icon for messagestate -1.
        NSGlideImageView imageview = (NSGlideImageView) holder.getView(R.id.ns_im_iv_message_image);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);
        bindCloudImage(holder, item);
        imageview.setClickable(true);
        imageview.setOnMyClickListener(new NSOnCloudImageClickListener(item, holder, this, true));
        imageview.setOnMyLongClickListener(new NSOnCloudImageShapeImageLongClickListener(item, holder, this, true));
        if (item.getMessagestate() == -1) {
            ivSendFailed.setVisibility(View.VISIBLE);
        } else {
            ivSendFailed.setVisibility(View.GONE);
        }

    }

    /**
     * 群公告消息显示--左
     *
     * @param holder
     * @param item
     */
    private void bindGroupNoticeLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        // Received group notice: title and content, spacer for multi-select, and notice listeners
        // on the whole block.
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ns_im_ll_message_groupnotice_layout);
        bindGroupNoticeContent(holder, item);
        RelativeLayout rlEmpty = (RelativeLayout) holder.getView(R.id.ns_im_rl_right_empty);
        setMoveMoreChoseView(rlEmpty);

        layout.setClickable(true);
        layout.setOnClickListener(new NSOnGroupNoticeClickListener(item, holder, this, true));
        layout.setOnLongClickListener(new NSOnGroupNoticeLongClickListener(item, holder, this, false));
    }

    /**
     * 群公告消息显示--右
     *
     * @param holder
     * @param item
     */
    private void bindGroupNoticeRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        // Sent group notice: content, send status, read receipt, and the same retry behaviour on
        // the failed icon as the file rows, without touching fileDownloadingMap.
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ns_im_ll_message_notice_content_layout);
        final ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);

        final ImageView iv_cancel = (ImageView) holder.getView(R.id.ns_im_iv_cancel);
        final ImageView iv_send_failed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);

        bindGroupNoticeContent(holder, item);

        iv_cancel.setVisibility(View.GONE);
        iv_send_failed.setVisibility(View.GONE);
        processMessageStatus(item, pbLoading, iv_send_failed);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        iv_send_failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getMessagestate() == -1) {
                    resendMessage(item);
                } else {
                    iv_cancel.setVisibility(View.VISIBLE);
                    iv_send_failed.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.VISIBLE);
                }
            }
        });

        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);
        }

        layout.setOnClickListener(new NSOnGroupNoticeClickListener(item, holder, this, false));
        layout.setOnLongClickListener(new NSOnGroupNoticeLongClickListener(item, holder, this, false));
    }

    /**
     * Title and content are written only when not empty.
     */
    private void bindGroupNoticeContent(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        NSGroupNoticeContent noticeContent = NSContentParser.getGroupNoticeContent(item);
        TextView title = (TextView) holder.getView(R.id.ns_im_phone_item_groupnotice_title);
        TextView content = (TextView) holder.getView(R.id.ns_im_phone_item_groupnotice_content);
        if (NSIMStringUtils.areNotEmpty(noticeContent.getTitle())) {
            title.setText(noticeContent.getTitle());
        }
        if (NSIMStringUtils.areNotEmpty(noticeContent.getContent())) {
            content.setText(noticeContent.getContent());
        }
    }

    /**
     * 云盘图片消息显示--右
     *
     * @param holder
     * @param item
     */
    private void bindCloudImageRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        // Sent cloud image: thumbnail through bindCloudImage, listeners, resend on the failed
        // icon, send status and read receipt.
        NSGlideImageView imageview = (NSGlideImageView) holder.getView(R.id.ns_im_iv_message_image);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        bindCloudImage(holder, item);
        imageview.setOnMyClickListener(new NSOnCloudImageClickListener(item, holder, this, false));
        imageview.setOnMyLongClickListener(new NSOnCloudImageShapeImageLongClickListener(item, holder, this, false));
        ivSendFailed.setOnClickListener(new NSOnResendClickListener(item, holder, this));
        imageview.setClickable(true);
        processMessageStatus(item, pbLoading, ivSendFailed);
        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);
        }
    }

    /**
     * Sent image: bindImage with isMine true, image listeners, resend on the failed icon, send
     * status and read receipt.
     */
    private void bindImageRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        NSGlideImageView imageview = (NSGlideImageView) holder.getView(R.id.ns_im_iv_message_image);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);

        bindImage(holder, item, true);
        imageview.setOnMyClickListener(new NSOnImageClickListener(item, holder, this, false));
        imageview.setOnMyLongClickListener(new NSOnImageLongClickListener(item, holder, this, false));
        ivSendFailed.setOnClickListener(new NSOnResendClickListener(item, holder, this));
        imageview.setClickable(true);
        processMessageStatus(item, pbLoading, ivSendFailed);
        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);
        }
    }

    /**
     * Deal with message send status
     *
     * @param mloadingBar
     * @param mfailed_iv_right
     */
    private void processMessageStatus(NSIMCommNormalMessage item, ProgressBar mloadingBar, ImageView mfailed_iv_right) {
        // send_status 1 means sending: spinner on, failed icon off. 0 and 12 count as sent: both
        // off. 13 shows the failed icon with its own drawable. Any other value counts as failed
        // and shows the failed icon.
        if (item.getSend_status() == 1) {  //sending
            mloadingBar.setVisibility(View.VISIBLE);
            mfailed_iv_right.setVisibility(View.GONE);
        } else if (item.getSend_status() == 0 || item.getSend_status() == 12) {//send succ
            mfailed_iv_right.setVisibility(View.GONE);
            mloadingBar.setVisibility(View.GONE);
        } else if (item.getSend_status() == 13) {
            mfailed_iv_right.setVisibility(View.VISIBLE);
            mfailed_iv_right.setImageResource(R.drawable.ns_im_info_img_ts);
            mloadingBar.setVisibility(View.GONE);
        } else { //send failed
            mfailed_iv_right.setVisibility(View.VISIBLE);
            mloadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * 按地址缓存加载选项，尺寸变化时重新创建
     */
    private RequestOptions getRequestOptions(String url, int width, int height) {
        // Options are cached per URL so binds reuse one object, and an entry is replaced when the
        // wanted override size differs. Example: a URL cached at 360 x 540 and then asked for 360
        // x 360 gets a new entry, and a later 360 x 540 request builds again.
        RequestOptions requestOptions;
        if (requestOptionsMap.containsKey(url)) {
            requestOptions = requestOptionsMap.get(url);
            if (requestOptions.getOverrideWidth() != width || requestOptions.getOverrideHeight() != height) {
                // White round placeholder and error drawable, memory cache on, no disk cache,
                // fixed override size.
                requestOptions = new RequestOptions()
                        .placeholder(com.obvivex.tordara.sdk.R.drawable.ns_sdk_white_round_shape_bg)
                        .error(com.obvivex.tordara.sdk.R.drawable.ns_sdk_white_round_shape_bg)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(width, height);
                requestOptionsMap.put(url, requestOptions);
            }
        } else {
            requestOptions = new RequestOptions()
                    .placeholder(com.obvivex.tordara.sdk.R.drawable.ns_sdk_white_round_shape_bg)
                    .error(com.obvivex.tordara.sdk.R.drawable.ns_sdk_white_round_shape_bg)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(width, height);
            requestOptionsMap.put(url, requestOptions);
        }
        return requestOptions;
    }

    /*
     *Load cloud image, set path, width and height **/
    @SuppressLint("NewApi")
    private void bindCloudImage(NSViewHolder holder, final NSIMCommNormalMessage item) {
        // Cloud images use one fixed box for the view and the thumbnail request. A local original
        // that exists on disk is loaded instead of the thumbnail. Otherwise the thumbnail URL is
        // loaded and, on each such bind, NSImImageUtils is asked to save the original to the
        // gallery.
        final NSGlideImageView mImageView = (NSGlideImageView) holder.getView(R.id.ns_im_iv_message_image);
        final NSViewHolder mholder = holder;
        final ProgressBar mProgressBar = (ProgressBar) holder.getView(R.id.ns_im_iv_message_image_process);
        mImageView.setCornerRadius(6);
        mImageView.setCornerType(NSShapeImageView.CornerType.ALL);
        mImageView.setVisibility(View.VISIBLE);
        NSCloudImageContent image = NSContentParser.getCloudImage(item);
        NSSize nsmallsize = new NSSize(NSIMUtil.dp2px(90, mContext), NSIMUtil.dp2px(120, mContext));

        // The 90 x 120 dp box itself is passed as the source size. It stays under the maximum
        // sides, fails the minimum test (width 90 < 120 dp) and, being taller than wide, becomes
        // 120 x 180 dp; nsmallsize is updated to that.
        changeImageSize(mImageView, nsmallsize.getWidth(), nsmallsize.getHeight(), nsmallsize);

        // At density 3 the box is 360 x 540 px, so the thumbnail URL is built with "360x540".
        final String sizeStr = nsmallsize.getWidth() + "x" + nsmallsize.getHeight();
        String photoThumbnailUrl = NSDownloadManager.getInstance().getPhotoThumbnailUrl(image.getFileid(), sizeStr);
        if (NSIMStringUtils.areNotEmpty(item.getLocalpath()) && new File(item.getLocalpath()).exists()) {
            mProgressBar.setVisibility(View.GONE);
            String url = "file://" + item.getLocalpath();
            Glide.with(mContext)
                    .load(url)
                    .apply(getRequestOptions(url, nsmallsize.getWidth(), nsmallsize.getHeight()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // When the image arrives, the view is resized from its intrinsic size,
                            // found again through the holder. Returning false lets Glide set the
                            // drawable on the view itself.
                            if (mholder != null && mholder.getView(R.id.ns_im_iv_message_image) != null) {
                                NSGlideImageView mImageView = (NSGlideImageView) mholder.getView(R.id.ns_im_iv_message_image);
                                int width = resource.getIntrinsicWidth();
                                int height = resource.getIntrinsicHeight();
                                NSSize nsSize = new NSSize();
                                changeImageSize(mImageView, width, height, nsSize);
                            }
                            return false;
                        }
                    })
                    .into(mImageView);
        } else {
            Glide.with(mContext).load(photoThumbnailUrl).apply(getRequestOptions(photoThumbnailUrl, nsmallsize.getWidth(), nsmallsize.getHeight())).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Both outcomes of the thumbnail load hide the spinner; the local-file branch
                    // hid it before starting.
                    mProgressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    NSGlideImageView mImageView = (NSGlideImageView) mholder.getView(R.id.ns_im_iv_message_image);
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    NSSize nsSize = new NSSize();
                    changeImageSize(mImageView, width, height, nsSize);
                    return false;
                }
            }).into(mImageView);
            //下载原图到本地
            NSImImageUtils.saveImageToGallery(mContext, item);
        }
    }

    /*
     *Load image, set path, width and height **/
    @SuppressLint("NewApi")
    private void bindImage(final NSViewHolder holder, final NSIMCommNormalMessage item, final boolean isMine) {
        // Sizes the image view from the width and height stored in the message content, then loads
        // from the local path when one is set; otherwise it shows a placeholder and posts a
        // download to the bridge's worker handler.
        final NSGlideImageView mImageView = (NSGlideImageView) holder.getView(R.id.ns_im_iv_message_image);
        mImageView.setCornerRadius(6);
        mImageView.setCornerType(NSShapeImageView.CornerType.ALL);
        final ProgressBar mProgressBar = (ProgressBar) holder.getView(R.id.ns_im_iv_message_image_process);
        mImageView.setVisibility(View.VISIBLE);
        NSImageContent image = NSContentParser.getImage(item);
        // Default box is 120 x 180 dp. changeImageSize replaces it with the computed size, unless
        // the content width is 0 or less, in which case the box and the view keep their size.
        NSSize nsmallsize = new NSSize(NSIMUtil.dp2px(120, getContext()), NSIMUtil.dp2px(180, getContext()));
        changeImageSize(mImageView, image.width, image.height, nsmallsize);
        //Loading source priority
        if (NSIMStringUtils.areNotEmpty(item.getLocalpath())) {
            mProgressBar.setVisibility(View.GONE);
            // Only the path's emptiness is checked, not whether the file exists. A failed load
            // returns false from the listener, so the options' error drawable shows.
            String url = "file://" + item.getLocalpath();
            Glide.with(mContext)
                    .load(url)
                    .apply(getRequestOptions(url, nsmallsize.getWidth(), nsmallsize.getHeight()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // After the load, the view is resized again from the real image size,
                            // replacing the size taken from the content fields.
                            NSGlideImageView mImageView = (NSGlideImageView) holder.getView(R.id.ns_im_iv_message_image);
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            NSSize nsSize = new NSSize();
                            changeImageSize(mImageView, width, height, nsSize);
                            // Received images count as read once they load; upDateMsgRead does
                            // nothing outside secret chats.
                            if (!isMine && resource != null) {
                                upDateMsgRead(item);
                            }
                            return false;
                        }
                    })
                    .into(mImageView);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // The placeholder load uses DEFAULT_URL as its options cache key.
            Glide.with(mContext)
                    .load(com.obvivex.tordara.sdk.R.drawable.ns_sdk_white_round_shape_bg)
                    .apply(getRequestOptions(DEFAULT_URL, nsmallsize.getWidth(), nsmallsize.getHeight()))
                    .into(mImageView);
            //download source
            NSMessageBridge.getInstance()
                    .getWorkerHandler()
                    .post(new Runnable() {

                        @Override
                        public void run() {
                            NSIMUtil.NSImDownload(item);
                        }
                    });
        }
    }

    /**
     * Computes the bubble size for an image of imgWidth x imgHeight, writes it to the view's
     * layout params only when it changed, and reports it through nz. In the result the constants
     * act as box sides: portrait boxes are 120 x 180 dp, landscape boxes 180 x 120 dp.
     */
    private void changeImageSize(View mImageView, int imgWidth, int imgHeight, NSSize nz) {

        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        int width;
        int height;

        try {
            final int MINHEIGHT = NSIMUtil.dp2px(120, getContext());
            final int MINWIDTH = NSIMUtil.dp2px(180, getContext());
            final int MAXLONGSIDE = NSIMUtil.dp2px(240, getContext());
            final int MAXSHORTSIDE = NSIMUtil.dp2px(160, getContext());
            // 小于等于0的直接以默认图片大小显示
            if (imgWidth <= 0) {
                // A width of 0 or less returns before anything is written, so the view and nz keep
                // their previous size.
                return;
            }
            final int srcWidth = imgWidth;
            final int srcHeight = imgHeight;
            // 按原图比例缩放到最大边以内
            float ratio;
            // The height is first fitted to 240 dp and then the width to 160 dp, each step keeping
            // the source aspect ratio. Example at density 1: 150 x 300 becomes 120 x 240 after the
            // height step and is left alone by the width step.
            if (imgHeight > MAXLONGSIDE) {
                ratio = (float) srcWidth / (float) srcHeight;
                imgHeight = MAXLONGSIDE;
                imgWidth = (int) (imgHeight * ratio);
            }
            if (imgWidth > MAXSHORTSIDE) {
                ratio = (float) srcHeight / (float) srcWidth;
                imgWidth = MAXSHORTSIDE;
                imgHeight = (int) (imgWidth * ratio);
            }
            // The ratio is recomputed from the source, not from the scaled size.
            ratio = (float) srcHeight / (float) srcWidth;
            // A scaled size with height at least 180 dp and width at least 120 dp is used as is,
            // so 120 x 240 passes. Otherwise the ratio picks a fixed box: 400 x 300 scales to 160
            // x 120, fails this test and, being wider than tall, becomes 180 x 120.
            if (imgHeight >= MINWIDTH && imgWidth >= MINHEIGHT) {
                width = imgWidth;
                height = imgHeight;
            } else {
                // 长图
                if (ratio > 1) {
                    width = MINHEIGHT;
                    height = MINWIDTH;
                } else if (ratio == 1) {
                    // Squares: sources up to 120 dp become 120 x 120, sources up to 180 dp keep
                    // their size, larger ones become 180 x 180. A 200 x 200 source scales to 160 x
                    // 160 first, fails the test and ends at 180 x 180.
                    if (srcHeight <= MINHEIGHT) {
                        width = MINHEIGHT;
                        height = MINHEIGHT;
                    } else {
                        if (srcHeight <= MINWIDTH) {
                            width = srcWidth;
                            height = srcHeight;
                        } else {
                            width = MINWIDTH;
                            height = MINWIDTH;
                        }
                    }
                } else {
                    width = MINWIDTH;
                    height = MINHEIGHT;
                }
            }
            // Layout params are set only when the size changes, which avoids a new layout request
            // on every bind; nz gets the size either way.
            if (lp.width == width && lp.height == height) {
                nz.setWidth(lp.width);
                nz.setHeight(lp.height);
            } else {
                lp.width = width;
                lp.height = height;
                nz.setWidth(width);
                nz.setHeight(height);
                mImageView.setLayoutParams(lp);
            }
        } catch (Exception e) {
            // Any exception, for example from missing layout params, is printed and leaves the
            // view and nz as they were.
            e.printStackTrace();
        }
    }

    /**
     * Received location: map, address and listeners only, with no status views.
     */
    private void bindMapLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        bindMap(holder, item, true);
    }

    /**
     * Sent location: send status and read receipt first, then the map, then resend on the failed
     * icon.
     */
    private void bindMapRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);

        processMessageStatus(item, pbLoading, ivSendFailed);
        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);

        }
        bindMap(holder, item, false);
        ivSendFailed.setOnClickListener(new NSOnResendClickListener(item, holder, this));
    }

    /**
     * Shows a static map image for the location in the message content, plus its address or name,
     * and opens the map on tap. Nothing is bound when the content is empty.
     */
    private void bindMap(final NSViewHolder holder, final NSIMCommNormalMessage item, boolean isLeft) {

        ImageView ivPath = (ImageView) holder.getView(R.id.ns_im_iv_message_preview);
        RelativeLayout rlMapLayout = (RelativeLayout) holder.getView(R.id.ns_im_rl_message_map);
        TextView tvLocationName = (TextView) holder.getView(R.id.ns_im_tv_message_location_name);
        RelativeLayout rlEmpty = (RelativeLayout) holder.getView(R.id.ns_im_rl_right_empty);
        setMoveMoreChoseView(rlEmpty);

        final String content = item.getContent();
        if (NSIMStringUtils.areNotEmpty(content)) {
            // The map box is 200 dp wide and three quarters as high; at density 2 that is 400 x
            // 300 px, which is also the image size requested in the URL.
            int maxWidth = NSIMUtil.dp2px(200, mContext);
            int maxHeight = maxWidth * 3 / 4;
            // The options are built once, on the first map bind, and then shared by all map rows;
            // their rounded corners use the radius read in the constructor.
            if (mapRequestOptions == null) {
                mapRequestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0))
                        .placeholder(com.obvivex.tordara.sdk.R.drawable.ns_sdk_white_round_shape_bg)
                        .error(com.obvivex.tordara.sdk.R.drawable.ns_sdk_white_round_shape_bg)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .override(maxWidth, maxHeight);
            }

            // The URL puts longitude before latitude in its center value and fixes zoom 17.
            final NSLocationContent lc = NSLocationContent.parseContent(content);
            String urlmapstring = "http://api.map.baidu.com/staticimage?width=" + maxWidth + "&height=" + maxHeight + "&center=" + lc.getLongitude() + "," + lc.getLatitude() + "&zoom=17";
            // The cast expects the map layout to sit inside a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlMapLayout.getLayoutParams();
            lp.width = maxWidth;
            lp.height = maxHeight;
            rlMapLayout.setLayoutParams(lp);

            Glide.with(mContext).load(urlmapstring).apply(mapRequestOptions).into(ivPath);

            // The address takes priority. The name shows only when the address is empty, and only
            // that branch makes the view visible.
            if (NSIMStringUtils.areNotEmpty(lc.getAddress())) {
                tvLocationName.setText(lc.getAddress());
            } else {
                if (NSIMStringUtils.areNotEmpty(lc.getName())) {
                    tvLocationName.setVisibility(View.VISIBLE);
                    tvLocationName.setText(lc.getName());
                }
            }

            // The tap listener gets latitude, longitude, address and name; the long-press flag
            // follows isLeft.
            ivPath.setOnClickListener(new NSOnMapClickListener(item, holder, this, true, lc.getLatitude(), lc.getLongitude(), lc.getAddress(), lc.getName()));
            if (isLeft) {
                ivPath.setOnLongClickListener(new NSOnMapLongClickListener(item, holder, this, true));
            } else {
                ivPath.setOnLongClickListener(new NSOnMapLongClickListener(item, holder, this, false));
            }
        }
    }

    /**
     * Received unsupported kind: shows the not-supported text set in getItemViewType, and a tap
     * only toggles multi-select selection.
     */
    private void bindUnKnowLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        if (item.getSender() != NSIMGlobal.getInstance().getmAccountid()) {
            setMoveMoreChoseView((RelativeLayout) holder.getView(R.id.ns_im_rl_right_empty));
        }
        TextView tvText = (TextView) holder.getView(R.id.ns_im_tv_message_text);
        tvText.setText(item.getContent());
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNotSupportClick(holder, item);
            }
        });
    }

    /**
     * Sent unsupported kind: the spinner and failed icon are hidden whatever the send status; the
     * read receipt still applies.
     */
    private void bindUnKnowRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        TextView tvText = (TextView) holder.getView(R.id.ns_im_tv_message_text);
        ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        pbLoading.setVisibility(View.GONE);
        ivSendFailed.setVisibility(View.GONE);
        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);
        }
        tvText.setText(item.getContent());
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNotSupportClick(holder, item);
            }
        });
    }

    /**
     * bind text
     *
     * @param holder
     * @param item
     */
    private void bindTextLeft(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        // Received text. In secret chats the message is marked read as soon as it is bound and
        // before the countdown is drawn, so the countdown starts on first display.
        TextView tvText = (TextView) holder.getView(R.id.ns_im_tv_message_text);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);
        if (isSecretChat) {
            upDateMsgRead(item);
            long delaldelTime = NSIMGlobal.defaultDestroySecretChatTime / 1000;
            setReceiveMsgReadTime(tvRead, item, delaldelTime);
        }
        bindText(holder, item);
        tvText.setOnLongClickListener(new NSOnTextLongClickListener(item, holder, this, true));
    }

    /**
     * Starts a secret message's read timer once. When Extend13 is null or not positive, it becomes
     * 1, Extend10 becomes the current time in milliseconds, and the message is written back to the
     * secret store. Later calls change nothing, so the timer never restarts; outside secret chats
     * the method returns at once.
     */
    public void upDateMsgRead(final NSIMCommNormalMessage item) {
        if (!isSecretChat) {
            return;
        }
        if (item.getExtend13() == null || item.getExtend13() <= 0) {
            item.setExtend13(1);
            item.setExtend10(System.currentTimeMillis());
            NSSecretIMessageSqlManager.getInstance().updateMessage(item, false);
        }

    }

    /**
     * Shows the seconds left before a read secret message is removed: delectTime minus the whole
     * seconds since Extend10, floored at 0. Example: 30 s in total and read 12.5 s ago gives 30 -
     * 12 = 18. The label is hidden until Extend10 is set and Extend13 is 1.
     */
    private void setReceiveMsgReadTime(TextView tvRead, NSIMCommNormalMessage item, long delectTime) {
        if (item.getExtend10() != null && item.getExtend10() > 0 && item.getExtend13() == 1) {
            tvRead.setVisibility(View.VISIBLE);
            long time = delectTime - ((System.currentTimeMillis() - item.getExtend10()) / 1000);
            time = time <= 0 ? 0 : time;
            tvRead.setText(NSIMUtil.getString(R.string.ns_im_secretchat_readtime, time));
        } else {
            tvRead.setVisibility(View.GONE);
        }
    }

    /**
     * Sent text: send status and read receipt first, then the text, the long-press menu and resend
     * on the failed icon.
     */
    private void bindTextRight(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        TextView tvText = (TextView) holder.getView(R.id.ns_im_tv_message_text);
        ProgressBar pbLoading = (ProgressBar) holder.getView(R.id.ns_im_pb_message_loading);
        ImageView ivSendFailed = (ImageView) holder.getView(R.id.ns_im_iv_message_fail);
        TextView tvRead = (TextView) holder.getView(R.id.ns_im_tv_message_read);

        processMessageStatus(item, pbLoading, ivSendFailed);
        if (!isGroup) {
            setMessageRead(tvRead, item.getRead_status(), item);
        } else {
            setGroupMessageRead(tvRead, item.getRead_status(), item);

        }
        bindText(holder, item);
        tvText.setOnLongClickListener(new NSOnTextLongClickListener(item, holder, this, false));
        ivSendFailed.setOnClickListener(new NSOnResendClickListener(item, holder, this));
    }

    /**
     * Finds links in the view's current text with three Linkify patterns, copies each URL span's
     * range onto spanString as an NSMyURLSpan carrying the sender name, and then shows spanString.
     * The view must already hold text with the same character offsets as spanString.
     */
    private void addLinks(final TextView textView, final NSIMCommNormalMessage item, SpannableString spanString) {
        Linkify.addLinks(textView, NSMyURLSpan.WEB_URL, null);
        Linkify.addLinks(textView, NSMyURLSpan.EMAIL_ADDRESS, null);
        Linkify.addLinks(textView, NSMyURLSpan.PHONE_URL, null);
        // When Linkify leaves the text non-spannable, spanString is not shown and the view keeps
        // its current text.
        if (textView.getText() instanceof Spannable) {
            int end = textView.getText().length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            for (URLSpan url : urls) {
                String urlStr = url.getURL();
                NSMyURLSpan myURLSpan = new NSMyURLSpan(urlStr, item.getSendername(), mContext);
                // Empty URLs are skipped; a range that does not fit spanString throws inside
                // setSpan, and that exception is printed.
                if (urlStr != null && urlStr.length() > 0) {

                    int start = sp.getSpanStart(url);
                    int end1 = sp.getSpanEnd(url);
                    try {
                        spanString.setSpan(myURLSpan, start, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            textView.setText(spanString);
        }
    }

    /**
     * Fills a text bubble: emoji spans, then links and the search highlight, cached per msgid in
     * mEmojiTextMap so later binds of the same message reuse the finished spans. Taps toggle
     * multi-select; double taps open the text detail page.
     */
    private void bindText(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        LinearLayout content = (LinearLayout) holder.getView(R.id.ns_im_ll_content);
        // Only messages from others get the multi-select spacer handling.
        if (item.getSender() != NSIMGlobal.getInstance().getmAccountid()) {
            setMoveMoreChoseView((RelativeLayout) holder.getView(R.id.ns_im_rl_right_empty));
        }

        TextView tvText = (TextView) holder.getView(R.id.ns_im_tv_message_text);

        String msgContext;
        // One trailing newline is dropped for display, so "hi\n" shows as "hi". The search
        // highlight still looks up offsets in the untrimmed content.
        if (item.getContent() != null && item.getContent().endsWith("\n")) {
            msgContext = item.getContent().substring(0, item.getContent().length() - 1);
        } else {
            msgContext = item.getContent();
        }

        if (null != item.getContent()) {
            //get emoji str
            if (mEmojiTextMap.containsKey(item.getMsgid())) {
                // A cache hit reuses the stored spans as they are, without emoji parsing, linking
                // or highlighting.
                SpannableString spanString = mEmojiTextMap.get(item.getMsgid());
                tvText.setText(spanString);
            } else {
                // When emoji parsing returns null, the plain text is shown and wrapped in a
                // SpannableString so links can still be added.
                SpannableString spanString = NSEmojiConfigUtil.getInstance(mContext).getEmojiString(msgContext, 1, 15);
                if (spanString == null) {
                    tvText.setText(msgContext);
                    spanString = new SpannableString(msgContext);
                } else {
                    tvText.setText(spanString);
                    mEmojiTextMap.put(item.getMsgid(), spanString);
                }
                // Links go onto a copy, which then replaces the emoji-only entry in the cache; the
                // highlight is applied afterwards to that same cached object.
                SpannableString spanValue = new SpannableString(spanString);
                addLinks(tvText, item, spanValue);
                mEmojiTextMap.put(item.getMsgid(), spanValue);
                highlightText(item, spanValue);
                tvText.setText(spanValue);
            }
        }

        int color = mContext.getResources().getColor(R.color.ns_im_item_selector_default);
        // Both movement-method colors are the same default selector color.
        tvText.setMovementMethod(new NSMovementMethod(color, color));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNotSupportClick(holder, item);
            }
        });

        // Single and double taps on the text are told apart by NSDoubleClickEvent; its listener is
        // set through a static method on that class.
        NSDoubleClickEvent.doubleOrSingleClickView(tvText, holder, item);
        NSDoubleClickEvent.setOnClickListener(new NSDoubleClickEvent.onSingleOrDoubleClickListener() {
            @Override
            public void onSingleClick(View view, NSViewHolder holder, NSIMCommNormalMessage item) {
                isNotSupportClick(holder, item);
            }

            @Override
            public void onDoubleClick(View view) {
                // The double tap opens the detail page with the view's displayed text, spans
                // included.
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    NSMessageDetailEvent event = new NSMessageDetailEvent();
                    event.setMessageObj(textView.getText());
                    NSRouter.navigateToFragment("/message/tordara/chat/textdetail/fragment", event);
                }
            }
        });
    }

    /**
     * Applies only to the row whose msgid matches searchMessage. It marks the first
     * case-insensitive match of the keyword with a background color; content "Hello World" with
     * keyword "world" gets the span 6..11.
     */
    private void highlightText(NSIMCommNormalMessage item, SpannableString spanString) {
        if (searchMessage != null && searchMessage.getMsgid() == item.getMsgid()) {
            if (!NSIMStringUtils.isEmpty(searchMessage.getKeyWord())) {
                String keyWord = searchMessage.getKeyWord();
                String content = item.getContent();
                if (keyWord != null) {
                    int start = content.toLowerCase().indexOf(keyWord.toLowerCase());
                    if (start >= 0) {
                        int end = start + keyWord.length();
                        int backgroundColor = mContext.getResources().getColor(R.color.ns_im_changestyle_button_on_color);
                        spanString.setSpan(new BackgroundColorSpan(backgroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    /**
     * Calculate voice width
     *
     * @param strDuration
     * @return
     */
    private int getAudioBlockSize(String strDuration) {
        // Width grows with duration on two slopes. Below 10 s each second adds 1/20 of the range;
        // from 10 s on, each second adds 1/104 and the value starts at half the range. With min
        // 180 and max 630 (range 450): 5 s gives 292, 10 s gives 405, and 62 s reaches 630. A
        // duration of zero or one that cannot be parsed counts as 1 s; a null string gives the
        // minimum.
        if (strDuration != null) {
            int nDuration = NSIMUtil.parseToInt(strDuration, 0);
            if (nDuration == 0) {
                nDuration = 1;
            }
            int width;
            if (nDuration < 10) {
                width = nDuration * (mAudioMaxWidth - mAudioMinWidth) / 20;
            } else {
                width = (nDuration - 10 + 52) * (mAudioMaxWidth - mAudioMinWidth) / 104;
            }
            return mAudioMinWidth + width;
        }

        return mAudioMinWidth;
    }

    /**
     * voice play
     *
     * @param holder
     * @param item
     * @param isMine sent=true/ received=false
     */
    @SuppressLint("ResourceType")
    private void handleAudioPlay(final NSViewHolder holder, final NSIMCommNormalMessage item, final boolean isMine) {
        // The container type depends on the side: RelativeLayout for sent rows and LinearLayout
        // for received ones, matching the two audio layouts.
        ViewGroup llContainer = isMine ? (RelativeLayout) holder.getView(R.id.ns_im_ll_message_audio)
                : (LinearLayout) holder.getView(R.id.ns_im_ll_message_audio);
        final ImageView ivUnread = (ImageView) holder.getView(R.id.ns_im_iv_message_unread);

        final View vPlay = holder.getView(R.id.ns_im_v_message_play);

        // Voice files are downloaded on bind when no local path is known.
        if (NSIMStringUtils.isEmpty(item.getLocalpath())) {
            NSIMUtil.downloadVoice(item);
        }

        llContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In multi-select mode a tap only toggles selection.
                if (isNotSupportClick(holder, item)) {
                    return;
                }

                // Marks the voice as played and saves it to the store for the current chat kind
                // before checking the file, so the unread dot goes away even when the file still
                // has to be fetched.
                item.setIsplay(1);
                if (isSecretChat) {
                    NSSecretIMessageSqlManager.getInstance().updateMessage(item, false);
                } else {
                    NSIMessageSqlManager.getInstance().updateMessage(item, false);
                }

                if (ivUnread != null) {
                    ivUnread.setVisibility(View.GONE);
                }
                String voicePath = item.getLocalpath();
                File file = NSIMStringUtils.isEmpty(voicePath) ? null : new File(voicePath);
                // A missing file starts a download and ends the tap; playback needs another tap
                // once the file is there.
                if (file == null || !file.exists()) {
                    NSIMUtil.downloadVoice(item);
                    return;
                }

                try {
                    NSChatMediaPlayer chatMediaPlayer = NSChatMediaPlayer.getInstance();
                    // The player is a shared singleton. Tapping the voice that is playing stops
                    // it; tapping another voice releases the current playback first.
                    if (chatMediaPlayer.isRunning() && voicePath.equals(chatMediaPlayer.getVoicePath())) {
                        chatMediaPlayer.stopVoice();
                        return;
                    }

                    if (chatMediaPlayer.isRunning() && !voicePath.equals(chatMediaPlayer.getVoicePath())) {
                        chatMediaPlayer.release();
                    }

                    // The view, side and collection flag are set before playVoice so the player
                    // plays for this bubble.
                    chatMediaPlayer.setVoiceView(vPlay);
                    chatMediaPlayer.setVoiceDir(isMine);
                    chatMediaPlayer.setCollection(false);
                    chatMediaPlayer.playVoice(voicePath);
                    if (!isMine) {
                        upDateMsgRead(item);
                    }
                } catch (Exception e) {
                    NSLog.e(e);
                }
            }
        });
    }

    /**
     * Read receipt for a sent single-chat message. It leaves the view untouched for receiver 9999
     * and hides it for notes to yourself. Outside secret chats it also hides when the login
     * policy's read flag is 0. It hides while the message is sending, failed (-1), in state 3 or
     * has read status 0. Status 2 shows read, and status 1 shows unread in the highlight color.
     */
    private void setMessageRead(TextView readTextView, int readStatus, NSIMCommNormalMessage message) {
        if (message.getReceiver() == 9999L) {
            return;
        }

        if (null != message && message.getSender() == message.getReceiver() && message.getSender() == NSIMGlobal.getInstance().getmAccountid()) {
            readTextView.setVisibility(View.GONE);
            return;
        }

        if (!isSecretChat) {
            if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().getReadedflag() == 0) {
                readTextView.setVisibility(View.GONE);
                return;
            }
        }

        if (readStatus == 0 || message.getMessagestate() == -1 || message.getMessagestate() == 3 || message.getSend_status() == 1) {
            readTextView.setVisibility(View.GONE);
        } else {
            if (readStatus == 2) { //已读
                readTextView.setVisibility(View.VISIBLE);
                String timeStr = "";
                if (isSecretChat) {
                    if (message.getExtend10() != null && message.getExtend10() > 0) {
                        long delaltime = NSIMGlobal.defaultDestroySecretChatTime / 1000;
                        // The secret countdown is added only when Extend10 is set; a 10 000 ms
                        // destroy time and Extend10 four seconds ago give 6 s.
                        long time = delaltime - ((System.currentTimeMillis() - message.getExtend10()) / 1000);
                        time = time <= 0 ? 0 : time;
                        timeStr = NSIMUtil.getString(R.string.ns_im_secretchat_readtime, time);
                    }
                }
                // The countdown, when there is one, follows the read label after a single space.
                timeStr = NSIMUtil.getString(R.string.ns_im_message_read) + (NSIMStringUtils.areNotEmpty(timeStr) ? " " + timeStr : "");

                readTextView.setText(timeStr);
                readTextView.setTextColor(mContext.getResources().getColor(R.color.ns_im_gray));
            } else if (readStatus == 1) {
                readTextView.setVisibility(View.VISIBLE);
                readTextView.setText(R.string.ns_im_message_unread);
                readTextView.setTextColor(mContext.getResources().getColor(R.color.ns_text_highlight_color));
            }
        }
    }

    /**
     * Read receipt for a sent group message. It hides under the same login policy and state rules
     * as setMessageRead, without the receiver and self checks, and shows all read for status 2.
     * Otherwise it loads the read counts for this msgid. If no group is found for the session, the
     * view keeps its previous state.
     */
    private void setGroupMessageRead(TextView readTextView, int readStatus, NSIMCommNormalMessage message) {
        if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().getReadedflag() == 0) {
            readTextView.setVisibility(View.GONE);
            return;
        }

        if (readStatus == 0 || message.getMessagestate() == -1 || message.getMessagestate() == 3 || message.getSend_status() == 1) {
            readTextView.setVisibility(View.GONE);
        } else {
            if (readStatus == 2) { //已读
                readTextView.setVisibility(View.VISIBLE);
                readTextView.setText(R.string.ns_im_group_message_all_read);
                readTextView.setTextColor(mContext.getResources().getColor(R.color.ns_im_gray));
                readTextView.setOnClickListener(null);
            } else {  //未读
                // 1.查询session对应的群
                NSGroupInfo groupinfo = NSGroupSqlManager.getInstance().getGroupInfoById(message.getSessionId());
                // These database lookups run while the row is bound, on the UI thread.
                if (groupinfo != null) {
                    // 2.根据群id查询数据库
                    NSMessageReadStatusInfo readInfo = new NSMessageReadStatusInfo();
                    NSGroupSqlManager.getInstance().getGroupReadUserCount(groupinfo.getGroupid(), message.getMsgid(), readInfo);
                    //根据群id和消息id获取：未读、已读人数，是否全员已读
                    if (readInfo.getReadUserCount() <= 0 && readInfo.getUnReadUserCount() > 0) {
                        // No readers but some unread members shows unread, with a tap that opens
                        // the read members page.
                        readTextView.setVisibility(View.VISIBLE);
                        readTextView.setTextColor(mContext.getResources().getColor(R.color.ns_text_highlight_color));
                        readTextView.setText(mContext.getResources().getString(R.string.ns_im_message_unread));
                        setViewOnClick(readTextView, groupinfo, message);


                    } else {
                        readTextView.setVisibility(View.VISIBLE);

                        if (readInfo.isAllMemberRead()) {
                            // Once everyone has read, read status 2 and the current time are
                            // stored, so later binds take the status-2 branch without querying.
                            message.setRead_status(2);
                            message.setExtend10(System.currentTimeMillis());
                            if (isSecretChat) {
                                NSSecretIMessageSqlManager.getInstance().updateGroupMessageReadStatus(message);
                            } else {
                                NSIMessageSqlManager.getInstance().updateGroupMessageReadStatus(message);
                            }
                            //全员已读
                            readTextView.setText(R.string.ns_im_group_message_all_read);
                            readTextView.setTextColor(mContext.getResources().getColor(R.color.ns_im_gray));
                            readTextView.setOnClickListener(null);
                        } else {
                            //显示已读人数
                            readTextView.setTextColor(mContext.getResources().getColor(R.color.ns_text_highlight_color));
                            // Partial reads show the number of readers and also open the read
                            // members page on tap.
                            readTextView.setText(mContext.getResources().getString(R.string.ns_im_group_message_count_read, readInfo.getReadUserCount()));
                            setViewOnClick(readTextView, groupinfo, message);
                        }
                    }

                }
            }
        }
    }


    /**
     * Opens the read members page for this message and group on tap.
     */
    private void setViewOnClick(TextView readTextView, final NSGroupInfo groupinfo, final NSIMCommNormalMessage item) {
        readTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到消息已读人员列表页面
                NSGroupBundleInfo groupBundleInfo = new NSGroupBundleInfo();
                groupBundleInfo.setItem(item);
                groupBundleInfo.setGroupInfo(groupinfo);
                NSRouter.navigateToFragment("/message/tordara/group/message/read/members/fragment", groupBundleInfo);
            }
        });
    }

    /**
     * Drops messages already in mData, matching on both local id and localseq, and keeps the input
     * order. Each input is checked against all of mData, so the cost is the input size times the
     * list size.
     */
    private List<NSIMCommNormalMessage> processNewMessage(List<NSIMCommNormalMessage> ilmsg) {
        List<NSIMCommNormalMessage> messageList;
        synchronized (LOCK_DATA) {
            messageList = new ArrayList<>();

            for (NSIMCommNormalMessage tmpMessage : ilmsg) {

                boolean isFound = false;
                for (int i = 0; i < mData.size(); i++) {
                    NSIMCommNormalMessage message = mData.get(i);
                    if (tmpMessage.getId() == message.getId() && tmpMessage.getLocalseq() == message.getLocalseq()) {
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    messageList.add(tmpMessage);
                }
            }
        }
        return messageList;
    }

    /**
     * Reloads the finished video's message from the store for the current chat kind and, on the UI
     * thread, puts it into mData at the entry with the same msgid before redrawing. The store read
     * happens on the calling thread under LOCK_DATA; the UI runnable takes the lock again.
     */
    private void downloadVideoFinish(File file, Progress progress, final long msgId) {
        synchronized (LOCK_DATA) {
            NSIMCommNormalMessage messageInfo;
            if (isSecretChat) {
                messageInfo = NSSecretIMessageSqlManager.getInstance().getMessageInfoById(msgId);
            } else {
                messageInfo = NSIMessageSqlManager.getInstance().getMessageInfoById(msgId);
            }
            final NSIMCommNormalMessage message = messageInfo;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK_DATA) {
                        for (int i = 0; i < mData.size(); i++) {
                            NSIMCommNormalMessage item = mData.get(i);
                            if (item == null) {
                                continue;
                            }
                            if (item.getMsgid() == msgId) {
                                mData.set(i, message);
                                NSChatMsgViewAdapter.this.notifyDataSetChanged();
                                break;
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Starts a video download tagged fileId_msgid and draws its progress into the row that still
     * shows the message. The tag is stored on the holder, so progress for a holder that now shows
     * another message is ignored.
     */
    public void download(final NSIMCommNormalMessage item, final NSViewHolder mHolder) {
        NSSmallvideoContent smallvideo = NSContentParser.getSmallvideo(item);
        // Random queue priority from 0 to 99.
        int priority = new Random().nextInt(100);
        final String tag = smallvideo.fileId + "_" + item.getMsgid();
        mHolder.setTag(tag);

        final long itemId = item.getId();
        final long msgId = item.getMsgid();

        NSListDownloadListener downloadListener = new NSListDownloadListener(tag) {
            @Override
            public void onError(Progress progress) {
                super.onError(progress);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                super.onFinish(file, progress);
                // Completion refreshes the message from storage; see downloadVideoFinish.
                downloadVideoFinish(file, progress, msgId);
            }

            @Override
            public void onProgress(Progress progress) {
                super.onProgress(progress);
                if (progress.tag.equals(mHolder.getTag())) {
                    // The row is found by local id; -1 means the message is no longer in the list.
                    int pos = getPositionByMessageId(itemId);
                    if (pos == -1) {
                        return;
                    }
                    // Converts the list position to a child index among the visible rows: position
                    // 12 with first visible 10 gives child 3. When no child is there, nothing is
                    // drawn.
                    int visiblePos = NSChatMsgViewAdapter.this.messageChatFragment.getListView().getFirstVisiblePosition();
                    int offset = pos - visiblePos + 1;
                    View view = NSChatMsgViewAdapter.this.messageChatFragment.getListView().getChildAt(offset);
                    if (view != null) {
                        NSRoundProgressBar mProgressBar = (NSRoundProgressBar) view.findViewById(R.id.ns_im_short_video_progress);
                        Button playView = (Button) view.findViewById(R.id.ns_im_playVideo);
                        if (mProgressBar != null) {
                            // Percent done. At 100 or more the bar gets a last setProgress(97), is
                            // hidden, and the play button is shown.
                            float percentage = progress.currentSize * 100 / progress.totalSize;
                            if (percentage >= 100) {
                                mProgressBar.setProgress(97);
                                mProgressBar.setVisibility(View.GONE);
                                if (playView != null) {
                                    playView.setVisibility(View.VISIBLE);
                                }
                            } else
                                mProgressBar.setProgress((int) percentage);
                        }
                    }
                }
            }

            @Override
            public void onRemove(Progress progress) {
                super.onRemove(progress);
            }

            @Override
            public void onStart(Progress progress) {
                super.onStart(progress);
            }
        };
        NSOkDownload.request(tag, item)
                .priority(priority)
                .extra1("")
                .save()
                .register(downloadListener)
                .start();

    }

    /**
     * Failed messages (messagestate -1) can never be revoked. A limit of 0 or less means no time
     * limit. Otherwise the message time must be within the limit: with a 120 000 ms limit, a
     * message sent 121 s ago is refused and, with showTip, the toast shows 2 minutes.
     */
    private boolean checkMessageCanRevokeSelf(NSIMCommNormalMessage msg, boolean showTip) {
        if (msg.getMessagestate() == -1) {
            return false;
        }
        if (NSIMGlobal.REVOKE_MSG_TIME_LIMIT <= 0) {
            return true;
        }
        if (System.currentTimeMillis() - msg.getTime() > NSIMGlobal.REVOKE_MSG_TIME_LIMIT) {
            if (showTip) {
                Toast.makeText(mContext, String.format(NSIMUtil.getString(R.string.ns_im_revoke_time_out), NSIMGlobal.REVOKE_MSG_TIME_LIMIT / 60 / 1000), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Failed messages (messagestate -1) cannot be forwarded; every other state can.
     */
    private boolean checkMessageCanForword(NSIMCommNormalMessage message) {
        return message.getMessagestate() != -1;
    }

    /* 长按事件 */
    public void showPopWindow(final NSIMCommNormalMessage copy, final NSViewHolder holder, int[] typeIds) {
        // Builds the long-press menu from typeIds in array order, adding at most one item per id,
        // and always ends with Cancel. In secret chats every action except revoke and delete is
        // skipped.
        messageChatFragment.hideKeyboard();

        NSPopWindow.Builder builder = new NSPopWindow.Builder(messageChatFragment.mActivity)
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .setTitle("")
                .setMessage("");

        // Forward is a separate if before the chain below; each id still matches at most one
        // branch.
        for (Integer typeId : typeIds) {
            // 从会话消息中转发
            if (typeId.intValue() == MESSAGETYPE_FORWARD) {
                if (isSecretChat) {
                    continue;
                }
                if (checkMessageCanForword(copy)) {
                    builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_im_item_message_forward), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            List<NSIMCommNormalMessage> sharemessagelist = new ArrayList<NSIMCommNormalMessage>();
                            sharemessagelist.add(copy);
                            navigateToContactSelectPage(sharemessagelist);
                        }
                    }));
                }
            }
            //收藏
            if (typeId.intValue() == MESSAGETYPE_SAVETOLOCAL) {
                // 阅后即焚消息不支持收藏
                if (isSecretChat) {
                    continue;
                }
                // Collection and save-to-cloud also need the matching engine ability flags.
                if (!NSSdkIMEngine.canCollectionflagAbility()) {
                    continue;
                }
                builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_im_store), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        List<NSIMCommNormalMessage> list = new ArrayList<NSIMCommNormalMessage>();
                        list.add(copy);
                        //拉起收藏
                        NSMessageBridge.getInstance().setCollection(list, messageChatFragment);
                    }
                }));
            }
            // 下载
            else if (typeId.intValue() == MESSAGETYPE_DOWNLOAD) {
                if (isSecretChat) {
                    continue;
                }
                builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_im_item_message_download), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        NSFileDownLoad fileDownLoad = new NSFileDownLoad();
                        fileDownLoad.setMessage(copy);
                        fileDownLoad.setLongClick(true);
                        NSRouter.navigateToFragment("/message/tordara/filedown/fragment", fileDownLoad);
                    }
                }));
            }
            // 另存为
            else if (typeId.intValue() == MESSAGETYPE_SAVETODOCUMENT) {
                if (isSecretChat) {
                    continue;
                }
                if (!NSSdkIMEngine.canMcmability()) {
                    continue;
                }
                builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_sdk_save_on_cloud), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        String fileId = "";
                        String fileName = "";
                        int miemType = NSContentParser.getMimeType(copy);
                        // Only cloud files (mime type 11) and cloud images supply a file id. Plain
                        // images, videos and files pass an empty id, with a name taken from the
                        // content object's toString.
                        if (miemType == 11) {
                            // 云盘文件
                            NSCloudfileContent content = NSContentParser.getCloudfileDocument(copy);
                            fileId = content.fileid;
                            fileName = content.toString();
                        } else if (NSContentParser.getMimeType(copy) == NSContentParser.MIME_CLOUDIMAGE) {
                            // 云盘图片
                            NSCloudImageContent content = NSContentParser.getCloudImageDocument(copy);
                            fileId = content.fileid;
                            fileName = content.toString();
                        } else if (NSContentParser.getMimeType(copy) == NSContentParser.MIME_IMAGE) {
                            // 图片
                            fileName = NSContentParser.getImage(copy).toString();
                        } else if (NSContentParser.getMimeType(copy) == NSContentParser.MIME_SMALLVIDEO) {
                            // 短视频
                            fileName = NSContentParser.getSmallvideo(copy).toString();
                        } else if (NSContentParser.getMimeType(copy) == NSContentParser.MIME_VIDEO) {
                            // 短视频
                            fileName = NSContentParser.getSmallvideo(copy).toString();
                        } else if (NSContentParser.getMimeType(copy) == NSContentParser.MIME_FILE) {
                            // 普通文件
                            fileName = NSContentParser.getDocument(copy).toString();
                        }
                        NSDocumentUtils.saveDocument(fileId, fileName, messageChatFragment);
                    }
                }));
            }

            // 复制
            else if (typeId.intValue() == MESSAGETYPE_COPY) {
                if (isSecretChat) {
                    continue;
                }
                builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_im_item_message_copy), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Copies the raw message content, not the displayed spans.
                        ClipData data = ClipData.newPlainText(null, copy.getContent());
                        mClipboardManager.setPrimaryClip(data);
                        Toast.makeText(mContext, NSIMUtil.getString(R.string.ns_im_chatmessage_hascopy), Toast.LENGTH_SHORT).show();
                    }
                }));
            }

            // 更多
            else if (typeId.intValue() == MESSAGETYPE_MORE) {
                if (isSecretChat) {
                    continue;
                }
                builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_im_item_message_more), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        messageChatFragment.showMoreView();
                        isNotSupportClick(holder, copy);
                    }
                }));
            }

            // 撤回
            else if (typeId.intValue() == MESSAGETYPE_REVOKE) {
                // Revoke is checked silently while the menu is built and again, with a toast, on
                // tap, because the time limit can run out while the menu is open.
                if (!checkMessageCanRevokeSelf(copy, false)) {
                    continue;
                }

                builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_im_item_message_revoke), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {

                        if (checkMessageCanRevokeSelf(copy, true)) {
                            NSImCoreHelperManger.getInstance().sendMsgevokeSelfMessage(copy);
                        }
                    }
                }));
            }

            // 删除
            else if (typeId.intValue() == MESSAGETYPE_DELETE) {
                builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_im_item_message_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        List<NSIMCommNormalMessage> list = new ArrayList<>();
                        list.add(copy);
                        // Deletes the message from storage for this session first, then removes
                        // the object from the list.
                        NSIMUtil.delMoreHisMsg(sessionId, list, false);
                        remove(copy);
                    }
                }));
            }
            // 打电话
            else if (typeId.intValue() == MESSAGETYPE_CALL) {
                if (isSecretChat) {
                    continue;
                }
                builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_im_item_message_call), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        NSVCardContent vcard = NSContentParser.getVCardContent(copy);
                        // The cast requires mContext to be an Activity.
                        NSContactUtils.dial((Activity) mContext, vcard.getTelephone());
                    }
                }));
            }
            // 保存联系人
            else if (typeId.intValue() == MESSAGETYPE_SAVETOCONTACTS) {
                if (isSecretChat) {
                    continue;
                }
                builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_im_item_message_savetocontact), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        NSVCardContent vcard = NSContentParser.getVCardContent(copy);
                        NSIMUtil.addContact(mContext, vcard.getName(), vcard.getTelephone());
                    }
                }));
            }
        }

        // 取消
        builder.addItemAction(new NSPopItemAction(messageChatFragment.getResources().getString(R.string.ns_im_item_cancel), NSPopItemAction.PopItemStyle.Cancel));

        builder.create().show();
    }

    /**
     * Stores a transfer ratio on the message with this msgid, searching mData from its last index
     * down. Ids of 0 or less are ignored, only the first match is updated, and nothing is redrawn
     * here.
     */
    @Override
    public void setMdataProgress(long msgId, float progressRatio) {
        synchronized (LOCK_DATA) {
            if (mData != null && msgId > 0) {
                int nCount = mData.size();
                if (nCount > 0) {
                    for (int i = nCount - 1; i >= 0; i--) {
                        long id = mData.get(i).getMsgid();
                        if (msgId == id) {
                            mData.get(i).setProgress(progressRatio);
                            break;
                        }
                    }
                }
            }
        }
    }

    /* 重新发送消息 */
    public void resendMessage(final NSIMCommNormalMessage item) {
        // Non-text messages are refused while the network flag reports broken. An expired session
        // (sessionStatus 1) shows a dialog instead. After confirmation the core helper resends the
        // message and the old local entry is removed by index.
        if (item.getMessagebodytype() != 1) {
            if (NStxConstant.isnetbroken) {
                Toast.makeText(mContext, messageChatFragment.getString(R.string.ns_im_isnetbroken), Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (messageChatFragment.sessionStatus == 1) {
            NSIMUtil.showAlertDialog(mContext, NSIMUtil.getString(R.string.ns_im_session_failure_str), null);
            return;
        }
        new AlertDialog.Builder(mContext).setTitle(null)
                .setMessage(mContext.getResources().getString(com.obvivex.tordara.contact.R.string.ns_im_message_resendmessage))
                .setPositiveButton(mContext.getResources().getString(com.obvivex.tordara.contact.R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NSImCoreHelperManger.getInstance().resendMessage(item);
                        // The index is looked up when the user confirms, since the list may have
                        // changed while the dialog was open.
                        int index = getMessageIndexById(item.getId());
                        remove(index);
                    }
                })
                .setNegativeButton(mContext.getResources().getString(com.obvivex.tordara.contact.R.string.ns_sdk_str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();

    }

    /**
     * GONE removes the spacer's room in multi-select mode; INVISIBLE keeps it otherwise.
     */
    private void setMoveMoreChoseView(RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        boolean isMoreChose = messageChatFragment.isMoreChose;
        if (isMoreChose) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true in multi-select mode after toggling this message's selection and check icon, so
     * click handlers can stop there. Outside multi-select it does nothing and returns false.
     */
    public boolean isNotSupportClick(final NSViewHolder holder, final NSIMCommNormalMessage item) {
        boolean isClick = false;
        boolean isMoreChose = messageChatFragment.isMoreChose;
        if (isMoreChose) {
            isClick = true;
            ImageView moreChose = (ImageView) holder.getView(R.id.ns_im_more_check);
            isMoreChose = messageChatFragment.isMoreChose;
            if (isMoreChose) {
                moreChose.setVisibility(View.VISIBLE);

                if (mMoreChoseMap.containsKey(item.getMsgid())) {
                    moreChose.setImageResource(R.drawable.ns_ic_deselected);
                    mMoreChoseMap.remove(item.getMsgid());
                } else {
                    moreChose.setImageResource(R.drawable.ns_ic_selected);
                    mMoreChoseMap.put(item.getMsgid(), item);
                }
                setChoseDoButton();
            }
        }
        return isClick;
    }


    /**
     * Tells the fragment to update its action buttons for the current selection.
     */
    private void setChoseDoButton() {
        if (mMoreChoseMap != null) {
            messageChatFragment.setChoseDoButton();
        }
    }


    /**
     * Releases the shared voice player, so playback stops when the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        NSChatMediaPlayer.getInstance().release();
    }

    /**
     * Registers for changes of this session with the store that matches the chat kind.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSecretChat) {
            NSSecretIMessageSqlManager.getInstance().registerMsgObserver(this, sessionId);
        } else {
            NSIMessageSqlManager.getInstance().registerMsgObserver(this, sessionId);
        }
    }

    /**
     * Unregisters with -1L instead of the session id, then calls pauseAll and removeAll on the
     * downloader and clears both download maps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isSecretChat) {
            NSSecretIMessageSqlManager.getInstance().unregisterMsgObserver(this, -1L);
        } else {
            NSIMessageSqlManager.getInstance().unregisterMsgObserver(this, -1L);
        }

        NSOkDownload.getInstance().pauseAll();
        NSOkDownload.getInstance().removeAll();
        NSIMUtil.clearDownLoadMap();
        NSImImageUtils.clearDownLoadMap();
    }

    /**
     * 定时删除，阅后即焚消息
     */
    private void deleteOldMsgRefresh() {
        // Collects messages whose timer has run out: read status 2, Extend13 1, send_status not -1
        // and Extend10 set, with the destroy time in seconds minus the elapsed seconds at 0 or
        // below. They are deleted from storage first, then removed from the list on the UI thread.
        // A 10 000 ms destroy time and Extend10 10.2 s ago give 10 - 10 = 0, so that message goes.
        final List<NSIMCommNormalMessage> temList = new ArrayList<>();
        synchronized (LOCK_DATA) {
            long nowTime = System.currentTimeMillis();
            if (mData != null && mData.size() > 0) {
                for (NSIMCommNormalMessage item : mData) {
                    if (item.getRead_status() == 2 && item.getExtend13() != null && item.getExtend13() == 1 && item.getSend_status() != -1) {
                        if (item.getExtend10() != null && item.getExtend10() > 0) {
                            long time = NSIMGlobal.defaultDestroySecretChatTime / 1000 - ((nowTime - item.getExtend10()) / 1000);
                            if (time <= 0) {
                                temList.add(item);
                            }
                        }
                    }
                }
            }
        }
        if (temList.size() > 0) {
            NSIMUtil.delMoreHisMsg(sessionId, temList, false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remove(temList);
                }
            });

        }
    }

    /**
     * Timer callback; the base class's checkRefresh decides whether the sweep runs.
     */
    @Override
    public void onTimeChanged() {
        NSIMLog.d(TAG, "onTimeChanged()");
        if (!checkRefresh()) {
            return;
        }
        deleteOldMsgRefresh();
    }

    @Override
    public void onClearMessageNotify(long pointedAccount) {
        NSIMLog.d(TAG, "onClearMessageNotify: msessionId= " + pointedAccount);
        // -1 clears whichever session is shown.
        if (sessionId == pointedAccount || pointedAccount == -1L) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clear();
                }
            });
        }
    }

    /**
     * Generic change notice; it only redraws on the UI thread.
     */
    @Override
    public void onChanged() {
        NSIMLog.d(TAG, "onChanged()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onChanged(Object messageChanged, final boolean isOffLineIEnd) {
        // Only message objects are handled; each replaces its list entry on the UI thread through
        // the base replace.
        if (messageChanged instanceof NSIMCommNormalMessage) {
            final NSIMCommNormalMessage msg = (NSIMCommNormalMessage) messageChanged;
            NSIMLog.d(TAG, "onChanged: msgId=" + msg.getMsgid() + ", id=" + msg.getId() + ", localseq=" + msg.getLocalseq() + ", update=" + isOffLineIEnd);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    replace(msg);
                }
            });
        }
    }

    @Override
    public void onChanged(List<Long> messageChanged, final boolean isNewMsg) {
        NSIMLog.d(TAG, "onChanged: new msg is " + isNewMsg);
        boolean flag = false;
        if (null != messageChanged && messageChanged.size() > 0) {
            // The list holds session ids; nothing happens unless this adapter's session is among
            // them.
            for (long msgSessionId : messageChanged) {
                if (msgSessionId == msessionId) {
                    flag = true;
                    break;
                }
            }
        }

        if (!flag) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK_DATA) {
                    // mData[0] is the newest message. Its local id, or 0 when the list is empty,
                    // is passed to getIandfromtimeList as the starting id.
                    long curfirstmsgId = 0;
                    if (mData != null && mData.size() > 0) {

                        curfirstmsgId = mData.get(0).getId();
                    }
                    List<NSIMCommNormalMessage> ilmsg = null;

                    if (isSecretChat) {
                        ilmsg = NSSecretIMessageSqlManager.getInstance().getIandfromtimeList(msessionId, curfirstmsgId, 0);
                    } else {
                        ilmsg = NSIMessageSqlManager.getInstance()
                                .getIandfromtimeList(msessionId, curfirstmsgId, 0);
                    }
                    List<NSIMCommNormalMessage> messageList = new ArrayList<>();
                    if (ilmsg != null && ilmsg.size() > 0) {

                        // Results are checked against mData for duplicates, then inserted at the
                        // newest end.
                        messageList.addAll(processNewMessage(ilmsg));
                    }

                    addAll(0, messageList);
                    // When isNewMsg is false, the list scrolls to the last position, the newest
                    // row.
                    if (!isNewMsg) {
                        if (messageChatFragment != null && mData != null && mData.size() > 0) {
                            messageChatFragment.getListView().setSelection(mData.size() - 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Read notice for a session. Single chats pass flowno, readtime and expose to the base
     * setSessionReaded; groups only redraw.
     */
    @Override
    public void notifySessionReaded(final long updateSessionId, long flowno, long readtime, int expose) {
        NSIMLog.d(TAG, "notifySessionReaded sessionId=" + updateSessionId);
        if (updateSessionId != msessionId) {
            return;
        }

        if (!isGroup) {
            setSessionReaded(flowno, readtime, expose);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads the revoked message by msgid and replaces its entry. The redraw is skipped when the
     * message's local id is not in the list.
     */
    @Override
    public void notifyUpdateRevokeChanged(final long msgId) {
        NSIMLog.d(TAG, "message revoked: msgId= " + msgId);

        final NSIMCommNormalMessage message;
        if (isSecretChat) {
            message = NSSecretIMessageSqlManager.getInstance().getMessageInfoById(msgId);
        } else {
            message = NSIMessageSqlManager.getInstance().getMessageInfoById(msgId);
        }

        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    replace(message);
                    if (getPositionByMessageId(message.getId()) == -1) {
                        return;
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Forwarding goes through the bridge with the adapter's context.
     */
    public void navigateToContactSelectPage(List<NSIMCommNormalMessage> list) {
        NSMessageBridge.getInstance().forwardMessageToContact(list, mContext);
    }

    /**
     * The overload with no arguments always returns false; the two-argument version does the
     * multi-select handling.
     */
    public boolean isNotSupportClick() {
        return false;
    }

    /**
     * Clickable edit-again label on your own revoke tips; it keeps the revoke time from Extend10
     * and the original text.
     */
    private class RevokeClickSpan extends ClickableSpan {
        String originalContent;
        long revokeTime;

        public RevokeClickSpan(long time, String content) {
            this.revokeTime = time;
            this.originalContent = content;
        }

        @Override
        public void onClick(View widget) {
            // Past the five-minute limit a tap redraws the list, and convert then leaves the link
            // out because its own time test fails. Within the limit the original text goes into
            // the input as a draft.
            if (System.currentTimeMillis() - revokeTime > REVOKE_TIME_LIMIT) {
                //刷新界面,去除最后一行的编辑
                notifyDataSetChanged();
            } else {
                messageChatFragment.addDraftContent(originalContent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The link uses the button color and no underline.
            ds.setColor(mContext.getResources().getColor(R.color.ns_im_changestyle_button_color));
            ds.setUnderlineText(false);
        }
    }
}
