/*
 * Builds outgoing chat messages, uploads their media and passes server events to listeners,
 * sitting between the app and NSIMCommService. Each send method fills a plain or secret message
 * from the request, numbers it from an increasing local sequence, and hands it to the comm service
 * only while NStxConstant.isLoginSuc is set; otherwise the message comes back marked failed. File
 * messages first ask the server whether the file's MD5 is known: a hit reuses the returned file
 * id, and a miss goes to NSIMFileUploadManager, whose shared observer sends the message once the
 * upload completes. onCreate must run first, and setMyImNo must run before login, because it opens
 * the per-account database and sets the storage paths that uploads and downloads use.
 */
package com.obvivex.tordara.imsdk.net.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.fiberhome.wx.mediacenter.ffmpeg.FFMpegAgent;
import com.obvivex.tordara.base.db.dao.helper.NSBaseDaoMaster;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.im.R;
import com.obvivex.tordara.imsdk.keywordfilter.NSSensitiveFilterManager;
import com.obvivex.tordara.imsdk.keywordfilter.filter.NSMessageSensitiveFilter;
import com.obvivex.tordara.imsdk.listener.NSIMCommDownloadListener;
import com.obvivex.tordara.imsdk.listener.NSIMCommEventListener;
import com.obvivex.tordara.imsdk.listener.NSIMStoreListener;
import com.obvivex.tordara.imsdk.listener.NSimMessageListener;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMStoreCallback;
import com.obvivex.tordara.imsdk.net.impl.code.NStxConstant;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.model.NSSystemConfig;
import com.obvivex.tordara.imsdk.net.upload.NSIMFileUploadManager;
import com.obvivex.tordara.imsdk.net.upload.NSIMFileUploadTask;
import com.obvivex.tordara.imsdk.net.upload.NSIMFileUploadloadObserver;
import com.obvivex.tordara.imsdk.net.util.NSFileAccessor;
import com.obvivex.tordara.imsdk.net.util.NSIMFileUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSCreateGroupRsp;
import com.obvivex.tordara.imsdk.store.bean.NSGroupChangedNotify;
import com.obvivex.tordara.imsdk.store.content.NSContactDelegate;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSDocumentContent;
import com.obvivex.tordara.imsdk.store.content.NSImageContent;
import com.obvivex.tordara.imsdk.store.content.NSLinkMsgContent;
import com.obvivex.tordara.imsdk.store.content.NSMediaContent;
import com.obvivex.tordara.imsdk.store.content.NSSize;
import com.obvivex.tordara.imsdk.store.content.NSSmallvideoContent;
import com.obvivex.tordara.imsdk.store.content.NSVCardContent;
import com.obvivex.tordara.imsdk.store.content.NSVoiceContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupReadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMDaoHelper;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSMessageDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as the comm service's event listener by login and removed by logout. Connection,
 * login and kick-off events update the flags below and are passed on to mNotifier.
 */
public class NSIMStoreServiceImpl implements NSIMCommEventListener {
    private static final String TAG = "StoreImpl";
    /**
     * Taken from the NSIMCommService singleton in onCreate and null until then, so every request
     * method here needs onCreate to have run first.
     */
    public NSIMCommService mCommService;
    /**
     * Set by setMyImNo and reset to 0 by logout. Used as the sender of most newly built messages
     * and as the database file name prefix.
     */
    long mImNo;            //我的IM号
    String mImSec;            //im 密钥
    NSNotifierManager mNotifier;
    NSMsgManager mMsgMng;
    NSGroupManager mGroupMng;
    /**
     * Local sequence source. onCreate seeds it with the current time in milliseconds, and each new
     * message takes the current value and then increments it. Values are therefore unique within
     * one run, and a new run starts above the last run's values unless that run numbered more
     * messages than milliseconds had passed.
     */
    long mLocalMsgSeq;
    Context mContext;
    NSContactDelegate mContactDelegate;
    /**
     * Holds the received message with the largest msgid seen so far. Its id is persisted as
     * LOCMAX_MESSAGEID.
     */
    NSIMCommNormalMessage mLastReceivedMsg;
    /**
     * These storage paths stay null until setMyImNo fills them from NSFileAccessor.
     */
    String mMediaStorePath;
    String mImageCachePath;
    String mMediaLocalStorePath;
    String mDocStorePath;
    String mVideoDocStorePath;
    /**
     * Temporary directory. Downloads create their temp files here, and the upload observer deletes
     * any uploaded file whose path starts with it.
     */
    String mTmpStorePath;
    /**
     * Becomes true on kick-off. A new connection attempt or a successful login clears it.
     */
    boolean mIsKickoff;
    NSConnectivityMng mNSConnectivityMng;

    /**
     * Set when a login returns 1003 or 1004, and cleared by a successful login.
     */
    boolean userCheckFail = false;
    /**
     * Static, so it is shared by every instance in the process. It makes the database open only
     * once until onRelease clears it.
     */
    static boolean isInit;

    /**
     * Only stores the context. Managers, the comm service and the timer are created in onCreate.
     */
    public NSIMStoreServiceImpl(Context context) {
        mContext = context;
    }

    /**
     * The timer is posted before mNSConnectivityMng exists, but its first tick fires 2 s later on
     * the handler's looper, after this method has returned. If the manager were still null,
     * onTimer would catch the exception.
     */
    public void onCreate() {
        mLocalMsgSeq = System.currentTimeMillis();
        mCommService = NSIMCommService.getInstance();
        mNotifier = new NSNotifierManager(mContext);
        mMsgMng = new NSMsgManager(this);
        mGroupMng = new NSGroupManager(this);
        // First tick after 2000 ms.
        mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000 * 2);
        mNSConnectivityMng = new NSConnectivityMng(this);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object, so every tick runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMER:
                    // Removing any queued tick before re-posting leaves at most one MSG_TIMER
                    // pending. Without this, a stray extra post would double the tick rate.
                    removeMessages(MSG_TIMER);
                    onTimer();
                    // Re-arms the loop so it ticks every 2 s for as long as the handler lives.
                    mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000 * 2);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private static final int MSG_TIMER = 1;

    /**
     * The catch keeps a failing connectivity check from escaping handleMessage, which would stop
     * the re-posting that follows it.
     */
    private void onTimer() {
        try {
            mNSConnectivityMng.onTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no contact delegate is set. Otherwise the delegate answers.
     */
    public String getUsername(long imno) {
        if (null == mContactDelegate) {
            return null;
        }
        return mContactDelegate.getUsername(imno);
    }

    /**
     * Opens the per-account database named from the IM number: for example, imno 10086 gives
     * "10086_im.db" in NSFileAccessor's db directory. Because of the static flag, a second account
     * in the same process keeps the first database unless onRelease ran in between.
     */
    private void initImDatabase(long imno, String password) {
        if (!isInit) {
            // The flag is set before the open, so a second call made while this one is still
            // running does not open the database again.
            isInit = true;
            NSIMDaoHelper.getInstance().initListener(new NSMessageDao());
            File dbPath = NSFileAccessor.getDbFilePath();
            String dbName = imno + "_im.db";
            NSIMDaoHelper.getInstance().initDAO(mContext, true, dbName, dbPath.getAbsolutePath(), NSBaseDaoMaster.dbcipher);
        }
    }

    /**
     * Static reset, so the next setMyImNo opens the database again.
     */
    public static void onRelease() {
        isInit = false;
    }

    /**
     * Publishes the account id and key to NSIMGlobal, opens the database, loads groups and
     * resolves the media directories. It always returns true. The storage path fields are null
     * until this has run.
     */
    public boolean setMyImNo(long imno, String sec) {
        NSIMLog.i(TAG, "setMyimno, imno=" + imno);
        mImNo = imno;
        mImSec = sec;
        NSIMGlobal.getInstance().setmAccountid(mImNo);
        NSIMGlobal.getInstance().setmSkey(mImSec);
        initImDatabase(imno, sec);
        mGroupMng.loadGroups();

        mMediaStorePath = NSFileAccessor.getVoicePathName().getAbsolutePath();
        mMediaLocalStorePath = NSFileAccessor.getLocationPathName().getAbsolutePath();
        mDocStorePath = NSFileAccessor.getFilePathName().getAbsolutePath();
        mVideoDocStorePath = NSFileAccessor.getVideoPathName().getAbsolutePath();
        mTmpStorePath = NSFileAccessor.getTmpPathName().getAbsolutePath();
        mImageCachePath = NSFileAccessor.getImagePathName().getAbsolutePath();
        return true;
    }

    /**
     * Passes the server address and SSL choice straight to the comm service, to be used by the
     * next login.
     */
    public void setIMServerAddress(String imIP, int imPort, int msgServerPort, boolean enableSSL) {
        mCommService.setIMServerAddress(imIP, imPort, msgServerPort, enableSSL);
    }


    /**
     * Ends any earlier session first, then registers this object as listener before the login
     * call, so the login result and later events reach the IMComm_ callbacks below.
     */
    public void login() {
        mCommService.logout();
        mCommService.setEventListener(this);
        mCommService.login(mImNo, mImSec);
    }

    /**
     * Unregisters the listener, so events from the closed session are no longer handled here. Only
     * mImNo is cleared; the key and storage paths are kept.
     */
    public void logout() {
        NSIMLog.d(TAG, "logout");
        mCommService.logout();
        mCommService.setEventListener(null);
        mImNo = 0;
    }

    /**
     * Listeners are kept by mNotifier, which delivers every notification raised in this class.
     */
    public void addListener(NSIMStoreListener lst) {
        mNotifier.addListener(lst);
    }

    /**
     * 发送文本消息
     *
     * @param info
     * @return 已发送出去的消息
     */
    public NSIMCommNormalMessage sendTextMessageToUser(NSSendMessageInfo info, String mime) {
        // Builds a text-like message whose sender is mImNo and whose session is the receiver. The
        // content passes through the sensitive-word filter unless the mime is exempt. When logged
        // in the message is sent asynchronously; in both cases the same object is returned and
        // later updated in place by the send callback.
        NSIMCommNormalMessage msg;
        // Only isPrivate == 1 produces the secret subclass; any other value gives a plain message.
        if (info.getIsPrivate() == 1) {
            msg = new NSSecretIMCommNormalMessage();
        } else {
            msg = new NSIMCommNormalMessage();
        }
        msg.setType(1);
        // Post-increment: the message takes the current counter value, and the next message gets
        // one more.
        msg.setLocalseq(mLocalMsgSeq++);
        msg.setSender(mImNo);
        msg.setSendername(info.getSenderName());
        msg.setSessionId(info.getReceiver());
        msg.setReceivername(info.getReceivername());
        msg.setReceiver(info.getReceiver());
        msg.setIsgroup(info.getAccountType());
        msg.setMime(mime);

        msg.setPrimsg(info.getIsPrivate());
        msg.setEncrypt(info.getEncrypt());
        msg.setExtend(info.getExtend());

        // These mimes carry structured text, so they are stored verbatim. They get no original
        // content and no sensitive words.
        if ("sysnotice".equals(mime) || "cloudfile".equals(mime)
                || "cloudimage".equals(mime)
                || "location".equals(mime)
                || "revise".equals(mime)) {
            msg.setContent(info.getText());//该类型的消息不进行关键词校验
        } else {
            String content = info.getText();
            // The raw text is kept as original content, while the filtered text becomes the sent
            // content.
            msg.setOriginalContent(content);
            //敏感词过滤
            NSSensitiveFilterManager.FilterResult filterResult = NSMessageSensitiveFilter.filterMessage(content, mime);
            msg.setContent(filterResult.getResultText());
            // Matched words are stored as a JSON string and a toast warns the user. The message is
            // still sent, with the filtered text.
            if (filterResult.getMatchedWords().size() > 0) {
                msg.setSensitivewords(NSJsonUtil.toJsonString(filterResult.getMatchedWords()));
                //发出提示信息
                NSIMUtil.showToast(NSIMUtil.getString(R.string.ns_message_content_sensitivewords));
            }
        }

        msg.terminalType = 1;

        // A static login flag decides the path. When it is off, nothing is sent: the message
        // returns with state and status -1 and isimconnect false.
        if (NStxConstant.isLoginSuc) {
            msg.setSend_status(1);
            msg.setMessagestate(1);
            // sendMsg is asynchronous, so the returned object still shows status 1 until the
            // server callback rewrites it.
            sendMsg(msg);
        } else {
            msg.setSend_status(-1);
            msg.setMessagestate(-1);
            msg.isimconnect = false;
        }

        return msg;
    }

    /**
     * Builds a new message from a failed one with a fresh local sequence, so the old object is not
     * modified. Sender, terminal type and content are copied as they are, and the filter is not
     * run again. The stored sensitive words only trigger the warning toast again.
     */
    public NSIMCommNormalMessage reSendTextMessageToUser(NSIMCommNormalMessage oldMsg) {
        NSIMCommNormalMessage msg;
        if (oldMsg.getPrimsg() == 1) {
            msg = new NSSecretIMCommNormalMessage();
        } else {
            msg = new NSIMCommNormalMessage();
        }
        msg.setType(oldMsg.getType());
        msg.setLocalseq(mLocalMsgSeq++);
        msg.setSender(oldMsg.getSender());
        msg.setSendername(oldMsg.getSendername());
        msg.setSessionId(oldMsg.getReceiver());
        msg.setReceivername(oldMsg.getReceivername());
        msg.setReceiver(oldMsg.getReceiver());
        msg.setIsgroup(oldMsg.getIsgroup());
        msg.setMime(oldMsg.getMime());


        msg.setPrimsg(oldMsg.getPrimsg());
        msg.setEncrypt(oldMsg.getEncrypt());
        msg.setExtend(oldMsg.getExtend());
        msg.setOriginalContent(oldMsg.getOriginalContent());
        msg.setContent(oldMsg.getContent());
        msg.setSensitivewords(oldMsg.getSensitivewords());
        // A warning is shown only when the old message had recorded matches.
        if (NSIMStringUtils.areNotEmpty(oldMsg.getSensitivewords())) {
            //发出提示信息
            NSIMUtil.showToast(NSIMUtil.getString(R.string.ns_message_content_sensitivewords));
        }
        msg.terminalType = oldMsg.getTerminalType();

        if (NStxConstant.isLoginSuc) {
            msg.setSend_status(1);
            msg.setMessagestate(1);
            sendMsg(msg);
        } else {
            msg.setSend_status(-1);
            msg.setMessagestate(-1);
            msg.isimconnect = false;
        }

        return msg;
    }

    /**
     * Rebuilds a link message with a fresh local sequence. Only the stored link content is copied;
     * there is no original content, no sensitive words and no toast.
     */
    public NSIMCommNormalMessage reSendLinkMessageToUser(NSIMCommNormalMessage oldMsg) {
        NSIMCommNormalMessage msg;
        if (oldMsg.getPrimsg() == 1) {
            msg = new NSSecretIMCommNormalMessage();
        } else {
            msg = new NSIMCommNormalMessage();
        }
        msg.setType(oldMsg.getType());
        msg.setLocalseq(mLocalMsgSeq++);
        msg.setSender(oldMsg.getSender());
        msg.setSendername(oldMsg.getSendername());
        msg.setSessionId(oldMsg.getReceiver());
        msg.setReceivername(oldMsg.getReceivername());
        msg.setReceiver(oldMsg.getReceiver());
        msg.setIsgroup(oldMsg.getIsgroup());
        msg.setMime(oldMsg.getMime());


        msg.setPrimsg(oldMsg.getPrimsg());
        msg.setEncrypt(oldMsg.getEncrypt());
        msg.setExtend(oldMsg.getExtend());

        msg.setContent(oldMsg.getContent());    //link_msg 消息

        msg.terminalType = oldMsg.getTerminalType();

        if (NStxConstant.isLoginSuc) {
            msg.setSend_status(1);
            msg.setMessagestate(1);
            sendMsg(msg);
        } else {
            msg.setSend_status(-1);
            msg.setMessagestate(-1);
            msg.isimconnect = false;
        }

        return msg;
    }

    /**
     * Link messages always use mime "linkmsg" and the link content's string form. The sender comes
     * from the request, not mImNo, and no filtering is done.
     */
    public NSIMCommNormalMessage sendLinkMessageToUser(NSSendMessageInfo info, NSLinkMsgContent linkContent) {
        NSIMCommNormalMessage msg;
        if (info.getIsPrivate() == 1) {
            msg = new NSSecretIMCommNormalMessage();
        } else {
            msg = new NSIMCommNormalMessage();
        }
        msg.setType(1);
        msg.setLocalseq(mLocalMsgSeq++);
        msg.setSender(info.getSender());
        msg.setSendername(info.getSenderName());
        msg.setSessionId(info.getReceiver());
        msg.setReceivername(info.getReceivername());
        msg.setReceiver(info.getReceiver());
        msg.setIsgroup(info.getAccountType());
        msg.setMime("linkmsg");

        msg.setPrimsg(info.getIsPrivate());
        msg.setEncrypt(info.getEncrypt());
        msg.setExtend(info.getExtend());
        msg.setContent(linkContent.toString());

        msg.terminalType = 1;

        if (NStxConstant.isLoginSuc) {
            msg.setSend_status(1);
            msg.setMessagestate(1);
            sendMsg(msg);
        } else {
            msg.setSend_status(-1);
            msg.setMessagestate(-1);
            msg.isimconnect = false;
        }

        return msg;
    }

    /**
     * 发送名片消息
     *
     * @param info
     * @return 已发送出去的消息
     */
    public NSIMCommNormalMessage sendVcardMessageToUser(NSSendMessageInfo info, String mime, NSVCardContent vcardContent) {
        // Card messages carry the card content's string form with the caller's mime. The sender
        // comes from the request and no filtering is done.
        NSIMCommNormalMessage msg;
        if (info.getIsPrivate() == 1) {
            msg = new NSSecretIMCommNormalMessage();
        } else {
            msg = new NSIMCommNormalMessage();
        }
        msg.setType(1);
        msg.setLocalseq(mLocalMsgSeq++);
        msg.setSender(info.getSender());
        msg.setSendername(info.getSenderName());
        msg.setSessionId(info.getReceiver());
        msg.setReceivername(info.getReceivername());
        msg.setReceiver(info.getReceiver());
        msg.setIsgroup(info.getAccountType());
        msg.setMime(mime);


        msg.setPrimsg(info.getIsPrivate());
        msg.setEncrypt(info.getEncrypt());

        msg.setContent(vcardContent.toString());
        msg.terminalType = 1;

        if (NStxConstant.isLoginSuc) {
            msg.setSend_status(1);
            msg.setMessagestate(1);
            sendMsg(msg);
        } else {
            msg.setSend_status(-1);
            msg.setMessagestate(-1);
            msg.isimconnect = false;
        }

        return msg;
    }

    /**
     * 发送图片
     */
    public NSIMCommNormalMessage sendImageFileToUser(NSSendMessageInfo info) {
        // Fills file id, name, size, MD5 and slice count for the image and its thumbnail. It then
        // reads only the image header to get the dimensions before building the message.
        NSImageContent imgContent = new NSImageContent();
        setMediaContent(info.getFilePath(), imgContent, info.getThumbnailPath(), "image");

        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(new File(info.getFilePath())));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, BitmapFactory decodes no pixels and only fills outWidth and
            // outHeight. These are -1 when the stream cannot be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bis, null, options);
            imgContent.width = options.outWidth;
            imgContent.height = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, such as a missing file, returns null, and no message is built or
            // sent.
            return null;
        } finally {
            // Closing in finally releases the stream on both the success and the error path; close
            // failures are ignored.
            if (null != bis) {
                try {
                    bis.close();
                } catch (Exception e2) {
                }
            }
        }

        imgContent.filepath = info.getFilePath();
        imgContent.smallFilePath = info.getThumbnailPath();

        return sendSmallImageFileToUser(info, "image", imgContent);
    }

    /**
     * Hashes the whole video and gathers its slice strings, storing the slices joined with "," and
     * the list size as the slice count. A new random id is the video's file id. Thumbnail id, MD5,
     * slice count and slices are filled only when a thumbnail path is given.
     */
    private void setVideoMediaContent(String filePath, NSSmallvideoContent videoContent, String thumbnailPath, long duration) {
        File file = new File(filePath);
        String strMd5 = NSIMFileUtils.getBigFileMD5(file.getAbsolutePath());

        List<String> md5AndSlice = new ArrayList<>();
        NSIMUtil.getFileMD5AndSliceStrings(file, md5AndSlice);

        videoContent.setDuration(duration);
        videoContent.setFileId(NSIMUtil.newUUID());
        videoContent.setFilename(file.getName());
        videoContent.setFilesize(file.length());
        videoContent.setFileSlices(NSIMUtil.join(md5AndSlice, ","));
        videoContent.setFileSliceSize(md5AndSlice.size());
        videoContent.setMD5code(strMd5);

        //第一帧图片
        if (!TextUtils.isEmpty(thumbnailPath)) {
            File thumbnail = new File(thumbnailPath);
            List<String> thumbnailSlices = new ArrayList<>();
            NSIMUtil.getFileMD5AndSliceStrings(thumbnail, thumbnailSlices);
            String thumbnailMd5 = NSIMFileUtils.getBigFileMD5(thumbnail.getAbsolutePath());
            videoContent.setFileFirstfirsFileId(NSIMUtil.newUUID());
            videoContent.setFileFirstfirsMD5Code(thumbnailMd5);
            videoContent.setFirstimagesslices(thumbnailSlices.size());
            videoContent.setFileFirstfirsSlices(NSIMUtil.join(thumbnailSlices, ","));
        }
    }

    /**
     * Sends a short video. It returns null when the file is missing. Otherwise it builds the
     * message and content from the original file; files over 10 MiB are recompressed in the
     * background and the content is rebuilt from the result. Upload then starts with the first
     * frame. The message is returned at once, still in state 1 while the upload runs.
     */
    @SuppressLint("StaticFieldLeak")
    public NSIMCommNormalMessage sendShortVideoToUser(final NSSendMessageInfo msgInfo, String mimeType, final NSSize videoSize) {
        final File file = new File(msgInfo.getFilePath());
        if (file.exists() == false) {
            return null;
        }

        NSIMCommNormalMessage msg;
        if (msgInfo.getIsPrivate() == 1) {
            msg = new NSSecretIMCommNormalMessage();
        } else {
            msg = new NSIMCommNormalMessage();
        }
        msg.setType(1);
        msg.setLocalseq(mLocalMsgSeq++);
        msg.setSender(mImNo);
        msg.setSendername(msgInfo.getSenderName());
        msg.setSessionId(msgInfo.getReceiver());
        msg.setReceivername(msgInfo.getReceivername());
        msg.setReceiver(msgInfo.getReceiver());
        msg.setIsgroup(msgInfo.getAccountType());
        msg.setMime(mimeType);

        msg.setPrimsg(msgInfo.getIsPrivate());
        msg.setEncrypt(msgInfo.getEncrypt());

        msg.terminalType = 1;

        // Local paths are stored on the message because sendFile and the upload observer later
        // read the video and thumbnail from them.
        msg.setThumbnaillocalpath(msgInfo.getThumbnailPath());
        msg.setLocalpath(msgInfo.getFilePath());

        final NSSmallvideoContent videoContent = new NSSmallvideoContent();
        setVideoMediaContent(msgInfo.getFilePath(), videoContent, msgInfo.getThumbnailPath(), msgInfo.getTime());
        videoContent.filename = file.getName();
        videoContent.duration = msgInfo.getTime();
        videoContent.setThumbnailPath(msgInfo.getThumbnailPath());
        videoContent.setWidth(videoSize.getWidth());
        videoContent.setHeight(videoSize.getHeight());

        msg.setContent(videoContent.toString());

        if (NStxConstant.isLoginSuc) {
            msg.setSend_status(1);
            msg.setMessagestate(1);
            final NSIMCommNormalMessage msg1 = msg;
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A 12 MB file is compressed first,
            // while an 8 MB file goes straight to goUpLoadVideo.
            if (file.length() > (10 * 1024 * 1024)) {
                // doCompress blocks until the encoder finishes. Running it in doInBackground keeps
                // it off the caller's thread, and its listener callbacks, including
                // doProcessSendVideo, run on that worker thread.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        doCompress(msgInfo.getReceiver(), msgInfo.getFilePath(), new MyVideoCompressListener() {
                            @Override
                            void onFinish(String outfile) {
                                super.onFinish(outfile);
                                // Both outcomes continue the send. On failure doCompress has
                                // copied the source to the same output path, so the upload uses an
                                // uncompressed copy.
                                msgInfo.setFilePath(outfile);
                                msg1.setLocalpath(msgInfo.getFilePath());
                                doProcessSendVideo(msgInfo, videoSize, msg1);
                            }

                            @Override
                            void onError(String msg, String outfile) {
                                super.onError(msg, outfile);
                                msgInfo.setFilePath(outfile);
                                msg1.setLocalpath(msgInfo.getFilePath());
                                doProcessSendVideo(msgInfo, videoSize, msg1);
                            }
                        });
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                    }
                }.execute();
            } else {
                // Small files skip compression and keep the content built above.
                goUpLoadVideo(videoContent, msg1);
            }
        } else {
            msg.setSend_status(-1);
            msg.setMessagestate(-1);
            msg.isimconnect = false;
        }
        return msg;
    }

    /**
     * Rebuilds the video content for the file now at msgInfo's path. The file may differ from the
     * original, so new MD5, ids and slices are computed. The message content is replaced before
     * the upload begins.
     */
    private void doProcessSendVideo(final NSSendMessageInfo msgInfo, final NSSize videoSize, final NSIMCommNormalMessage msg) {
        File file = new File(msgInfo.getFilePath());
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(msgInfo.getFilePath());
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long dura = NSIMUtil.parseToLong(duration, (long) -1);
            // Metadata duration is in milliseconds. For example, "15230" gives 15 seconds. A
            // missing or non-positive value keeps the earlier time, and any retriever failure is
            // ignored the same way.
            msgInfo.setTime(dura > 0 ? dura / 1000 : msgInfo.getTime());
        } catch (Exception e) {
        }
        final NSSmallvideoContent videoContent = new NSSmallvideoContent();
        setVideoMediaContent(msgInfo.getFilePath(), videoContent, msgInfo.getThumbnailPath(), msgInfo.getTime());
        videoContent.filename = file.getName();
        videoContent.duration = msgInfo.getTime();
        videoContent.setThumbnailPath(msgInfo.getThumbnailPath());
        videoContent.setWidth(videoSize.getWidth());
        videoContent.setHeight(videoSize.getHeight());

        msg.setContent(videoContent.toString());
        goUpLoadVideo(videoContent, msg);
    }

    /**
     * Uploads in two stages. The first frame is checked by MD5: if the server already has it
     * (result 0), its server id goes into the content and the video goes to sendFile. Otherwise
     * the frame is uploaded, and the observer's first-frame branch calls sendFile afterwards.
     */
    private void goUpLoadVideo(final NSSmallvideoContent videoContent, final NSIMCommNormalMessage msg) {
        //根据第一帧图片查询是否存在，如果存在 就直接发送

        mCommService.docExists(videoContent.getFirstframeidMD5Code(), "", new NSIMCommCallbacks.DocExistsCallback() {
            @Override
            public void onResult(int result, String resultMsg, String fileId) {

                //表示已经存在
                if (result == 0) {
                    videoContent.setFileFirstfirsFileId(fileId);
                    msg.setContent(videoContent.toString());
                    sendFile(msg, videoContent);
                } else

                    //表示不存在 开始发送缩略图
                    startSmallImageSend(msg, videoContent);
            }
        });


    }


    /**
     * Re-encodes the video to half its size, but never below 544 x 304. For example, 1920x1080
     * gives 960x540, and 720x480 gives 544x304. An unreadable width counts as 544, and an
     * unreadable height parses to -1, halves to 0 and falls back to 304. If metadata throws, the
     * 544/304 defaults stay.
     */
    private void doCompress(long userId, String infile, final MyVideoCompressListener listener) {
        File src = new File(infile);
        final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String videoSW = "544";
        String videoSH = "304";
        try {
            mmr.setDataSource(infile);
            String vw = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String vh = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int wInt = NSIMUtil.parseToInt(vw, -1);
            wInt = wInt <= 0 ? 544 : wInt;

            int hInt = NSIMUtil.parseToInt(vh, -1);
            videoSW = String.valueOf((wInt / 2) >= 544 ? (wInt / 2) : 544);
            videoSH = String.valueOf((hInt / 2) >= 304 ? (hInt / 2) : 304);
        } catch (Exception e) {
        }

        // The output keeps the source file name in the user's video directory. The encoder writes
        // to a "-temp" name in the same directory, so the final step is a rename within one
        // directory.
        String outputFilePath = NSIMUtil.getImVideoSavePath(userId) + "/" + src.getName();
        String outputTempFilePath = NSIMUtil.getImVideoSavePath(userId) + "/-temp" + src.getName();

        File out = new File(outputFilePath);
        long outLen = 0;
        String cmd;
        if (out.exists()) {
            outLen = out.length();
        }
        // Removes any earlier result, so only this run's file can appear at the output path.
        out.delete();

        // -y lets the encoder overwrite an old temp file, -acodec copy keeps the audio stream as
        // is, and -s sets the target size computed above.
        cmd = "ffmpeg -y -i " + infile +
                " -vcodec libx264 -vprofile high -vlevel 2.1 -coder 1 -preset ultrafast " +
                "-refs 4 -crf 28 -acodec copy -s " + videoSW + "x" + videoSH +
                " -aspect 16:9 -keyint_min 2 " + outputTempFilePath;

        try {
            // Exit code 0 renames the temp file into place and reports success. Any other code
            // copies the source there and reports an error. Either way the listener gets
            // outputFilePath. If the call throws, the exception is only printed and neither
            // listener method runs, so no upload starts.
            int retCode = FFMpegAgent.executeCommandLine(cmd);
            if (retCode == 0) {
                //success
                File tmpOut = new File(outputTempFilePath);
                tmpOut.renameTo(out);
                listener.onFinish(outputFilePath);
            } else {
                NSIMUtil.copyFile(src, new File(outputFilePath));
                listener.onError("compress failed", outputFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base callback with empty bodies; callers override the methods they need. It is an inner
     * class, so each instance holds a reference to this service.
     */
    class MyVideoCompressListener {

        void onFinish(String outfile) {

        }

        void onError(String msg, String outfile) {

        }
    }


    /**
     * Uploads the video's first frame from the thumbnail path under the frame's id and MD5, with
     * no document content. The final true marks the task as a first frame, which makes the
     * observer continue with sendFile.
     */
    private void startSmallImageSend(NSIMCommNormalMessage msg, NSSmallvideoContent smallvideoContent) {
        NSImageContent nsImageContent = new NSImageContent();
        nsImageContent.fileId = smallvideoContent.firstframeid;
        nsImageContent.mMD5code = smallvideoContent.firstframeidMD5Code;


        NSIMFileUploadManager.getInstance().addObserver(observer);
        NSIMFileUploadManager.getInstance().uploadFile(msg, null, smallvideoContent,
                msg.getThumbnaillocalpath(), nsImageContent.fileId,
                smallvideoContent.getFirstframeidMD5Code(), true);
    }


    /**
     * 发送视频文件
     */
    private void sendFile(final NSIMCommNormalMessage msg, final NSSmallvideoContent nsSmallvideoContent) {
        // Second stage of a video send. It returns silently if the local video is gone. It builds
        // a document record from the file's length and name plus the video content's file id and
        // MD5, then checks the MD5 on the server.
        File file = new File(msg.getLocalpath());
        if (!file.exists()) {
            return;
        }
        final NSDocumentContent finalDoc = new NSDocumentContent();
        if (!TextUtils.isEmpty(msg.getLocalpath())) {
            finalDoc.setDocumentSize(file.length());
            finalDoc.fileid = nsSmallvideoContent.fileId;
            finalDoc.filename = file.getName();
            finalDoc.filemd5 = nsSmallvideoContent.mMD5code;
        }

        // When offline, only isimconnect is cleared; send status and state are left as they were.
        if (NStxConstant.isLoginSuc) {
            final NSIMCommNormalMessage msg1 = msg;
            mCommService.docExists(finalDoc.filemd5, "", new NSIMCommCallbacks.DocExistsCallback() {
                @Override
                public void onResult(int result, String resultMsg, String fileId) {
                    // A known MD5 reuses the server id and sends at once. Otherwise the file is
                    // checked again, since it may have been removed before this callback, and then
                    // uploaded.
                    if (result == 0) {
                        nsSmallvideoContent.setFileId(fileId);
                        msg1.setContent(nsSmallvideoContent.toString());
                        sendMsg(msg1);
                    } else {
                        File file = new File(msg1.getLocalpath());
                        if (!file.exists()) {//如果文件不存在，不允许发送
                            // A missing file only produces a toast; no sent notification is raised
                            // for the message.
                            mNotifier.notifyToast("文件不存在");
                        } else {
                            sendVideoToUser_onSendMsgOK(msg1, finalDoc, nsSmallvideoContent, msg1.getLocalpath(), false, 0);
                        }
                    }
                }
            });
        } else {
            msg.isimconnect = false;
        }
    }

    /**
     * Registers the shared observer and then uploads with both the document and video contents.
     * The observer's non-first-frame branch later writes the returned id into the video content
     * and sends the message.
     */
    private void sendVideoToUser_onSendMsgOK(NSIMCommNormalMessage msg, NSDocumentContent content, NSSmallvideoContent nsSmallvideoContent, String localpath, boolean b, long l) {
        NSIMFileUploadManager.getInstance().addObserver(observer);

        NSIMFileUploadManager.getInstance().uploadFile(msg, content, nsSmallvideoContent, localpath, content.fileid, content.filemd5);
    }

    /**
     * 发送附件
     *
     * @param msgInfo
     * @return 已发送出去的消息
     */
    public NSIMCommNormalMessage sendDocumentToUser(NSSendMessageInfo msgInfo) {
        // Sends any file as mime "file". It returns null when the path does not exist. The content
        // starts with a random file id, which is replaced by the server's id on an MD5 hit or by
        // the upload result in the observer.
        File file = new File(msgInfo.getFilePath());
        if (file.exists() == false) {
            return null;
        }

        NSIMCommNormalMessage msg;
        if (msgInfo.getIsPrivate() == 1) {
            msg = new NSSecretIMCommNormalMessage();
        } else {
            msg = new NSIMCommNormalMessage();
        }
        msg.setType(1);
        msg.setLocalseq(mLocalMsgSeq++);
        msg.setSender(mImNo);
        msg.setSendername(msgInfo.getSenderName());
        msg.setSessionId(msgInfo.getReceiver());
        msg.setReceivername(msgInfo.getReceivername());
        msg.setReceiver(msgInfo.getReceiver());
        msg.setIsgroup(msgInfo.getAccountType());
        msg.setMime("file");

        msg.setPrimsg(msgInfo.getIsPrivate());
        msg.setEncrypt(msgInfo.getEncrypt());
        msg.terminalType = 1;
        msg.setLocalpath(msgInfo.getFilePath());

        final NSDocumentContent finalDoc = new NSDocumentContent();
        finalDoc.fileid = NSIMUtil.newUUID();
        finalDoc.setDocumentSize(file.length());
        finalDoc.filename = file.getName();
        // The whole file is hashed on the calling thread before anything is sent.
        finalDoc.filemd5 = NSIMFileUtils.getBigFileMD5(msgInfo.getFilePath());
        msg.setContent(finalDoc.toString());

        if (NStxConstant.isLoginSuc) {
            msg.setSend_status(1);
            msg.setMessagestate(1);
            final NSIMCommNormalMessage msg1 = msg;
            mCommService.docExists(finalDoc.filemd5, "", new NSIMCommCallbacks.DocExistsCallback() {
                @Override
                public void onResult(int result, String resultMsg, String fileId) {
                    // A hit needs no upload; the existing server file id is enough to send.
                    if (result == 0) {
                        //不要check直接发出去
                        finalDoc.fileid = fileId;
                        msg1.setContent(finalDoc.toString());
                        sendMsg(msg1);
                    } else {
                        // The file is checked again because this callback arrives after the
                        // network round trip, and the file may have been removed meanwhile.
                        File file = new File(msgInfo.getFilePath());
                        if (!file.exists()) {//如果文件不存在，不允许发送
                            mNotifier.notifyToast("文件不存在");
                            return;
                        }
                        sendDocument(finalDoc, msg1, file, false, 0);
                    }
                }
            });
        } else {
            msg.setSend_status(-1);
            msg.setMessagestate(-1);
            msg.isimconnect = false;
        }
        return msg;
    }

    /**
     * 发消息
     *
     */
    public void sendMsg(final NSIMCommNormalMessage msg) {
        // Every send ends here. On result 0 the state and status become 0, and the msgid is
        // replaced only when the server returns a positive id. Any other result sets both to -1.
        // mNotifier is told in both cases, with the raw result and text.
        mCommService.sendMsg(msg, new NSIMCommCallbacks.SendMsgCallback() {
            @Override
            public void onResult(int result, String resultMsg, long msgId) {
                NSIMLog.d(TAG, "sendMsg result: localseq = " + msg.getLocalseq() + ", result = " + result + ", resultMsg = " + resultMsg + ", msgId = " + msgId);
                //修改发送结果
                if (result == 0) {
                    // A zero or negative id keeps the current id, for example the local sequence
                    // that the upload observer copies in before sending.
                    if (msgId > 0) {
                        msg.setMsgid(msgId);
                    }
                    msg.setMessagestate(0);
                    msg.setSend_status(0);
                } else {
                    msg.setMessagestate(-1);
                    msg.setSend_status(-1);
                }
                mNotifier.notifyMsgSent(msg, result, resultMsg, NSIMStoreServiceImpl.this);
            }
        });
    }

    private void sendDocument(NSDocumentContent finalDoc, NSIMCommNormalMessage msg, final File file, boolean b, long l) {
        sendDocumentToUser_onSendMsgOK(msg, finalDoc, file.getAbsolutePath(), b, l);
    }

    /**
     * The observer is added before the upload starts, so the completion of this upload reaches it.
     */
    private void sendDocumentToUser_onSendMsgOK(NSIMCommNormalMessage msg, NSDocumentContent finalDoc, String abpath, boolean b, long l) {
        NSIMFileUploadManager.getInstance().addObserver(observer);

        NSIMFileUploadManager.getInstance().uploadFile(msg, finalDoc, null, abpath, finalDoc.fileid, finalDoc.filemd5);
    }


    /**
     * Fills voice content from the whole file: a new random id, name, size, MD5 and slice count,
     * with the slice strings joined by " ,".
     */
    private void setMediaContent(String filePath, NSMediaContent mediaContent) {
        File file = new File(filePath);

        List<String> md5AndSlice = new ArrayList<>();
        NSIMUtil.getFileMD5AndSliceStrings(file, md5AndSlice);

        String strMd5 = NSIMFileUtils.getBigFileMD5(file.getAbsolutePath());

        mediaContent.setFileId(NSIMUtil.newUUID());
        mediaContent.setFilename(file.getName());
        mediaContent.setFilesize(file.length());
        mediaContent.setFileSliceSize(md5AndSlice.size());
        mediaContent.setMD5code(strMd5);
        mediaContent.setFileSlices(NSIMUtil.join(md5AndSlice, " ,"));
    }

    /**
     * Fills image content. It uses only the slice count from getFileSlices, not slice strings. A
     * non-empty thumbnail path adds the thumbnail's MD5, a new random id and its slice count.
     */
    private void setMediaContent(String filePath, NSMediaContent mediaContent, String smallImagePath, String smallImagemMimeType) {
        File file = new File(filePath);

        int totalSliceSize = NSIMUtil.getFileSlices(file);
        String fileID = NSIMUtil.newUUID();

        String strBigFileMD5 = NSIMFileUtils.getBigFileMD5(file.getAbsolutePath());

        mediaContent.setFileId(fileID);
        mediaContent.setFilename(file.getName());
        mediaContent.setFilesize(file.length());
        mediaContent.setMD5code(strBigFileMD5);
        mediaContent.setFileSliceSize(totalSliceSize);

        //缩略图
        if (TextUtils.isEmpty(smallImagePath) == false) {
            File image = new File(smallImagePath);
            int totalSlice = NSIMUtil.getFileSlices(image);

            String smallImgMD5 = NSIMFileUtils.getBigFileMD5(image.getAbsolutePath());
            String smallImgId = NSIMUtil.newUUID();

            mediaContent.setFileFirstfirsMD5Code(smallImgMD5);
            mediaContent.setFileFirstfirsFileId(smallImgId);
            mediaContent.setFirstimagesslices(totalSlice);
        }
    }

    /**
     * Sends a voice message. Its document record mirrors the voice content (same id, size, name
     * and duration) and is used for the MD5 check and a possible upload. The MD5 is computed again
     * from the file path.
     */
    private NSIMCommNormalMessage sendVoiceToUser(NSSendMessageInfo msgInfo, String mimeType, @NonNull NSVoiceContent voiceContent) {
        NSIMCommNormalMessage msg;
        if (msgInfo.getIsPrivate() == 1) {
            msg = new NSSecretIMCommNormalMessage();
        } else {
            msg = new NSIMCommNormalMessage();
        }
        msg.setType(1);
        msg.setLocalseq(mLocalMsgSeq++);
        msg.setSender(mImNo);
        msg.setSendername(msgInfo.getSenderName());
        msg.setSessionId(msgInfo.getReceiver());
        msg.setReceivername(msgInfo.getReceivername());
        msg.setReceiver(msgInfo.getReceiver());
        msg.setIsgroup(msgInfo.getAccountType());
        msg.setMime(mimeType);

        msg.setPrimsg(msgInfo.getIsPrivate());
        msg.setEncrypt(msgInfo.getEncrypt());
        msg.setLocalpath(msgInfo.getFilePath());

        msg.terminalType = 1;
        final NSDocumentContent finalDoc = new NSDocumentContent();
        finalDoc.fileid = voiceContent.fileId;
        finalDoc.setDocumentSize(voiceContent.filesize);
        finalDoc.filename = voiceContent.filename;
        finalDoc.filemd5 = NSIMFileUtils.getBigFileMD5(msgInfo.getFilePath());
        finalDoc.duration = voiceContent.duration;

        msg.setContent(voiceContent.toString());
        msg.setLocalpath(msgInfo.getFilePath());

        if (NStxConstant.isLoginSuc) {
            msg.setSend_status(1);
            msg.setMessagestate(1);

            final NSIMCommNormalMessage msg1 = msg;
            mCommService.docExists(finalDoc.filemd5, "", new NSIMCommCallbacks.DocExistsCallback() {
                @Override
                public void onResult(int result, String resultMsg, String fileId) {
                    // If the MD5 is already known, the server file id is put into the content and
                    // the message is sent without an upload.
                    if (result == 0) {
                        voiceContent.setFileId(fileId);
                        msg1.setContent(voiceContent.toString());
                        sendMsg(msg1);
                    } else {
                        // Checked again here for the same reason as in sendDocumentToUser: the
                        // file may have disappeared while the MD5 check was in flight.
                        File file = new File(msgInfo.getFilePath());
                        if (!file.exists()) {//如果文件不存在，不允许发送
                            mNotifier.notifyToast("文件不存在");
                            return;
                        }
                        sendDocument(finalDoc, msg1, file, false, 0);
                    }
                }
            });
        } else {
            msg.setSend_status(-1);
            msg.setMessagestate(-1);
            msg.isimconnect = false;
        }
        return msg;
    }

    /**
     * 发送语音
     */
    public NSIMCommNormalMessage sendVoiceFileToUser(NSSendMessageInfo info) {
        // Fills the voice content from the file, sets the duration from the request, and sends it
        // with mime "voice".
        NSVoiceContent voiceContent = new NSVoiceContent();

        setMediaContent(info.getFilePath(), voiceContent);
        voiceContent.filename = new File(info.getFilePath()).getName();
        voiceContent.duration = info.getTime();

        return sendVoiceToUser(info, "voice", voiceContent);
    }

    /**
     * 转发消息
     *
     */
    public List<NSIMCommNormalMessage> forwardSendMessage(NSSendMessageInfo msgInfo, List<NSIMCommNormalMessage> forwadMsg) {
        // Re-sends each given message to msgInfo's receiver as a new message with its own local
        // sequence. Type, mime, privacy, content and local paths are taken from the original.
        // Content is reused as is, so file messages keep their server ids and nothing is uploaded
        // again. The result keeps input order, and an empty input gives an empty list.
        List<NSIMCommNormalMessage> back = new ArrayList<NSIMCommNormalMessage>();

        for (NSIMCommNormalMessage oldMsg : forwadMsg) {
            NSIMCommNormalMessage msg;
            if (oldMsg.getPrimsg() == 1) {
                msg = new NSSecretIMCommNormalMessage();
            } else {
                msg = new NSIMCommNormalMessage();
            }
            msg.setType(oldMsg.getType());
            msg.setLocalseq(mLocalMsgSeq++);//自己处理掉
            msg.setSender(mImNo);
            msg.setSendername(msgInfo.getSenderName());
            msg.setSessionId(msgInfo.getReceiver());
            msg.setReceivername(msgInfo.getReceivername());
            msg.setReceiver(msgInfo.getReceiver());
            msg.setIsgroup(msgInfo.getAccountType());
            msg.setMime(oldMsg.getMime());
            msg.setPrimsg(oldMsg.getPrimsg());
            msg.setEncrypt(oldMsg.getEncrypt());
            msg.setContent(oldMsg.getContent());

            //适配 最初没有这些字段
            msg.setOriginalContent(oldMsg.getOriginalContent());
            msg.setSensitivewords(oldMsg.getSensitivewords());
            // 文本内容发送的时候进行关键词提示
            if (msg.getMime().equals("txt")) {
                if (NSIMStringUtils.areNotEmpty(oldMsg.getSensitivewords())) {
                    //发出提示信息
                    NSIMUtil.showToast(NSIMUtil.getString(R.string.ns_message_content_sensitivewords));
                }
            }

            msg.terminalType = oldMsg.getTerminalType();
            msg.setLocalpath(oldMsg.getLocalpath());
            msg.setThumbnaillocalpath(oldMsg.getThumbnaillocalpath());

            if (NStxConstant.isLoginSuc) {
                //forward-ready to send msg
                msg.setSend_status(1);
                msg.setMessagestate(1);
                sendMsg(msg);
            } else {
                msg.setMessagestate(-1);
                msg.setSend_status(-1);
                msg.isimconnect = false;
            }
            back.add(msg);


            //----------转发的结果数据
            msg.setBox_type(4);
            msg.setTime(System.currentTimeMillis());
            msg.setReceiveTime(System.currentTimeMillis());

            // Links the new local sequence to the source message in NSimMessageListener, so later
            // handling can find what was forwarded.
            NSimMessageListener.getInstance().setSendMessage(msg.getLocalseq(), oldMsg);

        }
        return back;
    }

    //查询文件是否存在
    public void checkMessageFailExists(String fileUrl, NSIMCommCallbacks.DocExistsCallback callback) {
        // Queries by URL only, with an empty MD5, through the media lookup. The result goes to the
        // caller's callback unchanged.
        mCommService.mediaExists("", fileUrl, callback);
    }


    /**
     * 发送图片消息
     */
    private NSIMCommNormalMessage sendSmallImageFileToUser(final NSSendMessageInfo msgInfo, String mimeType, final NSImageContent imgContent) {
        // Builds the image message and checks the image MD5 with mediaExists. On a hit, the stored
        // content is parsed, given the server file id and sent. On a miss with the local file
        // present, it uploads through startSend; if the file is missing, it shows a toast and
        // reports the send as failed with the server's result code.
        NSIMCommNormalMessage msg;
        if (msgInfo.getIsPrivate() == 1) {
            msg = new NSSecretIMCommNormalMessage();
        } else {
            msg = new NSIMCommNormalMessage();
        }
        msg.setType(1);
        msg.setLocalseq(mLocalMsgSeq++);
        msg.setSender(mImNo);
        msg.setSendername(msgInfo.getSenderName());
        msg.setSessionId(msgInfo.getReceiver());
        msg.setReceivername(msgInfo.getReceivername());
        msg.setReceiver(msgInfo.getReceiver());
        msg.setIsgroup(msgInfo.getAccountType());
        msg.setMime(mimeType);

        msg.setPrimsg(msgInfo.getIsPrivate());
        msg.setEncrypt(msgInfo.getEncrypt());

        msg.setContent(imgContent.toString());

        msg.terminalType = 1;
        msg.setLocalpath(imgContent.filepath);
        msg.setThumbnaillocalpath(imgContent.smallFilePath);

        if (NStxConstant.isLoginSuc) {
            msg.setSend_status(1);
            msg.setMessagestate(1);

            final NSIMCommNormalMessage msg1 = msg;
            mCommService.mediaExists(imgContent.mMD5code, "", new NSIMCommCallbacks.DocExistsCallback() {
                @Override
                public void onResult(int result, String resultMsg, String fileId) {
                    if (result == 0) {
                        // The content is parsed again from the message rather than reusing
                        // imgContent, so the id change lands in what the message actually carries.
                        NSImageContent parsedContent = NSImageContent.parseContent(msg1.getContent());
                        parsedContent.setFileId(fileId);
                        msg1.setContent(parsedContent.toString());
                        sendMsg(msg1);
                    } else {
                        if (!new File(imgContent.filepath).exists()) {
                            mNotifier.notifyToast("文件不存在");
                            mNotifier.notifyMsgSent(msg1, result, "文件不存在", NSIMStoreServiceImpl.this);
                        } else
                            startSend(msg1, imgContent.filepath, imgContent.mMD5code);
                    }
                }
            });
        } else {
            msg.setMessagestate(-1);
            msg.setSend_status(-1);
            msg.isimconnect = false;
        }

        return msg;
    }

    /**
     * The upload id is read back from the message content, which is the random id set by
     * setMediaContent. Neither document nor video content is passed, so the observer treats the
     * upload as an image.
     */
    private void startSend(NSIMCommNormalMessage msg, String filepath, String md5code) {
        NSImageContent nsImg = NSContentParser.getImage(msg);
        NSIMFileUploadManager.getInstance().addObserver(observer);
        NSIMFileUploadManager.getInstance().uploadFile(msg, null, null, filepath, nsImg.fileId, md5code);
    }

    /**
     * One observer instance is shared by every upload path in this class. After each upload it
     * deletes files under the temp directory. On success it writes the server file id into the
     * content kind matching the message's mime code and sends, or for a video's first frame moves
     * on to the video. On a failed result it reports the failure.
     */
    NSIMFileUploadloadObserver observer = new NSIMFileUploadloadObserver() {
        @Override
        public void complete(NSIMFileUploadTask task, boolean b) {
            // Only files under the temp directory are deleted; user files elsewhere are kept.
            if (task.nsUploadItemInfo.filePath.startsWith(mTmpStorePath))
                new File(task.nsUploadItemInfo.filePath).delete();
            if (task.nsUploadItemInfo.result == 0) {
                switch (NSContentParser.getMimeType(task.nsUploadItemInfo.getMsg())) {
                    // Mime codes 3 and 4 use the document record. Its id is updated and msgid is
                    // set to the local sequence before sending; sendMsg later replaces it if the
                    // server returns a positive id.
                    case 3:
                    case 4: {
                        task.nsUploadItemInfo.getDocumentContent().fileid = task.nsUploadItemInfo.fileid;
                        task.nsUploadItemInfo.getMsg().setContent(task.nsUploadItemInfo.getDocumentContent().toString());
                        task.nsUploadItemInfo.getMsg().setMsgid(task.nsUploadItemInfo.getMsg().getLocalseq());
                        onSendFileToUser_FileOK(task.nsUploadItemInfo.getMsg());

                    }
                    break;
                    // Code 2 re-parses the image content from the message and stores the server id
                    // before sending.
                    case 2: {
                        NSImageContent imgContent = NSImageContent.parseContent(task.nsUploadItemInfo.getMsg().getContent());
                        imgContent.setFileId(task.nsUploadItemInfo.getFileid());
                        task.nsUploadItemInfo.getMsg().setContent(imgContent.toString());
                        onSendFileToUser_FileOK(task.nsUploadItemInfo.getMsg());

                    }
                    break;

                    // Codes 6 and 18 are two-stage video uploads. A first-frame task stores the
                    // frame id and starts the video stage through sendFile. The video task stores
                    // the video id, rewrites the content and sends.
                    case 6:
                    case 18: {


                        if (task.isFirstFrame()) {
                            task.nsUploadItemInfo.getSmallvideoContent().setFileFirstfirsFileId(task.nsUploadItemInfo.fileid);
                            sendFile(task.nsUploadItemInfo.getMsg(), task.nsUploadItemInfo.getSmallvideoContent());
                        } else {

                            task.nsUploadItemInfo.getSmallvideoContent().setFileId(task.nsUploadItemInfo.fileid);
                            task.nsUploadItemInfo.getMsg().setContent(task.nsUploadItemInfo.getSmallvideoContent().toString());
                            task.nsUploadItemInfo.getMsg().setMsgid(task.nsUploadItemInfo.getMsg().getLocalseq());
                            onSendFileToUser_FileOK(task.nsUploadItemInfo.getMsg());
                        }
                    }
                    break;
                }
            } else {
                mNotifier.notifyMsgSent(task.nsUploadItemInfo.getMsg(), task.nsUploadItemInfo.result, "上传文件失败", NSIMStoreServiceImpl.this);
            }
        }

        @Override
        public void onError(NSIMFileUploadTask task) {
            task.nsUploadItemInfo.getMsg().setSend_status(-1);
            mNotifier.notifyMsgSent(task.nsUploadItemInfo.getMsg(), 5012, "", NSIMStoreServiceImpl.this);
        }

        @Override
        public void onFinish(NSIMFileUploadTask task) {

        }

        @Override
        public void update(NSIMFileUploadTask task) {

        }
    };


    /**
     * 下载文件
     */

    public void downloadMedia(final NSIMCommNormalMessage msg, final String filePath, String fileid, long filesize, int type, final NSIMStoreCallback.DownloadCallback callback) {
        // Downloads a media file into a temp file and renames it to filePath when done. An
        // existing non-empty target returns 0 at once without a request. A temp file that cannot
        // be created returns 5009. On success the download status becomes 2 and the target becomes
        // the thumbnail path when downloadType is 1, otherwise the local path. Failures set it to
        // -1 and pass the server result through.
        File finalFile = new File(filePath);
        if (finalFile.exists() && finalFile.length() > 0) {//已经下载了文件，直接返回
            callback.onFinished(0, "already in store");
            return;
        }
        File fileDir = new File(mTmpStorePath);
        File fileTemp;
        try {
            // The temp name gets a "tmp" prefix and ".download" suffix in mTmpStorePath, so a
            // partial download never appears at the final path.
            fileTemp = File.createTempFile("tmp", ".download", fileDir);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFinished(5009, "create tmp file fail");
            return;
        }
        final String tmpPath = fileTemp.getAbsolutePath();
        mCommService.downloadMedia(fileid, filesize, type, tmpPath, new NSIMCommDownloadListener() {
            @Override
            public void onDownloadProcess(String fileid, long filesize, long size) {
                Log.d(TAG, "file " + fileid + " download " + size + "bytes");
                // Progress passes straight through to the caller, together with the message.
                callback.onProgress(msg, fileid, filesize, size);
            }

            @Override
            public void onDownloadFinished(String fileid, int result, String resultMsg) {
                if (result == 0) {
                    msg.setMediadownloadstatus(2);//下载完毕，想办法通知前台
                    //移动文件
                    File finalFile = new File(filePath);
                    File tmpFile = new File(tmpPath);
                    // Any older file at the target is deleted first, so the rename can take its
                    // place.
                    if (finalFile.exists()) {
                        finalFile.delete();
                    }
                    boolean moved = tmpFile.renameTo(finalFile);
                    // A failed rename reports 5009 with the server's text, and the message paths
                    // are left unchanged.
                    if (!moved) {
                        callback.onFinished(5009, resultMsg);
                        return;
                    } else {
                        if (msg.downloadType == 1) {
                            msg.setThumbnaillocalpath(filePath);
                        } else {
                            msg.setLocalpath(filePath);
                        }
                    }
                    callback.onFinished(0, "");
                } else {
                    msg.setMediadownloadstatus(-1);
                    callback.onFinished(result, resultMsg);

                }
            }
        });
    }

    /**
     * The file is already on the server, so only the message itself is left to send.
     */
    private void onSendFileToUser_FileOK(final NSIMCommNormalMessage msg) {
        sendMsg(msg);
    }

    ///////////////////////////////////////////////////////////////////////
    // IMCommEventListener
    //////////////////////////////////////////////////////////////////////
    @Override
    public void IMComm_onConnecting() {
        // A new connection attempt clears the kick-off flag before listeners hear about it.
        NSIMLog.d(TAG, "====IMComm_onConnecting");
        mIsKickoff = false;
        mNotifier.notifyConnecting();
    }

    @Override
    public void IMComm_onConnectResult(boolean ok) {
        NSIMLog.d(TAG, "====IMComm_onConnectResult result = " + ok);
        mNotifier.notifyConnectResult(ok);
    }

    @Override
    public void IMComm_onConnectionClosed() {
        NSIMLog.d(TAG, "====IMComm_onConnectionClosed");
        mNotifier.notifyConnectionClosed();
        // Listeners hear about the closure first, then the connectivity manager is told.
        mNSConnectivityMng.onConnectionClosed();
    }

    @Override
    public void IMComm_onLoginResult(int result, String msg) {
        NSIMLog.d(TAG, "====IMComm_onLoginResult result=" + result + ", msg=" + msg);
        // On success the flags are cleared, offline messages are synced and the connectivity
        // manager is told, all before listeners are notified. Listeners hear every result.
        if (result == 0) {
            mIsKickoff = false;
            userCheckFail = false;
            // sync offline msg
            mMsgMng.syncOfflineMsg();
            mNSConnectivityMng.onConnected();
        }
        mNotifier.notifyLoginResult(result, msg);

        // This flag is set after notifying, so a listener that reads userCheckFail inside the
        // notification still sees the previous value.
        if (result == 1003 || result == 1004) {
            userCheckFail = true;
        }
    }

    @Override
    public void IMComm_onKickOff(int reason) {
        NSIMLog.d(TAG, "====kickoff");
        // The flag is raised before listeners hear of the kick-off, so they already see it set.
        mIsKickoff = true;
        mNotifier.notifyKickoff(reason);
    }


    @Override
    public void IMComm_onNormalMessage(NSIMCommNormalMessage msg) {
        // Listeners are told first; afterwards the message may become the last received one.
        mNotifier.notifyNewMsgWithMsg(msg);
        processMsg(msg);
    }

    @Override
    public void IMComm_onGroupMemberChanged(NSGroupChangedNotify notify) {
        // Null notifications are ignored. Any other notification starts a group sync from the
        // server.
        if (notify != null) {
            mGroupMng.startSyncGroupInfoFromServer(notify);
        }
    }


    @Override
    public void IMComm_onOnlineStatusChanged() {
        mNotifier.notifyOnlineStatusChanged();
    }


    @Override
    public void IMComm_onMsgReaded(long from, long to, long msgid, long groupid, int chattype, int isReaded) {
        mNotifier.notifyMsgReadedChanged(from, to, msgid, groupid, chattype, isReaded);
    }

    @Override
    public void IMComm_onHeartbeat(JSONObject obj) {
        // Heartbeat payloads go only to the connectivity manager; listeners are not told.
        mNSConnectivityMng.onReceiveHeartbeat(obj);
    }


    /**
     * A non-empty batch first assigns its last element as the last received message outright, then
     * calls setLastReceivedMsg with that same message. The stored id therefore becomes the last
     * element's id whatever the earlier maximum was. An empty batch leaves it unchanged. Listeners
     * are notified either way.
     */
    void processOfflineMsgs(List<NSIMCommNormalMessage> msgs, List<Long> recallMsgs, List<Long> subscribeGrpMsgs
            , List<Long> subscribeMsgs, List<Long> pushInfoMsgs, List<Long> groupUpdateMsgs,
                            List<Long> rosterUpdataMsgs, List<Long> revokeOfflineMsgs, List<Long> msgstatusinfos) {
        if (msgs.size() > 0) {
            mLastReceivedMsg = msgs.get(msgs.size() - 1);
            setLastReceivedMsg(mLastReceivedMsg);
        }
        mNotifier.notifyGetOfflineMsgs(msgs, recallMsgs, subscribeGrpMsgs, subscribeMsgs, pushInfoMsgs, groupUpdateMsgs, rosterUpdataMsgs,
                revokeOfflineMsgs, msgstatusinfos);
    }


    /**
     * Keeps the message with the larger msgid and persists that id when it is positive. For
     * example, with 500 stored, a message with id 498 leaves 500 (which is written again), while
     * 501 becomes the new value.
     */
    public void setLastReceivedMsg(NSIMCommNormalMessage msg) {
        if (mLastReceivedMsg == null)
            mLastReceivedMsg = msg;
        if (msg.getMsgid() > mLastReceivedMsg.getMsgid())
            mLastReceivedMsg = msg;
        if (mLastReceivedMsg.getMsgid() > 0) {
            NSSystemConfig.instance().setLongConfig(NSSystemConfig.SysCfgItems.LOCMAX_MESSAGEID, mLastReceivedMsg.getMsgid());
        }
    }

    /**
     * Its only effect is updating the last received message.
     */
    private void processMsg(NSIMCommNormalMessage msg) {
        if (msg.getSender() == mImNo) {
            int terminalType = msg.terminalType;
        }

        setLastReceivedMsg(msg);
    }


    //添加群成员
    public void reqAddGroupMember(final NSGroupInfo groupInfo, final List<NSGroupMembersInfo> member, final NSIMStoreCallback.GroupAddMemberCallback callback) {
        // The callback is optional. On success the group is fetched again from the server, using
        // the id from the server's returned group, because the callback parameter shadows the
        // argument.
        mCommService.addGroupMember(groupInfo, member, new NSIMCommCallbacks.ModifyGroupMemberCallback() {
            @Override
            public void onResult(int resultCode, String resultMsg, NSGroupInfo groupInfo) {
                if (callback != null) {
                    callback.onGroupAddMember(resultCode, resultMsg, groupInfo);

                }
                //重新获取群信息，更新本地
                if (resultCode == 0) {
                    mGroupMng.getGroupInfoFromServerAnve(groupInfo.getGroupid());
                }
            }
        });
    }

    //踢出群成员
    public void reqRemoveGroupMember(final NSGroupInfo groupInfo, final List<NSGroupMembersInfo> member, final NSIMStoreCallback.GroupRemoveMemberCallback callback) {
        // The callback is optional. On success the group is fetched again using the id of the
        // group that was passed in, not the returned one.
        mCommService.removeGroupMember(groupInfo, member, new NSIMCommCallbacks.ModifyGroupMemberCallback() {
            @Override
            public void onResult(int resultCode, String resultMsg, NSGroupInfo resultGroupInfo) {
                if (callback != null) {
                    callback.onGroupRemoveMember(resultCode, resultMsg, resultGroupInfo);
                }
                //重新获取群信息，更新本地
                if (resultCode == 0) {
                    mGroupMng.getGroupInfoFromServerAnve(groupInfo.getGroupid());
                }
            }
        });
    }

    //删除群
    public void reqDeleteGroup(final NSGroupInfo groupInfo, final NSIMStoreCallback.DeleteGroupCallback callback) {
        // The callback is optional, and no local refresh follows a delete here.
        mCommService.deleteGroup(groupInfo, new NSIMStoreCallback.DeleteGroupCallback() {
            @Override
            public void onResult(int resultCode, String resultMsg, NSGroupInfo groupInfo) {
                if (callback != null) {
                    callback.onResult(resultCode, resultMsg, groupInfo);
                }
            }
        });
    }

    //创建群组
    public void reqCreateGroup(String roomname, List<NSGroupMembersInfo> members, final NSIMStoreCallback.GroupCreateCallback callback) {
        // The callback is called without a null check, so callers must pass one.
        mCommService.createGroup(roomname, members, new NSIMCommCallbacks.CreateGroupCallback() {
            @Override
            public void onResult(int result, String errorMsg, NSCreateGroupRsp groupRsp) {
                callback.onGroupCreateResult(result, errorMsg, groupRsp);
            }
        });
    }

    //修改群信息
    public void reqModifyGroupInfo(NSGroupInfo groupInfo, final NSIMStoreCallback.ModifyGroupInfoCallback callback) {
        // As with create, the callback must not be null.
        mCommService.reqModifyGroupInfo(groupInfo, new NSIMStoreCallback.ModifyGroupInfoCallback() {
            @Override
            public void onResult(int resultCode, String resultMsg, NSGroupInfo groupInfo) {
                callback.onResult(resultCode, resultMsg, groupInfo);
            }
        });
    }

    //设置群管理员
    public void reqSetGroupAdmins(NSGroupInfo groupInfo, List<Long> members, final NSIMStoreCallback.SetGroupAdminsCallback callback) {
        // The callback must not be null; it receives the server's result unchanged.
        mCommService.reqSetGroupAdmins(groupInfo, members, new NSIMStoreCallback.SetGroupAdminsCallback() {
            @Override
            public void onResult(int resultCode, String resultMsg, NSGroupInfo groupInfo) {
                callback.onResult(resultCode, resultMsg, groupInfo);
            }
        });
    }

    //获取所有群信息
    public void getGroups(NSIMCommCallbacks.GetGroupsCallback callback) {
        // These group queries pass straight through to the comm service, and results go to the
        // caller's callback unchanged.
        mCommService.getGroups(callback);
    }


    //查询群成员信息
    public void getMemberInfos(NSIMCommCallbacks.GetGroupMembersCallback callback, List<Long> users) {
        mCommService.getMemberInfos(callback, users);
    }

    //获取群信息
    public void getGroupDetail(List<Long> groupIds, NSIMCommCallbacks.GetGroupInfoCallback callback) {
        mCommService.getGroupInfo(groupIds, callback);
    }


    //群消息已读用户列表
    public void getGroupReadUsers(List<NSGroupReadInfo> readInfo, NSIMCommCallbacks.GetGroupReadUsersCallback callback) {
        mCommService.getGroupReadUsers(readInfo, callback);

    }

    //单聊消息已读回执
    public void setSeltMsgRead(long receiver, long msgid, int sourcebid, NSIMCommCallbacks.SetMsgReadedCallback callback) {
        // Ignored when the receiver is not positive or before onCreate has set the comm service.
        if (receiver > 0)
            if (mCommService != null)
                mCommService.setMsgReaded(receiver, msgid, sourcebid, callback);
    }

    // 发送透传（回执）消息给接收方
    public void sendMessageMessageReaded(long receiver, long msgid) {
        // Same guards as above: nothing is sent for a non-positive receiver or before onCreate.
        if (receiver > 0)
            if (mCommService != null)
                mCommService.sendMessageMessageReaded(receiver, msgid);
    }

    /**
     * This and the group notice methods below pass their arguments straight through to the comm
     * service, and the callback receives the reply unchanged.
     */
    public void reqCreateGroupNotice(JSONObject params, NSIMStoreCallback.CreateGroupNoticeCallBack callBack) {
        mCommService.doCreateGroupNotice(params, callBack);
    }

    public void reqDeleteGroupNotice(String notice_id, final NSIMStoreCallback.DeleteGroupNoticeCallBack callBack) {
        mCommService.doDeleteGroupNotice(notice_id, callBack);
    }

    public void reqGetGroupNoticeList(long roomnumber, final NSIMStoreCallback.GetGroupNoticeListCallBack callBack) {
        mCommService.doGetGroupNoticeList(roomnumber, callBack);
    }

    public void reqGetGroupNoticeDetail(String notice_id, final NSIMStoreCallback.GetGroupNoticeDetailCallBack callBack) {
        mCommService.doGetGroupNoticeDetail(notice_id, callBack);
    }

    public void reqGetGroupNoticeReadUsers(String notice_id, final NSIMStoreCallback.GetGroupNoticeReadUsersCallBack callBack) {
        mCommService.doGetGroupNoticeReadUsers(notice_id, callBack);
    }

    public void reqSetGroupNoticeRead(String notice_id, long user_id, String serial_no, final NSIMStoreCallback.SetGroupNoticeReadCallBack callBack) {
        mCommService.doSetGroupNoticeRead(notice_id, user_id, serial_no, callBack);
    }

    public void reqGetGroupNoticeRemindStatus(long group_id, final NSIMStoreCallback.GetGroupNoticeRemindStatusCallBack callBack) {
        mCommService.doGetGroupNoticeRemindStatus(group_id, callBack);
    }

}
