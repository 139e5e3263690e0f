package com.obvivex.tordara.channel.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.layout.NSCheckSoftInputFrameLayout;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.commentcontent.bean.NSCommentContentReqInfo;
import com.obvivex.tordara.base.net.commentcontent.req.NSCommentContentReq;
import com.obvivex.tordara.base.net.commentcontent.rsp.NSCommentContentRsp;
import com.obvivex.tordara.base.net.getcontentstatus.bean.NSGetContentStatusReqInfo;
import com.obvivex.tordara.base.net.getcontentstatus.bean.NSGetContentStatusRspInfo;
import com.obvivex.tordara.base.net.getcontentstatus.req.NSGetContentStatusReq;
import com.obvivex.tordara.base.net.getcontentstatus.rsp.NSGetContentStatusRsp;
import com.obvivex.tordara.base.net.likecontent.bean.NSLikeContentReqInfo;
import com.obvivex.tordara.base.net.likecontent.req.NSLikeContentReq;
import com.obvivex.tordara.base.net.likecontent.rsp.NSLikeContentRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.data.NSChannelContentParam;
import com.obvivex.tordara.channel.event.NSContentStatusRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One channel content item: its page in a WebView, with a bottom bar to like it, see the like and
 * comment counts, open the comments and write a comment. The counts and whether commenting is
 * allowed come from the content's status, fetched on open and after every change.
 */
@Route(path = "/channel/tordara/channel/content/detail/fragment")
public class NSChannelContentDetailFragment extends NSBaseBackFragment {

    @BindView(R2.id.ns_channel_content_detail_fragment_root)
    NSCheckSoftInputFrameLayout nsChannelContentDetailFragmentRoot;
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_channel_content_detail_fragment_webview)
    WebView nsChannelContentDetailFragmentWebview;
    @BindView(R2.id.ns_channel_content_detail_fragment_bottom_edit_text)
    TextView nsChannelContentDetailFragmentBottomEditText;
    @BindView(R2.id.ns_channel_content_detail_fragment_bottom_like)
    ImageView nsChannelContentDetailFragmentBottomLike;
    @BindView(R2.id.ns_channel_content_detail_fragment_bottom_comment)
    ImageView nsChannelContentDetailFragmentBottomComment;
    @BindView(R2.id.ns_channel_content_detail_fragment_bottom_like_number)
    TextView nsChannelContentDetailFragmentBottomLikeNumber;
    @BindView(R2.id.ns_channel_content_detail_fragment_bottom_comment_number)
    TextView nsChannelContentDetailFragmentBottomCommentNumber;
    @BindView(R2.id.ns_channel_content_detail_fragment_bottom_rl)
    RelativeLayout nsChannelContentDetailFragmentBottomRl;
    @BindView(R2.id.ns_channel_content_detail_fragment_bottom_ll)
    LinearLayout nsChannelContentDetailFragmentBottomll;
    @BindView(R2.id.ns_channel_content_detail_fragment_pop_ll)
    LinearLayout nsChannelContentDetailFragmentPopLl;
    @BindView(R2.id.ns_channel_content_detail_fragment_pop_rl)
    RelativeLayout nsChannelContentDetailFragmentPopRl;
    @BindView(R2.id.ns_channel_content_detail_fragment_pop_comment)
    TextView nsChannelContentDetailFragmentPopComment;
    @BindView(R2.id.ns_channel_content_detail_fragment_pop_edit)
    EditText nsChannelContentDetailFragmentPopEdit;

    Unbinder unbinder;
    NSChannelContentParam channelContent;
    /** Null until the first status reply; the comment and like actions wait for it. */
    NSGetContentStatusRspInfo contentStatusRspInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the root must shrink with the keyboard for the resize listener to see it close
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_channel_content_detail_fragment, container, false);
        initView(view);
        sendHandlerMessage(GETCONTENTSTATUS);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        channelContent = (NSChannelContentParam) mNSBaseBundleInfo;
        nsTitleBar.title.setText(NSStringUtils.isEmpty(channelContent.getChannelName())
                ? channelContent.getContentTitle() : channelContent.getChannelName());

        nsChannelContentDetailFragmentWebview.getSettings().setJavaScriptEnabled(true);
        // links of the article open in the same view
        nsChannelContentDetailFragmentWebview.setWebViewClient(new WebViewClient());
        if (NSStringUtils.isNotEmpty(channelContent.getContentUrl())) {
            nsChannelContentDetailFragmentWebview.loadUrl(channelContent.getContentUrl());
        }

        nsChannelContentDetailFragmentRoot.setOnResizeListener(new NSCheckSoftInputFrameLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // only a taller layout of the same width is the keyboard closing
                if (oldh == 0 || w != oldw || h <= oldh) {
                    return;
                }
                nsChannelContentDetailFragmentPopEdit.clearFocus();
                String comment = nsChannelContentDetailFragmentPopEdit.getText().toString();
                if (comment.length() > 0) {
                    nsChannelContentDetailFragmentBottomEditText.setTextColor(getResources().getColor(R.color.ns_sdk_edit_text_color));
                    nsChannelContentDetailFragmentBottomEditText.setText(comment);
                } else {
                    nsChannelContentDetailFragmentBottomEditText.setTextColor(getResources().getColor(R.color.ns_sdk_color_second_title));
                    nsChannelContentDetailFragmentBottomEditText.setText(R.string.ns_channel_channel_comments_hint);
                }
                nsChannelContentDetailFragmentBottomll.setVisibility(View.VISIBLE);
                nsChannelContentDetailFragmentPopLl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        nsChannelContentDetailFragmentWebview.destroy();
        unbinder.unbind();
        NSKeyboardUtil.closeKeyboard(mActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GETCONTENTSTATUS:
                NSGetContentStatusReqInfo statusReqInfo = new NSGetContentStatusReqInfo();
                statusReqInfo.setContentid(channelContent.getContentId());
                sendHttpMsg(new NSGetContentStatusReq(statusReqInfo), new NSGetContentStatusRsp());
                break;
            // content status reply
            case NSResponseMsg.Command_GETCONTENTSTATUS:
                if (msg.obj instanceof NSGetContentStatusRsp) {
                    NSGetContentStatusRsp rsp = (NSGetContentStatusRsp) msg.obj;
                    if (rsp.isOK()) {
                        contentStatusRspInfo = rsp.getInfo();
                        showStatus();
                    } else {
                        NSToast.show(NSStringUtils.isEmpty(rsp.getResultMessage()) ? "" : rsp.getResultMessage());
                    }
                }
                break;
            case LIKECONTENT:
                NSLikeContentReqInfo likeReqInfo = new NSLikeContentReqInfo();
                likeReqInfo.setContentid(channelContent.getContentId());
                sendHttpMsg(new NSLikeContentReq(likeReqInfo), new NSLikeContentRsp());
                break;
            // like reply
            case NSResponseMsg.Command_LIKECONTENT:
                if (msg.obj instanceof NSLikeContentRsp) {
                    NSLikeContentRsp rsp = (NSLikeContentRsp) msg.obj;
                    if (rsp.isOK()) {
                        sendHandlerMessage(GETCONTENTSTATUS);
                    } else {
                        NSToast.show(NSStringUtils.isEmpty(rsp.getResultMessage()) ? "" : rsp.getResultMessage());
                    }
                }
                break;
            case COMMENTCONTENT:
                NSCommentContentReqInfo commentReqInfo = new NSCommentContentReqInfo();
                commentReqInfo.setContentid(channelContent.getContentId());
                commentReqInfo.setComment(nsChannelContentDetailFragmentPopEdit.getText().toString());
                sendHttpMsg(new NSCommentContentReq(commentReqInfo), new NSCommentContentRsp());
                break;
            // comment reply
            case NSResponseMsg.Command_COMMENTCONTENT:
                if (msg.obj instanceof NSCommentContentRsp) {
                    NSCommentContentRsp rsp = (NSCommentContentRsp) msg.obj;
                    if (rsp.isOK()) {
                        // the draft goes before the keyboard closes, or the resize listener brings it back
                        nsChannelContentDetailFragmentPopEdit.setText("");
                        nsChannelContentDetailFragmentBottomEditText.setTextColor(getResources().getColor(R.color.ns_sdk_color_second_title));
                        nsChannelContentDetailFragmentBottomEditText.setText(R.string.ns_channel_channel_comments_hint);
                        NSKeyboardUtil.closeKeyboard(mActivity);
                        nsChannelContentDetailFragmentBottomll.setVisibility(View.VISIBLE);
                        nsChannelContentDetailFragmentPopLl.setVisibility(View.GONE);
                        NSToast.show(R.string.ns_channel_channel_content_content_ok);
                        sendHandlerMessage(GETCONTENTSTATUS);
                    } else {
                        NSToast.show(NSStringUtils.isEmpty(rsp.getResultMessage()) ? "" : rsp.getResultMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showStatus() {
        nsChannelContentDetailFragmentBottomLikeNumber.setText(String.valueOf(contentStatusRspInfo.getLikecount()));
        nsChannelContentDetailFragmentBottomCommentNumber.setText(String.valueOf(contentStatusRspInfo.getCommcount()));
        nsChannelContentDetailFragmentBottomLike.setImageResource(contentStatusRspInfo.getLikeflg() == 1
                ? R.drawable.ns_channel_content_liked : R.drawable.ns_channel_content_like);
    }

    private boolean commentAllowed() {
        if (contentStatusRspInfo == null) {
            return false;
        }
        if (contentStatusRspInfo.getCommentflg() != 1) {
            NSToast.show(R.string.ns_channel_channel_content_refuse_tip);
            return false;
        }
        return true;
    }

    /** A like is given once: likeflg 1 means this user already likes the item. */
    private void like() {
        if (contentStatusRspInfo != null && contentStatusRspInfo.getLikeflg() != 1) {
            sendHandlerMessage(LIKECONTENT);
        }
    }

    private void openComments() {
        NSRouter.navigateToFragment("/channel/tordara/channel/comments/fragment", channelContent);
    }

    @OnClick(R2.id.ns_channel_content_detail_fragment_bottom_edit_text)
    public void onNsChannelContentDetailFragmentBottomEditTextClicked() {
        if (commentAllowed()) {
            nsChannelContentDetailFragmentBottomll.setVisibility(View.INVISIBLE);
            nsChannelContentDetailFragmentPopLl.setVisibility(View.VISIBLE);
            NSKeyboardUtil.openKeyboard(mActivity, nsChannelContentDetailFragmentPopEdit);
        }
    }

    @OnClick(R2.id.ns_channel_content_detail_fragment_bottom_like)
    public void onNsChannelContentDetailFragmentBottomLikeClicked() {
        like();
    }

    @OnClick(R2.id.ns_channel_content_detail_fragment_bottom_like_number)
    public void onNsChannelContentDetailFragmentBottomLikeNumberClicked() {
        like();
    }

    @OnClick(R2.id.ns_channel_content_detail_fragment_bottom_comment)
    public void onNsChannelContentDetailFragmentBottomCommentClicked() {
        openComments();
    }

    @OnClick(R2.id.ns_channel_content_detail_fragment_bottom_comment_number)
    public void onNsChannelContentDetailFragmentBottomCommentNumberClicked() {
        openComments();
    }

    @OnClick(R2.id.ns_channel_content_detail_fragment_pop_comment)
    public void onNsChannelContentDetailFragmentPopCommentClicked() {
        if (commentAllowed() && nsChannelContentDetailFragmentPopEdit.getText().toString().length() > 0) {
            sendHandlerMessage(COMMENTCONTENT);
        }
    }

    /** The comments screen closed: its new comments change the counts. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentStatusRefreshEvent(NSContentStatusRefreshEvent event) {
        sendHandlerMessage(GETCONTENTSTATUS);
    }
}
