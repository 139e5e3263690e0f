/*
 * Shows a short hint dialog with a message and either a spinning progress bar or a status icon,
 * optionally with one button. The static show helpers build the dialog through constructors that
 * all end in the four-argument one, then apply cancel rules and show it. The view tree is built
 * only later in onCreate, from the icon, text and listener stored at construction. Progress
 * helpers pass no icon, which init turns into a visible progress bar, while the success, fail and
 * info helpers pass a fixed drawable.
 */
package com.obvivex.email2.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvivex.bmcasdk.R;

public class SimpleHintDialog extends AppCompatDialog {

    /**
     * 0 is the "no resource" value, so it marks "no icon" and makes init show the progress bar
     * instead.
     */
    @DrawableRes
    private static final int INVALID_ICON_ID = 0;
    
    @DrawableRes
    private int mIcon = INVALID_ICON_ID;

    /**
     * Message and button listener are held until onCreate applies them; a null listener selects
     * the layout without a button.
     */
    private CharSequence mText;
    private View.OnClickListener mButtonClickListener;

    public static SimpleHintDialog showProgressDialog(@NonNull Context context, @StringRes int resId) {
        return showProgressDialog(context, context.getText(resId));
    }

    public static SimpleHintDialog showProgressDialog(@NonNull Context context, CharSequence text) {
        return showProgressDialog(context, text, false);
    }

    /**
     * cancelable drives both back-press and outside-touch cancelling; the shorter overloads pass
     * false, so a plain progress dialog stays up until the caller dismisses it.
     */
    public static SimpleHintDialog showProgressDialog(@NonNull Context context, CharSequence text, boolean cancelable) {

        SimpleHintDialog simpleHintDialog = new SimpleHintDialog(context, text);
        simpleHintDialog.setCancelable(cancelable);
        simpleHintDialog.setCanceledOnTouchOutside(cancelable);
        simpleHintDialog.show();
        return simpleHintDialog;
    }

    public static SimpleHintDialog showProgressOneButtonDialog(@NonNull Context context, @StringRes int resId,
                                                          View.OnClickListener buttonClickListener) {
        return showProgressOneButtonDialog(context, context.getText(resId), buttonClickListener);
    }

    /**
     * Not cancellable by back press or outside touch, so the button wired to buttonClickListener
     * is the only control the dialog itself offers.
     */
    public static SimpleHintDialog showProgressOneButtonDialog(@NonNull Context context, CharSequence text,
                                                          View.OnClickListener buttonClickListener) {

        SimpleHintDialog simpleHintDialog = new SimpleHintDialog(context, text, buttonClickListener);
        simpleHintDialog.setCancelable(false);
        simpleHintDialog.setCanceledOnTouchOutside(false);
        simpleHintDialog.show();
        return simpleHintDialog;
    }

    public static SimpleHintDialog showSuccessDialog(@NonNull Context context, @StringRes int resId) {
        return showSuccessDialog(context, context.getText(resId));
    }

    /**
     * Uses the success drawable and cannot be cancelled; the caller gets the dialog back so it can
     * dismiss it.
     */
    public static SimpleHintDialog showSuccessDialog(@NonNull Context context, CharSequence text) {

        SimpleHintDialog simpleHintDialog = new SimpleHintDialog(context, R.drawable.dialog_icon_success, text);
        simpleHintDialog.setCancelable(false);
        simpleHintDialog.setCanceledOnTouchOutside(false);
        simpleHintDialog.show();
        return simpleHintDialog;
    }

    public static SimpleHintDialog showFailDialog(@NonNull Context context, @StringRes int resId) {
        return showFailDialog(context, context.getText(resId));
    }

    public static SimpleHintDialog showFailDialog(@NonNull Context context, CharSequence text) {

        SimpleHintDialog simpleHintDialog = new SimpleHintDialog(context, R.drawable.dialog_icon_fail, text);
        simpleHintDialog.setCancelable(false);
        simpleHintDialog.setCanceledOnTouchOutside(false);
        simpleHintDialog.show();
        return simpleHintDialog;
    }

    public static SimpleHintDialog showInfoDialog(@NonNull Context context, @StringRes int resId) {
        return showInfoDialog(context, context.getText(resId));
    }

    public static SimpleHintDialog showInfoDialog(@NonNull Context context, CharSequence text) {

        SimpleHintDialog simpleHintDialog = new SimpleHintDialog(context, R.drawable.dialog_icon_info, text);
        simpleHintDialog.setCancelable(false);
        simpleHintDialog.setCanceledOnTouchOutside(false);
        simpleHintDialog.show();
        return simpleHintDialog;
    }

    /**
     * Overloads that take a string resource resolve it here, at construction, so the text is fixed
     * even if the dialog is shown much later.
     */
    public SimpleHintDialog(@NonNull Context context, @StringRes int resId) {
        this(context, INVALID_ICON_ID, context.getText(resId));
    }

    public SimpleHintDialog(@NonNull Context context, @DrawableRes int icon, @StringRes int resId) {
        this(context, icon, context.getText(resId));
    }

    public SimpleHintDialog(@NonNull Context context, CharSequence text) {
        this(context, INVALID_ICON_ID, text);
    }

    public SimpleHintDialog(@NonNull Context context, @DrawableRes int icon, CharSequence text) {
        this(context, icon, text, null);
    }

    public SimpleHintDialog(@NonNull Context context, @StringRes int resId, View.OnClickListener buttonClickListener) {
        this(context, INVALID_ICON_ID, context.getText(resId), buttonClickListener);
    }

    public SimpleHintDialog(@NonNull Context context, CharSequence text, View.OnClickListener buttonClickListener) {
        this(context, INVALID_ICON_ID, text, buttonClickListener);
    }

    /**
     * Only stores the values; no view exists until onCreate runs, which happens the first time the
     * dialog is shown or created.
     */
    public SimpleHintDialog(@NonNull Context context, @DrawableRes int icon, CharSequence text,
                            View.OnClickListener clickListener) {
        super(context);
        mIcon = icon;
        mText = text;
        mButtonClickListener = clickListener;
    }

    public void setMessage(@StringRes int resId) {
        setMessage(getContext().getText(resId));
    }

    /**
     * Has an effect only once the content view exists; if dialog_msg is not found, neither mText
     * nor the screen changes, so the constructor's text is what onCreate shows.
     */
    public void setMessage(CharSequence text) {
        TextView dialogMsgTextView = (TextView) findViewById(R.id.dialog_msg);
        if (dialogMsgTextView != null) {
            mText = text;
            dialogMsgTextView.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Builds the view tree from the stored fields: the listener picks one of two layouts, then the
     * icon decides between a drawable and a progress bar.
     */
    private void init() {

        View mainView;
        if (mButtonClickListener == null) {
            mainView = View.inflate(getContext(), R.layout.hint_dialog_layout, null);
        } else {
            // With a listener, the horizontal layout is used and its cancel button runs that
            // listener.
            mainView = View.inflate(getContext(), R.layout.hint_dialog_horizontal_layout, null);
            Button button = (Button) mainView.findViewById(R.id.cancel);
            button.setOnClickListener(mButtonClickListener);

        }
        setContentView(mainView);

        ImageView dialogIconImageView = (ImageView) mainView.findViewById(R.id.dialog_icon);
        // With no icon, the progress bar takes the image view's place; the layout must then
        // contain dialog_progress_bar as well as dialog_icon and dialog_msg.
        if (mIcon == INVALID_ICON_ID) {
            ProgressBar dialogProgressBar = (ProgressBar) mainView.findViewById(R.id.dialog_progress_bar);
            dialogProgressBar.setVisibility(View.VISIBLE);
            dialogIconImageView.setVisibility(View.GONE);
        } else {
            dialogIconImageView.setImageResource(mIcon);
        }

        TextView dialogMsgTextView = (TextView) mainView.findViewById(R.id.dialog_msg);
        dialogMsgTextView.setText(mText);

    }
}
