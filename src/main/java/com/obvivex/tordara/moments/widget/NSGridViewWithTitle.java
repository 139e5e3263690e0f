/*
 * Shows one titled group of background images as a two-column RecyclerView grid. setData puts the
 * group name in the title and hands the group's image list to GridViewAdapter. The adapter builds
 * fixed-size ImageViews, loads each image from a URL derived from its file id, and reports taps
 * through an optional listener. SpacesItemDecoration adds a top gap to every cell and a right gap
 * to cells in the left column.
 */
package com.obvivex.tordara.moments.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.model.NSBGGroup;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.util.ArrayList;
import java.util.List;

public class NSGridViewWithTitle extends LinearLayout {

    private TextView mTitleView;
    private GridViewAdapter mAdapter;

    public NSGridViewWithTitle(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.ns_moments_layout_grid_view_with_title, this);
        mTitleView = (TextView) view.findViewById(R.id.title_view);
        RecyclerView bgGridView = (RecyclerView) view.findViewById(R.id.background_grid_view);
        bgGridView.setLayoutManager(new GridLayoutManager(context, 2));
        // The 10dp space is the gap the decoration puts between cells.
        int space = NSDensityUtil.dp2px(context, 10);
        bgGridView.addItemDecoration(new SpacesItemDecoration(space));

		mAdapter = new GridViewAdapter(context);
        bgGridView.setAdapter(mAdapter);
    }


    public void setData(NSBGGroup bgGroup) {
        // A null group leaves both the title and the grid as they were.
        if (bgGroup != null) {
            String name = bgGroup.getGroupName();
            mTitleView.setText(name);
            List<NSBGGroup.BGImage> bgImages = bgGroup.getBgImages();
            mAdapter.setData(bgImages);
        }

    }

    public void setOnItemClickListener(GridViewAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.bottom = 0;
            // Every cell gets a top gap, the first row included. Even positions are the left
            // column only because the layout manager has 2 spans, so this parity test must change
            // with the span count.
            outRect.top = space;
            // Right spacing only for items in the left column
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space;
            } else {
                outRect.right = 0;
            }
        }
    }

    public static class GridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private List<NSBGGroup.BGImage> mBgImageList;
        private OnItemClickListener mOnItemClickListener;
        private int mImageWidth, mImageHeight;

        GridViewAdapter(Context context) {
            mContext = context;
            mBgImageList = new ArrayList<>();
            // The two columns share the screen width minus 30dp. E.g. a 1080px screen at 3x
            // density gives (1080 - 90) / 2 = 495px per image.
            mImageWidth = (NSUIUtil.getScreenWidth(mContext) - NSDensityUtil.dp2px(mContext, 30)) / 2;
            mImageHeight = NSDensityUtil.dp2px(mContext, 100);
        }

        public void setData(List<NSBGGroup.BGImage> bgImages) {
            // The list is kept by reference. A null list shows an empty grid, because getItemCount
            // then returns 0.
            mBgImageList = bgImages;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(mContext);
            // Each cell is a bare ImageView sized to the precomputed width and a 100dp height,
            // with no layout file inflated.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(mImageWidth, mImageHeight));
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            // bgImage is final so the click listener captures this binding's item; rebinding a
            // recycled view replaces the listener.
            final NSBGGroup.BGImage bgImage = mBgImageList.get(position);

            // The image is loaded at the cell's own pixel size.
            String url = NSConstants.getPhotoUrlByFileId(bgImage.getBgImg());

            NSImageUtil.renderImageView(mContext, imageView, url, mImageWidth, mImageHeight);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked(bgImage);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBgImageList != null ? mBgImageList.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        public interface OnItemClickListener {
            void onItemClicked(NSBGGroup.BGImage bgImage);
        }
    }
}
