/*
 * Shows a progress dialog built on AlertDialog that draws an NSProgressLayout animation in an
 * undimmed, transparent window instead of a standard progress bar. The progress, max, drawable and
 * indeterminate setters only store values in fields, and onCreate replays the stored ones through
 * the same setters. show starts the layout's animation and dismiss finishes it; both skip the
 * layout while it is still null. Back is consumed on key up, notifying an optional
 * NSOnProgressCancelListener before the dialog is cancelled.
 */
package com.obvivex.tordara.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvivex.tordara.base.listener.NSOnProgressCancelListener;
import com.obvivex.tordara.refreshlayout.NSOnAnimEndListener;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;
import com.obvivex.tordara.sdk.R;

import java.text.NumberFormat;

public class NSCustomDialog extends AlertDialog implements GestureDetector.OnGestureListener {

    public static final int STYLE_SPINNER = 0;
    public static final int STYLE_HORIZONTAL = 1;
    NSProgressLayout progressLayout;
    /**
     * Built in onCreate with this dialog as its gesture listener.
     */
    GestureDetector mDetecotor;
    NSOnProgressCancelListener mCancelListener;
    private int mProgressStyle = STYLE_SPINNER;
    private String perProgresinfo;
    private String progresinfo;
    private NumberFormat mProgressPercentFormat;
    private int mMax;
    private int mProgressVal;
    private int mSecondaryProgressVal;
    private int mIncrementBy;
    private int mIncrementSecondaryBy;
    private Drawable mProgressDrawable;
    private Drawable mIndeterminateDrawable;
    private boolean mIndeterminate;
    private boolean mHasStarted;

    public NSCustomDialog(Context context) {
        // Uses the device default dark theme when no theme is given.
        super(context, THEME_DEVICE_DEFAULT_DARK);
    }


    public NSCustomDialog(Context context, int theme) {
        super(context, theme);
    }


    public void setCancelListener(NSOnProgressCancelListener cancelListener) {
        this.mCancelListener = cancelListener;
    }


    public static NSCustomDialog show(Context context, CharSequence title,
                                      CharSequence message) {
        // The shorter show overloads fill in false for indeterminate and cancelable and a null
        // cancel listener.
        return show(context, title, message, false);
    }


    public static NSCustomDialog show(Context context, CharSequence title,
                                      CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }


    public static NSCustomDialog show(Context context, CharSequence title,
                                      CharSequence message, boolean indeterminate,
                                      boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }


    public static NSCustomDialog show(Context context, CharSequence title,
                                      CharSequence message, boolean indeterminate,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        NSCustomDialog dialog = new NSCustomDialog(context);
        dialog.setTitle(title);
        // setMessage is overridden with an empty body below, so the message argument has no
        // visible effect.
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.ns_sdk_progressbar);

        // No dimming and a transparent background leave only the progress layout visible over the
        // screen behind.
        getWindow().setDimAmount(0f);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        progressLayout = (NSProgressLayout) this
                .findViewById(R.id.ns_sdk_progress_Layout);
        progressLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.ns_progress_bar_color));
        // Touches outside do not cancel, but setCancelable(true) below keeps Back able to cancel,
        // which onKeyUp handles.
        this.setCanceledOnTouchOutside(false);
        // Percent format without fraction digits; for example 0.456 formats as 46%.
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);
        this.setCancelable(true);
        // Values set before the dialog was created are passed again through the same setters; zero
        // or negative numbers and null drawables are skipped.
        if (mMax > 0) {
            setMax(mMax);

        }
        if (mProgressVal > 0) {
            setProgress(mProgressVal);
        }
        if (mSecondaryProgressVal > 0) {
            setSecondaryProgress(mSecondaryProgressVal);
        }
        if (mIncrementBy > 0) {
            incrementProgressBy(mIncrementBy);
        }
        if (mIncrementSecondaryBy > 0) {
            incrementSecondaryProgressBy(mIncrementSecondaryBy);
        }
        if (mProgressDrawable != null) {
            setProgressDrawable(mProgressDrawable);
        }
        if (mIndeterminateDrawable != null) {
            setIndeterminateDrawable(mIndeterminateDrawable);
        }

        // Runs unconditionally, so the false default is applied as well.
        setIndeterminate(mIndeterminate);
        mDetecotor = new GestureDetector(this);

    }

    @Override
    public void setMessage(CharSequence message) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled on key up. It calls the custom cancel listener and then cancels,
            // which also notifies the DialogInterface one; it always consumes the event.
            return processKeyBackEvent();
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }

    /**
     * cancel also dismisses the dialog, so the dismiss override below finishes the animation.
     */
    private boolean processKeyBackEvent() {

        if (mCancelListener != null) {
            mCancelListener.onCancel();
        }
        this.cancel();
        return true;
    }

    public void onStart() {
        super.onStart();
        // mHasStarted is true between onStart and onStop, and setProgress checks it.
        mHasStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHasStarted = false;
    }


    /**
     * A null argument is ignored, keeping the previous text.
     */
    public void setProgressInfo(String str) {
        if (str != null) {
            progresinfo = str;
        }

    }


    public void setProgressPesentInfo(String str) {
        if (str != null) {
            perProgresinfo = str;
        }
    }


    /**
     * Stores the value only while the dialog is not started; for example setProgress(50) while it
     * is showing leaves getProgress unchanged.
     */
    public void setProgress(int value) {
        if (!mHasStarted) {
            mProgressVal = value;
        }
    }


    public void setSecondaryProgress(int secondaryProgress) {
        mSecondaryProgressVal = secondaryProgress;
    }


    public int getProgress() {
        return mProgressVal;
    }


    public int getSecondaryProgress() {
        return mSecondaryProgressVal;
    }


    public int getMax() {
        return mMax;
    }


    public void setMax(int max) {
        mMax = max;
    }


    public void incrementProgressBy(int diff) {
        // Adds to a stored running total rather than to the progress value: calls with 5 and then
        // 3 leave it at 8.
        mIncrementBy += diff;
    }


    public void incrementSecondaryProgressBy(int diff) {
        mIncrementSecondaryBy += diff;
    }


    public void setProgressDrawable(Drawable d) {
        mProgressDrawable = d;
    }


    public void setIndeterminateDrawable(Drawable d) {
        mIndeterminateDrawable = d;
    }


    /**
     * Only stored; onCreate reads the field back.
     */
    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The gesture callbacks do nothing and report every event as not consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void show() {
        super.show();

        // On the first call super.show creates the dialog and runs onCreate, so progressLayout is
        // already set when this check runs.
        if (progressLayout != null) {
            progressLayout.startAnim(0, 0);

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The finishing animation starts after the window is dismissed, with an end callback that
        // does nothing.
        if (progressLayout != null) {
            progressLayout
                    .onFinish(new NSOnAnimEndListener() {
                        @Override
                        public void onAnimEnd() {
                        }
                    });
        }
    }
}
