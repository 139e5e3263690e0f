/*
 * Shows the background image groups passed in through the fragment arguments. When the user taps
 * an image, it asks the server to set that image as the user's own background or as one circle's
 * background. onCreateView binds the views, reads the argument bundle and fills the adapter. A tap
 * builds a request object and posts it through the fragment's message handler, where handleMessage
 * sends the HTTP request. handleMessage also takes the reply: on success it posts an
 * NSBackgroundListEvent on the default EventBus and finishes the activity, otherwise it shows a
 * toast.
 */
package com.obvivex.tordara.moments.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.R;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.adapter.NSBackgroundListAdapter;
import com.obvivex.tordara.moments.common.NSBackgroundListBundleInfo;
import com.obvivex.tordara.moments.event.NSBackgroundListEvent;
import com.obvivex.tordara.moments.model.NSBGGroup;
import com.obvivex.tordara.moments.network.bean.NSGetBGImageListRspInfo;
import com.obvivex.tordara.moments.network.bean.NSSetBGImageReqInfo;
import com.obvivex.tordara.moments.network.bean.NSSetUserBGImageReqInfo;
import com.obvivex.tordara.moments.network.req.NSSetBGImageReqEvent;
import com.obvivex.tordara.moments.network.req.NSSetUserBGImageReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSSetBGImageRsp;
import com.obvivex.tordara.moments.network.rsp.NSSetUserBGImageRsp;
import com.obvivex.tordara.moments.widget.NSGridViewWithTitle;

import org.greenrobot.eventbus.EventBus;

/**
 * 背景图列表界面
 */
public class NSBackgroundListFragment extends NSBaseBackFragment {

    /**
     * Key under which newInstance stores the bundle info and initView reads it back; both sides
     * must use the same key or the info is lost.
     */
    private static final String EXTRA_DATA = "bundle_data";

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.background_list)
    RecyclerView mBackgroundListView;

    /**
     * Host context saved in onAttach; initView needs it for the adapter and layout manager, and
     * the fragment lifecycle runs onAttach before onCreateView.
     */
    private Context mContext;

    private NSBackgroundListAdapter mAdapter;
    private NSGetBGImageListRspInfo mGetBGImageListRspInfo;
    /**
     * Null or empty means the user's own background is being changed; any other value names the
     * circle whose background is set.
     */
    private String mCircleId;

    /**
     * 创建实例
     *
     * @param fragBundleInfo EXTRA参数包
     * @return BackgroundListFrg
     */
    public static NSBackgroundListFragment newInstance(NSBaseBundleInfo fragBundleInfo) {
        // The info is kept as a Serializable in the arguments, so it is restored with the fragment
        // rather than held only in a field.
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATA, fragBundleInfo);
        NSBackgroundListFragment f = new NSBackgroundListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.obvivex.tordara.moments.R.layout.ns_moments_fragment_background_list, container, false);
        initView(view);
        initData();
        return this.attachToSwipeBack(view);
    }

    /**
     * 初始化界面元素
     *
     * @param view view
     */
    private void initView(View view) {
        // Binding must come first: nsTitleBar and mBackgroundListView stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(com.obvivex.tordara.moments.R.string.ns_moments_change_background);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // mNSBaseBundleInfo is inherited from the base fragment and stays unchanged when the
            // fragment has no arguments.
            this.mNSBaseBundleInfo = (NSBaseBundleInfo) bundle.getSerializable(EXTRA_DATA);
        }

        mAdapter = new NSBackgroundListAdapter(mContext);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mBackgroundListView.setAdapter(mAdapter);
        mBackgroundListView.setLayoutManager(new LinearLayoutManager(mContext));

        // Only NSBackgroundListBundleInfo carries the image list and circle id; with any other
        // type both fields stay null, the list shows nothing and taps take the user-background
        // path.
        if (mNSBaseBundleInfo instanceof NSBackgroundListBundleInfo) {
            mGetBGImageListRspInfo = ((NSBackgroundListBundleInfo) mNSBaseBundleInfo).getGetBGImageListRspInfo();
            mCircleId = ((NSBackgroundListBundleInfo) mNSBaseBundleInfo).getCircleId();
        }
    }

    protected void initData() {
        // 展示背景图列表
        if (mGetBGImageListRspInfo != null) {
            // Without response info the adapter is never given data, so the list stays empty.
            mAdapter.setData(mGetBGImageListRspInfo.getBgGroups());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint(true) again on resume when the fragment is already marked
        // visible, repeating whatever that method does when it becomes visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    private NSGridViewWithTitle.GridViewAdapter.OnItemClickListener mOnItemClickListener = new NSGridViewWithTitle.GridViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClicked(NSBGGroup.BGImage bgImage) {
            // Example: with mCircleId null or "" a tap sends SET_USER_BG_IMAGE with only the
            // image; with a circle id such as "42" it sends SET_BG_IMAGE carrying both the image
            // and "42".
            if (TextUtils.isEmpty(mCircleId)) {
                // 设置朋友圈背景
                Message msg = new Message();
                NSSetUserBGImageReqInfo reqInfo = new NSSetUserBGImageReqInfo(bgImage.getBgImg());
                msg.obj = reqInfo;
                // The click is posted back to this fragment's handler, and handleMessage case SET_USER_BG_IMAGE
                // turns it into the HTTP request.
                msg.what = SET_USER_BG_IMAGE;
                sendHandlerMessage(msg);
            } else {
                // 设置圈子背景
                Message msg = new Message();
                NSSetBGImageReqInfo reqInfo = new NSSetBGImageReqInfo();
                reqInfo.setBgImg(bgImage.getBgImg());
                reqInfo.setCircleId(mCircleId);
                msg.obj = reqInfo;
                // Handled by case SET_BG_IMAGE in handleMessage, which also needs mCircleId set on the
                // request.
                msg.what = SET_BG_IMAGE;
                sendHandlerMessage(msg);
            }
        }
    };

    @Override
    public void onLeftButtonClick() {
        closeActivity();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Reply to the user background request: on success the background id is broadcast and
            // the screen closes; otherwise the server message is shown.
            case NSResponseMsg.Command_SET_USER_BG_IMAGE:
                // 设置用户背景图回复
                if (msg.obj instanceof NSSetUserBGImageRsp) {
                    NSSetUserBGImageRsp rsp = (NSSetUserBGImageRsp) msg.obj;
                    if (rsp.isOK()) {
                        NSBackgroundListEvent event = new NSBackgroundListEvent(rsp
                                .getBackgroundFileId());
                        // 使用EventBus发送背景图地址
                        EventBus.getDefault().post(event);
                        closeActivity();
                    } else {
                        String errorText = rsp.getResultMessage();
                        // Replaces an empty or missing message with an empty string before it is
                        // shown.
                        if (NSStringUtils.isEmpty(errorText)) {
                            errorText = "";
                        }
                        NSToast.show(errorText);
                    }
                }
                break;
            // Same flow as the user reply, for a circle background request.
            case NSResponseMsg.Command_SET_BG_IMAGE:
                // 设置背景图回复
                if (msg.obj instanceof NSSetBGImageRsp) {
                    NSSetBGImageRsp rsp = (NSSetBGImageRsp) msg.obj;
                    if (rsp.isOK()) {
                        NSBackgroundListEvent event = new NSBackgroundListEvent(rsp.getBackgroundFileId());
                        // 使用EventBus发送背景图地址
                        EventBus.getDefault().post(event);
                        closeActivity();
                    } else {
                        String errorText = rsp.getResultMessage();
                        if (NSStringUtils.isEmpty(errorText)) {
                            errorText = "";
                        }
                        NSToast.show(errorText);
                    }
                }
                break;
            case SET_USER_BG_IMAGE:
                // 设置用户背景图
                if (msg.obj instanceof NSSetUserBGImageReqInfo) {
                    NSSetUserBGImageReqInfo reqInfo = (NSSetUserBGImageReqInfo) msg.obj;
                    NSSetUserBGImageReqEvent event = new NSSetUserBGImageReqEvent(reqInfo);
                    // The response object is created with the chosen image as its background file
                    // id before the request goes out, and is handed to sendHttpMsg together with
                    // the request.
                    NSSetUserBGImageRsp rsp = new NSSetUserBGImageRsp();
                    rsp.setBackgroundFileId(reqInfo.getBgImg());
                    sendHttpMsg(event, rsp);
                }
                break;
            case SET_BG_IMAGE:
                // 设置指定圈子背景图
                if (msg.obj instanceof NSSetBGImageReqInfo) {
                    NSSetBGImageReqInfo reqInfo = (NSSetBGImageReqInfo) msg.obj;
                    NSSetBGImageReqEvent event = new NSSetBGImageReqEvent(reqInfo);
                    // Same preset as for the user request, for the circle background.
                    NSSetBGImageRsp rsp = new NSSetBGImageRsp();
                    rsp.setBackgroundFileId(reqInfo.getBgImg());
                    sendHttpMsg(event, rsp);
                }
                break;
            default:
                break;
        }
    }

    /**
     * mActivity is inherited; finishing it closes the whole screen, not just this fragment, and is
     * skipped when the fragment has no activity.
     */
    private void closeActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

}
