/*
 * Builds a popup dialog from the ns_sdk_dialog_layout layout and sizes it when shown. The Builder
 * only records title, message, icon, button texts, colors, listeners and visibility flags; create
 * inflates the layout and applies them, hiding any button without text and placing a custom
 * content view only when no message is set. show then sets the window width to the screen width
 * less a margin on each side and centres it before displaying. Button clicks are forwarded to the
 * listeners with the dialog and a BUTTON_POSITIVE or BUTTON_NEGATIVE code.
 */
package com.obvivex.tordara.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.sdk.R;

public class NSPopDialog extends Dialog {

    /**
     * Kept for sizing the window in show.
     */
    private Context mContext;

    public NSPopDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public NSPopDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void show() {
        // Without a context the dialog is never displayed.
        if (null == mContext) {
            return;
        }
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width minus twice dip2px(30); for example, with a 1080 px screen and
        // dip2px returning 90 the dialog is 900 px wide. The attributes are set before super.show
        // so the window opens at that size.
        lp.width = getScreenWidthSize(mContext) - NSActivityUtil.dip2px(mContext, 30) * 2;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        super.show();
    }

    /**
     * Width of the display in pixels from the context's resources; the 300 fallback is not reached
     * from show, which returns early on a null context.
     */
    public int getScreenWidthSize(Context context) {
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels;
        } else {
            return 300;
        }
    }

    public static class Builder {

        private Context context;
        public EditText editText;

        private int titlelimit = 20;

        private String title;
        private String message;
        private int msgGravity = Gravity.LEFT;
        private String negativeButtonText;
        private String positiveButtonText;
        private String preGroupName;
        private Drawable icon;
        private String hrefIcon;
        private boolean isIconVisible = true;
        private boolean isEditTextVisible = true;
        private boolean isTitleVisible = true;
        private boolean isUsedByGroup = false;
        /**
         * -1 means no color was set; any other value is used as a color resource id in create.
         */
        private int positiveButtomTextColor = -1;
        private int negativeButtomTextColor = -1;
        private boolean isTitleInCenter = false;
        private boolean isOverstriking = false;// 主标题是否加粗

        private DialogInterface.OnClickListener positiveButtonClickListener,
                negativeButtonClickListener;
        private View contentView;

        /**
         * Returns void, so unlike the other setters it cannot be chained.
         */
        public void setTitlelimit(int titlelimit) {
            this.titlelimit = titlelimit;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleInCenter(boolean isTitleInCenter) {
            this.isTitleInCenter = isTitleInCenter;
            return this;
        }

        public Builder setOverstriking(boolean isOverstriking) {
            this.isOverstriking = isOverstriking;
            return this;
        }

        /**
         * Set the Dialog icon using a Drawable.
         */

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Set the Dialog icon from URL.
         */

        public Builder setHrefIcon(String iconUrl) {
            this.hrefIcon = iconUrl;
            return this;
        }

        /**
         * Set the Dialog message from String
         */

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the gravity of the message text
         */
        public Builder setMessageTxtGravity(int gravity) {
            this.msgGravity = gravity;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */

        public Builder setMessage(int message) {
            // Styled resource text is converted to a plain String.
            this.message = context.getText(message).toString();
            return this;
        }

        /**
         * Set the Dialog title from resource
         */

        public Builder setTitle(int title) {
            // Resolved at once, so the Builder's context must be usable when this is called.
            this.title = context.getText(title).toString();
            return this;
        }

        /**
         * Set the Dialog title from String
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置是否显示类别图标
         */

        public Builder setIconVisible(boolean isIconVisible) {

            this.isIconVisible = isIconVisible;

            return this;
        }

        /**
         * 设置是否显示描述内容
         */

        public Builder setEditTextVisible(boolean isEditTextVisible) {

            this.isEditTextVisible = isEditTextVisible;

            return this;

        }

        public Builder setTitleVisible(boolean isTitleVisible) {

            this.isTitleVisible = isTitleVisible;

            return this;

        }

        public Builder usedByGroup(boolean isUsedByGroup, String preGroupName) {

            this.isUsedByGroup = isUsedByGroup;

            this.preGroupName = preGroupName;

            return this;

        }

        public Builder setContentView(View view) {

            this.contentView = view;

            return this;

        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {

            this.positiveButtonText = context.getText(positiveButtonText).toString();

            // A null listener leaves the button visible but with no click handler attached.
            this.positiveButtonClickListener = listener;

            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {

            this.positiveButtonText = positiveButtonText;

            this.positiveButtonClickListener = listener;
            return this;

        }

        public Builder setPositiveButtonTextColor(int color) {

            this.positiveButtomTextColor = color;

            return this;

        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {

            this.negativeButtonText = context.getText(negativeButtonText).toString();

            this.negativeButtonClickListener = listener;

            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {

            this.negativeButtonText = negativeButtonText;

            this.negativeButtonClickListener = listener;

            return this;
        }

        public Builder setNegativeButtonTextColor(int color) {

            this.negativeButtomTextColor = color;

            return this;
        }

        /**
         * Create NSPopDialog
         */

        public NSPopDialog create() {

            LayoutInflater inflater = (LayoutInflater) context

                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The dialog uses the ns_custom_dialog style and cannot be cancelled by touching
            // outside it.
            final NSPopDialog dialog = new NSPopDialog(context, R.style.ns_custom_dialog);
            dialog.setCanceledOnTouchOutside(false);
            // Inflated without a parent, so the root's XML layout params are not applied;
            // match_parent by wrap_content params are supplied when adding it.
            View layout = inflater.inflate(R.layout.ns_sdk_dialog_layout, null);

            dialog.addContentView(layout, new LayoutParams(

                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // set the icon

            ImageView iconImg = (ImageView) layout.findViewById(R.id.icon);

            // With a drawable the image is set; with neither drawable nor URL the view is hidden,
            // though the visibility flag below decides the final state.
            if (icon != null) {

                iconImg.setImageDrawable(icon);

            } else {

                if (hrefIcon == null) {

                    iconImg.setVisibility(View.GONE);

                }

            }

            // This overrides the branch above: with the default of true an icon view that has no
            // image is still made visible.
            if (isIconVisible) {

                iconImg.setVisibility(View.VISIBLE);

            } else {

                iconImg.setVisibility(View.GONE);

            }

            TextView tvTitle = (TextView) layout.findViewById(R.id.title);

            tvTitle.setText(title);

            if (isTitleVisible) {

                tvTitle.setVisibility(View.VISIBLE);

            } else {

                tvTitle.setVisibility(View.GONE);

            }

            // Centred titles also get a text size of 17 sp.
            if (isTitleInCenter) {
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setTextSize(17);
            }

            if (isOverstriking) {
                // 加粗
                TextPaint tp = tvTitle.getPaint();
                // Fake bold thickens the glyphs through the paint, so it also works when the font
                // has no bold face.
                tp.setFakeBoldText(true);
            }

            // A null text hides the button; an empty string still shows an empty button.
            if (positiveButtonText != null) {

                ((Button) layout.findViewById(R.id.positiveButton))

                        .setText(positiveButtonText);

                // The stored value goes through getResources().getColor as a resource id, so it
                // must be a color resource id, not an ARGB value.
                if (positiveButtomTextColor != -1) {

                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setTextColor(context.getResources().getColor(positiveButtomTextColor));
                }

                // The click handler only forwards to the listener with the dialog and
                // BUTTON_POSITIVE; it does not dismiss, so the listener must do that itself if
                // needed.
                if (positiveButtonClickListener != null) {

                    ((Button) layout.findViewById(R.id.positiveButton))

                            .setOnClickListener(new View.OnClickListener() {

                                @Override

                                public void onClick(View v) {

                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);

                                }

                            });

                }

            } else {

                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);

            }

            if (negativeButtonText != null) {

                ((Button) layout.findViewById(R.id.negativeButton))

                        .setText(negativeButtonText);

                if (negativeButtomTextColor != -1) {

                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setTextColor(context.getResources().getColor(negativeButtomTextColor));
                }

                if (negativeButtonClickListener != null) {

                    ((Button) layout.findViewById(R.id.negativeButton))

                            .setOnClickListener(new View.OnClickListener() {

                                @Override

                                public void onClick(View v) {

                                    // Same forwarding as the positive button, with
                                    // BUTTON_NEGATIVE.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);

                                }

                            });

                }

            } else {

                layout.findViewById(R.id.negativeButton).setVisibility(

                        View.GONE);

            }

            // A message takes precedence over a content view. Without a message but with a content
            // view, the content container's existing children are removed and the view is added at
            // wrap_content size; with neither, the layout is left as inflated.
            if (message != null) {

                TextView txtMessage = (TextView) layout.findViewById(R.id.message);

                // Lets a long message scroll inside its TextView.
                txtMessage.setMovementMethod(ScrollingMovementMethod
                        .getInstance());

                // isEditTextVisible governs the message view: false still sets the text but hides
                // it.
                if (isEditTextVisible) {

                    txtMessage.setVisibility(View.VISIBLE);

                } else {

                    txtMessage.setVisibility(View.GONE);

                }

                txtMessage.setText(message);

                // Gravity stays Gravity.LEFT unless setMessageTxtGravity changed it.
                txtMessage.setGravity(msgGravity);
            } else if (contentView != null) {

                // if no message set

                // add the contentView to the dialog body

                ((LinearLayout) layout.findViewById(R.id.content))

                        .removeAllViews();

                ((LinearLayout) layout.findViewById(R.id.content)).addView(

                        contentView,

                        new LayoutParams(LayoutParams.WRAP_CONTENT,

                                LayoutParams.WRAP_CONTENT));

            }

            dialog.setContentView(layout);

            // The dialog is returned without being shown; calling show applies the width set in
            // the outer class.
            return dialog;

        }

    }

}
