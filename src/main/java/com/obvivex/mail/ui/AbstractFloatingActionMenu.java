package com.obvivex.mail.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * A floating button that opens a stack of buttons above it over a dimmed background. Opening
 * fades the background in and then shows the buttons; closing hides them and fades it out.
 */
public abstract class AbstractFloatingActionMenu extends ViewGroup implements View.OnClickListener {
    private static final int ANIMATION_MS = 200;

    protected Status mCurrentStatus = Status.CLOSE;
    protected final Animator mShowBackgroundAnimator;
    protected final Animator mHideBackgroundAnimator;
    private final int mSpacing;

    public AbstractFloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        getBackground().setAlpha(0);
        mShowBackgroundAnimator = ObjectAnimator.ofInt(getBackground(), "alpha", 0, 255).setDuration(ANIMATION_MS);
        mShowBackgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateStatus(View.VISIBLE);
            }
        });
        mHideBackgroundAnimator = ObjectAnimator.ofInt(getBackground(), "alpha", 255, 0).setDuration(ANIMATION_MS);
        mHideBackgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                updateStatus(View.GONE);
            }
        });
    }

    public boolean isOpen() {
        return mCurrentStatus == Status.OPEN;
    }

    /** Opens the menu when closed, closes it when open. */
    public abstract void toggleFloatingMenus();

    /** Shows (VISIBLE) or hides (GONE) the menu's buttons and flips the status. */
    protected abstract void updateStatus(int visibility);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Places the button just above top, on the right edge; returns the button's top. */
    protected int layoutChildViews(ImageButton button, int top) {
        int width = button.getMeasuredWidth();
        int height = button.getMeasuredHeight();
        int left = getMeasuredWidth() - width - getPaddingLeft();
        int newTop = top - height - mSpacing;
        button.layout(left, newTop, left + width, newTop + height);
        return newTop;
    }

    protected void setChildVisibility(ImageButton button, int visibility) {
        button.setVisibility(visibility);
    }
}
