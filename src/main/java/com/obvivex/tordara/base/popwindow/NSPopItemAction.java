package com.obvivex.tordara.base.popwindow;

/**
 * One button of an NSPopWindow: its text, its look, and what a tap does. Every tap closes the
 * window first; a Cancel item with no listener only closes it.
 */
public class NSPopItemAction {

    /**
     * Normal: an ordinary choice. Warning: a destructive choice, shown in red. Cancel: closes the
     * window, shown apart from the other items at the bottom.
     */
    public enum PopItemStyle {
        Normal, Warning, Cancel
    }

    public interface OnClickListener {
        void onClick();
    }

    private final CharSequence text;
    private final PopItemStyle style;
    private final OnClickListener onClickListener;
    /** Closes the window without its slide-out animation, so the next screen can show at once. */
    private boolean noExitAnim;

    public NSPopItemAction(CharSequence text, PopItemStyle style) {
        this(text, style, null);
    }

    public NSPopItemAction(CharSequence text, PopItemStyle style, OnClickListener onClickListener) {
        this.text = text;
        this.style = style == null ? PopItemStyle.Normal : style;
        this.onClickListener = onClickListener;
    }

    public CharSequence getText() {
        return text;
    }

    public PopItemStyle getStyle() {
        return style;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public boolean isNoExitAnim() {
        return noExitAnim;
    }

    public void setNoExitAnim(boolean noExitAnim) {
        this.noExitAnim = noExitAnim;
    }
}
