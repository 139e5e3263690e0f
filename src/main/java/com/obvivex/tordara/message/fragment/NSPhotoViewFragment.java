/*
 * Shows a swipeable full-screen image gallery inside the host activity, driven by that activity's
 * intent extras. initView reads the extras and picks a source: semicolon-separated URLs, all image
 * messages of a session from the normal or secret store, or one message looked up by id. It fills
 * items, sets pos to the starting page and hands items to the pager adapter. Page changes keep pos
 * current, and the long-press actions (collect, forward, save, cloud save, locate in chat) read
 * items.get(pos) when tapped. For session sources the adapter asks for missing media through a
 * listener that downloads the image and reports its local path back.
 */
package com.obvivex.tordara.message.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSCloudImageContent;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.activity.NSIMGroupImageActivity;
import com.obvivex.tordara.message.activity.NSPhotoViewActivity;
import com.obvivex.tordara.message.adapter.NSMediaCenterPageAdapter;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.engine.NSSdkIMEngine;
import com.obvivex.tordara.message.view.NSHackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NSPhotoViewFragment extends NSBaseBackFragment {

    /**
     * Intent extra keys read in initView; IMGPOSTION is read as an int for message sources but as
     * a string holding one URL for the web view source.
     */
    public static final String FROMWHERE = "fromWhere";
    public static final String COMEFROM = "comefrom";
    public static final String MESSAGEID = "messageid";
    public static final String SESSIONID = "sessionid";
    public static final String IMGPOSTION = "imgPosition";
    public static final String GROUPMESSAGE = "groupmessage";
    public static final String SECRETCHAT = "secretchat";
    private static final String TAG = NSPhotoViewActivity.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbinder in
     * onDestroyView, so these views are only usable between those two calls.
     */
    @BindView(R2.id.ns_im_vPager)
    public NSHackyViewPager nsImVPager;
    @BindView(R2.id.ns_im_img_backmenu)
    ImageView nsImImgBackmenu;
    @BindView(R2.id.ns_im_content_title)
    TextView nsImContentTitle;
    @BindView(R2.id.ns_im_content_summary)
    TextView nsImContentSummary;
    @BindView(R2.id.ns_im_viewpager)
    FrameLayout nsImViewpager;
    Unbinder unbinder;
    private long mMessageId;
    private long mSessionId;
    private int mImagePostion;
    private NSMediaCenterPageAdapter.GetMediaListener mGetMediaListener;
    /**
     * Holds the callback passed with the most recent getMediaPath request; each request replaces
     * it, and download results are reported through it.
     */
    private NSMediaCenterPageAdapter.OnReceiveMediaListener mReceiveMediaListener;


    /**
     * One of the FROM_* values; any other value, including the default 0, takes the chat view
     * path.
     */
    private int fromWhere;
    private NSMediaCenterPageAdapter samplePagerAdapter;
    /**
     * Pages handed to the adapter; for message sources each entry is built in order from imgList,
     * so index i in items and imgList refer to the same message, which getMediaPath relies on.
     */
    private List<NSMediaItem> items = new ArrayList<>();
    private List<NSIMCommNormalMessage> imgList;
    /**
     * Number of images in the current source; stays 0 when a message source returns an empty list.
     */
    private int imgSize = 0;
    /**
     * Index of the visible page: starts at the entry matching the requested message or URL (0 if
     * none match), then follows onPageSelected.
     */
    public int pos = 0;

    private boolean groupMessage = false;
    private boolean imgExists = true;
    /**
     * Switches queries to the secret stores and limits the long-press sheet to locate and cancel.
     */
    boolean isSecretChat = false;

    public static final int FROM_WEBVEIW = 1;
    public static final int FROM_GROUP_IMG = 2; //群图片
    public static final int FROM_CHAT_IMG = 3; //聊天图片
    public static final int FROM_CHAT_EMOJI = 4; //聊天界面动图详情页


    /**
     * Takes no arguments; every input comes from the host activity's intent when the view is
     * created.
     */
    public static NSPhotoViewFragment newInstance(){
        return new NSPhotoViewFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_activity_viewpager, container, false);
        // Binding must come before initView, which touches nsImVPager and nsImImgBackmenu.
        unbinder = ButterKnife.bind(this, view);
        initView();
        refreshUIView();
        return view;
    }


    private void initView() {
        samplePagerAdapter = new NSMediaCenterPageAdapter();
        Intent intent = mActivity.getIntent();
        fromWhere = intent.getIntExtra(FROMWHERE, 0);
        mMessageId = intent.getLongExtra(MESSAGEID, 0L);
        mSessionId = intent.getLongExtra(SESSIONID, 0L);
        mImagePostion = intent.getIntExtra(IMGPOSTION, 0);
        groupMessage = intent.getBooleanExtra(GROUPMESSAGE, false);
        isSecretChat = intent.getBooleanExtra(SECRETCHAT, false);

        switch (fromWhere) {
            case FROM_WEBVEIW:
                initWhenFromWebView(intent);
                break;
            case FROM_GROUP_IMG:
                initWhenFromGroupImg();
                break;
            case FROM_CHAT_IMG:
                initWhenFromChatView();
                break;
            case FROM_CHAT_EMOJI:
                initWhenFromEmojiImg();
                break;
            default:
                initWhenFromChatView();
                break;
        }
        // Runs after the switch so the adapter gets the fully built list; the current item is set
        // after the adapter because the pager has no pages before that.
        samplePagerAdapter.setData(items);
        nsImVPager.setAdapter(samplePagerAdapter);
        nsImVPager.setCurrentItem(pos);
        nsImVPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps pos in step with the page the user swiped to, so the action sheet acts on
                // the visible image.
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        nsImImgBackmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable from the chat source, since the other sources hide this button;
                // opens the group image activity for the same message and session, then closes
                // this one.
                NSIMGroupImageActivity.startThisWithMessageId(v.getContext(), mMessageId, mSessionId, 0, groupMessage, isSecretChat);
                mActivity.finish();
            }
        });
    }


    /**
     * Loads every image message of the session and makes one PIC item per message. pos ends at the
     * last index whose msgid equals mMessageId; for ids [5, 9, 12] and mMessageId 9, pos is 1, and
     * with no match it stays 0.
     */
    private void initWhenFromChatView() {

        if (isSecretChat) {
            imgList = NSSecretIMessageSqlManager.getInstance().queryImageIMessageListAesBySessionid(
                    mSessionId);
        } else {
            imgList = NSIMessageSqlManager.getInstance().queryImageIMessageListAesBySessionid(
                    mSessionId);
        }
        for (int i = 0; i < imgList.size(); i++) {
            NSMediaItem item = new NSMediaItem(NSMediaItem.TYPE.PIC);
            item.thumbnailPath = imgList.get(i).getThumbnaillocalpath();
            item.mediaPath = imgList.get(i).getLocalpath();
            item.setMessage(imgList.get(i));
            items.add(item);
            if (imgList.get(i).getMsgid() == mMessageId){
                pos = i;
            }

            // Runs on each iteration but only sets imgSize to the full list size, so the final
            // value equals imgList.size().
            refreshGallery(imgList);
        }

        samplePagerAdapter.setChildViewLongClickListener(new NSMediaCenterPageAdapter.OnLongClickListener() {
            @Override
            public void onLongClick() {
                showActionSheet();
            }
        });
        // The adapter calls this when a page needs its media: the message at that position is
        // downloaded, and on result 0 the path is re-read from the message (not the localPath
        // argument) and sent back; the activity result is also set to RESULT_OK. Any other result
        // reports nothing.
        mGetMediaListener = new NSMediaCenterPageAdapter.GetMediaListener() {
            @Override
            public void getMediaPath(final int position, NSMediaCenterPageAdapter.OnReceiveMediaListener mReceiveMediaListener) {
                NSPhotoViewFragment.this.mReceiveMediaListener = mReceiveMediaListener;
                NSIMUtil.downloadImage(imgList.get(position), new NSIMUtil.DownLoadImageListener() {
                    @Override
                    public void onFinished(int result, String localPath) {
                        if (result == 0) {
                            NSPhotoViewFragment.this.mReceiveMediaListener.onReceiveMediaPath(position, imgList.get(position).getLocalpath());
                            mActivity.setResult(Activity.RESULT_OK);
                        }
                    }
                });
            }
        };
        samplePagerAdapter.setGetMeidaListener(mGetMediaListener);
        // A single tap on a page closes the host activity.
        samplePagerAdapter.setChildViewClickListener(new NSMediaCenterPageAdapter.OnClickListener() {
            @Override
            public void onClick() {
                mActivity.finish();
            }
        });
    }


    /**
     * The "imageurl" extra must be present, since split is called on it. For "a;b;c" with position
     * extra "b", pos becomes 1; a missing or unmatched position leaves pos at 0. No tap,
     * long-press or media listener is set for this source.
     */
    private void initWhenFromWebView(Intent intent) {
        nsImImgBackmenu.setVisibility(View.GONE);
        String urls = intent.getStringExtra("imageurl");
        String[] imgUlrs = urls.split(";");
        String postion = intent.getStringExtra(IMGPOSTION);
        for (int i = 0; i < imgUlrs.length; i++) {
            if (imgUlrs[i].equals(postion)) {
                pos = i;
            }
        }
        imgSize = imgUlrs.length;
        for (int i = 0; i < imgUlrs.length; i++) {
            NSMediaItem item = new NSMediaItem(NSMediaItem.TYPE.PIC);
            // mediaPath holds the URL itself; these items carry no thumbnail and no message.
            item.mediaPath = imgUlrs[i];
            items.add(item);
        }
    }

    /**
     * Same as the chat source, but first drops entries older than 30 days whose local file is
     * missing or empty, or whose file exists with download status -1 or 0. Older entries with a
     * non-empty file and any other status stay, as does everything newer.
     */
    private void initWhenFromGroupImg() {
        nsImImgBackmenu.setVisibility(View.GONE);
        if (isSecretChat) {
            imgList = NSSecretIMessageSqlManager.getInstance().queryImageIMessageListAesBySessionid(
                    mSessionId);
        } else {
            imgList = NSIMessageSqlManager.getInstance().queryImageIMessageListAesBySessionid(
                    mSessionId);
        }
        for (int i = 0; i < imgList.size(); i++) {
            // A zero-length file is treated the same as a missing one.
            File img = new File(imgList.get(i).getLocalpath());
            if (img.exists() && img.length() > 0) {
                if (imgList.get(i).getMediadownloadstatus() == -1 || imgList.get(i).getMediadownloadstatus() == 0) {
                    // 30 * 24 * 60 * 60 * 1000L is 2,592,000,000 ms; the L makes the last product
                    // long, which matters because the value exceeds the int maximum of
                    // 2,147,483,647. The message time is compared directly with currentTimeMillis.
                    if (System.currentTimeMillis() - imgList.get(i).getTime() > 30 * 24 * 60 * 60 * 1000L) {
                        imgList.remove(i);
                        // Removing shifts the next element into index i, so i is stepped back to
                        // check it; with [old, old, new] both old entries are removed and new is
                        // kept.
                        i--;
                    }
                }
            }else {
                if (System.currentTimeMillis() - imgList.get(i).getTime() > 30 * 24 * 60 * 60 * 1000L) {
                    imgList.remove(i);
                    i--;
                }
            }
        }

        // Items are built only after filtering, so their indices match the pruned imgList used by
        // getMediaPath.
        for (int i = 0; i < imgList.size(); i++) {
            NSMediaItem item = new NSMediaItem(NSMediaItem.TYPE.PIC);
            item.thumbnailPath = imgList.get(i).getThumbnaillocalpath();
            item.mediaPath = imgList.get(i).getLocalpath();
            item.setMessage(imgList.get(i));
            items.add(item);
            if (imgList.get(i).getMsgid() == mMessageId){
                pos = i;
            }
            refreshGallery(imgList);
        }
        samplePagerAdapter.setChildViewLongClickListener(new NSMediaCenterPageAdapter.OnLongClickListener() {
            @Override
            public void onLongClick() {
                showActionSheet();
            }
        });
        mGetMediaListener = new NSMediaCenterPageAdapter.GetMediaListener() {
            @Override
            public void getMediaPath(final int position, NSMediaCenterPageAdapter.OnReceiveMediaListener mReceiveMediaListener) {
                NSPhotoViewFragment.this.mReceiveMediaListener = mReceiveMediaListener;
                NSIMUtil.downloadImage(imgList.get(position), new NSIMUtil.DownLoadImageListener() {
                    @Override
                    public void onFinished(int result, String localPath) {
                        if (result == 0) {
                            NSPhotoViewFragment.this.mReceiveMediaListener.onReceiveMediaPath(position, imgList.get(position).getLocalpath());
                            mActivity.setResult(Activity.RESULT_OK);
                        }
                    }
                });
            }
        };
        samplePagerAdapter.setGetMeidaListener(mGetMediaListener);
        samplePagerAdapter.setChildViewClickListener(new NSMediaCenterPageAdapter.OnClickListener() {
            @Override
            public void onClick() {
                mActivity.finish();
            }
        });
    }

    /**
     * Records the image count in imgSize; nothing else reads the list here.
     */
    private void refreshGallery(List<NSIMCommNormalMessage> imgList) {
        imgSize = imgList.size();
    }


    /**
     * Shows one message looked up by mMessageId as a single page. Its type is GIF when the
     * filename ends with ".gif" (case-sensitive) and PIC otherwise. No media listener is set, so
     * this fragment requests no download for it.
     */
    private void initWhenFromEmojiImg() {
        nsImImgBackmenu.setVisibility(View.GONE);
        NSIMCommNormalMessage message = isSecretChat ?
                NSSecretIMessageSqlManager.getInstance().queryIMessageByMessageId(mMessageId) :
                NSIMessageSqlManager.getInstance().queryIMessageByMessageId(mMessageId);
        this.imgList = new ArrayList<NSIMCommNormalMessage>();
        this.imgList.add(message);
        for (int i = 0; i < this.imgList.size(); i++) {
            // TYPE.ITEM is only a placeholder; the branch below always replaces it with GIF or
            // PIC.
            NSMediaItem item = new NSMediaItem(NSMediaItem.TYPE.ITEM);
            item.mediaPath = this.imgList.get(i).getLocalpath();
            item.setMessage(this.imgList.get(i));
            if (this.imgList.get(i).getFilename().endsWith(".gif")) {

                item.type = NSMediaItem.TYPE.GIF;
            } else {
                item.type = NSMediaItem.TYPE.PIC;
            }
            items.add(item);
        }

        samplePagerAdapter.setChildViewLongClickListener(new NSMediaCenterPageAdapter.OnLongClickListener() {
            @Override
            public void onLongClick() {
                showActionSheet();
            }
        });
        samplePagerAdapter.setChildViewClickListener(new NSMediaCenterPageAdapter.OnClickListener() {
            @Override
            public void onClick() {
                mActivity.finish();
            }
        });
    }

    /**
     * Kept in a field so the locate action can dismiss the sheet; replaced on every
     * showActionSheet call.
     */
    NSPopWindow popWindow;

    /**
     * Builds the long-press sheet each time it is shown. Outside secret chat it offers collect
     * (when canCollectionflagAbility allows), forward, save and save to cloud (when canMcmability
     * allows). Locate and cancel are always added. Each action reads items.get(pos) at tap time,
     * not when the sheet is built.
     */
    public void showActionSheet() {
        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity)
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .setTitle("")
                .setMessage("");
        if (!isSecretChat) {
            if (NSSdkIMEngine.canCollectionflagAbility()) {
                builder.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_im_store), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        NSMediaItem item = items.get(pos);
                        List<NSIMCommNormalMessage> id = new ArrayList<>();
                        id.add(item.getMessage());
                        // Collects a one-element list holding the current page's message.
                        NSMessageBridge.getInstance().setCollection(id, NSPhotoViewFragment.this);
                    }
                }));
            }
            builder.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_im_item_message_forward), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    NSMediaItem item = items.get(pos);
                    List<NSIMCommNormalMessage> id = new ArrayList<NSIMCommNormalMessage>();
                    id.add(item.getMessage());
                    // Forwards only the current page's message.
                    navigateToContactSelectPage(id);
                }
            }));
            builder.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_im_chato_image_save), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    NSMediaItem item = items.get(pos);
                    String imgUrl = item.mediaPath; //获取图片地址
                    // Saves the file at the item's mediaPath; see saveImageToGallery for the
                    // missing-file case.
                    saveImageToGallery(imgUrl);
                }
            }));
            if (NSSdkIMEngine.canMcmability()) {
                builder.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_sdk_save_on_cloud), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        NSMediaItem item = items.get(pos);
                        NSIMCommNormalMessage message = item.getMessage();
                        // Image messages send their image content with an empty fileId, and cloud
                        // images send their fileid and content; for any other MIME type both
                        // strings stay empty.
                        int mimeType = NSContentParser.getMimeType(message);
                        String content = "";
                        String fileId = "";
                        if (mimeType == NSContentParser.MIME_IMAGE) {
                            content = NSContentParser.getImage(message).toString();
                        } else if (NSContentParser.getMimeType(message) == NSContentParser.MIME_CLOUDIMAGE) {
                            NSCloudImageContent cloudImage =
                                    NSContentParser.getCloudImageDocument(message);
                            fileId = cloudImage.fileid;
                            content = cloudImage.toString();
                        }
                        NSDocumentUtils.saveDocument(fileId, content, NSPhotoViewFragment.this);
                    }
                }));
            }
        }
        builder.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_im_locate_chat), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                // The sheet is dismissed first, then opening the chat is posted to the UI thread.
                popWindow.dismiss();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NSMediaItem item = items.get(pos);
                        goMessageChatActivity(item.getMessage());
                    }
                });
            }
        }));
        // Cancel has no listener and only closes the sheet.
        builder.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_im_item_cancel), NSPopItemAction.PopItemStyle.Cancel));

        popWindow = builder.create();
        popWindow.show();
    }

    /**
     * Saves only when a file exists at the given path; otherwise it shows a long toast and saves
     * nothing.
     */
    private void saveImageToGallery(String imgUrl) {
        File imgFile = new File(imgUrl);
        if (imgFile.exists()) {
            NSPhotoUtils.saveImageToGallery(mActivity, imgUrl);
        } else {
            Toast.makeText(
                    mActivity, NSIMUtil.getString(R.string.ns_im_imutils_dialog_yesornodownload_second),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves the session id and name for the message's conversation through the matching store,
     * wraps them with the group flag in member info, and posts a start-chat event carrying the
     * message on the default EventBus. The event is typed FromType.SEARCH.
     */
    private void goMessageChatActivity(NSIMCommNormalMessage message) {
        NSIThreadInfo threadInfo = new NSIThreadInfo();
        if (isSecretChat) {
            NSSecretConversationSqlManager.getInstance().processSessionName(message, threadInfo);
        } else {
            NSConversationSqlManager.getInstance().processSessionName(message, threadInfo);
        }
        NSGetMemberRspInfo imUserInfo = new NSGetMemberRspInfo();
        imUserInfo.setImAccount(threadInfo.getThread_sessionId());
        imUserInfo.setUsername(threadInfo.getSessionName());
        imUserInfo.setFromGroup(message.getIsgroup());
        NSStartMessageChatActivityEvent event = new NSStartMessageChatActivityEvent(NSStartMessageChatActivityEvent.FromType.SEARCH);
        // 1 = secret chat, 0 = normal chat
        event.setChatType(isSecretChat ? 1 : 0);
        event.setMemberRspInfo(imUserInfo);
        event.setMessageObj(message);
        EventBus.getDefault().post(event);
    }

    /**
     * Passes the host activity to the bridge, which handles contact selection and forwarding.
     */
    public void navigateToContactSelectPage(List<NSIMCommNormalMessage> msgIds) {
        NSMessageBridge messageBridge = NSMessageBridge.getInstance();
        messageBridge.forwardMessageToContact(msgIds, mActivity);
    }

    private void refreshUIView() {

    }

    @Override
    public void handleMessage(Message msg) {
        int code = msg.what;
    }


    @Override
    public void onLeftButtonClick() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
