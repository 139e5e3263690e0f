/*
 * Row container that slides its first child left on a horizontal drag to reveal its second child,
 * an action view. dispatchTouchEvent decides early whether a gesture is horizontal and keeps the
 * parent from intercepting it. The intercept and touch handlers then pass events to a
 * ViewDragHelper whose callback clamps both children, keeps them adjacent and, on release, settles
 * to fully open or fully closed, with computeScroll driving the settle. SwipeLayoutManager is told
 * when a row comes to rest fully open, so that opening another row, or starting a new gesture,
 * closes it.
 */
package com.obvivex.email2.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout{

    /**
     * When false, interception and touch handling are skipped so drags do nothing, while
     * dispatchTouchEvent still runs its parent and manager logic.
     */
    private boolean isEnabled = true;
    private OnSwipeStateListener mSwipeStateListener;
    private View mSwipeView;
    private View mContentView;

    private float downX;
    private float downY;
    private int mTouchSlop;
    private boolean isHorizontalMove;

    public SwipeLayout(Context context){
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs){
        super(context, attrs, 0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void enableSwipe(boolean enable){
        isEnabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the parent first; the parent gets it back only if the
                // move turns out to be vertical.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                downY = ev.getY();
                isHorizontalMove = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if(!isHorizontalMove){
                    float x = ev.getX();
                    float y = ev.getY();
                    float deltaX = x - downX;
                    float deltaY = y - downY;
                    // Compares squared distance with squared slop to avoid a square root: with
                    // slop 8 the threshold is 64, so a move of (6, 6) gives 72 and passes, and
                    // since the absolute dy is not greater than the absolute dx it counts as
                    // horizontal.
                    if(( deltaX * deltaX + deltaY * deltaY ) > (mTouchSlop * mTouchSlop)){
                        // Any gesture past the slop, vertical or horizontal, closes whichever row
                        // is open.
                        SwipeLayoutManager.getInstance().closeOpenInstance();
                        if(Math.abs(deltaY) > Math.abs(deltaX)){
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }else{
                            isHorizontalMove = true;
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(!isEnabled){
            return false;
        }
        //事件拦截的时候，交给mViewDragHelper帮助处理
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(!isEnabled){
            return false;
        }

        // Only gestures whose first pointer has id 0 are handled; for any other, false is
        // returned.
        if(event.getPointerId(0) != 0){
            return false;
        }

        mViewDragHelper.processTouchEvent(event);

        return true;
    }

    /**
     * Slides the content back to left 0; the action view stops taking clicks first so it ignores
     * taps while it is hidden.
     */
    public void closeSwipeView(){

        mSwipeView.setClickable(false);
        mViewDragHelper.smoothSlideViewTo(mContentView, 0, mContentView.getTop());
        ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
    }

    /**
     * Slides the content left by exactly the action view's width, the same limit that
     * clampViewPositionHorizontal allows.
     */
    private void openSwipeView(){
        mViewDragHelper.smoothSlideViewTo(mContentView, -mSwipeView.getMeasuredWidth(), mContentView.getTop());
        ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        mSwipeView.setClickable(true);
    }

    @Override
    public void computeScroll() {
        //实现结束动画
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }

    /**
     * 进行子view布局
     * @param l left
     * @param t top
     * @param r right
     * @param b bottom
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Content fills the layout and the action view sits just past its right edge, off screen:
        // at width 1080 with an action view 240 wide, content spans 0 to 1080 and the action view
        // 1080 to 1320.
        mContentView.layout(0, 0, r - l, b - t);
        mSwipeView.layout(r - l, 0, r - l +  mSwipeView.getMeasuredWidth(), b - t);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is the content and the second the action view; onLayout and the drag
        // callback rely on both being set here.
        if(getChildCount() != 2){
            throw new IllegalArgumentException("SwipeLayout must have two children!");
        }
        mContentView = getChildAt(0);
        mSwipeView = getChildAt(1);
    }

    /**
     * Declared before mViewDragHelper so that it is already assigned when the helper is created
     * from it during field initialization.
     */
    ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback(){

        /**
         * 是否捕获当前View
         * @param child 当前捕获的View
         * @param pointerId 区分多点触摸的id
         * @return true捕获并解析 false不处理
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            //只有滑动的swipeView和contentView才可以捕获并处理
            return child == mContentView || child == mSwipeView;
        }

        /**
         * 获取水平方向的拖拽范围
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets ViewDragHelper capture horizontal drags that start on
            // clickable children.
            return mSwipeView.getMeasuredWidth();
        }

        /**
         * 水平方向的view位置
         * @param left view移动后即将到达的left
         * @param dx view在水平方向的移动距离
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            //获取swipeView的宽度
            int swipeViewWidth = mSwipeView.getMeasuredWidth();

            //获取contentView的宽度
            int contentViewWidth = mContentView.getMeasuredWidth();

            //限制contentView位置
            if(child == mContentView){
                // For a 240-wide action view the content's left stays within -240 to 0, so it can
                // only move left and never past fully open.
                if(left > 0){
                    left = 0;
                }else if(left < -swipeViewWidth){
                    left = -swipeViewWidth;
                }
            }

            //限制swipeView位置
            if(child == mSwipeView){
                // With content width 1080 the action view's left stays within 840 to 1080, from
                // flush with the right edge back to its closed spot.
                if(left < contentViewWidth - swipeViewWidth){
                    left = contentViewWidth - swipeViewWidth;
                }else if(left > contentViewWidth){
                    left = contentViewWidth;
                }
            }

            return left;
        }

        /**
         * View状态变化
         */
        @Override
        public void onViewDragStateChanged(int state) {
            // Reports true only while a finger is dragging; settling and idle both report false.
            if(mSwipeStateListener != null){
                mSwipeStateListener.onSwipeState(state == ViewDragHelper.STATE_DRAGGING);
            }

            //if open
            if(state == ViewDragHelper.STATE_IDLE && mContentView.getLeft() == (-mSwipeView.getMeasuredWidth())){
                // Registering here makes the manager close any other row that was open.
                SwipeLayoutManager.getInstance().setOpenInstance(SwipeLayout.this);
            }
        }

        /**
         * 位置变化回调，重新布局
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            //当手指输入时，确定两个View的位置
            if(changedView == mContentView){
                // Moves the action view by the same dx so it stays against the content's right
                // edge.
                int newLeft = mSwipeView.getLeft() + dx;
                mSwipeView.layout(newLeft, mSwipeView.getTop(),
                        newLeft + mSwipeView.getMeasuredWidth(), mSwipeView.getBottom());
            }

            if(changedView == mSwipeView){
                // When the action view itself is dragged, the content is placed directly to its
                // left.
                mContentView.layout(left - mContentView.getMeasuredWidth(), mContentView.getTop(),
                        left, mContentView.getBottom());
            }
        }

        // Velocity is ignored and only position decides: with widths 1080 and 240 the row opens
        // when the content's right edge is below 960, so content at left -130 has right 950 and
        // opens, while anything else closes.
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            //结束时有最终的两个速度
            if(mContentView.getRight() < mContentView.getMeasuredWidth() - mSwipeView.getMeasuredWidth()/2){
                //打开
                openSwipeView();
            }else{
                //关闭
                closeSwipeView();
            }
        }
    };

    //创建ViewDragHelper
    private ViewDragHelper mViewDragHelper = ViewDragHelper.create(this, mCallback);

    public View getSwipeView(){
        return mSwipeView;
    }

    public View getContentView(){
        return mContentView;
    }

    public interface OnSwipeStateListener {
        void onSwipeState(boolean isDragging);
    }

    public void setOnSwipeStateListener(OnSwipeStateListener listener) {
        this.mSwipeStateListener = listener;
    }
}
