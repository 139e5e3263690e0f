/*
 * Binds a list of saved favourites to a RecyclerView, with a search-bar header row above them when
 * not in search mode. getItemViewType picks one of ten row kinds from each entry's collection
 * type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the
 * shared username, date and swipe-delete parts before a type-specific bind method parses the
 * entry's JSON content and wires its click handlers. User actions are not handled here but
 * forwarded through OnItemClickListener. Voice rows first download their file through the download
 * manager singleton, whose updates reach the adapter through an observer registered in the
 * constructor and detached by removeObserver.
 */
package com.obvivex.tordara.more.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.entity.NSMyURLSpan;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSShareUtil;
import com.obvivex.tordara.base.view.NSEmojiConfig;
import com.obvivex.tordara.base.view.NSMovementMethod;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSVideoLayout;
import com.obvivex.tordara.base.view.recyclerview.listener.NSSmoothCloseAnimatorListener;
import com.obvivex.tordara.base.view.recyclerview.view.NSSwipeMenuView;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.net.bean.NSCollectionContent;
import com.obvivex.tordara.more.net.bean.NSCollectionInfo;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 收藏列表适配器
 */

public class NSFavouriteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide requests, resources, strings and highlight colors in every bind method.
     */
    private Context context;

    /**
     * 是否在搜索条件下适配构造列表项
     */
    private boolean search;

    /**
     * 列表数据源
     */
    private List<NSCollectionInfo> collectionInfoList;

    /**
     * 列表项类型
     */
    private static final int UNKNOWN = -1;
    /**
     * View type ids returned by getItemViewType and switched on in getLayoutResId and
     * getViewHolder; each must be distinct, and a new row kind needs a case in all three places.
     */
    private static final int HEADER = 0;
    private static final int ITEM_IMAGE = 1;
    private static final int ITEM_VIDEO = 2;
    private static final int ITEM_VOICE = 3;
    private static final int ITEM_ARTICLE = 4;
    private static final int ITEM_CONTACT_CARD = 5;
    private static final int ITEM_TEXT = 6;
    private static final int ITEM_LOCATION = 7;
    private static final int ITEM_FILE = 8;
    private static final int ITEM_SHARE = 9;

    /**
     * 保存搜索关键字
     */
    private String searchedText;

    /**
     * Shared by all instances: no disk cache, memory cache allowed, and the original image size is
     * kept so processLinkMsgImage can scale the bitmap itself.
     */
    public static RequestOptions requestOptionsDefWithoutCache = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

    /**
     * Holds only the most recent voice download started by a click; each new voice click replaces
     * it, so the observer reacts to that one task alone.
     */
    private NSDownloadTask downloadTask;
    /**
     * Created once per adapter; it stays registered with the download manager until removeObserver
     * is called.
     */
    private DownloadObserver downloadObserver;

    /**
     * 保存收藏语音时的 语音图标View
     */
    private Map<String, ImageView> voiceViewMap;
    /**
     * May be null; every call site checks it first, so actions are silently dropped until
     * setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * search is fixed for the adapter's lifetime and decides whether a header row exists, how
     * adapter positions map to list indices, whether titles are highlighted and whether rows can
     * be swiped.
     */
    public NSFavouriteListAdapter(Context context, boolean search) {
        this.context = context;
        this.search = search;

        // Maps a voice entry's file code to the icon view of the row that was clicked, so playback
        // started later from the observer can still reach that view.
        voiceViewMap = new HashMap<>();

        downloadObserver = new DownloadObserver() {
            @Override
            public void update(NSDownloadTask task) {

                // Before any voice click there is no task to match, so updates from other
                // downloads are ignored.
                if (downloadTask == null) {
                    return;
                }

                // Updates for other downloads are skipped by comparing item ids; for the tracked
                // task, ERROR ends handling and COMPLETE hands the saved file path and the stored
                // icon view to playVoice.
                if (downloadTask.nsDownloadItemInfo.id.equals(task.nsDownloadItemInfo.id)) {
                    if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.ERROR) {
                        return;
                    }
                    if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                        playVoice(downloadTask.nsDownloadItemInfo.getSaveFileFullPath(), voiceViewMap.get(downloadTask.nsDownloadItemInfo.fileId));
                        return;
                    }
                }
            }
        };
        // Registration happens at construction, so the adapter receives updates for every download
        // the manager reports, not only the voice ones.
        NSDownloadManager.getInstance().addObserver(downloadObserver);
    }

    /**
     * The caller's list is stored, not copied, so appendData and deleteData later change that same
     * list object.
     */
    public void setData(List<NSCollectionInfo> collectionInfoList) {
        this.collectionInfoList = collectionInfoList;
        notifyDataSetChanged();
    }

    public void appendData(List<NSCollectionInfo> collectionInfoList) {
        // Does nothing when setData was never called, or when the new page is null or empty;
        // otherwise the whole list is redrawn rather than just the added range.
        if (this.collectionInfoList != null && collectionInfoList != null && collectionInfoList.size() > 0) {
            this.collectionInfoList.addAll(collectionInfoList);
            notifyDataSetChanged();
        }
    }

    public interface OnNoDataListener {
        void onNoData();
    }

    /**
     * Removes one entry by collection id and notifies only its row, then calls onNoDataListener
     * once the list becomes empty; an unknown id or an empty list changes nothing.
     */
    public void deleteData(String collectionId, OnNoDataListener onNoDataListener) {
        if (this.collectionInfoList != null && this.collectionInfoList.size() > 0) {
            int index = -1;
            int i = 0;
            // The loop does not stop at the first match, so with duplicate ids the last matching
            // entry is the one removed.
            for (NSCollectionInfo collection : this.collectionInfoList) {
                if (collection.getCollectionId().equals(collectionId)) {
                    index = i;
                }
                i++;
            }

            if (index > -1) {
                this.collectionInfoList.remove(index);

                // The list index is shifted by one, the same offset used for the header row in
                // non-search mode.
                int pos = index + 1;
                notifyItemRemoved(pos);

                if (this.collectionInfoList.size() == 0) {
                    if (onNoDataListener != null) {
                        onNoDataListener.onNoData();
                    }
                }
            }
        }

    }

    /**
     * Only read when search is true, where it is passed to NSColorUtils.highlight; it should be
     * set before the rows are bound.
     */
    public void setSearchedText(String searchedText) {
        this.searchedText = searchedText;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Pairs with the addObserver call in the constructor; the owner should call it when the list
     * goes away so the manager stops notifying this adapter.
     */
    public void removeObserver() {
        if (downloadObserver != null) {
            NSDownloadManager.getInstance().removeObserver(downloadObserver);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getLayoutResId returns -1 for UNKNOWN or for any unlisted view type. In that case no
        // layout is inflated and an empty holder is returned, which onBindViewHolder leaves unbound.
        int layoutRes = getLayoutResId(viewType);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return layoutRes == -1 ? new RecyclerView.ViewHolder(new View(parent.getContext())) {
        } : getViewHolder(parent, viewType, layoutRes);
    }

    /**
     * Returns -1 for UNKNOWN and any id not listed; onCreateViewHolder relies on that value to
     * fall back to an empty view.
     */
    private int getLayoutResId(int viewType) {
        int layoutRes = -1;
        switch (viewType) {
            case HEADER:
                layoutRes = R.layout.ns_more_favourite_item_search_bar;
                break;
            case ITEM_IMAGE:
                layoutRes = R.layout.ns_more_favourite_item_image;
                break;
            case ITEM_VIDEO:
                layoutRes = R.layout.ns_more_favourite_item_video;
                break;
            case ITEM_VOICE:
                layoutRes = R.layout.ns_more_favourite_item_voice;
                break;
            case ITEM_ARTICLE:
                layoutRes = R.layout.ns_more_favourite_item_article;
                break;
            case ITEM_CONTACT_CARD:
                layoutRes = R.layout.ns_more_favourite_item_contact_card;
                break;
            case ITEM_TEXT:
                layoutRes = R.layout.ns_more_favourite_item_text;
                break;
            case ITEM_LOCATION:
                layoutRes = R.layout.ns_more_favourite_item_location;
                break;
            case ITEM_FILE:
                layoutRes = R.layout.ns_more_favourite_item_file;
                break;
            case ITEM_SHARE:
                layoutRes = R.layout.ns_more_favourite_item_share;
                break;
            default:
            case UNKNOWN:
                break;
        }
        return layoutRes;
    }

    /**
     * Must list the same view types as getLayoutResId, since the layout inflated here has to
     * contain the views the chosen holder binds. The view is inflated with the parent for layout
     * params but not attached, as RecyclerView attaches it itself.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType, int layoutRes) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case HEADER:
                viewHolder = new HeaderHolder(itemView);
                break;
            case ITEM_IMAGE:
                viewHolder = new ImageHolder(itemView);
                break;
            case ITEM_VIDEO:
                viewHolder = new VideoHolder(itemView);
                break;
            case ITEM_VOICE:
                viewHolder = new VoiceHolder(itemView);
                break;
            case ITEM_ARTICLE:
                viewHolder = new ArticleHolder(itemView);
                break;
            case ITEM_CONTACT_CARD:
                viewHolder = new ContactCardHolder(itemView);
                break;
            case ITEM_TEXT:
                viewHolder = new TextHolder(itemView);
                break;
            case ITEM_LOCATION:
                viewHolder = new LocationHolder(itemView);
                break;
            case ITEM_FILE:
                viewHolder = new FileHolder(itemView);
                break;
            case ITEM_SHARE:
                viewHolder = new ShareHolder(itemView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows with an unknown view type get an empty holder that matches no branch below (see onCreateViewHolder).
        // The header only appears when not searching. It binds just the search-button click and
        // has no data entry of its own.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).searchButton.setOnClickListener(new View.OnClickListener() {
                // Set again on every bind, replacing the previous listener on the recycled header.
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.searchBarClicked();
                    }
                }
            });

        } else if (holder instanceof ImageHolder) {
            ImageHolder viewHolder = (ImageHolder) holder;

            // Maps the adapter position to a list index: equal in search mode, one less otherwise
            // because position 0 is the header. With three entries and no search, position 1 reads
            // index 0 and position 3 reads index 2.
            NSCollectionInfo collectionInfo = search ? collectionInfoList.get(position) : collectionInfoList.get(position - 1);
            bindCommonItem(viewHolder, collectionInfo);
            bindImage(viewHolder, collectionInfo);

        } else if (holder instanceof VideoHolder) {
            VideoHolder viewHolder = (VideoHolder) holder;

            NSCollectionInfo collectionInfo = search ? collectionInfoList.get(position) : collectionInfoList.get(position - 1);
            bindCommonItem(viewHolder, collectionInfo);
            bindVideo(viewHolder, collectionInfo);

        } else if (holder instanceof VoiceHolder) {
            VoiceHolder viewHolder = (VoiceHolder) holder;

            NSCollectionInfo collectionInfo = search ? collectionInfoList.get(position) : collectionInfoList.get(position - 1);
            bindCommonItem(viewHolder, collectionInfo);
            bindVoice(viewHolder, collectionInfo);

        } else if (holder instanceof ArticleHolder) {
            ArticleHolder viewHolder = (ArticleHolder) holder;

            NSCollectionInfo collectionInfo = search ? collectionInfoList.get(position) : collectionInfoList.get(position - 1);
            bindCommonItem(viewHolder, collectionInfo);
            bindArticle(viewHolder, collectionInfo);

        } else if (holder instanceof ContactCardHolder) {
            ContactCardHolder viewHolder = (ContactCardHolder) holder;

            NSCollectionInfo collectionInfo = search ? collectionInfoList.get(position) : collectionInfoList.get(position - 1);
            bindCommonItem(viewHolder, collectionInfo);
            bindContactCard(viewHolder, collectionInfo);

        } else if (holder instanceof TextHolder) {
            TextHolder viewHolder = (TextHolder) holder;

            NSCollectionInfo collectionInfo = search ? collectionInfoList.get(position) : collectionInfoList.get(position - 1);
            bindCommonItem(viewHolder, collectionInfo);
            bindText(viewHolder, collectionInfo);

        } else if (holder instanceof LocationHolder) {
            LocationHolder viewHolder = (LocationHolder) holder;

            NSCollectionInfo collectionInfo = search ? collectionInfoList.get(position) : collectionInfoList.get(position - 1);
            bindCommonItem(viewHolder, collectionInfo);
            bindLocation(viewHolder, collectionInfo);

        } else if (holder instanceof FileHolder) {
            FileHolder viewHolder = (FileHolder) holder;

            NSCollectionInfo collectionInfo = search ? collectionInfoList.get(position) : collectionInfoList.get(position - 1);
            bindCommonItem(viewHolder, collectionInfo);
            bindFile(viewHolder, collectionInfo);

        } else if (holder instanceof ShareHolder) {
            ShareHolder viewHolder = (ShareHolder) holder;

            NSCollectionInfo collectionInfo = search ? collectionInfoList.get(position) : collectionInfoList.get(position - 1);
            bindCommonItem(viewHolder, collectionInfo);
            bindShareLink(viewHolder, collectionInfo);
        }
    }

    /**
     * Parsed with fastjson on every bind and not cached; each row type reads different fields of
     * the same NSCollectionContent shape.
     */
    private NSCollectionContent getCollectionContent(NSCollectionInfo collectionInfo) {
        return JSON.parseObject(collectionInfo.getCollectionContent(), NSCollectionContent.class);
    }

    /**
     * 图片收藏
     */
    private void bindImage(ImageHolder viewHolder, NSCollectionInfo collectionInfo) {
        final NSCollectionContent collectionContent = getCollectionContent(collectionInfo);

        // For image entries the file code is the id of the picture itself, also passed to
        // imageViewClicked.
        String fileId = collectionContent.getFileCode();

        String photoUrl = NSConstants.getPhotoUrlByFileId(fileId);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();

        // Requests the picture at the size set in the layout params: a 200 by 150 view appends
        // "&resolution=200x150" and also limits the decoded width to 200.
        Glide.with(context).load(photoUrl + "&resolution=" + lp.width + "x" + lp.height).apply(new RequestOptions().placeholder(R.drawable.ns_sdk_background_placeholder).override(lp.width)).into(viewHolder.imageView);

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.imageViewClicked(collectionContent.getFileCode(), viewHolder.imageView);
                }
            }
        });
    }

    /**
     * 视频收藏
     */
    private void bindVideo(VideoHolder viewHolder, NSCollectionInfo collectionInfo) {
        final NSCollectionContent collectionContent = getCollectionContent(collectionInfo);

        String imageCode = collectionContent.getImageCode();
        String photoUrl = NSConstants.getPhotoUrlByFileId(imageCode);

        // The video row shows only a snapshot built from the image code; no video is played inside
        // the list.
        viewHolder.videoLayout.showSnapshot(photoUrl);

        Context context = viewHolder.itemView.getContext();
        // The play button is set to 40dp by 40dp, converted to pixels for the current screen
        // density.
        viewHolder.videoLayout.setWidthHeightOfPlayButton(NSDensityUtil.dp2px(context, 40), NSDensityUtil.dp2px(context, 40));

        // A tap on the play button and a tap anywhere on the content layout both report the
        // video's file code and snapshot image code to the same callback.
        viewHolder.videoLayout.setOnVideoClickListener(new NSVideoLayout.OnVideoClickListener() {
            @Override
            public void onVideoBeforePlayClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.videoLayoutClicked(collectionContent.getFileCode(), collectionContent.getImageCode());
                }
            }

            @Override
            public void onVideoPlayingClick(View view, String path) {

            }
        });

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.videoLayoutClicked(collectionContent.getFileCode(), collectionContent.getImageCode());
                }
            }
        });
    }

    /**
     * 语音收藏
     */
    private void bindVoice(VoiceHolder viewHolder, NSCollectionInfo collectionInfo) {
        final NSCollectionContent collectionContent = getCollectionContent(collectionInfo);

        // For voice entries the content field holds the duration text, shown as is.
        String duration = collectionContent.getContent();
        viewHolder.durationText.setText(duration);

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new file name is made on each click from the current time down to the second,
                // so taps in different seconds save under different names.
                String voiceName = "voice_" + new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.US).format(new Date(System.currentTimeMillis()));
                // The icon view is stored before the download starts, so the observer can find it
                // if the download finishes later.
                voiceViewMap.put(collectionContent.getFileCode(), viewHolder.voiceView);
                downloadTask = NSDownloadManager.getInstance().downloadFile(collectionContent.getFileCode(), voiceName, NSUserFileAccessor.FAVOURITES_PATH);
                // When the manager reports the file as already complete, playback starts at once;
                // otherwise the observer starts it on the COMPLETE update.
                if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                    playVoice(downloadTask.nsDownloadItemInfo.getSaveFileFullPath(), voiceViewMap.get(collectionContent.getFileCode()));
                }
            }
        });
    }

    /**
     * 文章收藏
     */
    private void bindArticle(ArticleHolder viewHolder, NSCollectionInfo collectionInfo) {
        final NSCollectionContent collectionContent = getCollectionContent(collectionInfo);

        String photoUrl = NSConstants.getPhotoUrlByFileId(collectionContent.getImageCode());

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.portraitView.getLayoutParams();

        // The cover image is requested at the size of the portrait view's layout params.
        NSImageUtil.renderImageView(context, viewHolder.portraitView, photoUrl, lp.width, lp.height);

        viewHolder.articleContentText.setText(collectionContent.getTitle());

        // Only search results are highlighted; searchedText must be set before binding or
        // highlight receives null.
        if (search) {
            NSColorUtils.highlight(searchedText, collectionContent.getTitle(), NSColorUtils.getHighlightColor(context), viewHolder.articleContentText);
        }

        int articleType = collectionContent.getArticleType();
        Drawable drawable;
        // Type 1 shows the picture-and-text badge, 2 the video badge, and any other value,
        // including 0, falls back to the link badge.
        if (articleType == 1) {
            drawable = context.getResources().getDrawable(R.drawable.ns_ic_moments_subscript_picture);
            viewHolder.articleTypeView.setText(context.getString(R.string.ns_moments_picture_and_text));
        } else if (articleType == 2) {
            drawable = context.getResources().getDrawable(R.drawable.ns_ic_moments_subscript_video);
            viewHolder.articleTypeView.setText(context.getString(R.string.ns_moments_video));
        } else {
            drawable = context.getResources().getDrawable(R.drawable.ns_ic_moments_subscript_link);
            viewHolder.articleTypeView.setText(context.getString(R.string.ns_moments_link));
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // own minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.articleTypeView.setCompoundDrawables(drawable, null, null, null);

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // For articles the content field holds the address handed to
                    // articleViewClicked, while the title is what the row shows.
                    onItemClickListener.articleViewClicked(collectionContent.getContent());
                }
            }
        });
    }

    /**
     * 个人名片收藏
     */
    private void bindContactCard(ContactCardHolder viewHolder, NSCollectionInfo collectionInfo) {
        final NSCollectionContent collectionContent = getCollectionContent(collectionInfo);

        // For contact cards the title is the name and the content the phone number; the same pair
        // is passed to contactCardClicked.
        viewHolder.contactNameView.setText(collectionContent.getTitle());

        if (search) {
            NSColorUtils.highlight(searchedText, collectionContent.getTitle(), NSColorUtils.getHighlightColor(context), viewHolder.contactNameView);
        }

        viewHolder.contactPhoneView.setText(collectionContent.getContent());

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.contactCardClicked(collectionContent.getTitle(), collectionContent.getContent());
                }
            }
        });
    }

    /**
     * 文本收藏
     */
    private void bindText(TextHolder viewHolder, NSCollectionInfo collectionInfo) {
        final NSCollectionContent collectionContent = getCollectionContent(collectionInfo);

        // Emoji codes in the title are turned into image spans aligned to the bottom with size 16
        // before the text is shown.
        final SpannableString spannableString = NSEmojiConfig.getInstance(context).getEmojiString(collectionContent.getTitle(), ImageSpan.ALIGN_BOTTOM, 16);
        viewHolder.textView.setText(spannableString);

        // In search mode the highlight replaces link detection; links are only made clickable in
        // the normal list.
        if (search) {
            // Highlighting works on the view's plain string, so the search term is matched against
            // the characters of the text itself.
            NSColorUtils.highlight(searchedText, viewHolder.textView.getText().toString(), NSColorUtils.getHighlightColor(context), viewHolder.textView);
        } else {
            addLinks(viewHolder.textView, collectionInfo.getFromUsername(), spannableString);
        }

        // The same action is handed to NSMovementMethod and to the content layout, so both end in
        // textViewClicked with the emoji spannable.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.textViewClicked(spannableString);
                }
            }
        };
        NSMovementMethod nsMovementMethod = new NSMovementMethod(listener);
        viewHolder.textView.setMovementMethod(nsMovementMethod);

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.textViewClicked(spannableString);
                }
            }
        });
    }

    /**
     * 识别链接、邮箱、手机号码，进行超链接设定
     *
     * @param usernameText 用于设置链接的 TextView
     * @param username     传给链接 span 的用户名
     * @param text         字符串字符
     */
    private void addLinks(TextView usernameText, String username, SpannableString text) {
        // Linkify runs on the view's current text to find web addresses, email addresses and phone
        // numbers, leaving plain URLSpans on that text.
        Linkify.addLinks(usernameText, NSMyURLSpan.WEB_URL, null);
        Linkify.addLinks(usernameText, NSMyURLSpan.EMAIL_ADDRESS, null);
        Linkify.addLinks(usernameText, NSMyURLSpan.PHONE_URL, null);

        int end;
        URLSpan[] urlSpans;
        // When Linkify left text that is not Spannable there are no spans to read, and the view
        // keeps its text unchanged.
        if (usernameText.getText() instanceof Spannable) {
            end = usernameText.getText().length();
            Spannable spannable = ((Spannable) usernameText.getText());
            urlSpans = spannable.getSpans(0, end, URLSpan.class);
            // Each URLSpan found is copied as an NSMyURLSpan carrying the username onto the same
            // range of the original spannable; setting that spannable back on the view afterwards
            // replaces the plain Linkify spans with these ones.
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                NSMyURLSpan myURLSpan = new NSMyURLSpan(url, username, context);

                // Spans with a null or empty address are skipped and get no replacement.
                if ((url == null) || (url.length() <= 0)) {
                    continue;
                }

                int start = spannable.getSpanStart(urlSpan);
                end = spannable.getSpanEnd(urlSpan);

                try {
                    // SPAN_EXCLUSIVE_INCLUSIVE lets the span grow when text is inserted at its
                    // end; a range that setSpan rejects is logged and skipped instead of ending
                    // the loop.
                    text.setSpan(myURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                    NSLog.w(e.getMessage());
                }
            }
            usernameText.setText(text);
        }
    }

    /**
     * 地理位置收藏
     */
    private void bindLocation(LocationHolder viewHolder, NSCollectionInfo collectionInfo) {
        final NSCollectionContent collectionContent = getCollectionContent(collectionInfo);

        // For locations the title is the place name and the content the address; both go to
        // locationViewClicked after the coordinates.
        viewHolder.addressText.setText(collectionContent.getTitle());

        if (search) {
            NSColorUtils.highlight(searchedText, collectionContent.getTitle(), NSColorUtils.getHighlightColor(context), viewHolder.addressText);
        }

        viewHolder.locationText.setText(collectionContent.getContent());

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Longitude comes before latitude in this call, matching the order in
                    // OnItemClickListener.
                    onItemClickListener.locationViewClicked(collectionContent.getLongitude(), collectionContent.getLatitude(), collectionContent.getTitle(), collectionContent.getContent());
                }
            }
        });
    }

    /**
     * 文件收藏
     */
    private void bindFile(FileHolder viewHolder, NSCollectionInfo collectionInfo) {
        final NSCollectionContent collectionContent = getCollectionContent(collectionInfo);

        // The file icon is chosen from the file name in the title.
        viewHolder.fileTypeImage.setImageResource(NSFileUtils.getFileResourceByName(collectionContent.getTitle()));

        viewHolder.fileNameText.setText(collectionContent.getTitle());

        if (search) {
            NSColorUtils.highlight(searchedText, collectionContent.getTitle(), NSColorUtils.getHighlightColor(context), viewHolder.fileNameText);
        }

        // For file entries the content field holds the size text, shown as is.
        viewHolder.fileSizeText.setText(collectionContent.getContent());

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.fileViewClicked(collectionContent.getFileCode(), collectionContent.getTitle());
                }
            }
        });
    }

    /**
     * 分享链接收藏
     */
    private void bindShareLink(ShareHolder viewHolder, NSCollectionInfo collectionInfo) {
        final NSCollectionContent collectionContent = getCollectionContent(collectionInfo);

        // The link's preview image is loaded before the title is set; the load finishes later
        // through Glide.
        processLinkMsgImage(collectionContent, viewHolder.linkSourceImage);

        viewHolder.linkTitleText.setText(collectionContent.getTitle());

        if (search) {
            NSColorUtils.highlight(searchedText, collectionContent.getTitle(), NSColorUtils.getHighlightColor(context), viewHolder.linkTitleText);
        }

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.shareViewClicked(collectionContent.getLinkUrl());
                }
            }
        });
    }

    private void processLinkMsgImage(NSCollectionContent urlContent, final ImageView imageView) {
        String linkImage = urlContent.getLinkImage();
        // Images saved on the device are turned into a loadable address by NSShareUtil; other
        // values are loaded as they are.
        boolean isLocalImage = NSShareUtil.isLocalImage(linkImage);
        Glide.with(context).asBitmap().apply(requestOptionsDefWithoutCache).load(isLocalImage ?
                NSShareUtil.getLocalImageUrl(linkImage) :
                linkImage).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (bitmap == null) return;
                // The decoded bitmap is scaled to the width and height in the image view's layout
                // params before it is shown.
                ViewGroup.LayoutParams p = imageView.getLayoutParams();
                Bitmap b = NSImageUtil.zoomBitmap(bitmap, p.width, p.height);
                imageView.setImageBitmap(b);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On a failed load the image view is cleared.
                super.onLoadFailed(errorDrawable);
            }
        });
    }

    /**
     * 每一种列表项都有的内容视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindCommonItem(final CommonHolder viewHolder, final NSCollectionInfo collectionInfo) {
        // The username is also captured in final form for the listeners created below.
        final String username = collectionInfo.getFromUsername();
        viewHolder.usernameText.setText(username);

        // The timestamp is read as epoch milliseconds and shown with unpadded month and day in the
        // "yyyy/M/d" pattern.
        String date = NSDateUtil.formatDate(new Date(collectionInfo.getTimestamp()), "yyyy/M/d");
        viewHolder.dateText.setText(date);

        if (search) {
            // 关闭左滑或右滑
            viewHolder.swipeMenuView.setIos(false).setLeftSwipe(false).setRightSwipe(false);

            // Returning false leaves the touch unconsumed, so the row's click still fires;
            // itemTouched is reported on every touch event in search mode, not only on taps.
            viewHolder.contentLayout.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (onItemClickListener != null) {
                        onItemClickListener.itemTouched();
                    }
                    return false;
                }
            });
        } else {
            // Swiping is re-enabled in the normal list so the delete action can be revealed.
            viewHolder.swipeMenuView.setIos(false).setLeftSwipe(true).setRightSwipe(true);
        }

        viewHolder.deleteActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is reported only when NSSwipeMenuView has a cached view; otherwise the
                // tap does nothing.
                if (NSSwipeMenuView.getViewCache() != null) {
                    // The menu is closed first and the collection id is sent only when the close
                    // animation finishes; removing the row is left to the listener, for example by
                    // calling deleteData.
                    viewHolder.swipeMenuView.smoothClose(new NSSmoothCloseAnimatorListener() {
                        @Override
                        public void onFinish() {
                            if (onItemClickListener != null) {
                                onItemClickListener.deleteActionClicked(collectionInfo.getCollectionId());
                            }
                        }
                    });

                }

            }
        });
    }

    /**
     * Called both directly after a click and from the download observer, always with the local
     * saved path of the voice file.
     */
    private void playVoice(String path, ImageView voiceView) {
        if (onItemClickListener != null) {
            onItemClickListener.voiceViewClicked(path, voiceView);
        }
    }

    /**
     * Position 0 is the header only outside search mode; every other position is looked up in the
     * list with the same index offset as onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // Returns HEADER for the first row when not searching.
        if (!search && position == 0) {
            return HEADER;
        }

        // With no data set the count is 0 in search mode and 1 otherwise, so this is reached only
        // for positions the count does not cover.
        if (collectionInfoList == null) {
            return UNKNOWN;
        }

        int viewType = UNKNOWN;
        NSCollectionInfo collectionInfo = search ? collectionInfoList.get(position) : collectionInfoList.get(position - 1);
        int type = collectionInfo.getCollectionType();
        // Collection types not listed here stay UNKNOWN and get an empty, unbound row.
        switch (type) {
            case NSCollectionInfo.TYPE_IMAGE:
                viewType = ITEM_IMAGE;
                break;
            case NSCollectionInfo.TYPE_VIDEO:
                viewType = ITEM_VIDEO;
                break;
            case NSCollectionInfo.TYPE_VOICE:
                viewType = ITEM_VOICE;
                break;
            case NSCollectionInfo.TYPE_ARTICLE:
                viewType = ITEM_ARTICLE;
                break;
            case NSCollectionInfo.TYPE_CONTACT_CARD:
                viewType = ITEM_CONTACT_CARD;
                break;
            case NSCollectionInfo.TYPE_TEXT:
                viewType = ITEM_TEXT;
                break;
            case NSCollectionInfo.TYPE_LOCATION:
                viewType = ITEM_LOCATION;
                break;
            case NSCollectionInfo.TYPE_FILE:
                viewType = ITEM_FILE;
                break;
            case NSCollectionInfo.TYPE_SHARE:
                viewType = ITEM_SHARE;
                break;
            default:
                break;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        // Outside search mode one extra row is counted for the header: three entries give four
        // rows, and a null list gives the header alone.
        if (search) {
            return collectionInfoList == null ? 0 : collectionInfoList.size();
        } else {
            return collectionInfoList == null ? 1 : collectionInfoList.size() + 1;
        }
    }

    /**
     * Base holder for every data row; the type-specific holders extend it and add their own views.
     */
    class CommonHolder extends RecyclerView.ViewHolder {
        @BindView(2131428235)
        TextView usernameText;
        @BindView(R.id.date_text)
        TextView dateText;
        @BindView(R.id.content_layout)
        LinearLayout contentLayout;
        @BindView(R.id.delete_action)
        TextView deleteActionView;
        @BindView(R.id.swipe_view)
        NSSwipeMenuView swipeMenuView;

        CommonHolder(View itemView) {
            super(itemView);
            // ButterKnife binds by the runtime class, so this single call also fills the fields
            // declared in the subclasses, which therefore do not bind again.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the search-bar row; it does not extend CommonHolder because the header has no
     * username, date or swipe menu.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_bar)
        NSSearchButton searchButton;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ImageHolder extends CommonHolder {
        @BindView(R.id.image_view)
        ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
        }
    }

    class VideoHolder extends CommonHolder {
        @BindView(R.id.video_layout)
        NSVideoLayout videoLayout;

        VideoHolder(View itemView) {
            super(itemView);
        }
    }

    class VoiceHolder extends CommonHolder {
        @BindView(R.id.duration_text)
        TextView durationText;
        @BindView(R.id.voice_view)
        ImageView voiceView;

        VoiceHolder(View itemView) {
            super(itemView);
        }
    }

    class ArticleHolder extends CommonHolder {
        @BindView(R.id.article_content_text)
        TextView articleContentText;
        @BindView(R.id.article_type_view)
        TextView articleTypeView;
        @BindView(R.id.portrait_view)
        ImageView portraitView;

        ArticleHolder(View itemView) {
            super(itemView);
        }
    }

    class ContactCardHolder extends CommonHolder {
        @BindView(R.id.contact_name)
        TextView contactNameView;
        @BindView(R.id.contact_phone)
        TextView contactPhoneView;

        ContactCardHolder(View itemView) {
            super(itemView);
        }
    }

    class TextHolder extends CommonHolder {
        @BindView(R.id.text_view)
        TextView textView;

        TextHolder(View itemView) {
            super(itemView);
        }
    }

    class LocationHolder extends CommonHolder {
        @BindView(R.id.address_text)
        TextView addressText;
        @BindView(R.id.location_text)
        TextView locationText;

        LocationHolder(View itemView) {
            super(itemView);
        }
    }

    class FileHolder extends CommonHolder {
        @BindView(R.id.file_name_text)
        TextView fileNameText;
        @BindView(R.id.file_size_text)
        TextView fileSizeText;
        @BindView(R.id.file_type_image)
        ImageView fileTypeImage;

        FileHolder(View itemView) {
            super(itemView);
        }
    }

    class ShareHolder extends CommonHolder {
        @BindView(R.id.link_title_text)
        TextView linkTitleText;
        @BindView(R.id.link_source_image)
        ImageView linkSourceImage;

        ShareHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives every user action from the list; the adapter itself performs no navigation,
     * playback, deletion or search.
     */
    public interface OnItemClickListener {
        /**
         * Called only once the voice file is present locally, with its saved path and the icon
         * view of the clicked row.
         */
        void voiceViewClicked(String path, ImageView voiceView);

        void imageViewClicked(String fileId, ImageView thumbnail);

        void videoLayoutClicked(String fileId, String snapshotFileId);

        void articleViewClicked(String url);

        void contactCardClicked(String name, String phone);

        /**
         * Coordinates and both texts come straight from the entry's parsed content.
         */
        void locationViewClicked(double longitude, double latitude, String markerTitle, String address);

        void fileViewClicked(String fileId, String fileName);

        void shareViewClicked(String url);

        /**
         * Receives the emoji spannable built in bindText, not the highlighted text.
         */
        void textViewClicked(CharSequence text);

        void searchBarClicked();

        /**
         * Sent after the swipe menu has closed; the row stays in the list until deleteData is
         * called.
         */
        void deleteActionClicked(String collectionId);

        /**
         * Only sent in search mode, from the content layout's touch listener.
         */
        void itemTouched();
    }
}
