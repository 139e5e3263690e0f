package com.obvivex.tordara.moments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.model.NSArticleInfo;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The "All" tab of the search: a circles section and an articles section, each showing its first
 * few results, with a "more" row leading to the tab of that kind when there are more.
 */
public class NSSearchAllCircleAndArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** results shown per section before the "more" row */
    private static final int SECTION_SIZE = 3;

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CIRCLE = 1;
    private static final int TYPE_ARTICLE = 2;
    private static final int TYPE_MORE_CIRCLES = 3;
    private static final int TYPE_MORE_ARTICLES = 4;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private String mTextSearched;
    /** one entry per row: a section title (String), a circle, an article, or a "more" marker */
    private final List<Object> mRows = new ArrayList<>();
    private final List<Integer> mTypes = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemTouched();

        void onCircleClicked(NSCircleInfo circleInfo);

        void onArticleClicked(NSArticleInfo articleInfo);

        void onCircleMoreTextClicked();

        void onArticleMoreTextClicked();
    }

    public NSSearchAllCircleAndArticleAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<NSArticleInfo> articles, List<NSCircleInfo> circles, String textSearched) {
        mTextSearched = textSearched;
        mRows.clear();
        mTypes.clear();
        if (circles != null && circles.size() > 0) {
            addRow(mContext.getString(R.string.ns_moments_circles), TYPE_TITLE);
            for (int i = 0; i < circles.size() && i < SECTION_SIZE; i++) {
                addRow(circles.get(i), TYPE_CIRCLE);
            }
            if (circles.size() > SECTION_SIZE) {
                addRow(mContext.getString(R.string.ns_moments_more_circles), TYPE_MORE_CIRCLES);
            }
        }
        if (articles != null && articles.size() > 0) {
            addRow(mContext.getString(R.string.ns_moments_articles), TYPE_TITLE);
            for (int i = 0; i < articles.size() && i < SECTION_SIZE; i++) {
                addRow(articles.get(i), TYPE_ARTICLE);
            }
            if (articles.size() > SECTION_SIZE) {
                addRow(mContext.getString(R.string.ns_moments_more_articles), TYPE_MORE_ARTICLES);
            }
        }
        notifyDataSetChanged();
    }

    private void addRow(Object row, int type) {
        mRows.add(row);
        mTypes.add(type);
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_CIRCLE:
                return new CircleHolder(inflater.inflate(R.layout.ns_moments_item_circle, null, false));
            case TYPE_ARTICLE:
                return new ArticleHolder(inflater.inflate(R.layout.ns_moments_item_article_searched, null, false));
            case TYPE_TITLE:
                return new TextHolder(inflater.inflate(R.layout.ns_moments_item_section_title, null, false));
            default:
                return new TextHolder(inflater.inflate(R.layout.ns_moments_item_search_more, null, false));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = mTypes.get(position);
        final Object row = mRows.get(position);
        // a touch anywhere in the list hides the keyboard; the click still goes through
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemTouched();
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) {
                    return;
                }
                if (type == TYPE_CIRCLE) {
                    mOnItemClickListener.onCircleClicked((NSCircleInfo) row);
                } else if (type == TYPE_ARTICLE) {
                    mOnItemClickListener.onArticleClicked((NSArticleInfo) row);
                } else if (type == TYPE_MORE_CIRCLES) {
                    mOnItemClickListener.onCircleMoreTextClicked();
                } else if (type == TYPE_MORE_ARTICLES) {
                    mOnItemClickListener.onArticleMoreTextClicked();
                }
            }
        });

        if (holder instanceof CircleHolder) {
            bindCircle((CircleHolder) holder, (NSCircleInfo) row);
        } else if (holder instanceof ArticleHolder) {
            bindArticle((ArticleHolder) holder, (NSArticleInfo) row);
        } else {
            ((TextHolder) holder).mText.setText((String) row);
        }
    }

    private void bindCircle(CircleHolder holder, NSCircleInfo circleInfo) {
        holder.mNameText.setText(highlight(circleInfo.getCircleName()));
        holder.mDescriptionText.setText(circleInfo.getRemark());
        int size = NSDensityUtil.dp2px(mContext, 38);
        int corner = NSDensityUtil.dp2px(mContext, 5);
        Glide.with(mContext).load(NSConstants.getPhotoUrlByFileId(circleInfo.getCoverImg()))
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(corner, 0)).override(size, size))
                .into(holder.mPortrait);
    }

    private void bindArticle(ArticleHolder holder, NSArticleInfo articleInfo) {
        int size = NSDensityUtil.dp2px(mContext, 50);
        NSImageUtil.renderImageView(mContext, holder.mPortrait, NSConstants.getPhotoUrlByFileId(articleInfo.getQuoteImg()), size, size);
        holder.mAuthorText.setText(highlight(articleInfo.getName()));
        holder.mTimeText.setText(NSDateUtil.generateTimeMoment(mContext, new Date(articleInfo.getPublishTime())));
        holder.mContentText.setText(highlight(articleInfo.getContent()));

        // article types: 1 pictures, 2 video, anything else a link
        Drawable drawable;
        if (articleInfo.getType() == 1) {
            drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_moments_subscript_picture);
            holder.mTypeText.setText(R.string.ns_moments_picture_and_text);
        } else if (articleInfo.getType() == 2) {
            drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_moments_subscript_video);
            holder.mTypeText.setText(R.string.ns_moments_video);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_moments_subscript_link);
            holder.mTypeText.setText(R.string.ns_moments_link);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.mTypeText.setCompoundDrawables(drawable, null, null, null);
    }

    /** The text with the first match of the searched words in the highlight colour. */
    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(mTextSearched) || TextUtils.isEmpty(mTextSearched.trim())) {
            return text;
        }
        String keyword = mTextSearched.trim().toLowerCase(Locale.getDefault());
        int start = text.toLowerCase(Locale.getDefault()).indexOf(keyword);
        if (start < 0) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(NSColorUtils.getHighlightColor(mContext)),
                start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    static class CircleHolder extends RecyclerView.ViewHolder {
        ImageView mPortrait;
        TextView mNameText;
        TextView mDescriptionText;

        CircleHolder(View itemView) {
            super(itemView);
            mPortrait = (ImageView) itemView.findViewById(R.id.community_portrait);
            mNameText = (TextView) itemView.findViewById(R.id.community_name_text);
            mDescriptionText = (TextView) itemView.findViewById(R.id.community_description_text);
        }
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {
        ImageView mPortrait;
        TextView mAuthorText;
        TextView mTimeText;
        TextView mContentText;
        TextView mTypeText;

        ArticleHolder(View itemView) {
            super(itemView);
            mPortrait = (ImageView) itemView.findViewById(R.id.portrait_view);
            mAuthorText = (TextView) itemView.findViewById(R.id.author_name_text);
            mTimeText = (TextView) itemView.findViewById(R.id.time_published_text);
            mContentText = (TextView) itemView.findViewById(R.id.article_content_text);
            mTypeText = (TextView) itemView.findViewById(R.id.article_type_view);
        }
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView mText;

        TextHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.section_title_text);
        }
    }
}
