/*
 * Shows a paged list of saved favourites that can be filtered by type, and opens each kind of
 * entry (image, video, voice, article, contact card, text, location, file, share link) in its own
 * viewer, page or action sheet. A presenter built in onAttach loads pages. Results arrive through
 * showFavouriteList for a fresh first page and through appendFavouriteList for further pages, and
 * both store the timestamp that load-more sends back as its cursor. Clicking the title opens a
 * grid of types under the title bar. Picking a type records it in the shared type field and
 * reloads from timestamp 0. Voice playback is started and stopped by posting events on the default
 * EventBus, and opening an article passes through the fragment's handler before its HTTP request
 * is sent.
 */
package com.obvivex.tordara.more.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvivex.tordara.base.activity.NSBaseActivity;
import com.obvivex.tordara.base.bean.NSAppParam;
import com.obvivex.tordara.base.bean.NSArticleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.event.NSArticleDetailBundleInfoEvent;
import com.obvivex.tordara.base.event.NSFavouriteVoiceEvent;
import com.obvivex.tordara.base.event.message.NSMessageDetailEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.articledetail.bean.NSArticleDetailReqInfo;
import com.obvivex.tordara.base.net.articledetail.req.NSArticleDetailReqEvent;
import com.obvivex.tordara.base.net.articledetail.rsp.NSArticleDetailRsp;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSContactUtils;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.more.adapter.NSFavouriteListAdapter;
import com.obvivex.tordara.more.contract.NSFavouriteListContract;
import com.obvivex.tordara.more.data.NSFavouriteRepositoryHelper;
import com.obvivex.tordara.more.info.NSFileDetailBundleInfo;
import com.obvivex.tordara.more.net.bean.NSCollectionInfo;
import com.obvivex.tordara.more.preference.NSDownloadFilePreferences;
import com.obvivex.tordara.more.presenter.NSFavouriteListPresenter;
import com.obvivex.tordara.photoalbumtrans.NSImageTrans;
import com.obvivex.tordara.photoalbumtrans.NSScaleType;
import com.obvivex.tordara.photoalbumtrans.listener.NSSourceImageViewGet;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.videorecord.activity.NSRealTimeVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/more/tordara/more/favourite_list/fragment")
public class NSFavouriteListFragment extends NSBaseBackFragment implements NSFavouriteListContract.View {
    @BindView(R2.id.navigation_title_layout)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.recycler_view)
    RecyclerView mFavouriteRecyclerView;
    @BindView(R2.id.refresh_layout)
    NSTwinklingRefreshLayout mRefreshLayout;
    @BindView(R2.id.no_data_layout)
    RelativeLayout mNoDataLayout;
    @BindView(R2.id.no_data_text)
    TextView mNoFavouriteText;
    @BindView(R2.id.translucent_cover)
    RelativeLayout mTranslucentCover;

    /**
     * Holds the popup created by the most recent showPopupMenu call, so hidePopupMenu can dismiss
     * it. It stays null until the menu is first opened.
     */
    private PopupWindow popupWindow;

    /**
     * Filled only by setPresenter. Each call that loads or deletes is guarded by, or assumes, a
     * non-null value.
     */
    private NSFavouriteListContract.Presenter presenter;

    private NSFavouriteListAdapter adapter;
    /**
     * Current type filter. It is read by load-more, by TypeAdapter to highlight the selected
     * entry, and is reset to TYPE_ALL in initData.
     */
    private int type;
    /**
     * Paging cursor taken from the last showFavouriteList or appendFavouriteList call. It is 0
     * until the first page arrives.
     */
    private long timestamp;
    /**
     * Tracks whether the type menu counts as open. showOrHidePopupMenu and switchToTypeOf both
     * flip it, so each open must be matched by one of those for the next title click to open the
     * menu again.
     */
    private boolean showPopupMenu;

    /**
     * Routes every row action from NSFavouriteListAdapter to the matching viewer, page or dialog.
     * The adapter gets it in initView.
     */
    private NSFavouriteListAdapter.OnItemClickListener onItemClickListener = new NSFavouriteListAdapter.OnItemClickListener() {
        // Row touches need no action in this list.
        @Override
        public void itemTouched() {
        }

        @Override
        public void searchBarClicked() {
            NSRouter.navigateToFragment("/more/tordara/more/favourite_search/fragment", null);
        }

        // Shows one favourite image full screen, animating from the tapped thumbnail.
        @Override
        public void imageViewClicked(String imageCode, ImageView imageView) {
            // Any voice clip that is playing is stopped before the full-screen viewer covers the
            // list.
            stopVoice();
            List<String> list = new ArrayList<>();
            // The viewer gets a one-element list, so setNowIndex(0) below is the only valid index.
            list.add(NSConstants.getPhotoUrlByFileId(imageCode));
            NSImageTrans.with(mActivity).setImageList(list).setSaveDocumentListener(new NSImageTrans.SaveDocumentListener() {
                @Override
                public void onSaveClicked(int position) {
                    // The position argument is ignored because only one image is shown; the save
                    // always uses this row's imageCode.
                    NSDocumentUtils.saveDocument(imageCode, "", NSFavouriteListFragment.this);
                }
            }).setSourceImageView(new NSSourceImageViewGet() {
                @Override
                public ImageView getImageView(int i) {
                    // Every index maps back to the same thumbnail, which is correct only because
                    // the list holds a single image.
                    return imageView;
                }
            }).setScaleType(NSScaleType.CENTER_CROP).setNowIndex(0).show();
        }

        // Opens the recorded video player with the clip path and its snapshot path as extras.
        @Override
        public void videoLayoutClicked(String videoPath, String snapshotPath) {

            Intent intent = new Intent(mActivity, NSRealTimeVideoActivity.class);
            intent.putExtra("video", videoPath);
            intent.putExtra("snapshot", snapshotPath);
            // Passes the fixed value 2 as the "fromtype" extra, read by NSRealTimeVideoActivity.
            intent.putExtra("fromtype", 2);
            startActivity(intent);

        }

        // Starts playback of a saved voice clip by event rather than by calling a player directly.
        @Override
        public void voiceViewClicked(String voicePath, ImageView imageView) {
            // Returns silently on an empty path or a missing icon, so no event is posted for
            // incomplete rows.
            if (TextUtils.isEmpty(voicePath) || imageView == null) {
                return;
            }
            // A path that points to a file no longer on disk is ignored with no message to the
            // user.
            File file = new File(voicePath);
            if (!file.exists()) {
                return;
            }
            //播放语音
            NSFavouriteVoiceEvent eventVoice = new NSFavouriteVoiceEvent(voicePath, imageView, NSFavouriteVoiceEvent.ACTION.START);
            EventBus.getDefault().post(eventVoice);
        }

        @Override
        public void articleViewClicked(String articleId) {
            // A new Message is built here. Its obj carries the request info that handleMessage
            // casts back after checking the type.
            Message msg = new Message();
            NSArticleDetailReqInfo reqInfo = new NSArticleDetailReqInfo();
            reqInfo.setArticleId(articleId);
            msg.obj = reqInfo;
            // The article request is not sent directly. It is posted to the handler as message
            // ARTICLE_DETAIL, and handleMessage turns it into the HTTP call. The value must match
            // the case in handleMessage.
            msg.what = ARTICLE_DETAIL;
            sendHandlerMessage(msg);
        }

        // Offers a bottom action sheet for a contact card with call, save to contacts, or cancel.
        @Override
        public void contactCardClicked(final String username, final String phone) {
            new NSPopWindow.Builder(mActivity)
                    .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                    .addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_im_item_message_call), NSPopItemAction.PopItemStyle.Normal,
                            new NSPopItemAction.OnClickListener() {
                                @Override
                                public void onClick() {
                                    NSContactUtils.dial(mActivity, phone);
                                }
                            }))
                    .addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_im_item_message_savetocontact), NSPopItemAction.PopItemStyle.Normal,
                            new NSPopItemAction.OnClickListener() {
                                @Override
                                public void onClick() {
                                    insertOrEditContact(username, phone);
                                }
                            }))
                    .addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_sdk_cancel), NSPopItemAction.PopItemStyle.Cancel))
                    .create().show();
        }

        // Second-level sheet for the save action: either create a new contact or add the number to
        // an existing one.
        private void insertOrEditContact(final String username, final String phone) {
            new NSPopWindow.Builder(mActivity)
                    .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                    .addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_sdk_insert_new_contact), NSPopItemAction.PopItemStyle.Normal,
                            new NSPopItemAction.OnClickListener() {
                                @Override
                                public void onClick() {
                                    NSContactUtils.insertContact(mActivity, username, phone);
                                }
                            }))
                    .addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_sdk_edit_existing_contact), NSPopItemAction.PopItemStyle.Normal,
                            new NSPopItemAction.OnClickListener() {
                                @Override
                                public void onClick() {
                                    NSContactUtils.insertOrEditContact(mActivity, username, phone);
                                }
                            }))
                    .addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_sdk_cancel), NSPopItemAction.PopItemStyle.Cancel))
                    .create().show();
        }

        // Opens the text detail page, handing over the full text through an NSMessageDetailEvent.
        @Override
        public void textViewClicked(CharSequence text) {
            NSMessageDetailEvent event = new NSMessageDetailEvent();
            event.setMessageObj(text);
            NSRouter.navigateToFragment("/message/tordara/chat/textdetail/fragment", event);
        }

        // Opens the location detail page for the saved coordinates and address.
        @Override
        public void locationViewClicked(double lng, double lat, String addressName, String address) {
            // Location config is initialised with the activity before navigating, each time a
            // location row is opened.
            NSLocationConfig.init(mActivity);
            ARouter.getInstance().build("/maplocation/tordara/location/detail/fragment")
                    .withDouble("lat", lat)
                    .withDouble("lng", lng)
                    .withString("addressname", addressName)
                    .withString("address", address)
                    .navigation();
        }

        // Opens a saved file directly if a complete local copy exists; otherwise goes to the file
        // detail page.
        @Override
        public void fileViewClicked(String fileId, String fileName) {
            // The default path is the favourites folder joined with the file name. A path stored
            // for this fileId in preferences overrides it.
            String path = NSUserFileAccessor.FAVOURITES_PATH + fileName;
            String filePath = NSDownloadFilePreferences.getInstance(mActivity).getPreference(fileId);
            if (!TextUtils.isEmpty(filePath)) {
                path = filePath;
            }
            File file = new File(path);
            if (file.exists()) {
                // A local file alone is not enough: the download task for this fileId under the
                // favourites folder must also exist to give the expected size.
                NSDownloadTask task = NSDownloadManager.getInstance().getTaskByFileId(fileId, NSUserFileAccessor.FAVOURITES_PATH);
                if (task != null) {
                    long storeFileSize = task.nsDownloadItemInfo.getTotalSize();
                    long fileSize = file.length();
                    // Only a file whose length equals the task's total size is opened. For
                    // example, a total of 2048 with 1024 bytes on disk falls through to the detail
                    // page.
                    if (storeFileSize == fileSize) {
                        // Saves the confirmed path under the fileId so later clicks find it even
                        // if it is not in the default folder.
                        NSDownloadFilePreferences.getInstance(mActivity).savePreference(fileId, path);
                        NSNativeUtil.openFile(mActivity, path);
                        return;
                    }
                }
            }
            // Reached when the file is missing, has no download task, or its size does not match.
            NSFileDetailBundleInfo bundleInfo = new NSFileDetailBundleInfo(fileId, fileName);
            NSRouter.navigateToFragment("/more/tordara/more/file_detail/fragment", bundleInfo);
        }

        // Opens a shared link in the worktable web view activity.
        @Override
        public void shareViewClicked(String shareUrl) {
            // Nothing happens for an empty URL or when the host activity is not an NSBaseActivity.
            if (NSStringUtils.isNotEmpty(shareUrl) && mActivity instanceof NSBaseActivity) {
                NSWebviewBundle bundle = new NSWebviewBundle(shareUrl);
                NSAppParam nsAppParam = new NSAppParam();
                // jssdkflag is set to 1 on the app parameters attached to this web view bundle.
                nsAppParam.jssdkflag = 1;
                bundle.nsAppParam = nsAppParam;
                NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", bundle);
            }
        }

        // Asks for confirmation before deleting a favourite. Only OK calls the presenter; cancel
        // just closes the dialog.
        @Override
        public void deleteActionClicked(final String collectionId) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(getResources().getString(R.string.ns_sdk_alert_delete_favourite));
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row is not removed here. The list changes only when showFavouriteDeleted
                    // is called with this collectionId.
                    presenter.deleteFavourite(collectionId);
                }
            };
            builder.setPositiveButton(getResources().getString(R.string.ns_sdk_str_ok), okListener);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            builder.setNegativeButton(getResources().getString(R.string.ns_sdk_str_cancel), cancelListener);
            builder.create().show();
        }
    };

    /**
     * The presenter object is only constructed here, not stored. The presenter field is set solely
     * through setPresenter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        new NSFavouriteListPresenter(NSFavouriteRepositoryHelper.newInstance(), this);
    }

    /**
     * initView must run before initData, because the first page's callbacks use the adapter and
     * the bound views.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_fragment_favourite_list, container, false);
        initView(view);
        initData();
        // Returns the view wrapped by the base class's swipe-back support rather than the bare
        // layout.
        return attachToSwipeBack(view);
    }

    /**
     * Binds the views, then wires the list, the load-more footer, the cover and the title bar to
     * the menu.
     */
    private void initView(View view) {
        ButterKnife.bind(this, view);
        adapter = new NSFavouriteListAdapter(mActivity, false);
        adapter.setOnItemClickListener(onItemClickListener);
        mFavouriteRecyclerView.setAdapter(adapter);
        mFavouriteRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        NSLoadingView loadingView = new NSLoadingView(mActivity);
        mRefreshLayout.setBottomView(loadingView);
        // Pull-down refresh is off, so onRefresh below stays empty. Only load-more at the bottom
        // fetches data.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onRefresh(NSTwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                // Requests the next page of the current type after the stored timestamp, with
                // flags that differ from the first-page call (true, false).
                presenter.getFavouriteList(timestamp, type, false, true);
            }
        });

        // Tapping the dimmed cover behind the open menu toggles it shut through the same path as
        // the title.
        mTranslucentCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePopupMenu();
            }
        });

        // The title starts as "all" with a down arrow, matching the TYPE_ALL filter set in
        // initData.
        nsTitleBar.initTitleBar(this);
        nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_down_arrow);
        nsTitleBar.titleSuffixImg.setVisibility(View.VISIBLE);
        nsTitleBar.title.setText(R.string.ns_more_type_all);
        nsTitleBar.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrHidePopupMenu();
            }
        });
        mNoFavouriteText.setText(R.string.ns_more_no_favourite);
    }

    /**
     * Loads the first page for all types. With no presenter it does nothing and leaves type
     * unchanged.
     */
    protected void initData() {
        if (presenter != null) {
            type = NSCollectionInfo.TYPE_ALL;
            // Timestamp 0 asks for the first page, unlike the stored cursor used by load-more.
            presenter.getFavouriteList(0, type, true, false);
        }
    }

    /**
     * Dismisses the type menu before leaving, so the popup is not left showing after the fragment
     * goes.
     */
    @Override
    public void onLeftButtonClick() {
        hidePopupMenu();
        super.onLeftButtonClick();
    }

    /**
     * Same cleanup as the left button; the base class's result is returned unchanged.
     */
    @Override
    public boolean onBackPressedSupport() {
        hidePopupMenu();
        return super.onBackPressedSupport();
    }

    /**
     * When the fragment is hidden, the arrow is reset, the menu is closed and any voice clip is
     * stopped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_down_arrow);
            hidePopupMenu();
            stopVoice();
        }
    }

    /**
     * Stops any playing voice clip before the base onStop runs.
     */
    @Override
    public void onStop() {
        stopVoice();
        super.onStop();
    }

    /**
     * Static so any caller can stop favourite voice playback. It posts a STOP event with no path
     * and no icon.
     */
    public static void stopVoice() {
        //停止语音
        NSFavouriteVoiceEvent eventVoice = new NSFavouriteVoiceEvent(null, null, NSFavouriteVoiceEvent.ACTION.STOP);
        EventBus.getDefault().post(eventVoice);
    }

    /**
     * Releases the adapter's observer after the view is torn down. The adapter may be null if the
     * view was never created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.removeObserver();
        }
    }

    /**
     * The only place the presenter field is assigned.
     */
    @Override
    public void setPresenter(NSFavouriteListContract.Presenter presenter) {
        this.presenter = presenter;

    }

    /**
     * Errors are only logged; no toast or empty state is shown.
     */
    @Override
    public void showErrorMessage(String errorMsg) {
        NSLog.d(errorMsg);
    }

    /**
     * Replaces the list with a fresh first page and stores its cursor for load-more.
     */
    @Override
    public void showFavouriteList(List<NSCollectionInfo> collectionInfoList, long timestamp) {
        this.timestamp = timestamp;
        adapter.setData(collectionInfoList);
        // A null or empty list shows the empty layout and turns off load-more.
        showOrHideNoData(collectionInfoList == null || collectionInfoList.size() == 0);
        // Ends any refresh animation even though pull-to-refresh is disabled.
        mRefreshLayout.finishRefreshing();
    }


    /**
     * Switches between the list and the empty layout, and sets load-more to match.
     */
    private void showOrHideNoData(boolean flag) {
        if (flag) {
            mNoDataLayout.setVisibility(View.VISIBLE);
            // With nothing to show, load-more and overscroll are switched off. The non-empty
            // branch turns load-more back on but leaves overscroll as it was.
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.setEnableOverScroll(false);
        } else {
            mNoDataLayout.setVisibility(View.GONE);
            mRefreshLayout.setEnableLoadmore(true);
        }
    }

    /**
     * Adds a further page and moves the cursor forward. The empty-state check is not run here.
     */
    @Override
    public void appendFavouriteList(List<NSCollectionInfo> collectionInfoList, long timestamp) {
        this.timestamp = timestamp;
        adapter.appendData(collectionInfoList);
        // Stops the footer's loading animation started by onLoadMore.
        mRefreshLayout.finishLoadmore();
    }

    /**
     * Removes a deleted favourite from the list once the deletion has been reported.
     */
    @Override
    public void showFavouriteDeleted(String collectionId) {
        // Voice is stopped first, because the deleted row may be the clip that is playing.
        stopVoice();
        // The adapter calls back only when the removal leaves no rows, and the empty layout is
        // then shown.
        adapter.deleteData(collectionId, new NSFavouriteListAdapter.OnNoDataListener() {
            @Override
            public void onNoData() {
                showOrHideNoData(true);
            }
        });
    }

    /**
     * Handles the two steps of opening an article: the request queued by articleViewClicked, and
     * its response.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailReqInfo) {
                    NSArticleDetailReqInfo reqInfo = (NSArticleDetailReqInfo) msg.obj;
                    // The request is sent with a new NSArticleDetailRsp to be filled in, and is
                    // handled under Command_ARTICLE_DETAIL below.
                    sendHttpMsg(new NSArticleDetailReqEvent(reqInfo), new NSArticleDetailRsp());
                }
                break;
            // Messages whose obj is not an NSArticleDetailRsp are ignored.
            case NSResponseMsg.Command_ARTICLE_DETAIL: {
                if (msg.obj instanceof NSArticleDetailRsp) {
                    NSArticleDetailRsp rsp = (NSArticleDetailRsp) msg.obj;
                    // On success the detail is wrapped, marked as opened from favourites, and
                    // handed to the article page.
                    if (rsp.isOK()) {
                        NSArticleDetail articleDetail = rsp.getArticleDetailRspInfo().getArticleDetail();
                        NSArticleDetailBundleInfo bundleInfo = new NSArticleDetailBundleInfo(articleDetail);
                        bundleInfo.setFromFavourite(true);
                        // Posted sticky before navigating, so the article activity started next
                        // can still receive it after the post has gone out.
                        EventBus.getDefault().postSticky(new NSArticleDetailBundleInfoEvent(bundleInfo));
                        NSRouter.navigateToActivity(mActivity, "/moments/tordara/article_detail/activity");
                    } else {
                        String resultMsg = rsp.getResultMessage();
                        // On failure, the server's message is shown, or an empty toast if there is
                        // none.
                        NSToast.show(NSStringUtils.isEmpty(resultMsg) ? "" : resultMsg);
                    }
                }
                break;
            }
        }
    }

    /**
     * Applies a filter chosen in the menu: it updates the title, closes the menu and reloads from
     * the first page.
     */
    private void switchToTypeOf(int filterType, String typeName) {
        type = filterType;
        nsTitleBar.title.setText(typeName);
        // The menu was open when an item was picked, so the flag is flipped back here, because
        // hidePopupMenu does not touch it.
        showPopupMenu = !showPopupMenu;
        hidePopupMenu();
        if (presenter != null) {
            presenter.getFavouriteList(0, type, true, false);
        }
    }

    /**
     * Flips showPopupMenu, then opens or closes the menu to match. The arrow icon shows the new
     * state.
     */
    private void showOrHidePopupMenu() {
        showPopupMenu = !showPopupMenu;
        if (showPopupMenu) {
            nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_up_arrow);
            showPopupMenu();

        } else {
            nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_down_arrow);
            hidePopupMenu();
        }
    }

    /**
     * Builds a fresh popup with the type grid on every open and shows it under the title bar.
     */
    @SuppressLint("InflateParams")
    private void showPopupMenu() {
        // The menu cannot be inflated without an activity, so nothing changes, not even the cover.
        if (mActivity == null) {
            return;
        }
        mTranslucentCover.setVisibility(View.VISIBLE);
        nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_up_arrow);
        // Inflated with a null root because the PopupWindow, not a parent view, gives the layout
        // its size.
        RelativeLayout popupLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.ns_more_favourite_popup, null, false);
        RecyclerView typeListView = (RecyclerView) popupLayout.findViewById(R.id.type_list);
        TypeAdapter typeAdapter = new TypeAdapter(mActivity);
        typeAdapter.setData();
        typeListView.setAdapter(typeAdapter);
        // Four columns, so the ten types fill rows of 4, 4 and 2.
        typeListView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        // Full width, with height sized to the grid's content.
        popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(nsTitleBar);
    }

    /**
     * Hides the cover and resets the arrow even when no popup has been created yet.
     */
    private void hidePopupMenu() {
        mTranslucentCover.setVisibility(View.GONE);
        nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_down_arrow);
        // Only the most recent popup is dismissed. It stays referenced after dismissal, so calling
        // this again is harmless.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Name for this page, read from a string resource.
     */
    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_favourite);
    }

    /**
     * Grid adapter for the type menu. An item is highlighted when its id equals the fragment's
     * current type, and clicks go back to switchToTypeOf.
     */
    public class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Stays null until setData runs; getItemCount reports 0 until then.
         */
        private List<TypeInfo> typeList;

        private Context context;

        TypeAdapter(Context context) {
            this.context = context;
        }

        /**
         * Loads the fixed type list and redraws the grid.
         */
        void setData() {
            this.typeList = getTypeList();
            this.notifyDataSetChanged();
        }

        /**
         * Fixed order of the ten filter types shown in the grid, each paired with its localised
         * label.
         */
        List<TypeInfo> getTypeList() {
            List<TypeInfo> list = new ArrayList<>();
            list.add(new TypeInfo(NSCollectionInfo.TYPE_ALL, context.getString(R.string.ns_more_type_all)));
            list.add(new TypeInfo(NSCollectionInfo.TYPE_IMAGE, context.getString(R.string.ns_more_type_image)));
            list.add(new TypeInfo(NSCollectionInfo.TYPE_VIDEO, context.getString(R.string.ns_more_type_video)));
            list.add(new TypeInfo(NSCollectionInfo.TYPE_VOICE, context.getString(R.string.ns_more_type_voice)));
            list.add(new TypeInfo(NSCollectionInfo.TYPE_ARTICLE, context.getString(R.string.ns_more_type_article)));
            list.add(new TypeInfo(NSCollectionInfo.TYPE_CONTACT_CARD, context.getString(R.string.ns_more_type_contact_card)));
            list.add(new TypeInfo(NSCollectionInfo.TYPE_TEXT, context.getString(R.string.ns_more_type_text)));
            list.add(new TypeInfo(NSCollectionInfo.TYPE_LOCATION, context.getString(R.string.ns_more_type_location)));
            list.add(new TypeInfo(NSCollectionInfo.TYPE_FILE, context.getString(R.string.ns_more_type_file)));
            list.add(new TypeInfo(NSCollectionInfo.TYPE_SHARE, context.getString(R.string.ns_more_type_share)));
            return list;
        }

        /**
         * Inflates each cell without a parent.
         */
        @SuppressLint("InflateParams")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ns_more_item_favourite_type, null);
            return new ViewHolder(view);
        }

        /**
         * Binds one type label, colouring it by whether it is the active filter.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder typeHolder = (ViewHolder) holder;
            final TypeInfo item = typeList.get(position);
            typeHolder.mTypeNameText.setText(item.getTypeName());
            // Compares against the outer fragment's type field, so the highlight follows whatever
            // filter is currently applied.
            if (type == item.getTypeId()) {
                typeHolder.mTypeNameText.setTextColor(context.getResources().getColor(R.color.ns_text_highlight_color));
            } else {
                // Fixed colour for the labels of types that are not selected.
                typeHolder.mTypeNameText.setTextColor(Color.parseColor("#333333"));
            }
            // The item is captured as final, so each cell's click applies its own type.
            typeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToTypeOf(item.getTypeId(), item.getTypeName());
                    // Redraws the grid so the highlight moves to the new type.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            if (typeList != null) {
                return typeList.size();
            } else {
                return 0;
            }
        }

        /**
         * Holds the single label view of one grid cell, bound through ButterKnife.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R2.id.type_name)
            TextView mTypeNameText;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Immutable pair of a filter type id and the label shown for it.
         */
        class TypeInfo {
            private int typeId;
            private String typeName;

            TypeInfo(int typeId, String typeName) {
                this.typeId = typeId;
                this.typeName = typeName;
            }

            int getTypeId() {
                return typeId;
            }

            String getTypeName() {
                return typeName;
            }
        }
    }
}
