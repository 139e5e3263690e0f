package com.obvivex.tordara.base.view.bean;

import android.graphics.drawable.Drawable;
import com.obvivex.tordara.base.view.NSChoicePopupWindow;

/**
 * One row of an NSChoicePopupWindow menu.
 */
public class NSMenuItem {

    private String text;
    private int txtColor;
    /** row height in dp */
    private int height;
    /** icon left of the text */
    private Drawable leftImgRes;
    /** shows a red dot after the text */
    private boolean unReadtip;
    private NSChoicePopupWindow.Builder.OnItemClickListener listener;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(int txtColor) {
        this.txtColor = txtColor;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Drawable getLeftImgRes() {
        return leftImgRes;
    }

    public void setLeftImgRes(Drawable leftImgRes) {
        this.leftImgRes = leftImgRes;
    }

    public boolean isUnReadtip() {
        return unReadtip;
    }

    public void setUnReadtip(boolean unReadtip) {
        this.unReadtip = unReadtip;
    }

    public NSChoicePopupWindow.Builder.OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(NSChoicePopupWindow.Builder.OnItemClickListener listener) {
        this.listener = listener;
    }

}
