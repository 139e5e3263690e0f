/*
 * Draws a square group avatar from either one image or a set of portrait tiles, at most nine when
 * filled through setMultiAvatar, arranged in centred rows of two or three. setSingleAvatar and
 * setMultiAvatar clear the old children and add new ones. onMeasure then fixes the view at
 * mOriginLayoutSize and gives every child one size based on the child count. onLayout places the
 * children in a pattern picked by that same count. Both passes share the size, padding and divider
 * fields read from XML in the constructor, and measuring a single child rewrites two of them.
 * Images load through Glide with one static set of rounded, size-overridden request options.
 */
package com.obvivex.tordara.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.sdk.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * A ViewGroup whose children are all sized alike in onMeasure and then placed by fixed per-count
 * patterns in onLayout. Only child counts from one to nine have positions, so with zero or more
 * than nine children onLayout places nothing. Children take slots in the order they were added.
 */
public class NSMultiAvatarView extends ViewGroup {
    /**
     * Read once at class load through NSSDKApplication's context, so that context must be
     * available before this class is first used. Nothing reassigns it afterwards. It is the corner
     * radius in requestOptions.
     */
    private static int radius = (int) NSSDKApplication.getApplicationContext().getResources().
            getDimension(R.dimen.ns_sdk_image_radius);
    /**
     * Also read once at class load. It is passed to override(), so Glide decodes each image to
     * this square size whatever the target ImageView measures.
     */
    private static int size = (int) NSSDKApplication.getApplicationContext().getResources().
            getDimension(R.dimen.ns_sdk_image_width);

    /**
     * One instance serves every view and both load paths in setSingleAvatar: corners rounded by
     * radius with zero margin, the same drawable while loading and on error, memory cache allowed
     * and disk caching turned off.
     */
    private static RequestOptions requestOptions =
            RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0))
                    .placeholder(R.drawable.ns_ic_group_admin)
                    .error(R.drawable.ns_ic_group_admin)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(size);

    private int mOriginLayoutSize;             // 布局宽高，具体大小由VIEW调用方传入，默认64dp

    private int mLayoutSize;                   // 布局容器大小，该属性用于确定画布大小

    private int mLayoutPaddingSize;            // 布局大小内边距，该属性默认2dp

    private int mAvatarDividerSize;            // 布局内部头像间隔大小,该属性默认为1dp

    /**
     * Ratio of the view size to 44dp. onMeasure multiplies the base font sizes 14, 7 and 5 by it,
     * so tile text grows with the view. Example: 64dp at density 2 gives 128 / 88 ≈ 1.45, which
     * yields fonts 20, 10 and 7 after truncation.
     */
    private float textSizeScale;

    /**
     * Code-created instances get the styled defaults: 64dp size, 2dp padding and 1dp divider.
     */
    public NSMultiAvatarView(Context context) {
        this(context, null);
    }

    public NSMultiAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each dimension is cast to int, so fractional pixels are dropped. mLayoutSize can only be
     * derived once the padding is known; with the defaults at density 2 it is 128 - 2 * 4 = 120
     * px.
     */
    public NSMultiAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ns_im_MultiAvatarView);
        // getDimension returns pixels as a float, which is truncated here. The 64dp default
        // applies when mav_size is not set.
        mOriginLayoutSize = (int) attributes.getDimension(R.styleable.ns_im_MultiAvatarView_mav_size, dp2px(64f));
        // Taken from the full size before padding is removed, so a custom mav_size also scales the
        // tile text.
        textSizeScale = mOriginLayoutSize / (float)dp2px(44f);
        mLayoutPaddingSize = (int) attributes.getDimension(R.styleable.ns_im_MultiAvatarView_mav_padding, dp2px(2f));
        mAvatarDividerSize = (int) attributes.getDimension(R.styleable.ns_im_MultiAvatarView_mav_divider_size, dp2px(1f));
        // The TypedArray must not be read after recycle; every value it supplied is already copied
        // into a field.
        attributes.recycle();
        mLayoutSize = mOriginLayoutSize - mLayoutPaddingSize * 2;
    }

    /**
     * Ignores the parent's measure specs. The super call runs first, and setMeasuredDimension then
     * replaces its result, so the view is always mOriginLayoutSize square whatever its own layout
     * params ask for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mOriginLayoutSize, mOriginLayoutSize);
        int childCount = getChildCount();
        // With no children the measured size is still set, and no field changes.
        if (childCount <= 0)
            return;
        // A single avatar fills the whole view with no padding. Nothing here restores these
        // fields, so after a one-child pass every later pass also uses the full size and zero
        // padding. onLayout reads the rewritten values.
        if (childCount == 1) {
            mLayoutSize = mOriginLayoutSize;
            mLayoutPaddingSize = 0;
        }
        // One child, and any count above nine, keeps the full mLayoutSize and the 14-based font.
        int childViewSize = mLayoutSize;
        int fontSize = (int) (14 * textSizeScale);
        switch (childCount) {
            case 2:
            case 3:
            case 4:
                // Two columns share one divider. Example: mLayoutSize 120 and divider 2 give (120
                // - 2) / 2 = 59 px per tile; the odd pixel is lost to integer division.
                childViewSize = (mLayoutSize - mAvatarDividerSize) / 2;
                fontSize = (int) (7 * textSizeScale);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Three columns share two dividers. Example: (120 - 4) / 3 = 38 px per tile, with
                // 2 px left over.
                childViewSize = getChildViewSize(2 * mAvatarDividerSize);
                fontSize = (int) (5 * textSizeScale);
                break;
        }
        // Every child gets the same square size. That is what lets onLayout chain each position
        // from a neighbour's measured edges.
        for (int index = 0; index < getChildCount(); index += 1) {
            View viewChild = getChildAt(index);
            // Only portrait tiles take a font size; the ImageView added by setSingleAvatar is only
            // resized.
            if (viewChild instanceof NSPortraitLayout) {
                ((NSPortraitLayout) viewChild).setFontSize(fontSize);
            }
            // The child's own params are overwritten with the exact size. In setMultiAvatar all
            // tiles share one params object, which stays consistent because each tile gets the
            // same values.
            LayoutParams params = viewChild.getLayoutParams();
            params.width = childViewSize;
            params.height = childViewSize;
            viewChild.setLayoutParams(params);
            // Raw pixel counts go where measure specs are expected. Because the params now hold an
            // exact size, measureChild builds an EXACTLY spec from params.width and params.height,
            // so each child is measured at childViewSize whatever those arguments are.
            measureChild(viewChild, childViewSize, childViewSize);
        }
    }

    // Avatar size in a three-column grid
    private int getChildViewSize(int dist) {
        // dist is the total divider width between the three columns, and the integer-division
        // remainder is dropped. Example: (120 - 4) / 3 = 38.
        return (mLayoutSize - dist) / 3;
    }

    /**
     * Positions are relative to this view and built from mLayoutPaddingSize, mLayoutSize and
     * mAvatarDividerSize as the last measure pass left them. Tiles are placed in add order, row by
     * row. Each tile's left edge is the previous tile's right edge plus the divider. A new row
     * starts at the padding, one divider below the previous row's bottom. The examples below use
     * mLayoutSize 120, padding 4 and divider 2.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int layoutWidth = 0, layoutHeight = 0;
        int lastRight = 0;  // right edge of a previously placed avatar
        int lastBottom = 0; // bottom edge of a previously placed avatar
        switch (childCount) {
            // onMeasure has set the padding to zero for a single child, so this child covers the
            // whole view.
            case 1:
                for (int id = 0; id < childCount; id += 1) {
                    View child = getChildAt(id);
                    child.layout(mLayoutPaddingSize, mLayoutPaddingSize, child.getMeasuredWidth() + mLayoutPaddingSize, child.getMeasuredHeight() + mLayoutPaddingSize);
                }
                break;
            // Two tiles form one row. A tile is about half of mLayoutSize tall, so starting a
            // quarter of mLayoutSize down centres the row vertically. Example with tiles of 59:
            // both tops are 4 + 30 = 34, and the lefts are 4 and 63 + 2 = 65.
            case 2:
                for (int id = 1; id <= childCount; id += 1) {
                    View child = getChildAt(id - 1);
                    layoutWidth = mLayoutPaddingSize + child.getMeasuredWidth();
                    layoutHeight = mLayoutPaddingSize + child.getMeasuredHeight();
                    int layoutLeft;
                    int layoutTop;
                    switch (id) {
                        case 1:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = (mLayoutSize) / 4 + mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 2:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = (mLayoutSize) / 4 + mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            break;
                        default:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize;
                            break;
                    }
                    child.layout(layoutLeft, layoutTop, layoutWidth, layoutHeight);
                }
                break;
            // Three tiles: one on the top row, two side by side below it. Example with tiles of
            // 59: the first spans x 34 to 93 and y 4 to 63, and the second row starts at y 65 with
            // lefts 4 and 65.
            case 3:
                for (int id = 1; id <= childCount; id += 1) {
                    View child = getChildAt(id - 1);
                    layoutWidth = mLayoutPaddingSize + child.getMeasuredWidth();
                    layoutHeight = mLayoutPaddingSize + child.getMeasuredHeight();
                    int layoutLeft;
                    int layoutTop;
                    switch (id) {
                        case 1:
                            // A quarter of mLayoutSize is about half a tile, which centres the
                            // lone top tile horizontally.
                            layoutLeft = mLayoutPaddingSize + (mLayoutSize) / 4;
                            layoutTop = mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastBottom = layoutHeight;
                            break;
                        case 2:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 3:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            break;
                        default:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize;
                            break;
                    }
                    child.layout(layoutLeft, layoutTop, layoutWidth, layoutHeight);
                }
                break;
            // Four tiles fill a two-by-two grid from the padding corner. lastBottom comes from the
            // second tile, the end of the first row.
            case 4:
                for (int id = 1; id <= childCount; id += 1) {
                    View child = getChildAt(id - 1);
                    layoutWidth = mLayoutPaddingSize + child.getMeasuredWidth();
                    layoutHeight = mLayoutPaddingSize + child.getMeasuredHeight();
                    int layoutLeft;
                    int layoutTop;
                    switch (id) {
                        case 1:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 2:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastBottom = layoutHeight;
                            break;
                        case 3:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 4:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            break;
                        default:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize;
                            break;
                    }
                    child.layout(layoutLeft, layoutTop, layoutWidth, layoutHeight);
                }
                break;
            // Five tiles: a pair on the top row and three on the second. (mLayoutSize - 2 *
            // divider) / 6 is half a three-column tile. It shifts the top pair right and pushes
            // both rows down by the same amount, which centres them. Example with tiles of 38: the
            // first tile starts at 4 + 19 = 23 on both axes and the second at x 63. The bottom row
            // starts at y 63 with lefts 4, 44 and 84.
            case 5:
                for (int id = 1; id <= childCount; id += 1) {
                    View child = getChildAt(id - 1);
                    layoutWidth = mLayoutPaddingSize + child.getMeasuredWidth();
                    layoutHeight = mLayoutPaddingSize + child.getMeasuredHeight();
                    int layoutLeft;
                    int layoutTop;
                    switch (id) {
                        case 1:
                            layoutLeft = mLayoutPaddingSize + (mLayoutSize - 2 * mAvatarDividerSize) / 6;
                            layoutTop = layoutLeft;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 2:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = mLayoutPaddingSize + (mLayoutSize - 2 * mAvatarDividerSize) / 6;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastBottom = layoutHeight;
                            break;
                        case 3:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 4:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 5:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            break;
                        default:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize;
                            break;
                    }
                    child.layout(layoutLeft, layoutTop, layoutWidth, layoutHeight);
                }
                break;
            // Six tiles: two rows of three, moved down by half a tile to centre them vertically.
            // Example with tiles of 38: rows start at y 23 and 63, each with lefts 4, 44 and 84.
            case 6:
                for (int id = 1; id <= childCount; id += 1) {
                    View child = getChildAt(id - 1);
                    layoutWidth = mLayoutPaddingSize + child.getMeasuredWidth();
                    layoutHeight = mLayoutPaddingSize + child.getMeasuredHeight();
                    int layoutLeft;
                    int layoutTop;
                    switch (id) {
                        case 1:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize + (mLayoutSize - 2 * mAvatarDividerSize) / 6;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 2:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = mLayoutPaddingSize + (mLayoutSize - 2 * mAvatarDividerSize) / 6;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 3:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = mLayoutPaddingSize + (mLayoutSize - 2 * mAvatarDividerSize) / 6;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            lastBottom = layoutHeight;
                            break;
                        case 4:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 5:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 6:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            break;
                        default:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize;
                            break;
                    }
                    child.layout(layoutLeft, layoutTop, layoutWidth, layoutHeight);
                }
                break;
            // Seven tiles: one in the middle column of the top row, then two full rows of three.
            // The first left is padding plus one tile and one divider, 4 + 2 + 38 = 44, which
            // matches the middle column's left edge in the rows below.
            case 7:
                for (int id = 1; id <= childCount; id += 1) {
                    View child = getChildAt(id - 1);
                    layoutWidth = mLayoutPaddingSize + child.getMeasuredWidth();
                    layoutHeight = mLayoutPaddingSize + child.getMeasuredHeight();
                    int layoutLeft;
                    int layoutTop;
                    switch (id) {
                        case 1:
                            layoutLeft = mLayoutPaddingSize + mAvatarDividerSize + (mLayoutSize - 2 * mAvatarDividerSize) / 3;
                            layoutTop = mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastBottom = layoutHeight;
                            break;
                        case 2:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 3:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 4:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            // The end of the second row sets lastBottom, so tiles five to seven
                            // start the third row at y 84 in the example.
                            lastBottom = layoutHeight;
                            break;
                        case 5:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 6:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 7:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            break;
                        default:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize;
                            break;
                    }
                    child.layout(layoutLeft, layoutTop, layoutWidth, layoutHeight);
                }
                break;
            // Eight tiles: a top pair shifted right by half a tile, then two full rows of three.
            // Unlike the five-tile pattern, the pair starts at the padding vertically, because
            // three rows already fill the height. Example: the pair starts at x 23 and 63, and
            // rows begin at y 4, 44 and 84.
            case 8:
                for (int id = 1; id <= childCount; id += 1) {
                    View child = getChildAt(id - 1);
                    layoutWidth = mLayoutPaddingSize + child.getMeasuredWidth();
                    layoutHeight = mLayoutPaddingSize + child.getMeasuredHeight();
                    int layoutLeft;
                    int layoutTop;
                    switch (id) {
                        case 1:
                            layoutLeft = mLayoutPaddingSize + (mLayoutSize - 2 * mAvatarDividerSize) / 6;
                            layoutTop = mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            lastBottom = layoutHeight;
                            break;
                        case 2:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            break;
                        case 3:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 4:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 5:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastBottom = layoutHeight;
                            break;
                        case 6:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 7:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 8:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            break;
                        default:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize;
                            break;
                    }
                    child.layout(layoutLeft, layoutTop, layoutWidth, layoutHeight);
                }
                break;
            // Nine tiles fill the three-by-three grid from the padding corner. lastBottom is
            // updated at the end of each row, on tiles three and six, so rows begin at y 4, 44 and
            // 84 in the example.
            case 9:
                for (int id = 1; id <= childCount; id += 1) {
                    View child = getChildAt(id - 1);
                    layoutWidth = mLayoutPaddingSize + child.getMeasuredWidth();
                    layoutHeight = mLayoutPaddingSize + child.getMeasuredHeight();
                    int layoutLeft;
                    int layoutTop;
                    switch (id) {
                        case 1:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 2:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 3:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = mLayoutPaddingSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastBottom = layoutHeight;
                            break;
                        case 4:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 5:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 6:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastBottom = layoutHeight;
                            break;
                        case 7:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 8:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            lastRight = layoutWidth;
                            break;
                        case 9:
                            layoutLeft = lastRight + mAvatarDividerSize;
                            layoutTop = lastBottom + mAvatarDividerSize;
                            layoutWidth = layoutLeft + child.getMeasuredWidth();
                            layoutHeight = layoutTop + child.getMeasuredHeight();
                            break;
                        default:
                            layoutLeft = mLayoutPaddingSize;
                            layoutTop = mLayoutPaddingSize;
                            break;
                    }
                    child.layout(layoutLeft, layoutTop, layoutWidth, layoutHeight);
                }
                break;
        }
    }

    /**
     * Children added without params get WRAP_CONTENT, which onMeasure overwrites with the computed
     * square size before measuring.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts other params into plain ViewGroup params, keeping only width and height.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new LayoutParams(p);
    }


    /**
     * Replaces all children with one ImageView. Its initial params use the current mLayoutSize,
     * but onMeasure resizes this single child to the full view anyway. Glide fills the ImageView
     * asynchronously, and the placeholder drawable from requestOptions shows until the image
     * arrives.
     */
    public void setSingleAvatar(String url) {
        removeAllViews();
        LayoutParams params = new LayoutParams(mLayoutSize, mLayoutSize);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);

        // TextUtils.isEmpty treats null and the empty string alike. In that case the placeholder
        // drawable itself is loaded through the same options, so it gets the same rounded corners.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            Glide.with(getContext()).load(R.drawable.ns_ic_group_admin)
                    .apply(requestOptions)
                    .into(imageView);
        }
        // Being the only child, it triggers the full-size, zero-padding path in onMeasure and the
        // one-child layout.
        addView(imageView);
    }

    /**
     * Shows the avatars of at most the first nine entries.
     */
    public void setMultiAvatar(List<AvatarInfo> avatarInfoList) {
        // Null or empty input returns here and leaves the current children in place.
        if (avatarInfoList == null || avatarInfoList.size() == 0) {
            return;
        }
        // The first nine entries are copied into a new list, so the count never exceeds the nine
        // layouts onLayout handles. Example: 12 entries keep indices 0 to 8.
        List<AvatarInfo> avatarLists = new ArrayList<>(avatarInfoList.size() > 9 ? avatarInfoList.subList(0, 9) : avatarInfoList);
        // This one params object is shared by every tile, and onMeasure later writes the same
        // width and height into it for each child.
        LayoutParams params = new LayoutParams(mLayoutSize, mLayoutSize);
        removeAllViews();

        for (int index = 0; index < avatarLists.size(); index += 1) {
            NSPortraitLayout portraitLayout = new NSPortraitLayout(getContext());
            AvatarInfo info = avatarLists.get(index);
            // Rounding is enabled only when exactly one tile remains in the trimmed list.
            setPhoto(params, portraitLayout, info, avatarLists.size() == 1);
            addView(portraitLayout);
        }
    }


    /**
     * Passes the tile three values: the result of NSPinYinUtil.getPinYinHeadChar for the name, the
     * name itself and the url. For entries built through the AvatarInfo constructor, and not
     * changed since, neither the name nor the url is null.
     */
    private void setPhoto(LayoutParams params, NSPortraitLayout portraitLayout, AvatarInfo info, boolean single) {
        portraitLayout.setLayoutParams(params);
        portraitLayout.enableRadius(single);
        portraitLayout.setData(NSPinYinUtil.getPinYinHeadChar(info.name), info.name, info.url);
    }


    /**
     * Scales by the display density and truncates toward zero. Example: at density 2.625, 64dp
     * becomes 168 px, 2dp becomes 5 px and 1dp becomes 2 px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Holder for one avatar entry. The constructor turns a null name or url into an empty string,
     * but the public fields can still be reassigned afterwards.
     */
    public final static class AvatarInfo {
        public String name;
        public String url;

        public AvatarInfo(String name, String url) {
            this.name = name == null ? "" : name;
            this.url = url == null ? "" : url;
        }
    }
}
