/*
 * Shows circle search results as rows of a rounded cover image, a name and a description,
 * colouring the first occurrence of the search keyword in the name. setData supplies the list
 * together with the keyword, addData appends to it, and RecyclerView binds each row from the
 * current list. Touches and clicks on a row go to an optional OnItemClickListener, which is looked
 * up when the event happens. No Context is kept; one is taken from each row's views.
 */
package com.obvivex.tordara.moments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NSSearchCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Empty until setData, which stores the caller's list itself; addData then extends that list
     * in place. A null list means no rows.
     */
    private List<NSCircleInfo> mCircleList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Keyword from setData; empty or null disables highlighting.
     */
    private String mTextSearched;

    public NSSearchCircleAdapter() {
        mCircleList = new ArrayList<>();
    }

    public void setData(List<NSCircleInfo> circleList, String searchedText) {
        mCircleList = circleList;
        mTextSearched = searchedText;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while the current list or the new page is null.
     */
    public void addData(List<NSCircleInfo> circleList) {
        if (mCircleList != null && circleList != null) {
            mCircleList.addAll(circleList);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.ns_moments_item_circle, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (mCircleList == null) {
            return;
        }

        if (holder instanceof ViewHolder) {
            final NSCircleInfo circleInfo = mCircleList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.mCircleNameText.setText(circleInfo.getCircleName());
            viewHolder.mCircleDescriptionText.setText(circleInfo.getRemark());
            // The Context comes from the bound view, and it is used for resources, pixel sizes and
            // the Glide request.
            Context context = viewHolder.mCircleDescriptionText.getContext();

            // Only the name is highlighted; the description always shows plain text. Without a
            // keyword, the plain name set above stays.
            if (!TextUtils.isEmpty(mTextSearched)) {
                highlightCircleName(mTextSearched, circleInfo.getCircleName(), NSColorUtils.getHighlightColor(context), viewHolder);
            }

            String imageUrl = NSConstants.getPhotoUrlByFileId(circleInfo.getCoverImg());
            int width = NSDensityUtil.dp2px(context, 38);
            int height = NSDensityUtil.dp2px(context, 38);
            // The cover is resized to 38 by 38 dp and its corners are rounded with a 5 dp radius
            // and zero margin, all converted to pixels.
            int corner = NSDensityUtil.dp2px(context, 5);

            // Glide loads asynchronously, and on a recycled row it replaces any earlier request
            // for the same ImageView, so an old cover does not land on the new row.
            Glide.with(context).load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(corner, 0)).override(width, height))
                    .into(viewHolder.mCirclePortrait);

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemTouched();
                    }
                    // Not consuming the touch lets the click listener below still receive the tap.
                    return false;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked(circleInfo);
                    }
                }
            });
        }
    }



    /**
     * Literal match of the trimmed, lower-cased keyword against the trimmed, lower-cased name; the
     * span uses trimmed offsets on the untrimmed name and only the first hit is coloured.
     */
    private void highlightCircleName(String keywordsStr, String circleName, int highlightColor, ViewHolder holder) {
        // Keyword "Run " against "Morning Runners" becomes "run", matches at 8..11 in the
        // lower-cased name and colours "Run". If lower-casing lengthens the text, the offsets can
        // pass its end, and the plain name is shown instead.
        String regex = keywordsStr.trim().toLowerCase();
        Pattern pattern = Pattern.compile(regex, Pattern.LITERAL);
        String matchName = circleName.trim();
        matchName = matchName.toLowerCase();
        Matcher m = pattern.matcher(matchName);
        boolean isContain = false;
        int start = 0;
        int end = 1;
        if (m.find()) {
            isContain = true;
            start = m.start();
            end = m.end();
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(circleName);
        if ((start > circleName.length()) || (end > circleName.length()) || !isContain) {
            holder.mCircleNameText.setText(circleName);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mCircleNameText.setText(spannableStringBuilder);
        }

    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, which keeps onBindViewHolder from being called.
        return mCircleList != null ? mCircleList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.community_portrait)
        ImageView mCirclePortrait;

        @BindView(R.id.community_name_text)
        TextView mCircleNameText;

        @BindView(R.id.community_description_text)
        TextView mCircleDescriptionText;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onItemTouched is raised for each touch event on a row. onItemClicked receives the circle
     * captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClicked(NSCircleInfo circleInfo);
        void onItemTouched();
    }
}
