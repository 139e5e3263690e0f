/*
 * Shows emoji text with a tip label that switches between a four-line view and the full text.
 * setText measures the content at screen width minus 32dp to count its lines. showTipTextView then
 * hides the tip when the text fits in four lines, or applies the chosen state. Taps on the tip
 * flip mFlag between the two states and report the new state to an optional listener. mFlag and
 * mLineNumber are shared state, so setText must run before the tip does anything.
 */
package com.obvivex.tordara.moments.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.base.view.NSEmojiConfig;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

public class NSExpandableTextView extends LinearLayout {

    private TextView mContentTextView;
    private TextView mTipTextView;
    private static final int MAX_LINE_NUMBER_ON_DISPLAY=4;
    /**
     * Line count from the last setText measurement; it stays zero until then, so tip taps do
     * nothing before text is set.
     */
    private int mLineNumber = 0;
    /**
     * In mFlag, HIDE means no tip. EXPAND means the text is limited to four lines with the
     * show-all tip. COLLAPSE means every line is shown with the collapse tip.
     */
    public  static final int TEXT_VIEW_HIDE=0;
    public  static final int TEXT_VIEW_SHOW_TEXT_EXPAND=1;
    public  static final int TEXT_VIEW_SHOW_TEXT_COLLAPSE=2;

    private int mFlag;
    private OnShowAllClickListener mListener;
    private Context mContext;

    @SuppressLint("ClickableViewAccessibility")
    public NSExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.ns_moments_widget_expandable_text_view, this);
        mContentTextView = (TextView) view.findViewById(R.id.content_text);
        mTipTextView = (TextView) view.findViewById(R.id.tip_text);
        mTipTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs first, so the listener gets the state after the tap: true when
                // the text is now limited to four lines, false when it is now fully shown. Nothing
                // is reported in the HIDE state.
                tipTextViewOnClicked();
                if(mListener !=null){
                    if(mFlag==TEXT_VIEW_SHOW_TEXT_EXPAND){
                        mListener.onShowAllClicked(true);
                    }else if(mFlag==TEXT_VIEW_SHOW_TEXT_COLLAPSE){
                        mListener.onShowAllClicked(false);

                    }
                }
            }
        });


        mContentTextView.setOnTouchListener(new NSLinkTouch());
    }
    private void tipTextViewOnClicked() {
        // Text that fits in four lines has nothing to toggle, so taps leave the state as it is.
        if(mLineNumber<=MAX_LINE_NUMBER_ON_DISPLAY){
            return;
        }
        if(mFlag==TEXT_VIEW_HIDE){
            mTipTextView.setVisibility(View.GONE);
        }else if(TEXT_VIEW_SHOW_TEXT_EXPAND==mFlag){
            mTipTextView.setText(R.string.ns_moments_collapse);
            this.mFlag=TEXT_VIEW_SHOW_TEXT_COLLAPSE;
            this.mContentTextView.setMaxLines(mLineNumber);
        }else if(TEXT_VIEW_SHOW_TEXT_COLLAPSE==mFlag){
            mTipTextView.setText(R.string.ns_moments_show_all);
            this.mFlag=TEXT_VIEW_SHOW_TEXT_EXPAND;
            this.mContentTextView.setMaxLines(MAX_LINE_NUMBER_ON_DISPLAY);
        }

    }
    private void showTipTextView(){


        // Text of four lines or fewer forces HIDE, overriding the state chosen by setText.
        if(this.mLineNumber>MAX_LINE_NUMBER_ON_DISPLAY){
            mTipTextView.setVisibility(View.VISIBLE);
        }else{
            mTipTextView.setVisibility(View.GONE);
            mFlag=TEXT_VIEW_HIDE;
        }

        if(mFlag==TEXT_VIEW_HIDE){
            mTipTextView.setVisibility(View.GONE);
        }else  if(TEXT_VIEW_SHOW_TEXT_EXPAND==mFlag){
            mTipTextView.setText(R.string.ns_moments_show_all);
            this.mContentTextView.setMaxLines(MAX_LINE_NUMBER_ON_DISPLAY);
        }else if(TEXT_VIEW_SHOW_TEXT_COLLAPSE==mFlag){
           mTipTextView.setText(R.string.ns_moments_collapse);
           this.mContentTextView.setMaxLines(mLineNumber);
        }
    }

    /**
     * isTextExpand true starts in the four-line state with the show-all tip; false starts fully
     * shown with the collapse tip.
     */
    public void setText(CharSequence text,boolean isTextExpand){
        if(isTextExpand){
            mFlag=TEXT_VIEW_SHOW_TEXT_EXPAND;
        }else{
            mFlag=TEXT_VIEW_SHOW_TEXT_COLLAPSE;
        }
        // The emoji span is built once and reused for both setText calls below.
        SpannableString spanned = NSEmojiConfig.getInstance(mContext).getEmojiString(text.toString(), 0, 16);
        mContentTextView.setText(spanned);
        // Measuring with an exact width and unbounded height gives the line count before layout,
        // and the count matches what is shown only when the content really gets that width. E.g.
        // text that wraps to 6 lines sets mLineNumber to 6, so the tip appears.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(NSUIUtil.getScreenWidth(mContext)- NSDensityUtil.dp2px(mContext,32), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContentTextView.measure(widthMeasureSpec, heightMeasureSpec);
        mLineNumber = mContentTextView.getLineCount();
        showTipTextView();
        mContentTextView.setText(spanned);
    }
    public void setMovementMethod(MovementMethod m){
        mContentTextView.setMovementMethod(m);
    }

    public void setOnShowAllClickListener(OnShowAllClickListener listener){
        mListener=listener;
    }

    public  TextView getContentTextView(){
        return  mContentTextView;
    }
    public  TextView getTipTextView(){
        return  mTipTextView;
    }
    public void setContentTextViewOnClickListener(OnClickListener l){
        mContentTextView.setOnClickListener(l);
    }
    public interface OnShowAllClickListener {
        void onShowAllClicked(boolean isShowExpand);
    }
}
