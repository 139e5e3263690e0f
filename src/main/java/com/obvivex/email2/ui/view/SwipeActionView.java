/*
 * Compound view that inflates its own icon-and-label layout into itself and fills both parts from
 * the optional XML attributes actionImage and actionText.
 */
package com.obvivex.email2.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.bmcasdk.R;

public class SwipeActionView extends LinearLayout{

    ImageView mActionImageView;
    TextView mActionTextView;

    public SwipeActionView(Context context) {
        super(context);
        initView(context, null);
    }

    public SwipeActionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.swipe_action_view_layout,this);
        mActionImageView = (ImageView) findViewById(R.id.action_image);
        mActionTextView = (TextView) findViewById(R.id.action_text);

        // 0 and null mean the attribute was absent, and then the inflated layout's own image and
        // text stay as they are; the code-only constructor always takes this path.
        int imageResId = 0;
        String text = null;
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeActionView);
            imageResId = a.getResourceId(R.styleable.SwipeActionView_actionImage, 0);
            text = a.getString(R.styleable.SwipeActionView_actionText);
            // TypedArray instances are pooled, so this one is recycled right after the two reads.
            a.recycle();
        }

        if(imageResId != 0){
            mActionImageView.setImageResource(imageResId);
        }

        if(text != null){
            mActionTextView.setText(text);
        }

    }

}
