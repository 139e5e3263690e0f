/*
 * Shows one message's text full screen and closes on a tap. initView takes an NSMessageDetailEvent
 * from the base bundle info and puts its message object into the TextView: plain strings as they
 * are, spannable text rebuilt through NSEmojiConfig. Clicks on the frame, scroll view or text call
 * closeFragment through onClick. A touch listener on the scroll view tracks each gesture in downX,
 * downY, move and result, so a tap closes the screen while a drag of at least 20dp scrolls it.
 */
package com.obvivex.tordara.message.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.event.message.NSMessageDetailEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.view.NSEmojiConfig;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;

@Route(path = "/message/tordara/chat/textdetail/fragment")
public class NSDetailFragment extends NSBaseBackFragment implements View.OnClickListener {
    public static final String TAG = NSBaseBackFragment.class.getSimpleName();

    @BindView(R2.id.ns_im_tv_content)
    TextView nsImTvContent;

    @BindView(R2.id.ns_im_tv_content_scroll_view)
    ScrollView nsImTvContentScrollView;

    @BindView(R2.id.ns_im_content_detail_coord)
    FrameLayout nsImContentDetailCoord;

    // 消息内容对象（文字对象）
    NSMessageDetailEvent detailEvent;
    //记录x,y起始坐标
    private int downX;
    private int downY;

    //标识是否产生了滑动操作
    private boolean move;
    /**
     * Drag threshold in pixels: 20dp converted with the IM context's screen density, e.g. 60 px at
     * a density of 3.0.
     */
    private int MOVESIZE = NSIMUtil.dip2px(20.0f, NSIMGlobal.getInstance().getContext());

    Unbinder unbinder;
    /**
     * Return value of handlerTouch; reset on ACTION_DOWN and set to true only when a gesture ends
     * without a drag, so only that final event is consumed.
     */
    boolean result;

    /**
     * Returns the fragment typed as NSBaseBackFragment with an empty argument Bundle; the content
     * is read later from mNSBaseBundleInfo.
     */
    public static NSBaseBackFragment newInstance(String from) {
        Bundle args = new Bundle();
        NSBaseBackFragment fragment = new NSDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_text_fragment_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        // 获取消息内容
        if (mNSBaseBundleInfo != null) {
            detailEvent = (NSMessageDetailEvent) mNSBaseBundleInfo;
        }
        // Only String, SpannableString and SpannableStringBuilder are handled; any other message
        // type leaves the TextView with its layout text.
        if (null != detailEvent && null != detailEvent.getMessageObj()) {
            Object messageObj = detailEvent.getMessageObj();
            if (messageObj instanceof String) {
                String text = (String)messageObj;
                nsImTvContent.setText(text);
            }  else if (messageObj instanceof SpannableString) {
                SpannableString text = (SpannableString) messageObj;
                // Spannable input is flattened with toString and rebuilt by getEmojiString, so its
                // own spans are dropped and only emoji images are applied; plain Strings skip this
                // step.
                SpannableString spannableString = NSEmojiConfig.getInstance(mActivity).getEmojiString(text.toString(), 0, 16);
                nsImTvContent.setText(spannableString);
            } else if (messageObj instanceof SpannableStringBuilder) {
                SpannableStringBuilder text = (SpannableStringBuilder)messageObj;
                SpannableString spannableString = NSEmojiConfig.getInstance(mActivity).getEmojiString(text.toString(),0,16);
                nsImTvContent.setText(spannableString);
            }
        }

        nsImContentDetailCoord.setOnClickListener(this);
        nsImTvContentScrollView.setOnClickListener(this);
        nsImTvContent.setOnClickListener(this);
        // The touch listener runs before the scroll view's own touch handling, so returning true
        // at the end of a tap consumes it and also keeps the scroll view's click listener from
        // closing the fragment a second time; drags return false and scroll normally.
        nsImTvContentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handlerTouch(v, event);
            }
        });
    }

    protected boolean handlerTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) { //获取相应的事件
            case MotionEvent.ACTION_DOWN:

                // Each gesture starts fresh: the drag flag and return value are reset and the
                // start point recorded.
                move = false; //按下时将标识复位
                result = false;
                downX = (int) motionEvent.getX(); //获取x,y坐标
                downY = (int) motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point, and move is never cleared here, so a
                // finger that crosses the threshold and drifts back still counts as a drag.
                int nowX = (int) (motionEvent.getX() - downX); //获取移动距离
                int nowY = (int) (motionEvent.getY() - downY);

                //判断滑动距离
                if (Math.abs(nowX) >= MOVESIZE) {
                    // 左右滑动
                    move = true;
                }
                // 上下滑动
                if (Math.abs(nowY) >= MOVESIZE) {
                    move = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 没有滑动关闭掉
                if (!move) {
                    // ACTION_CANCEL is treated like ACTION_UP; with a 60 px threshold, a gesture
                    // that wobbled 40 px sideways and 50 px down still counts as a tap and closes
                    // the screen.
                    closeFragment();
                    result = true;
                }
                break;

        }
        return result;
    }

    /**
     * 动画完成回调
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

        initDelayView();
    }

    /**
     * 进入动画结束后的延迟初始化，当前无需处理
     */
    private void initDelayView() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Any click on the frame, scroll view or text closes the screen.
        closeFragment();
    }


}
