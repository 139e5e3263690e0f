/*
 * Shows one channel's logo, name, code and summary from the object passed in through
 * mNSBaseBundleInfo, and lets the user follow it or stop following it. Following takes two message
 * steps through handleMessage. SUBSCRIBECHANNEL builds and sends the request. The response comes
 * back under NSResponseMsg.Command_SUBSCRIBECHANNEL, where the buttons, the local database and
 * subscribers to NSChannelRefreshEvent are brought up to date. channelStatus holds the follow
 * state that both steps share, and subscribeRequesting keeps a second request from starting before
 * the first finishes. Stopping following also closes an earlier channel screen through
 * goToChannelFragment.
 */
package com.obvivex.tordara.channel.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelContentTools;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelDetailTools;
import com.obvivex.tordara.base.net.subscribechannel.bean.NSSubscribeChannelInfo;
import com.obvivex.tordara.base.net.subscribechannel.req.NSSubscribeChannelReq;
import com.obvivex.tordara.base.net.subscribechannel.rsp.NSSubscribeChannelRsp;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.event.NSChannelRefreshEvent;
import com.obvivex.tordara.net.okgo.model.Response;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯频道详情的Fragment
 */

@Route(path = "/channel/tordara/channel/detail/fragment")
public class NSChannelDetailFragment extends NSBaseBackFragment {
    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView, which clears the
     * bound view fields below.
     */
    Unbinder unbinder;
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_channel_detail_image)
    ImageView nsChannelDetailImage;
    @BindView(R2.id.ns_channel_detail_name)
    TextView nsChannelDetailName;
    @BindView(R2.id.ns_channel_detail_code)
    TextView nsChannelDetailCode;
    @BindView(R2.id.ns_channel_detail_summary)
    TextView nsChannelDetailSummary;
    @BindView(R2.id.ns_channel_detail_history_rl)
    RelativeLayout nsChannelDetailHistoryRl;
    @BindView(R2.id.ns_channel_detail_enter)
    TextView nsChannelDetailEnter;
    @BindView(R2.id.ns_channel_detail_focus)
    TextView nsChannelDetailFocus;
    /**
     * Taken from the bundle object in initView; its status and enter show type decide which
     * buttons appear, and its channel id goes into each request and each local delete.
     */
    private NSChannelDetail channelDetail;
    /**
     * initView can also store 2, which shows the enter button like 1 but matches neither branch in
     * handleMessage.
     */
    private int channelStatus;//关注状态，0表示没关注，1表示已关注
    /**
     * True from the moment a follow request is sent until its onFinish callback, so
     * SUBSCRIBECHANNEL messages that arrive in between are dropped.
     */
    private boolean subscribeRequesting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ns_channel_main_detail_fragment, container, false);
        // Binds and fills the views before the view is returned, so every bound field is set by
        // the time the fragment is shown.
        initView(v);
        return attachToSwipeBack(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the visible-hint notification on each resume while the fragment is marked
        // visible, so any work done in setUserVisibleHint runs again after returning to this
        // screen.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    private void initView(View v) {
        // Binding must come first, because every view field used below is null until this call.
        unbinder = ButterKnife.bind(this, v);
        nsTitleBar.initTitleBar(this);
        // The route passes the channel as the bundle object, and the rest of initView reads it
        // through channelDetail.
        if (mNSBaseBundleInfo != null) {
            channelDetail = (NSChannelDetail) mNSBaseBundleInfo;
        }
        nsTitleBar.title.setText(channelDetail.getChannelname());

        // The more icon opens the pop-up whose action stops following; it is shown only for status
        // 1 here and after a successful follow in handleMessage.
        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_nav_more_on_title_bar);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNsChannelRightImageClicked();
            }
        });
        if (channelDetail.getStatus() == 1) {
            nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        } else {
            nsTitleBar.rightImage1.setVisibility(View.GONE);
        }
        channelStatus = channelDetail.getStatus();

        // Rounds the logo corners by 12 dp, converted to pixels for the current screen, with no
        // margin.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCornersTransformation(NSActivityUtil.dip2px(mActivity, 12.0F), 0));
        Glide.with(mActivity)
                .load(channelDetail.getChannellogo())
                .apply(options)
                .into(nsChannelDetailImage);
        nsChannelDetailName.setText(channelDetail.getChannelname());
        nsChannelDetailCode.setText(channelDetail.getChannelcode());
        nsChannelDetailSummary.setText(channelDetail.getChannelsummary());

        // Status picks the button: 0 shows only the follow button, and 1 or 2 shows only the enter
        // button; channelStatus is set again here to the same value stored above.
        if (channelDetail.getStatus() == 0) {
            nsChannelDetailEnter.setVisibility(View.GONE);
            nsChannelDetailFocus.setVisibility(View.VISIBLE);
            channelStatus = 0;
        } else if (channelDetail.getStatus() == 1) {
            nsChannelDetailEnter.setVisibility(View.VISIBLE);
            nsChannelDetailFocus.setVisibility(View.GONE);
            channelStatus = 1;
        } else if (channelDetail.getStatus() == 2) {
            nsChannelDetailEnter.setVisibility(View.VISIBLE);
            nsChannelDetailFocus.setVisibility(View.GONE);
            channelStatus = 2;
        }

        // Enter show type 2 hides the enter button whatever the status, so status 1 with type 2
        // shows neither button and leaves only the more icon.
        if (channelDetail.getEnterShowType() == 2) {
            nsChannelDetailEnter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding a second time would throw, so this relies on onDestroyView running once for
        // each onCreateView.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by the follow button and by the pop-up action; which request type goes out
            // depends on channelStatus when the message is handled.
            case SUBSCRIBECHANNEL:
                if (subscribeRequesting) {
                    break;
                }
                subscribeRequesting = true;
                NSSubscribeChannelInfo subscribeChannelInfo = new NSSubscribeChannelInfo();
                subscribeChannelInfo.setChannelid(channelDetail.getChannelid());
                // The type is the inverse of the current state: not followed (0) asks for type 1,
                // and followed (1) asks for type 0.
                if (channelStatus == 0) {
                    subscribeChannelInfo.setType(1);
                } else if (channelStatus == 1) {
                    subscribeChannelInfo.setType(0);
                }
                NSSubscribeChannelReq req = new NSSubscribeChannelReq(subscribeChannelInfo);
                sendHttpMsg(req, new NSSubscribeChannelRsp() {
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
                        // Cleared in onFinish so the guard lifts whether the request succeeded or
                        // failed.
                        subscribeRequesting = false;
                        super.onFinish();
                    }
                });
                break;
            // The request's result comes back as this message with the response in msg.obj;
            // channelStatus is still the value the request was built from, so it chooses the
            // branch.
            case NSResponseMsg.Command_SUBSCRIBECHANNEL:
                if (msg.obj instanceof NSSubscribeChannelRsp) {
                    NSSubscribeChannelRsp rsp = (NSSubscribeChannelRsp) msg.obj;
                    if (rsp.isOK()) {
                        // Became followed: the more icon appears, the stored status is set to 1,
                        // and a refresh event with type 1 is posted.
                        if (channelStatus == 0) {
                            // Any enter show type other than 2 shows the enter button, as in
                            // initView.
                            if (channelDetail.getEnterShowType() != 2) {
                                nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
                                nsChannelDetailEnter.setVisibility(View.VISIBLE);
                                nsChannelDetailFocus.setVisibility(View.GONE);
                                channelStatus = 1;
                                channelDetail.setStatus(1);
                                NSChannelRefreshEvent refreshEvent = new NSChannelRefreshEvent();
                                refreshEvent.type = 1;
                                EventBus.getDefault().post(refreshEvent);
                            } else if (channelDetail.getEnterShowType() == 2) {
                                nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
                                nsChannelDetailEnter.setVisibility(View.GONE);
                                nsChannelDetailFocus.setVisibility(View.GONE);
                                channelStatus = 1;
                                channelDetail.setStatus(1);
                                NSChannelRefreshEvent refreshEvent = new NSChannelRefreshEvent();
                                refreshEvent.type = 1;
                                EventBus.getDefault().post(refreshEvent);
                            }
                        } else if (channelStatus == 1) {
                            nsTitleBar.rightImage1.setVisibility(View.GONE);
                            nsChannelDetailEnter.setVisibility(View.GONE);
                            nsChannelDetailFocus.setVisibility(View.VISIBLE);
                            channelStatus = 0;
                            NSDBChannelDetailTools.getInstance().delete(channelDetail);
                            NSDBChannelContentTools.getInstance().deleteByChannelId(channelDetail.getChannelid());
                            NSChannelRefreshEvent refreshEvent = new NSChannelRefreshEvent();
                            refreshEvent.type = 0;
                            EventBus.getDefault().post(refreshEvent);

                            goToChannelFragment();
                        }

                    } else {
                        // On failure the state is left unchanged, so the same button can be
                        // pressed again; an empty or null server message shows an empty toast.
                        String message = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                    }
                }
                break;
        }
    }

    private void onNsChannelRightImageClicked() {
        // The empty title and message leave only the two actions in the pop-up, and the second
        // action has no listener of its own.
        NSPopWindow popWindow = new NSPopWindow.Builder(mActivity)
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .setTitle("")
                .setMessage("")
                .addItemAction(new NSPopItemAction(mActivity.getResources().getString(R.string.ns_channel_channel_detail_menu_cancelfocus), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        //统计日志
                        reportClickEvent("subscription_cancelAttention", NSUtils.getString(R.string.subscription_cancelAttention));
                        // Takes the same request path as the follow button; the icon is shown only
                        // while channelStatus is 1, so this sends type 0.
                        sendHandlerMessage(SUBSCRIBECHANNEL);
                    }
                }))
                .addItemAction(new NSPopItemAction(mActivity.getResources().getString(R.string.ns_channel_channel_detail_menu_cancel), NSPopItemAction.PopItemStyle.Cancel))
                .create();
        popWindow.show();
    }

    @OnClick(R2.id.ns_channel_detail_enter)
    public void onNsChannelDetailEnterClicked() {
        // Opens the content screen with the same channel object as its bundle.
        NSRouter.navigateToFragment("/channel/tordara/channel/content/fragment", channelDetail);
    }

    @OnClick(R2.id.ns_channel_detail_focus)
    public void onNsChannelDetailFocusClicked() {
        //统计日志
        reportClickEvent("subscription_attention", NSUtils.getString(R.string.subscription_attention));
        sendHandlerMessage(SUBSCRIBECHANNEL);
    }

    @OnClick(R2.id.ns_channel_detail_history_rl)
    public void onNsChannelDetailHistoryClicked() {
        // Opens the history screen, which reads this channel object as its bundle.
        NSRouter.navigateToFragment("/channel/tordara/channel/history/content/fragment", channelDetail);
    }

    private void goToChannelFragment() {
        // Closes the add-channel fragment if it is in the activity, and otherwise the main channel
        // fragment; when neither tag is found nothing is closed.
        Fragment fragmentAdd = getFragmentByTag(mActivity, NSChannelAddFragment.FRAGMENT_TAG);
        if (fragmentAdd == null) {
            Fragment fragmentMain = getFragmentByTag(mActivity, NSChannelMainFragment.FRAGMENT_TAG);
            if (fragmentMain != null) {
                closeFragment(fragmentMain, mActivity, true);
            }
        } else {
            closeFragment(fragmentAdd, mActivity, true);
        }
    }

}
