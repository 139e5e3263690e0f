/*
 * Shows the comments on one channel content item in a pull-to-refresh list and lets the user post
 * a new comment. Every network step goes through handleMessage. The request cases
 * (GETCONTENTSTATUS, GETCOMMENTS, COMMENTCONTENT) build and send a request, and the matching
 * Command_ cases read the reply object from msg.obj. The shared refreshType field decides whether
 * a comments reply replaces the list with the newest page or appends an older page, with
 * smallTimestamp as the paging cursor. The status reply supplies the comment count and commentflg,
 * which gates the input, and a successful post reloads both the status and the newest page.
 */
package com.obvivex.tordara.channel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.obvivex.tordara.base.net.getcomments.bean.NSCommentList;
import com.obvivex.tordara.base.net.getcomments.bean.NSGetCommentsReqInfo;
import com.obvivex.tordara.base.net.getcomments.bean.NSGetCommentsRspInfo;
import com.obvivex.tordara.base.net.getcomments.req.NSGetCommentsReq;
import com.obvivex.tordara.base.net.getcomments.rsp.NSGetCommentsRsp;
import com.obvivex.tordara.base.net.getcontentstatus.bean.NSGetContentStatusReqInfo;
import com.obvivex.tordara.base.net.getcontentstatus.bean.NSGetContentStatusRspInfo;
import com.obvivex.tordara.base.net.getcontentstatus.req.NSGetContentStatusReq;
import com.obvivex.tordara.base.net.getcontentstatus.rsp.NSGetContentStatusRsp;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnLoadMoreListener;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnRefreshListener;
import com.obvivex.tordara.base.view.recyclerview.view.NSArrowRefreshHeader;
import com.obvivex.tordara.base.view.recyclerview.view.NSLoadingFooter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.adapter.NSChannelCommentsAdapter;
import com.obvivex.tordara.channel.data.NSChannelContentParam;
import com.obvivex.tordara.channel.event.NSContentStatusRefreshEvent;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under this router path. The fragment expects its bundle info to be an
 * NSChannelContentParam, which initView casts without checking.
 */
@Route(path = "/channel/tordara/channel/comments/fragment")
public class NSChannelCommentsFragment extends NSBaseBackFragment {

    @BindView(R.id.ns_title_bar)
    NSTitleBar nsTitleBar;

    @BindView(R.id.ns_channel_content_fragment_comment_num)
    TextView nsChannelContentFragmentCommentNum;

    @BindView(R.id.ns_channel_comments_fragment_root)
    NSCheckSoftInputFrameLayout nsChannelCommentsFragmentRoot;

    @BindView(R.id.ns_channel_content_fragment_recy)
    NSRefreshRecyclerView nsChannelContentFragmentRecy;

    @BindView(R.id.ns_channel_comments_fragment_bottom_ll)
    LinearLayout nsChannelCommentsFragmentBottomLl;

    @BindView(R.id.ns_channel_comments_fragment_bottom_edit_text)
    TextView nsChannelCommentsFragmentBottomEditText;

    @BindView(R.id.ns_channel_comments_fragment_bottom_comment)
    TextView nsChannelCommentsFragmentBottomComment;

    @BindView(R.id.ns_channel_comments_fragment_pop_ll)
    LinearLayout nsChannelCommentsFragmentPopLl;

    @BindView(R.id.ns_channel_comments_fragment_pop_rl)
    RelativeLayout nsChannelCommentsFragmentPopRl;

    @BindView(R.id.ns_channel_comments_fragment_pop_edit)
    EditText nsChannelCommentsFragmentPopEdit;

    @BindView(R.id.ns_channel_comments_fragment_pop_comment)
    TextView nsChannelCommentsFragmentPopComment;

    private LinearLayoutManager linearLayoutManager;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * Mode tags for refreshType. NEW_REFRESH reloads from timestamp 0 and replaces the list, and
     * OLD_REFRESH pages back from smallTimestamp and appends.
     */
    private int NEW_REFRESH = 1;
    private int OLD_REFRESH = 2;

    private int refreshType;
    /**
     * Page size for the first load and for each older page, and the value passed to every
     * refreshComplete call.
     */
    private int ITEM_COUNT = 10;

    Unbinder unbinder;

    private NSChannelCommentsAdapter adapter;


    NSChannelContentParam channelContent;

    NSGetContentStatusRspInfo contentStatusRspInfo;
    /**
     * Mirrors the rows handed to the adapter. After a newest-page reply it is the reply's own
     * list, and older pages are appended to it, so its size sets the next refresh size.
     */
    List<NSCommentList> commentList;
    /**
     * Timestamp cursor sent with load-more requests. It is set from every non-empty
     * newest-page response, then moved by every non-empty older page.
     */
    private long smallTimestamp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageSet();
        // With ADJUST_RESIZE the window shrinks while the keyboard is open. This lets the root
        // layout's resize listener in initView detect the keyboard closing by a growth in height.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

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
        View view = inflater.inflate(R.layout.ns_channel_comments_fragment, container, false);
        initView(view);
        // Both requests are queued together. Status fills the comment count and the comment
        // permission, and comments fill the list in the NEW_REFRESH mode that initView has just
        // set.
        sendHandlerMessage(GETCONTENTSTATUS);
        sendHandlerMessage(GETCOMMENTS);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        languageSet();

        // Throws ClassCastException if the fragment was opened with other bundle info. It must be
        // set before any request case runs, since each one reads its content id.
        channelContent = (NSChannelContentParam) mNSBaseBundleInfo;

        adapter = new NSChannelCommentsAdapter(mActivity);

        nsTitleBar.title.setText(channelContent.getContentTitle());

        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsChannelContentFragmentRecy.setLayoutManager(linearLayoutManager);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);

        nsChannelContentFragmentRecy.setLoadMoreFooter(new NSLoadingFooter(mActivity));
        nsChannelContentFragmentRecy.setRefreshHeader(new NSArrowRefreshHeader(mActivity));
        nsChannelContentFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsChannelContentFragmentRecy.setLoadingMoreProgressStyle(-1);
        nsChannelContentFragmentRecy.setLoadMoreEnabled(true);
        nsChannelContentFragmentRecy.setNoPullDownRefresh(false);
        nsChannelContentFragmentRecy.setOnRefreshListener(new NSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh and load-more each set the mode before queuing GETCOMMENTS.
                // The reply is read with whatever refreshType holds when it arrives.
                refreshType = NEW_REFRESH;
                sendHandlerMessage(GETCOMMENTS);
            }
        });

        nsChannelContentFragmentRecy.setOnLoadMoreListener(new NSOnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshType = OLD_REFRESH;
                sendHandlerMessage(GETCOMMENTS);
            }
        });

        nsChannelContentFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                //滚动关闭键盘
                NSKeyboardUtil.closeKeyboard(mActivity);
                // Returning false leaves the fling to normal scrolling, so the listener only
                // closes the keyboard on the way.
                return false;
            }
        });

        // Both must be set before the GETCOMMENTS queued in onCreateView is handled, because that
        // case picks the request size from refreshType and commentList.
        refreshType = NEW_REFRESH;
        commentList = new ArrayList<>();

        nsChannelCommentsFragmentRoot.setOnResizeListener(new NSCheckSoftInputFrameLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // An old height of 0 is the first layout pass, not a keyboard change.
                if (oldh == 0) {
                    return;
                }
                // A width change is a rotation or window resize, so the height change is not read
                // as the keyboard.
                if (w != oldw) {
                    return;
                }
                // Under ADJUST_RESIZE a taller root means the keyboard has closed, so the pop-up
                // input is swapped back for the bottom bar.
                if (h > oldh) {
                    //键盘收起
                    nsChannelCommentsFragmentPopEdit.clearFocus();
                    // Any unsent draft is copied back to the bottom bar in the normal text color,
                    // and an empty draft restores the hint in the secondary color.
                    String comment = nsChannelCommentsFragmentPopEdit.getText().toString();
                    if (comment != null && !comment.equals("")) {
                        nsChannelCommentsFragmentBottomEditText.setTextColor(getResources().getColor(R.color.ns_sdk_edit_text_color));
                        nsChannelCommentsFragmentBottomEditText.setText(comment);
                    } else {
                        nsChannelCommentsFragmentBottomEditText.setTextColor(getResources().getColor(R.color.ns_sdk_color_second_title));
                        nsChannelCommentsFragmentBottomEditText.setText(getResources().getString(R.string.ns_channel_channel_comments_hint));
                    }
                    nsChannelCommentsFragmentBottomLl.setVisibility(View.VISIBLE);
                    nsChannelCommentsFragmentPopLl.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NSContentStatusRefreshEvent nsContentStatusRefreshEvent = new NSContentStatusRefreshEvent();
        // Posted on the default EventBus as the fragment is destroyed, so any subscriber can
        // reload the content status, whose comment count may have changed here.
        EventBus.getDefault().post(nsContentStatusRefreshEvent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, then closes the soft keyboard as the view goes away.
        unbinder.unbind();
        NSKeyboardUtil.closeKeyboard(mActivity);
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // content status response
            case NSResponseMsg.Command_GETCONTENTSTATUS:
                if (msg.obj instanceof NSGetContentStatusRsp) {
                    NSGetContentStatusRsp getContentStatusRsp = (NSGetContentStatusRsp) msg.obj;
                    if (getContentStatusRsp.isOK()) {
                        contentStatusRspInfo = getContentStatusRsp.getInfo();
                        // A count of 0 leaves the text view unchanged, so the layout's own text or
                        // an earlier count stays on screen.
                        if (contentStatusRspInfo.getCommcount() != 0) {
                            nsChannelContentFragmentCommentNum.setText("" + contentStatusRspInfo.getCommcount());
                        }
                    } else {
                        String resultMsg = getContentStatusRsp.getResultMessage();
                        // A failed reply shows the server's result message, or an empty toast when
                        // there is none.
                        NSToast.show(NSStringUtils.isEmpty(resultMsg) ? "" : resultMsg);
                    }
                }
                break;
            // content status request
            case GETCONTENTSTATUS:
                NSGetContentStatusReqInfo getContentStatusReqInfo = new NSGetContentStatusReqInfo();
                getContentStatusReqInfo.setContentid(channelContent.getContentId());
                sendHttpMsg(new NSGetContentStatusReq(getContentStatusReqInfo), new NSGetContentStatusRsp() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
            // comments request
            case GETCOMMENTS:
                NSGetCommentsReqInfo getCommentsReqInfo = new NSGetCommentsReqInfo();
                getCommentsReqInfo.setContentid(channelContent.getContentId());
                if (refreshType == NEW_REFRESH) {
                    getCommentsReqInfo.setTimestamp(0);
                    // A newest-end reload asks for as many rows as are shown plus one, so a
                    // refresh after a new post keeps every row. With 25 comments shown, the
                    // request asks for 26 from timestamp 0, and an empty list asks for ITEM_COUNT,
                    // 10.
                    int size = commentList.size() == 0 ? ITEM_COUNT : commentList.size() + 1;
                    getCommentsReqInfo.setSize(size);
                } else if (refreshType == OLD_REFRESH) {
                    // Older pages start at the cursor from the last non-empty reply. Before any
                    // such reply the cursor is still 0, the same timestamp the newest page uses.
                    getCommentsReqInfo.setTimestamp(smallTimestamp);
                    getCommentsReqInfo.setSize(ITEM_COUNT);
                }
                sendHttpMsg(new NSGetCommentsReq(getCommentsReqInfo), new NSGetCommentsRsp() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);

                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
            // comments response
            case NSResponseMsg.Command_GETCOMMENTS:
                if (msg.obj instanceof NSGetCommentsRsp) {
                    NSGetCommentsRsp getCommentsRsp = (NSGetCommentsRsp) msg.obj;
                    if (getCommentsRsp.isOK()) {
                        NSGetCommentsRspInfo getCommentsRspInfo = getCommentsRsp.getInfo();
                        if (refreshType == NEW_REFRESH) {
                            final List<NSCommentList> cList = getCommentsRspInfo.getCommentlist();
                            if (cList.size() > 0) {
                                // Every non-empty newest page resets the cursor to the list it
                                // replaces, so paging older comments continues from the last one
                                // shown.
                                smallTimestamp = getCommentsRspInfo.getTimestamp();
                                // commentList is replaced at once, while the adapter changes are
                                // posted to the list view's queue and run after this message
                                // returns.
                                commentList = cList;
                                nsChannelContentFragmentRecy.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // clear then addAll swaps in the whole page,
                                        // notifyDataSetChanged redraws it, and refreshComplete
                                        // ends the pull-down indicator.
                                        adapter.clear();
                                        adapter.addAll(cList);
                                        adapter.notifyDataSetChanged();
                                        nsChannelContentFragmentRecy.refreshComplete(ITEM_COUNT);
                                    }
                                });
                                // Each non-empty newest page also fetches the status again, so the
                                // count tracks the list.
                                sendHandlerMessage(GETCONTENTSTATUS);
                            } else {
                                // An empty newest page keeps the rows already shown and only ends
                                // the refresh indicator.
                                nsChannelContentFragmentRecy.refreshComplete(ITEM_COUNT);
                            }
                        } else if (refreshType == OLD_REFRESH) {
                            final List<NSCommentList> cList = getCommentsRspInfo.getCommentlist();
                            if (cList.size() > 0) {
                                smallTimestamp = getCommentsRspInfo.getTimestamp();
                                // Older rows are appended to both commentList and the adapter,
                                // which keeps the two in the same order.
                                commentList.addAll(cList);
                                nsChannelContentFragmentRecy.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.addAll(cList);
                                        nsChannelContentFragmentRecy.refreshComplete(ITEM_COUNT);
                                    }
                                });
                            } else {
                                // An empty older page leaves the cursor where it was and only
                                // stops the load-more indicator.
                                nsChannelContentFragmentRecy.refreshComplete(ITEM_COUNT);
                            }
                        }
                    } else {
                        // On a failed reply the indicator is stopped first, so the list does not
                        // stay in a loading state, and then the message is toasted.
                        nsChannelContentFragmentRecy.refreshComplete(ITEM_COUNT);
                        String resultMsg = getCommentsRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMsg) ? "" : resultMsg);
                    }
                }
                break;
            // post comment request
            case COMMENTCONTENT:
                NSCommentContentReqInfo commentContentReqInfo = new NSCommentContentReqInfo();
                commentContentReqInfo.setContentid(channelContent.getContentId());
                // The comment text is read from the pop-up input when this case runs, not when the
                // button was tapped.
                commentContentReqInfo.setComment(nsChannelCommentsFragmentPopEdit.getText().toString());
                sendHttpMsg(new NSCommentContentReq(commentContentReqInfo), new NSCommentContentRsp() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
            // post comment response
            case NSResponseMsg.Command_COMMENTCONTENT:
                if (msg.obj instanceof NSCommentContentRsp) {
                    NSCommentContentRsp nsCommentContentRsp = (NSCommentContentRsp) msg.obj;
                    if (nsCommentContentRsp.isOK()) {
                        // On success the status and the newest page are reloaded. NEW_REFRESH
                        // sizes that request one above the shown count, so the new comment fits.
                        // The draft and the hint are reset before the keyboard closes.
                        sendHandlerMessage(GETCONTENTSTATUS);
                        nsChannelCommentsFragmentPopEdit.setText("");
                        nsChannelCommentsFragmentBottomEditText.setTextColor(getResources().getColor(R.color.ns_sdk_color_second_title));
                        nsChannelCommentsFragmentBottomEditText.setText(getResources().getString(R.string.ns_channel_channel_comments_hint));
                        NSKeyboardUtil.closeKeyboard(mActivity);
                        refreshType = NEW_REFRESH;
                        sendHandlerMessage(GETCOMMENTS);
                        NSToast.show(R.string.ns_channel_channel_content_content_ok);
                    } else {
                        String resultMsg = nsCommentContentRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMsg) ? "" : resultMsg);
                    }
                }
                break;
        }
    }

    @OnClick(R.id.ns_channel_comments_fragment_bottom_edit_text)
    public void onNsChannelCommentsFragmentBottomEditTextClicked() {
        // contentStatusRspInfo stays null until the first status reply, so a tap before then shows
        // the refusal tip. Only a commentflg of 1 opens the pop-up input, and INVISIBLE keeps the
        // bottom bar's space in the layout.
        if (contentStatusRspInfo != null && contentStatusRspInfo.getCommentflg() == 1) {
            nsChannelCommentsFragmentBottomLl.setVisibility(View.INVISIBLE);
            nsChannelCommentsFragmentPopLl.setVisibility(View.VISIBLE);
            NSKeyboardUtil.openKeyboard(mActivity, nsChannelCommentsFragmentPopEdit);
        } else {
            NSToast.show(R.string.ns_channel_channel_content_refuse_tip);
        }
    }

    @OnClick(R.id.ns_channel_comments_fragment_bottom_comment)
    public void onNsChannelCommentsFragmentBottomCommentClicked() {
        if (contentStatusRspInfo != null && contentStatusRspInfo.getCommentflg() == 1) {
            // Sends only when the pop-up input holds text. The bottom bar's text view just mirrors
            // that draft and is not what gets posted.
            if (nsChannelCommentsFragmentPopEdit.getText().toString() != null && nsChannelCommentsFragmentPopEdit.getText().toString().length() > 0) {
                sendHandlerMessage(COMMENTCONTENT);
            }
        } else {
            NSToast.show(R.string.ns_channel_channel_content_refuse_tip);
        }
    }

    @OnClick(R.id.ns_channel_comments_fragment_pop_comment)
    public void onNsChannelCommentsFragmentPopCommentClicked() {
        // There is no commentflg check here. In this class the pop-up row is made visible only by
        // the bottom-bar tap, which makes that check.
        if (nsChannelCommentsFragmentPopEdit.getText().toString() != null && nsChannelCommentsFragmentPopEdit.getText().toString().length() > 0) {
            sendHandlerMessage(COMMENTCONTENT);
        }
    }
}
