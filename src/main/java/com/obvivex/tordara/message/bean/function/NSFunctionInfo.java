/*
 * Plain holder that pairs an icon resource id and a display name with a click listener. Each field
 * has a getter and setter with no checks, so the icon reads 0 and the name and listener read null
 * until they are set.
 */
package com.obvivex.tordara.message.bean.function;

import com.obvivex.tordara.message.listener.NSFunctionOnClickListener;

import java.io.Serializable;

public class NSFunctionInfo implements Serializable {

    private int mIco;
    private String mFunctionName;
    /**
     * Stored as given and returned unchanged by getmListener; it stays null until setmListener is
     * called.
     */
    private NSFunctionOnClickListener mListener;

    public int getmIco() {
        return mIco;
    }

    public void setmIco(int ico) {
        this.mIco = ico;
    }

    public String getmFunctionName() {
        return mFunctionName;
    }

    public void setmFunctionName(String functionName) {
        this.mFunctionName = functionName;
    }

    public NSFunctionOnClickListener getmListener() {
        return mListener;
    }

    public void setmListener(NSFunctionOnClickListener mListener) {
        this.mListener = mListener;
    }
}
