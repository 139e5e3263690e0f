/*
 * Starts the IM layer, logs in and out, and sends text, link, card, location, notice, image, file,
 * video, voice, cloud and forwarded messages. It also passes group and user-status requests
 * through to the managers. Most send methods post a Runnable to one shared background
 * HandlerThread. That Runnable asks NSIMStoreService.instance to build and send the message,
 * stamps it with box type 4 and the current time, registers it with NSimMessageListener by its
 * local sequence number, and posts it to NSMessageManger. initImSdk should run first: it starts
 * the background thread, calls NSIMStoreService.init and only then registers the store listener on
 * NSIMStoreService.instance, which the send paths also read. Forwarding checks each file-carrying
 * message against the server and re-uploads the local copy when the server file is gone.
 */
package com.obvivex.tordara.imsdk.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.im.R;
import com.obvivex.tordara.imsdk.event.NSUserStatusChangeEvent;
import com.obvivex.tordara.imsdk.listener.NSimMessageListener;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.NSIMStoreService;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMFileUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.bean.NSUserStatusInfo;
import com.obvivex.tordara.imsdk.store.contact.NSContactDelegateService;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSLinkMsgContent;
import com.obvivex.tordara.imsdk.store.content.NSSize;
import com.obvivex.tordara.imsdk.store.content.NSSmallvideoContent;
import com.obvivex.tordara.imsdk.store.content.NSVCardContent;
import com.obvivex.tordara.imsdk.store.content.NSVoiceContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.manage.NSMessageManger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Lazily created singleton; with a private constructor, getInstance is the only way to get an
 * instance, and all background work goes through the static handler fields below.
 */
public class NSImCoreHelperImpl extends NSBaseImCoreHelper implements NSImCoreHelper {

    /**
     * Set on the first getInstance call; syncInit checks it again under the class lock, so two
     * racing first callers still end up sharing one instance.
     */
    private static NSImCoreHelperImpl instance;
    /**
     * Handler on the looper of mBackgroundThread; every Runnable posted by the send methods runs
     * here, one at a time and in posting order. It is public and static, so release() clearing it
     * affects every caller; getBackgroundHandler recreates it when it is null.
     */
    public static Handler mBackgroundHandler;
    /**
     * Single looper thread named IMBackground; release() quits it and initBackGroundHandler
     * replaces it with a new one.
     */
    static HandlerThread mBackgroundThread;


    private NSImCoreHelperImpl() {
    }

    /**
     * Synchronized on the class; the null check is repeated here because the unlocked check in
     * getInstance can pass for two threads at once.
     */
    private synchronized static void syncInit() {
        if (instance == null) {
            instance = new NSImCoreHelperImpl();
        }
    }

    /**
     * Fast path reads instance without taking the lock and only enters syncInit while instance is
     * still null.
     */
    public static NSImCoreHelperImpl getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    /**
     * 从应用打开iMsdk需要进行一些初始化配置
     */
    @Override
    public void initImSdk() {
        // Starts a new IMBackground thread each time initImSdk runs; only release() quits a
        // thread, so an earlier thread is not stopped here.
        initBackGroundHandler();
        // Calling getInstance here only forces the message manager singleton to exist during
        // start-up; the result is discarded.
        NSMessageManger.getInstance();
        // Both services are initialised with the context held by NSIMGlobal, so that context must
        // already be set when initImSdk is called.
        NSIMCommService.init(NSIMGlobal.getInstance().getContext());
        NSIMStoreService.init(NSIMGlobal.getInstance().getContext());
        NSContactDelegateService.getInstance();
        // Registration comes last, after NSIMStoreService.init, because it dereferences
        // NSIMStoreService.instance; store events then reach NSimMessageListener through its
        // mStoreEventListener.
        NSIMStoreService.instance.addListener(NSimMessageListener.getInstance().mStoreEventListener);
    }

    /**
     * 释放后台线程
     */
    public static void release() {
        // Guarded so release can run before initImSdk or twice; quit stops the looper, so
        // Runnables posted but not yet run are dropped.
        if (mBackgroundThread != null) {
            mBackgroundThread.quit();
        }
        // Both fields are cleared so the next getBackgroundHandler call builds a new thread
        // instead of posting to a stopped looper.
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    private void initBackGroundHandler() {
        // The thread is started before getLooper because getLooper returns null for an unstarted
        // thread and blocks on a started one until its looper exists.
        mBackgroundThread = new HandlerThread("IMBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * 获取后台线程的Handler，未初始化时先创建
     *
     * @return
     */
    public Handler getBackgroundHandler() {
        // Rebuilds the thread on demand after release(), so send methods still work after a
        // release without calling initImSdk again.
        if (mBackgroundHandler == null) {
            initBackGroundHandler();
        }
        return mBackgroundHandler;
    }


    @Override
    public void imLogin(long accountId, String serverIp) {
        // Runs on the caller's thread; unlike imLogout it does not check NSIMStoreService.instance
        // for null, so initImSdk must have run first.
        NSIMStoreService.instance.login(accountId, serverIp);
    }

    @Override
    public void imLogout() {
        // The null check lets logout be called before the SDK was initialised, in which case
        // nothing happens.
        if (NSIMStoreService.instance != null) {
            NSIMStoreService.instance.logout(); // 登出Im发送登出请求
        }
    }

    /**
     * 发送文字消息
     *
     * @param messageInfo
     */
    @Override
    public void sendMessage_Txt(final NSSendMessageInfo messageInfo) {
        // The message is built and sent on the background thread, so this method returns at once;
        // the built message reaches the rest of the app only through
        // NSMessageManger.postReceiveMessage.
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendTextMessageToUser(messageInfo);
                // Same box type value the other background send paths stamp on their messages
                // before posting them locally.
                message.setBox_type(4);
                // Send time and receive time both come from the local clock at the moment the
                // message was built, read in two separate calls.
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                // Registered in NSimMessageListener under its local sequence number before being
                // posted, so the listener already holds the object when other code receives the
                // posted message.
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                // The receiver position level lives only on the request, so it is copied onto the
                // built message before posting.
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    /**
     * 重新发送文字消息
     *
     * @param oldmessage
     */
    @Override
    public void reSendMessage_Txt(final NSIMCommNormalMessage oldmessage) {
        // Same steps as sendMessage_Txt but starting from the stored message; no receiver position
        // level is copied because there is no NSSendMessageInfo to take it from.
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                NSIMCommNormalMessage message = NSIMStoreService.instance.reSendTextMessageToUser(oldmessage);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    /**
     * 重新发送公告消息
     * @param oldmessage
     */
    @Override
    public void reSendMessage_groupNoticeMsg(final NSIMCommNormalMessage oldmessage){
        // Same resend sequence as reSendMessage_Txt, using the store service's group-notice
        // builder instead of the text one.
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                NSIMCommNormalMessage message = NSIMStoreService.instance.reSendGroupNoticeMessageToUser(oldmessage);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    /**
     * 发送连接消息
     *
     * @param messageInfo
     * @param linkMsgContent
     */
    @Override
    public void sendMessage_Linkmsg(final NSSendMessageInfo messageInfo, final NSLinkMsgContent linkMsgContent) {
        // Same background sequence as sendMessage_Txt, with the link content passed to the store
        // service alongside the request.
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendLinkMessageToUser(messageInfo, linkMsgContent);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    @Override
    public void reSendMessage_Linkmsg(final NSIMCommNormalMessage oldmsg){
        // Resend counterpart of sendMessage_Linkmsg; like the other resends it copies no position
        // level.
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                final NSIMCommNormalMessage message = NSIMStoreService.instance.reSendLinkMessageToUser(oldmsg);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    /**
     * 发送vcard消息
     *
     * @param nsvCardContent
     * @param messageInfo
     */
    @Override
    public void sendMessage_VCard(final NSVCardContent nsvCardContent, final NSSendMessageInfo messageInfo) {
        // The parameters arrive as content then request, but the store service takes them as
        // request then content.
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendVCardMessageToUser(messageInfo, nsvCardContent);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    /**
     * 发送位置消息
     *
     * @param messageInfo
     */
    @Override
    public void sendMessage_Location(final NSSendMessageInfo messageInfo) {
        // Same background sequence as sendMessage_Txt; the location data is read from messageInfo
        // by the store service.
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendLocationMessageToUser(messageInfo);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    /**
     * 发送公告消息
     *
     * @param messageInfo
     */
    @Override
    public void sendMessage_Notice(final NSSendMessageInfo messageInfo) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Unlike the other sends, the notice is not registered with NSimMessageListener,
                // and its send status, read status and extend10 timestamp are set here in addition
                // to the usual box type and times.
                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendNoticeToUser(messageInfo);
                message.setSend_status(1);
                message.setRead_status(2);
                message.setExtend10(System.currentTimeMillis());
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                // Only when the request asks to save locally is the notice given a position level
                // and posted to NSMessageManger; otherwise nothing more happens here after the
                // send.
                if (messageInfo.isSaveLocal()) {
                    message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                    NSMessageManger.getInstance().postReceiveMessage(message, false);
                }
            }
        });
    }

    /**
     * 转发消息
     *
     * @param messageInfo
     * @param messageList
     */
    @Override
    public void sendMessage_forwardSendMessage(final NSSendMessageInfo messageInfo, final List<NSIMCommNormalMessage> messageList) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Collects messages that carry no file, so they can be forwarded together in one
                // store call.
                List<NSIMCommNormalMessage> nexistsMessages = new ArrayList();
                //多次转发文件需要检查，对已删除的文件进行重新发送
                for (NSIMCommNormalMessage messageOne : messageList) {
                    // Types 2, 4, 3, 15 and 13 are parsed as image, voice, document and two kinds
                    // of video by checkFileExit, and each is checked against the server on its
                    // own.
                    if (messageOne.getMessagebodytype() == 2
                            || messageOne.getMessagebodytype() == 4
                            || messageOne.getMessagebodytype() == 3
                            || messageOne.getMessagebodytype() == 15
                            || messageOne.getMessagebodytype() == 13
                    ) {
                        checkFileExit(messageOne, messageInfo);
                    } else {
                        // Example: for [text, image, text] the two texts go into this list and out
                        // in one processForwardSendMessage call, while the image goes through
                        // checkFileExit.
                        nexistsMessages.add(messageOne);
                    }
                }

                // Skipped when every message carried a file; file messages are forwarded from
                // their check callbacks, so they may go out before or after this batch.
                if (nexistsMessages.size() > 0) {
                    processForwardSendMessage(messageInfo, nexistsMessages);
                }
            }
        });
    }

    /**
     * Sends the batch through the store service and posts each returned message with the request's
     * position level; a null or empty result posts nothing. These messages are neither stamped
     * with box type or time nor registered with NSimMessageListener here.
     */
    private void processForwardSendMessage(NSSendMessageInfo messageInfo, List<NSIMCommNormalMessage> messageList) {
        List<NSIMCommNormalMessage> messages = NSIMStoreService.instance.sendMessage_forwardMessage(messageInfo, messageList);
        if (messages != null && messages.size() > 0) {
            for (NSIMCommNormalMessage msg : messages) {
                msg.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(msg, false);
            }
        }
    }

    /**
     * Takes the server file id from the parsed content matching the body type, then asks the
     * server whether that file still exists; the callback decides between a plain forward and a
     * re-upload.
     */
    private void checkFileExit(final NSIMCommNormalMessage message, final NSSendMessageInfo messageInfo) {
        //先判断文件是否已存在
        String fileID = "";
        if (message.getMessagebodytype() == 2) {
            fileID = NSContentParser.getImage(message).fileId;
        } else if (message.getMessagebodytype() == 4) {
            NSVoiceContent voiceContent = NSContentParser.getVoice(message);
            fileID = voiceContent.fileId;
        } else if (message.getMessagebodytype() == 3) {
            fileID = NSContentParser.getDocument(message).fileid;
        } else if (message.getMessagebodytype() == 15) {
            NSSmallvideoContent smallvideoContent = NSContentParser.getSmallvideo(message);
            fileID = smallvideoContent.fileId;
        } else if (message.getMessagebodytype() == 13) {
            NSSmallvideoContent smallvideoContent = NSContentParser.getSmallvideo(message);
            fileID = smallvideoContent.fileId;
        } else {
            // Not reached from the forward loop, which only passes the five file types.
            fileID = "";
        }
        NSIMStoreService.instance.checkMessageFailExists(fileID, new NSIMCommCallbacks.DocExistsCallback() {
            @Override
            public void onResult(int code, String des, String fileId) {
                if (code == 0) {//文件存在，直接发转发消息
                    // An existing file is forwarded as a one-element batch, going through the same
                    // path as messages without files.
                    List<NSIMCommNormalMessage> messages = new ArrayList<>();
                    messages.add(message);
                    processForwardSendMessage(messageInfo, messages);
                } else {//文件不存在，走重发逻辑将文件发出去并发送转发消息
                    processNoExitForwardSendMessage(message, messageInfo);
                }
            }
        });
    }

    /**
     * 服务端文件不存在时，用本地文件重新发送
     *
     * @param message
     * @param messageInfo
     */
    private void processNoExitForwardSendMessage(NSIMCommNormalMessage message, NSSendMessageInfo messageInfo) {
        final String localpath = message.getLocalpath();
        // With no local path or no file on disk the content cannot be re-uploaded, so a toast is
        // shown and nothing is sent.
        if (NSStringUtils.isEmpty(localpath) || !new File(localpath).exists()) {
            Toast.makeText(NSSDKApplication.getApplicationContext(), NSIMUtil.getString(R.string.ns_im_not_exit_forward_msg_str), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each resend gets its own copy of messageInfo: the sends read it later on the background
        // thread, so several files of one forward would otherwise all go out with the last path.
        messageInfo = JSON.parseObject(JSON.toJSONString(messageInfo), NSSendMessageInfo.class);
        // Each branch calls the normal send method for its type, which posts again to the
        // background handler, so the file goes out as a new upload rather than a forward of the
        // old message.
        if (message.getMessagebodytype() == 2) {
            NSContentParser.getImage(message);
            messageInfo.setFilePath(localpath);
            sendMessage_Image(messageInfo);
        } else if (message.getMessagebodytype() == 4) {
            NSVoiceContent voice = NSContentParser.getVoice(message);
            messageInfo.setFilePath(localpath);
            // The old voice duration is copied so the new message keeps the same length.
            messageInfo.setTime(voice.duration);
            sendMessage_Voice(messageInfo);
        } else if (message.getMessagebodytype() == 3) {
            NSContentParser.getDocument(message);
            messageInfo.setFilePath(localpath);
            sendMessage_File(messageInfo);
        } else if (message.getMessagebodytype() == 15) {
            NSSmallvideoContent smallvideo = NSContentParser.getSmallvideo(message);
            messageInfo.setFilePath(localpath);
            // The stored thumbnail path is passed on; the video send uses it only if that file
            // still exists, otherwise it grabs a frame from the video.
            messageInfo.setThumbnailPath(message.getThumbnaillocalpath());
            messageInfo.setTime(smallvideo.duration);
            // Type 15 goes to sendMessage_Video and type 13 to sendMessage_ShortVideo; the two
            // differ only in the type string they give the store service.
            sendMessage_Video(messageInfo);
        } else if (message.getMessagebodytype() == 13) {
            NSSmallvideoContent smallvideo = NSContentParser.getSmallvideo(message);
            messageInfo.setFilePath(localpath);
            messageInfo.setThumbnailPath(message.getThumbnaillocalpath());
            messageInfo.setTime(smallvideo.duration);
            sendMessage_ShortVideo(messageInfo);
        }
    }

    @Override
    public void sendMessage_Image(final NSSendMessageInfo messageInfo) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // The image is first saved into the receiver's local image store and a smaller
                // upload image is made from that copy; both paths overwrite those in messageInfo
                // before the store service reads it, so the caller's object is changed.
                String localImagePath = NSIMUtil.saveImageLocal(messageInfo.getReceiver(), messageInfo.getFilePath(), true);
                String uploadSmallImagePath = NSIMUtil.createUploadSmallImage(localImagePath, messageInfo.getReceiver());
                messageInfo.setFilePath(localImagePath);
                messageInfo.setThumbnailPath(uploadSmallImagePath);
                NSIMCommNormalMessage message = NSIMStoreService.instance.sendImageFileToUser(messageInfo);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });

    }

    @SuppressLint({"StringFormatMatches", "StaticFieldLeak"})
    @Override
    public void sendMessage_File(final NSSendMessageInfo messageInfo) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {

                File oldfile = new File(messageInfo.getFilePath());

                //将文件放到自己发的文件目录下
                String filePath = NSIMUtil.getImFileSavePath(messageInfo.getReceiver()) + oldfile.getName();
                File newfile = new File(filePath);
                // Copies the file into the receiver's IM file directory, skipping the copy when
                // the source already sits at that exact path.
                if (!messageInfo.getFilePath().equals(filePath)) {
                    NSIMFileUtils.copyFile(oldfile, newfile);
                }

                // Success is judged on the copy: a missing or zero-length copy, for example from
                // an empty source file, shows a toast naming the file and sends nothing.
                // messageInfo still carries the original path when passed to sendDocumentToUser.
                if (newfile.exists() && newfile.length() > 0) {
                    final NSIMCommNormalMessage message = NSIMStoreService.instance.sendDocumentToUser(messageInfo);
                    message.setBox_type(4);
                    message.setTime(System.currentTimeMillis());
                    message.setReceiveTime(System.currentTimeMillis());
                    NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                    message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                    NSMessageManger.getInstance().postReceiveMessage(message, false);
                } else {
                    NSToast.show(NSIMGlobal.getInstance().getContext().getResources().
                            getString(R.string.im_sdk_sendfile_fail_str, oldfile.getName()));
                }
            }
        });
    }

    @Override
    public void sendMessage_ShortVideo(final NSSendMessageInfo messageInfo) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            @RequiresApi(api = 21)
            public void run() {
                String thumFilePath = "";
                NSSize size = null;
                File file = new File(messageInfo.getFilePath());
                // A missing video file ends the task silently, with no message and no toast.
                if (!file.exists()) {
                    return;
                }
                // An existing caller-supplied thumbnail is scaled to a fixed 300 by 400 size;
                // otherwise a frame is grabbed from the video itself.
                if (!NSIMStringUtils.isEmpty(messageInfo.getThumbnailPath()) && new File(messageInfo.getThumbnailPath()).exists()) {
                    size = new NSSize(300, 400);
                    thumFilePath = NSIMUtil.createSmallVideoImage(messageInfo.getThumbnailPath(), messageInfo.getReceiver(), size);
                } else {
                    Bitmap bitmap = null;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // Exceptions from setDataSource are caught and ignored; the frame grab
                        // below still runs.
                        retriever.setDataSource(messageInfo.getFilePath());
                    } catch (Exception e) {

                    }
                    String fileName = file.getName();
                    // The name is cut at its first dot, so clip.final.mp4 gives clip, and that
                    // stem names the thumbnail file.
                    if (NSIMStringUtils.areNotEmpty(fileName) && fileName.indexOf(".") >= 0) {
                        fileName = fileName.substring(0, fileName.indexOf("."));
                    }
                    thumFilePath = NSIMUtil.getSendVideoSmallImageLocalPath(messageInfo.getReceiver(), fileName);
                    // getFrameAtTime takes microseconds, so 1 asks for the frame closest to the
                    // very start of the video.
                    bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
                    // When the thumbnail is grabbed here, the size returned by saveBitmapToFile is
                    // what the message reports instead of the fixed 300 by 400.
                    size = NSIMUtil.saveBitmapToFile(bitmap, thumFilePath, 50, 300);
                }
                messageInfo.setThumbnailPath(thumFilePath);

                // The string smallvideo is what distinguishes this from sendMessage_Video, which
                // passes video to the same store call.
                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendShortVideoToUser(messageInfo, "smallvideo", size);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    // 发送视频文件
    @Override
    public void sendMessage_Video(final NSSendMessageInfo messageInfo) {
        // Same as sendMessage_ShortVideo step for step, except that the store service is told
        // video instead of smallvideo.
        getBackgroundHandler().post(new Runnable() {
            @Override
            @RequiresApi(api = 21)
            public void run() {
                String thumFilePath = "";
                NSSize size = null;
                File file = new File(messageInfo.getFilePath());
                if (!file.exists()) {
                    return;
                }
                if (!NSIMStringUtils.isEmpty(messageInfo.getThumbnailPath()) && new File(messageInfo.getThumbnailPath()).exists()) {
                    size = new NSSize(300, 400);
                    thumFilePath = NSIMUtil.createSmallVideoImage(messageInfo.getThumbnailPath(), messageInfo.getReceiver(), size);
                } else {
                    Bitmap bitmap = null;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(messageInfo.getFilePath());
                    } catch (Exception e) {

                    }
                    String fileName = file.getName();
                    if (NSIMStringUtils.areNotEmpty(fileName) && fileName.indexOf(".") >= 0) {
                        fileName = fileName.substring(0, fileName.indexOf("."));
                    }
                    thumFilePath = NSIMUtil.getSendVideoSmallImageLocalPath(messageInfo.getReceiver(), fileName);
                    bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
                    size = NSIMUtil.saveBitmapToFile(bitmap, thumFilePath, 50, 300);
                }
                messageInfo.setThumbnailPath(thumFilePath);

                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendShortVideoToUser(messageInfo, "video", size);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    @Override
    public void sendMessage_Voice(final NSSendMessageInfo messageInfo) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // The voice path and duration are read from messageInfo by the store service;
                // unlike images and files, nothing is copied or checked locally first.
                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendVoiceFileToUser(messageInfo);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }


    //消息已读回执
    @Override
    public void sendMessageMessageReaded(long sessionID, long msgID) {
        // Runs directly on the caller's thread rather than through the background handler, as does
        // setSessionReaded below.
        NSIMStoreService.instance.sendMessageMessageReaded(sessionID, msgID);
    }

    //设置会话消息已读
    @Override
    public void setSessionReaded(long sessionID, long msgID, int msgCount) {
        NSIMStoreService.instance.setSessionReaded(sessionID, msgID, msgCount, null);
    }

    /**
     * 发送云盘文件
     *
     * @param messageInfo
     */
    @Override
    public void sendMessage_cloudfile(final NSSendMessageInfo messageInfo) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Same background sequence as sendMessage_Txt, using the store service's
                // cloud-file builder.
                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendCloudFileMessageToUser(messageInfo);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    /**
     * 发送云盘图片文件
     *
     * @param messageInfo
     */
    @Override
    public void sendMessage_cloudImage(final NSSendMessageInfo messageInfo) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Same background sequence as sendMessage_cloudfile, using the cloud-image
                // builder.
                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendCloudImageMessageToUser(messageInfo);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    @Override
    public void sendMessage_groupNoticeMsg(final NSSendMessageInfo messageInfo) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Fresh counterpart of reSendMessage_groupNoticeMsg; unlike the resend, it copies
                // the request's position level.
                final NSIMCommNormalMessage message = NSIMStoreService.instance.sendGroupNoticeMessageToUser(messageInfo);
                message.setBox_type(4);
                message.setTime(System.currentTimeMillis());
                message.setReceiveTime(System.currentTimeMillis());
                NSimMessageListener.getInstance().setSendMessage(message.getLocalseq(), message);
                message.setReceiverPositionLevel(messageInfo.getReceiverPositionLevel());
                NSMessageManger.getInstance().postReceiveMessage(message, false);
            }
        });
    }

    @Override
    public void createGroup(String groupName, List<NSGroupMembersInfo> members, Handler handler) {
        // Group calls pass straight through to NSGroupManager on the caller's thread, handing over
        // the caller's Handler unchanged.
        NSGroupManager.getInstance().doCreateGroup(groupName, members, handler);
    }

    @Override
    public void getAllGroup(Handler handler) {
        NSGroupManager.getInstance().getAllGroup(handler);
    }

    @Override
    public void getGroupInfo(long[] groupIds, Handler handler) {
        // The primitive array is boxed into a list because getGroupDetail takes List<Long>; {7, 9}
        // becomes [7, 9]. The third argument is passed as null.
        List<Long> groupIdList = new ArrayList<>();
        for (long groupId : groupIds) {
            groupIdList.add(Long.valueOf(groupId));
        }
        NSGroupManager.getInstance().getGroupDetail(groupIdList, handler, null);
    }

    @Override
    public void addGroupMember(NSGroupInfo groupInfo, List<NSGroupMembersInfo> members, Handler handler) {
        NSGroupManager.getInstance().addGroupMembers(groupInfo, members, handler);
    }

    @Override
    public void removeGroupMember(NSGroupInfo groupInfo, List<NSGroupMembersInfo> members, Handler handler) {
        NSGroupManager.getInstance().removeGroupMember(groupInfo, members, handler);
    }

    @Override
    public void uploadGroupPhoto(NSGroupInfo groupInfo, Bitmap bitmap, Handler handler) {
        // Arguments are reordered: the manager takes the bitmap before the group info.
        NSGroupManager.getInstance().uploadGroupPhotoReq(bitmap, groupInfo, handler);
    }

    @Override
    public void quitGroup(NSGroupInfo groupInfo, Handler handler) {
        NSGroupManager.getInstance().quitGroup(groupInfo, handler);
    }

    @Override
    public void changeGroupInfo(Context context, long groupId, NSGroupInfo groupInfo, Handler handler) {
        // groupId is not passed on; NSGroupManager receives only context, groupInfo and handler.
        NSGroupManager.getInstance().changeGroupInfo(context, groupInfo, handler);
    }

    @Override
    public void getSessionReaded(List<Long> userlist) {
    }


    @Override
    public void setUserStatus() {
    }

    /**
     * 设置pc 端登出接口
     */
    @Override
    public void setPCLogout() {
        // Without a comm service instance the request is skipped silently.
        if (NSIMCommService.getInstance() != null)
            NSIMCommService.getInstance().setPCLogout(new NSIMCommCallbacks.SetPCLogoutCallback() {
                @Override
                public void onResult(int errorCode, String description) {
                    if (errorCode == 0) {//PC端退出成功 更改缓存的用户状态为离线
                        // A missing cached status is replaced by a new one so the PC flag can
                        // still be recorded; a non-zero errorCode leaves the cache untouched.
                        NSUserStatusInfo statusInfo = NSIMGlobal.getInstance().getStatusInfo();
                        if (statusInfo == null) {
                            statusInfo = new NSUserStatusInfo();
                        }
                        statusInfo.setPc(0);
                        NSIMGlobal.getInstance().setStatusInfo(statusInfo);
                    }
                }
            });
    }

    /**
     * 设置设备离线状态和静音状态
     *
     * @param status 设备状态
     */
    @Override
    public void setDeviceMute(final int status) {
        // status is final so the callback can store the value the server was asked to set, and it
        // does so only after the server reports success.
        if (NSIMCommService.getInstance() != null)
            NSIMCommService.getInstance().setDeviceMute(new NSIMCommCallbacks.SetDeviceMuteCallback() {
                @Override
                public void onResult(int errorCode, String description) {
                    if (errorCode == 0) {//设置状态成功 更新缓存的静音状态
                        NSUserStatusInfo statusInfo = NSIMGlobal.getInstance().getStatusInfo();
                        if (statusInfo == null) {
                            statusInfo = new NSUserStatusInfo();
                        }
                        statusInfo.setMute(status);
                        NSIMGlobal.getInstance().setStatusInfo(statusInfo);
                    }
                }
            }, status);
    }

    @Override
    public void getUserStatus(List<Long> userIds) {
        if (NSIMCommService.getInstance() != null)
            NSIMCommService.getInstance().getUserStatus(new NSIMCommCallbacks.GetUserStatusCallback() {
                @Override
                public void onResult(int errorCode, String description, List<NSIMCommCallbacks.UserStatusInfo> userStatusInfos) {
                    // Only the entry whose account equals the logged-in account id updates the
                    // cache; the loop stops at the first match, and if none matches nothing is
                    // stored and no event is posted.
                    NSUserStatusInfo statusInfo = NSIMGlobal.getInstance().getStatusInfo();
                    if (statusInfo == null) {
                        statusInfo = new NSUserStatusInfo();
                    }
                    for (NSIMCommCallbacks.UserStatusInfo userStatusInfo : userStatusInfos) {
                        if (userStatusInfo.getAccount() == NSIMGlobal.getInstance().getmAccountid()) {
                            statusInfo.setOnlinestatus(userStatusInfo.getOnlinestatus());
                            statusInfo.setStatus(userStatusInfo.status);
                            NSIMGlobal.getInstance().setStatusInfo(statusInfo);
                            // The event is posted after the cache is written, so subscribers that
                            // read NSIMGlobal see the new status.
                            EventBus.getDefault().post(new NSUserStatusChangeEvent());
                            break;
                        }
                    }
                }

            }, userIds);
    }

    @Override
    public void sendReviseMessage(NSIMCommNormalMessage message) {
        // The body is a JSON object holding the target message id and the command delete; msgid 42
        // gives an object with msgid 42 and command delete.
        JSONObject jsonObject = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putLong(jsonObject, "msgid", message.getMsgid());
        NSIMJsonUtil.putString(jsonObject, "command","delete");
        String bodyStr = jsonObject.toString();
        // Receiver, name and group flag come from the original message, and the private flag is
        // copied next, so the command goes to the same conversation.
        NSSendMessageInfo messageInfo=NSIMUtil.getNSSendMessageInfo(message.getReceiver(),message.getReceivername(),message.getIsgroup(),bodyStr,false,"","",0L,"");
        messageInfo.setIsPrivate(message.getPrimsg());
        // Unlike the other sends, this runs on the caller's thread, and the result is only
        // registered with NSimMessageListener, not posted to NSMessageManger.
        NSIMCommNormalMessage messageSend=NSIMStoreService.instance.send_reviseMessageToUser(messageInfo);
        NSimMessageListener.getInstance().setSendMessage(messageSend.getLocalseq(), messageSend);
    }

}
