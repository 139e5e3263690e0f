package com.obvivex.tordara.more.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.adapter.NSFavouriteListAdapter;
import com.obvivex.tordara.more.contract.NSFavouriteSearchContract;
import com.obvivex.tordara.more.data.NSFavouriteRepositoryHelper;
import com.obvivex.tordara.more.info.NSFileDetailBundleInfo;
import com.obvivex.tordara.more.net.bean.NSCollectionInfo;
import com.obvivex.tordara.more.preference.NSDownloadFilePreferences;
import com.obvivex.tordara.more.presenter.NSFavouriteSearchPresenter;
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

/**
 * Keyword search over the favourites. Results open like the list's rows; rows cannot be swiped
 * to delete here.
 */
@Route(path = "/more/tordara/more/favourite_search/fragment")
public class NSFavouriteSearchFragment extends NSBaseBackFragment implements NSFavouriteSearchContract.View {

    /** The search runs this long after the last keystroke. */
    private static final int SEARCH_DELAY = 500;
    private static final int MSG_SEARCH = 8961;
    private static final int MSG_ARTICLE = 6415;

    NSSearchEditText mSearchView;
    ImageView mClearTextView;
    RecyclerView mFavouriteRecyclerView;
    NSTwinklingRefreshLayout mRefreshLayout;
    RelativeLayout mNoSearchResultView;

    private Unbinder unbinder;
    private NSFavouriteSearchContract.Presenter presenter;
    private NSFavouriteListAdapter adapter;
    private String keyword = "";
    private long timestamp;

    private NSFavouriteListAdapter.OnItemClickListener onItemClickListener = new NSFavouriteListAdapter.OnItemClickListener() {
        @Override
        public void itemTouched() {
            NSKeyboardUtil.closeKeyboard(mActivity);
        }

        @Override
        public void searchBarClicked() {
        }

        @Override
        public void deleteActionClicked(String collectionId) {
        }

        @Override
        public void imageViewClicked(final String imageCode, final ImageView imageView) {
            NSFavouriteListFragment.stopVoice();
            List<String> list = new ArrayList<>();
            list.add(NSConstants.getPhotoUrlByFileId(imageCode));
            NSImageTrans.with(mActivity).setImageList(list).setSaveDocumentListener(new NSImageTrans.SaveDocumentListener() {
                @Override
                public void onSaveClicked(int position) {
                    NSDocumentUtils.saveDocument(imageCode, "", NSFavouriteSearchFragment.this);
                }
            }).setSourceImageView(new NSSourceImageViewGet() {
                @Override
                public ImageView getImageView(int i) {
                    return imageView;
                }
            }).setScaleType(NSScaleType.CENTER_CROP).setNowIndex(0).show();
        }

        @Override
        public void videoLayoutClicked(String videoPath, String snapshotPath) {
            Intent intent = new Intent(mActivity, NSRealTimeVideoActivity.class);
            intent.putExtra("video", videoPath);
            intent.putExtra("snapshot", snapshotPath);
            intent.putExtra("fromtype", 2);
            startActivity(intent);
        }

        @Override
        public void voiceViewClicked(String voicePath, ImageView imageView) {
            if (TextUtils.isEmpty(voicePath) || imageView == null || !new File(voicePath).exists()) {
                return;
            }
            EventBus.getDefault().post(new NSFavouriteVoiceEvent(voicePath, imageView, NSFavouriteVoiceEvent.ACTION.START));
        }

        @Override
        public void articleViewClicked(String articleId) {
            NSArticleDetailReqInfo reqInfo = new NSArticleDetailReqInfo();
            reqInfo.setArticleId(articleId);
            Message msg = new Message();
            msg.what = MSG_ARTICLE;
            msg.obj = reqInfo;
            sendHandlerMessage(msg);
        }

        @Override
        public void contactCardClicked(final String username, final String phone) {
            new NSPopWindow.Builder(mActivity)
                    .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                    .addItemAction(new NSPopItemAction(getString(R.string.ns_im_item_message_call), NSPopItemAction.PopItemStyle.Normal,
                            new NSPopItemAction.OnClickListener() {
                                @Override
                                public void onClick() {
                                    NSContactUtils.dial(mActivity, phone);
                                }
                            }))
                    .addItemAction(new NSPopItemAction(getString(R.string.ns_im_item_message_savetocontact), NSPopItemAction.PopItemStyle.Normal,
                            new NSPopItemAction.OnClickListener() {
                                @Override
                                public void onClick() {
                                    NSContactUtils.insertOrEditContact(mActivity, username, phone);
                                }
                            }))
                    .addItemAction(new NSPopItemAction(getString(R.string.ns_sdk_cancel), NSPopItemAction.PopItemStyle.Cancel))
                    .create().show();
        }

        @Override
        public void textViewClicked(CharSequence text) {
            NSMessageDetailEvent event = new NSMessageDetailEvent();
            event.setMessageObj(text);
            NSRouter.navigateToFragment("/message/tordara/chat/textdetail/fragment", event);
        }

        @Override
        public void locationViewClicked(double lng, double lat, String addressName, String address) {
            NSLocationConfig.init(mActivity);
            ARouter.getInstance().build("/maplocation/tordara/location/detail/fragment")
                    .withDouble("lat", lat)
                    .withDouble("lng", lng)
                    .withString("addressname", addressName)
                    .withString("address", address)
                    .navigation();
        }

        @Override
        public void fileViewClicked(String fileId, String fileName) {
            // As in the list: a complete earlier download opens directly, otherwise the detail page.
            String path = NSUserFileAccessor.FAVOURITES_PATH + fileName;
            String savedPath = NSDownloadFilePreferences.getInstance(mActivity).getPreference(fileId);
            if (!TextUtils.isEmpty(savedPath)) {
                path = savedPath;
            }
            File file = new File(path);
            NSDownloadTask task = NSDownloadManager.getInstance().getTaskByFileId(fileId, NSUserFileAccessor.FAVOURITES_PATH);
            if (file.exists() && task != null && task.nsDownloadItemInfo.getTotalSize() == file.length()) {
                NSDownloadFilePreferences.getInstance(mActivity).savePreference(fileId, path);
                NSNativeUtil.openFile(mActivity, path);
                return;
            }
            NSRouter.navigateToFragment("/more/tordara/more/file_detail/fragment", new NSFileDetailBundleInfo(fileId, fileName));
        }

        @Override
        public void shareViewClicked(String shareUrl) {
            if (NSStringUtils.isNotEmpty(shareUrl) && mActivity instanceof NSBaseActivity) {
                NSWebviewBundle bundle = new NSWebviewBundle(shareUrl);
                NSAppParam appParam = new NSAppParam();
                appParam.jssdkflag = 1;
                bundle.nsAppParam = appParam;
                NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", bundle);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        new NSFavouriteSearchPresenter(NSFavouriteRepositoryHelper.newInstance(), this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_fragment_favourite_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new NSFavouriteListAdapter(mActivity, true);
        adapter.setOnItemClickListener(onItemClickListener);
        mFavouriteRecyclerView.setAdapter(adapter);
        mFavouriteRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshLayout.setBottomView(new NSLoadingView(mActivity));
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                presenter.getFavouriteList(keyword, timestamp, false, true);
            }
        });
        mClearTextView.setVisibility(View.GONE);
        mNoSearchResultView.setVisibility(View.GONE);
        mSearchView.setTipString(getString(R.string.ns_more_favourite_search_hint));
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString().trim();
                mClearTextView.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
                removeMessages(MSG_SEARCH);
                sendHandlerMessage(MSG_SEARCH, SEARCH_DELAY);
            }
        });
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(mActivity);
                    removeMessages(MSG_SEARCH);
                    sendHandlerMessage(MSG_SEARCH);
                    return true;
                }
                return false;
            }
        });
        mSearchView.requestFocus();
        showSoftInput(mSearchView);
        return attachToSwipeBack(view);
    }

    public void clearText() {
        mSearchView.setText("");
    }

    public void closeCurrentPage() {
        NSKeyboardUtil.closeKeyboard(mActivity);
        closeFragment();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEARCH:
                if (TextUtils.isEmpty(keyword)) {
                    // An empty keyword shows nothing rather than every favourite.
                    showFavouriteList(null, 0);
                    mNoSearchResultView.setVisibility(View.GONE);
                } else if (presenter != null) {
                    adapter.setSearchedText(keyword);
                    presenter.getFavouriteList(keyword, 0, true, false);
                }
                break;
            case MSG_ARTICLE:
                if (msg.obj instanceof NSArticleDetailReqInfo) {
                    sendHttpMsg(new NSArticleDetailReqEvent((NSArticleDetailReqInfo) msg.obj), new NSArticleDetailRsp());
                }
                break;
            case NSResponseMsg.Command_ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailRsp) {
                    NSArticleDetailRsp rsp = (NSArticleDetailRsp) msg.obj;
                    if (rsp.isOK()) {
                        NSArticleDetail articleDetail = rsp.getArticleDetailRspInfo().getArticleDetail();
                        NSArticleDetailBundleInfo bundleInfo = new NSArticleDetailBundleInfo(articleDetail);
                        bundleInfo.setFromFavourite(true);
                        EventBus.getDefault().postSticky(new NSArticleDetailBundleInfoEvent(bundleInfo));
                        NSRouter.navigateToActivity(mActivity, "/moments/tordara/article_detail/activity");
                    } else {
                        String resultMsg = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMsg) ? "" : resultMsg);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public void onStop() {
        NSFavouriteListFragment.stopVoice();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeMessages(MSG_SEARCH);
        if (adapter != null) {
            adapter.removeObserver();
        }
        unbinder.unbind();
    }

    @Override
    public void setPresenter(NSFavouriteSearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        NSLog.d(errorMsg);
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public void showFavouriteList(List<NSCollectionInfo> collectionInfoList, long timestamp) {
        this.timestamp = timestamp;
        adapter.setData(collectionInfoList);
        boolean empty = collectionInfoList == null || collectionInfoList.isEmpty();
        mNoSearchResultView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mFavouriteRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        mRefreshLayout.setEnableLoadmore(!empty);
        mRefreshLayout.finishRefreshing();
    }

    @Override
    public void appendFavouriteList(List<NSCollectionInfo> collectionInfoList, long timestamp) {
        this.timestamp = timestamp;
        adapter.appendData(collectionInfoList);
        if (collectionInfoList == null || collectionInfoList.isEmpty()) {
            mRefreshLayout.setEnableLoadmore(false);
        }
        mRefreshLayout.finishLoadmore();
    }
}
