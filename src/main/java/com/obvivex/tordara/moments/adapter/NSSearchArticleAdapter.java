/*
 * Shows article search results as rows, each with a cover image, author name, relative publish
 * time, content and a type badge; when a keyword is set, the first place it occurs in the name and
 * in the content is coloured. The caller sets the list and keyword with setData and may append
 * pages with addData; RecyclerView then calls onCreateViewHolder and onBindViewHolder for each
 * row. Row touches and clicks go to one OnItemClickListener, which is read when the event happens,
 * so a listener set after binding still receives them.
 */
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

import butterknife.BindView;
import butterknife.ButterKnife;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NSSearchArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty. setData stores the caller's list object itself, so addData appends into that
     * same list. A null list shows no rows.
     */
    private List<NSArticleInfo> mArticleList;
    private Context mContext;
    /**
     * Keyword from the last setData; null or empty turns highlighting off.
     */
    private String mTextSearched;
    private OnItemClickListener mOnItemClickListener;

    public NSSearchArticleAdapter(Context context) {
        mContext = context;
        mArticleList = new ArrayList<>();
    }

    /**
     * Replaces the list and the keyword together and redraws every row, so the rows are recoloured
     * for the new keyword.
     */
    public void setData(List<NSArticleInfo> articleInfoList, String search) {
        mArticleList = articleInfoList;
        mTextSearched = search;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page under the current keyword. It does nothing while either list is null,
     * for example after setData(null, ...).
     */
    public void addData(List<NSArticleInfo> articleInfoList) {
        if (mArticleList != null && articleInfoList != null) {
            mArticleList.addAll(articleInfoList);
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
                inflate(R.layout.ns_moments_item_article_searched, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (mArticleList == null) {
            return;
        }

        if (holder instanceof ViewHolder) {

            final NSArticleInfo articleInfo = mArticleList.get(position);

            // The cover is drawn into a 50 by 50 dp area, converted to pixels for this screen.
            String articleImgUrl = NSConstants.getPhotoUrlByFileId(articleInfo.getQuoteImg());
            int width = NSDensityUtil.dp2px(mContext, 50);
            int height = NSDensityUtil.dp2px(mContext, 50);
            NSImageUtil.renderImageView(mContext, ((ViewHolder) holder).mArticlePortrait, articleImgUrl, width, height);

            ((ViewHolder) holder).mAuthorNameText.setText(articleInfo.getName());
            // getPublishTime is passed to Date(long), so it is taken as milliseconds since the
            // epoch.
            String timeText = NSDateUtil.generateTimeMoment(mContext, new Date(articleInfo.getPublishTime()));
            ((ViewHolder) holder).mTimePublishedText.setText(timeText);
            ((ViewHolder) holder).mArticleContentText.setText(articleInfo.getContent());

            // With no keyword, the plain texts set just above stay. Otherwise both texts are set
            // again by the highlight methods, which on a recycled row also replaces any older
            // highlight.
            if (!TextUtils.isEmpty(mTextSearched)) {
                highlightAuthor(mTextSearched, articleInfo.getName(), NSColorUtils.getHighlightColor(mContext), ((ViewHolder) holder));
                highlightArticleContent(mTextSearched, articleInfo.getContent(), NSColorUtils.getHighlightColor(mContext), ((ViewHolder) holder));
            }


            int articleType = articleInfo.getType();

            Drawable drawable;
            // Type 1 gets the picture-and-text badge and type 2 the video badge. Any other value,
            // including 0 or an unknown code, gets the link badge.
            if (articleType == 1) {
                drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_moments_subscript_picture);
                ((ViewHolder) holder).mArticleTypeView.setText(mContext.getString(R.string.ns_moments_picture_and_text));
            } else if (articleType == 2) {
                drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_moments_subscript_video);
                ((ViewHolder) holder).mArticleTypeView.setText(mContext.getString(R.string.ns_moments_video));
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.ns_ic_moments_subscript_link);
                ((ViewHolder) holder).mArticleTypeView.setText(mContext.getString(R.string.ns_moments_link));
            }
            // setCompoundDrawables draws a drawable at its own bounds, so they are set to its
            // minimum size first; without this the bounds stay empty and the icon does not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((ViewHolder) holder).mArticleTypeView.setCompoundDrawables(drawable, null, null, null);

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemTouched();
                    }
                    // Returning false leaves the touch unconsumed, so the click listener below
                    // still fires after onItemTouched.
                    return false;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        // Hands back the article captured when this row was bound, not one looked
                        // up by position at click time.
                        mOnItemClickListener.onItemClicked(articleInfo);
                    }
                }
            });
        }
    }




    /**
     * The keyword is trimmed and matched literally, so regex characters in it are plain text. Both
     * the keyword and the name are lower-cased, so matching ignores case. Offsets come
     * from the trimmed name but are applied to the untrimmed one; with leading spaces the
     * highlight shifts left, e.g. name " Bob", keyword "bob" gives 0..3 and colours " Bo".
     */
    private void highlightAuthor(String keywordsStr, String authorName, int highlightColor, ViewHolder holder) {
        // Matching runs on lower-cased copies, but the span goes on the original text, so the
        // displayed casing is kept. Only the first hit is coloured: keyword "bob" on "Bob Bobby"
        // colours 0..3 only.
        String regex = keywordsStr.trim().toLowerCase();
        Pattern pattern = Pattern.compile(regex, Pattern.LITERAL);
        String matchName = authorName.trim();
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

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(authorName);
        // Besides the no-match case, this covers offsets that fall past the end of the original
        // text, which can happen when lower-casing turns one character into several. In that case
        // the text is shown uncoloured.
        if ((start > authorName.length()) || (end > authorName.length()) || !isContain) {
            holder.mAuthorNameText.setText(authorName);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mAuthorNameText.setText(spannableStringBuilder);
        }


    }



    /**
     * Follows the same steps as highlightAuthor, applied to the content view. Keyword " cat "
     * against "My CAT sat" becomes "cat", matches at 3..6 and colours "CAT".
     */
    private void highlightArticleContent(String keywordsStr, String articleContent, int highlightColor, ViewHolder holder) {
        String regex = keywordsStr.trim().toLowerCase();
        Pattern pattern = Pattern.compile(regex, Pattern.LITERAL);
        String matchContent = articleContent.trim();
        matchContent = matchContent.toLowerCase();
        Matcher m = pattern.matcher(matchContent);
        boolean isContain = false;
        int start = 0;
        int end = 1;
        if (m.find()) {
            isContain = true;
            start = m.start();
            end = m.end();
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(articleContent);
        if ((start > articleContent.length()) || (end > articleContent.length()) || !isContain) {
            holder.mArticleContentText.setText(articleContent);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mArticleContentText.setText(spannableStringBuilder);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position.
        return mArticleList != null ? mArticleList.size() : 0;
    }

    /**
     * Views of one row, filled by ButterKnife.bind in the constructor; the Unbinder it returns is
     * not kept.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.portrait_view)
        ImageView mArticlePortrait;

        @BindView(R.id.author_name_text)
        TextView mAuthorNameText;

        @BindView(R.id.time_published_text)
        TextView mTimePublishedText;

        @BindView(R.id.article_content_text)
        TextView mArticleContentText;

        @BindView(R.id.article_type_view)
        TextView mArticleTypeView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onItemTouched fires on every touch event on a row, whether or not a click follows.
     * onItemClicked receives the row's article.
     */
    public interface OnItemClickListener {
        void onItemClicked(NSArticleInfo articleInfo);
        void onItemTouched();
    }
}
