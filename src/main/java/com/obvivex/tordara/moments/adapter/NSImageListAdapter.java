/*
 * Shows image URLs as a grid of square thumbnails whose size depends on how many images there are,
 * and opens a full-screen viewer when one is tapped. setData recomputes the cell size, and the
 * three-argument setData also stores the file ids and the fragment that the viewer's save callback
 * uses later. convert sets each cell's margins and size, loads the picture through Glide when the
 * view's tag does not already match the URL, and attaches a click listener. That listener hands
 * the adapter's whole URL list, the tapped index and a lookup for on-screen source views to
 * NSImageTrans.
 */
package com.obvivex.tordara.moments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.photoalbumtrans.NSImageTrans;
import com.obvivex.tordara.photoalbumtrans.NSScaleType;
import com.obvivex.tordara.photoalbumtrans.listener.NSSourceImageViewGet;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;
import com.obvivex.tordara.uaa.NSUAAManager;

import java.util.Collection;
import java.util.List;

public class NSImageListAdapter extends NSCustomBaseAdapter<String> {
    private Context mContext;
    private List<String> mImageCodes;
    private int mMaxWidth;
    private int mImageMargin;
    private int mImageWidth;
    private int mImageHeight;
    private NSSupportFragment mFragment;
    private GridView mGridView;

    public NSImageListAdapter(Context context, GridView gridView) {
        super(context, R.layout.ns_moments_item_image_for_image_grid_view);
        this.mContext = context;
        // Usable row width is the screen width less 32dp; for example, a 1080 px screen at density
        // 3 gives 1080 - 96 = 984 px.
        mMaxWidth = NSUIUtil.getScreenWidth(mContext) - NSDensityUtil.dp2px(mContext, 32);
        mImageMargin = NSDensityUtil.dp2px(context, 2);
        // Three cells and two 2dp gaps share the row; at density 3 the margin is 6 px, so each
        // cell is (984 - 12) / 3 = 324 px.
        mImageHeight = mImageWidth = (mMaxWidth - mImageMargin * 2) / 3;
        this.mGridView = gridView;
    }

    @Override
    public void setData(Collection<String> data) {
        super.setData(data);
        // A single image is drawn larger, at three fifths of the row (984 * 3 / 5 = 590 px by
        // integer division); a null collection and every other count fall back to the
        // three-per-row size.
        if (data != null && data.size() == 1) {
            mImageHeight = mImageWidth = mMaxWidth * 3 / 5;
        } else {
            mImageHeight = mImageWidth = (mMaxWidth - mImageMargin * 2) / 3;
        }
    }

    public void setData(Collection<String> data, List<String> imgCodes, NSSupportFragment fragment) {
        setData(data);
        // The ids and fragment are read only when a cell is clicked or saved, so storing them
        // after setData(data) still reaches listeners that were already bound.
        mImageCodes = imgCodes;
        mFragment = fragment;
    }

    @Override
    public void convert(final NSCustomViewHolder holder, String url) {
        final int position = holder.getPosition();
        ImageView imageView = holder.getView(R.id.image_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Margins assume rows of two for exactly four images and rows of three otherwise: the
        // first cell of a row gets no left gap and the first row gets no top gap. For example,
        // position 4 in rows of three has 4 % 3 = 1 and 4 > 2, so it gets both margins.
        if (getCount() == 4) {
            if (position % 2 == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = mImageMargin;
            }
            if (position <= 1) {
                params.topMargin = 0;
            } else {
                params.topMargin = mImageMargin;
            }
        } else {
            if (position % 3 == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = mImageMargin;
            }
            if (position <= 2) {
                params.topMargin = 0;
            } else {
                params.topMargin = mImageMargin;
            }
        }
        // The size comes from the last setData call, so data must be set before cells are bound.
        params.width = mImageWidth;
        params.height = mImageHeight;
        imageView.setLayoutParams(params);
        boolean reLoadImage = false;
        // A reload happens when the view has no tag, or when the URL is non-null and differs from
        // the tag's text. A null URL on a view that already has a tag keeps whatever it shows.
        if (imageView.getTag() == null) {
            reLoadImage = true;
        } else if (url != null) {
            if (!url.equals(imageView.getTag().toString())) {
                reLoadImage = true;
            }
        }
        if (reLoadImage) {
            // 加载时在地址后附带显示分辨率参数
            Glide.with(mContext)
                    .load(url + "&resolution=" + mImageWidth + "x" + mImageHeight)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ns_sdk_background_placeholder)
                            //使用override按显示宽度进行降采样
                            .override(mImageWidth))
                    .into(imageView);
        }
        // The whole data list becomes the viewer's image list, so the viewer can move across every
        // picture, starting at the tapped one.
        final List<String> selectedPaths = getData();
        // One listener per bound cell; its file ids are set on each click just before the viewer
        // opens.
        final SaveDocument saveDocument = new SaveDocument();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageCodes应该是fileid
                saveDocument.setFileIds(mImageCodes);
                // UAA埋点
                NSUAAManager.getInstance(NSSDKApplication.getApplicationContext()).onHostClickEvent("moment_photoLook",
                        NSUtils.getString(R.string.moment_photoLook));
                NSImageTrans.with(mContext)
                        .setImageList(selectedPaths)
                        .setSaveDocumentListener(saveDocument)
                        .setSourceImageView(new NSSourceImageViewGet() {
                            @Override
                            public ImageView getImageView(int showPositon) {
                                // Maps a viewer index to a grid child by offsetting from this
                                // cell's own child index. For example, a tapped position 4 shown
                                // as child 1, with the viewer on index 5, gives 1 + 5 - 4 = 2.
                                int removePosition = mGridView.indexOfChild(holder.getConvertView()) + showPositon - position;
                                View child = mGridView.getChildAt(removePosition);
                                // getChildAt gives null for an index outside the visible children,
                                // so a picture scrolled off the grid yields no source view.
                                if (child != null) {
                                    return (ImageView) child.findViewById(R.id.image_view);
                                } else {
                                    return null;
                                }
                            }
                        })
                        .setScaleType(NSScaleType.CENTER_CROP)
                        .setNowIndex(position)
                        .show();
            }
        });
    }

    /**
     * Save callback for the viewer; saves the file id of the picture shown, out of those captured
     * at click time, using the fragment given in setData.
     */
    private class SaveDocument implements NSImageTrans.SaveDocumentListener {
        /**
         * Null until the first click sets it, and it holds whatever list was passed as image
         * codes.
         */
        private List<String> fileIds;

        public void setFileIds(List<String> fileIds) {
            this.fileIds = fileIds;
        }

        @Override
        public void onSaveClicked(int position) {
            String fileId = null;
            // With no ids, or a position past the end of the list, the file id stays null and is
            // passed on as null.
            if (fileIds != null && position < fileIds.size()) {
                fileId = fileIds.get(position);
            }
            // The fragment is the one from the three-argument setData and is null if only the
            // one-argument form was used.
            NSDocumentUtils.saveDocument(fileId, "", mFragment);
        }
    }
}
