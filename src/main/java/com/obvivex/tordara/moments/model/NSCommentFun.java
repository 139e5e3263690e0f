/*
 * Opens a full-screen translucent dialog for typing a comment or reply, and scrolls a list so the
 * tapped button ends up just above the input box. inputComment records the button's screen
 * position and showInputComment builds and shows the dialog. After a delay, the input container's
 * position drives the scroll. The dialog and input layout are kept in shared fields, which the
 * layout listener from setViewTreeObserver reads to close the dialog when the keyboard collapses.
 */
package com.obvivex.tordara.moments.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.widget.NSInputLinearLayout;

public class NSCommentFun {
    public interface CommentDialogListener {
        void onShow(int[] position);

        void onDismiss();

        void onClickPublish(Dialog dialog, NSInputLinearLayout linearLayout,
                            String content, boolean isReply, String replyToName, boolean isForward, String forwardModel);
    }

    private Context mContext;
    /**
     * Holds the last keyboard height the layout listener saw, so repeated layout passes with the
     * same height do nothing.
     */
    private int currentKeyboardH;

    /**
     * showInputComment sets this field, the onDismiss callback sets it to null, and the keyboard
     * listener reads it.
     */
    NSInputLinearLayout linearLayout = null;
    Dialog dialog = null;

    public NSCommentFun(Context context) {
        mContext = context;
    }

    public void inputComment(Activity activity, final RecyclerView recyclerView,
                             final View btnComment, final InputCommentListener listener,
                             boolean isReply, String replyToName, String hintText,
                             String draft, boolean isSupportForward) {
        // The coordinates are only filled when there is a list to scroll, so btnComment must be
        // non-null whenever recyclerView is.
        final int[] coord = new int[2];
        if (recyclerView != null) {
            btnComment.getLocationOnScreen(coord);
        }
        showInputComment(activity, new CommentDialogListener() {
            @Override
            public void onShow(int[] location) {
                if (recyclerView != null) {
                    int parentHeight = btnComment.getHeight();
                    // The offset is the button's bottom minus the input's top on screen. For
                    // example, a button at y 1200 with height 80 and an input at y 900 gives 380,
                    // which scrolls the content so the button's bottom meets the input's top.
                    int offset = coord[1] + parentHeight - location[1];
                    recyclerView.smoothScrollBy(0, offset);
                }
            }

            @Override
            public void onDismiss() {
                linearLayout = null;
            }

            @Override
            public void onClickPublish(Dialog dialog, NSInputLinearLayout linearLayout, String content, boolean isReply,
                                       String replyToName, boolean isForward, String forwardModel) {
                if (listener != null) {
                    listener.onCommitComment(content, isReply, replyToName, isForward, forwardModel);
                }
                // The caller's listener runs first, and only then is the keyboard hidden and the
                // dialog closed. The linearLayout used here is the parameter, not the field.
                linearLayout.hideKeyboard();
                dialog.dismiss();
            }
        }, isReply, replyToName, hintText, draft, isSupportForward);
    }

    private Dialog showInputComment(Activity activity, CommentDialogListener listener,
                                    boolean isReply, String replyToName, String hintText, String draft, boolean isSupportForward) {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.ns_moments_view_input_comment);
        linearLayout = (NSInputLinearLayout) dialog.findViewById(R.id.ns_moments_input_layout);
        linearLayout.setOnCircleSendCommentListener(listener);
        // A null or empty replyToName means a plain comment that shows only the hint. Otherwise
        // the reply variant also receives the reply target's name and the draft text.
        if (TextUtils.isEmpty(replyToName)) {
            linearLayout.showEditText(hintText, isSupportForward);
        } else {
            linearLayout.showEditText(replyToName, hintText, draft, isSupportForward);
        }
        linearLayout.setDialog(dialog);
        dialog.findViewById(R.id.ns_moments_input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearLayout.hideKeyboard();
                dialog.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        // The position is read 300 ms after show rather than at once, because views that are not
        // laid out yet report no screen position. The no-argument Handler binds to the calling
        // thread's looper, so this method must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int [] position = new int[2];
                    dialog.findViewById(R.id.ns_moments_input_comment_container).getLocationOnScreen(position);
                    listener.onShow(position);
                }
            }
        }, 300);

        return dialog;
    }

    public void setViewTreeObserver(final View bodyLayout) {

        if (bodyLayout == null) {
            return;
        }

        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The visible frame excludes the soft keyboard. With a 1920 px screen, a 60 px
                // status bar and r.bottom at 1100, keyboardH is 1920 - 1040 = 880. With the
                // keyboard closed and r.bottom at 1920, it is 60.
                Rect r = new Rect();
                //应用窗口可见区域
                bodyLayout.getWindowVisibleDisplayFrame(r);
                //全屏模式下：直接返回r.bottom，r.top其实是状态栏的高度      
                int mStatusBarHeight = getStatusBarHeight(bodyLayout.getContext());
                //获取屏幕的高度
                int mScreenHeight = bodyLayout.getRootView().getHeight();

                if (r.top != mStatusBarHeight) {
                    //在兼容模式下，获取r.top是包括了状态栏的高度的，在非全屏模式下，上面已经减去了一个状态栏的高度  
                    r.top = mStatusBarHeight;
                }
                //计算被键盘挡住区域的高度  
                int keyboardH = mScreenHeight - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {
                    return;
                }
                currentKeyboardH = keyboardH;
                // Below 150 px the keyboard counts as closed, and the dialog is dismissed unless
                // the emoji panel is showing.
                if (keyboardH < 150 && linearLayout != null && !linearLayout.showEmoji) {
                    //说明对话框该隐藏了
                    onDialogDismiss(dialog, linearLayout);
                }
            }
        });
    }

    private static void onDialogDismiss(Dialog dialog, NSInputLinearLayout linearLayout) {
        if (linearLayout != null) {
            linearLayout.hideKeyboard();
        }
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * This is a class with an empty default method, so callers override onCommitComment only when
     * they need the text.
     */
    public static class InputCommentListener {

        public void onCommitComment(String content, boolean isReply, String replyToName, boolean isForward, String forwardModel) {
        }
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        if (context != null) {
            // Looks up the platform status_bar_height dimension by name. When it is absent,
            // getIdentifier returns 0 and the result stays 0, just as it does for a null context.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
