/*
 * Switches a screen between three stacked toolbars (initial, standard and batch) by showing
 * exactly one and hiding the other two. It forwards titles, listeners and menu setup to views
 * looked up once from a root view. The current mode lives in a static field that every instance
 * shares, and each enable or reset call writes it and then reapplies the visibilities. Titles go
 * to both the standard and the batch title views, so switching modes keeps the same text.
 */
package com.obvivex.email2.ui.utils;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obvivex.bmcasdk.R;

public class ToolbarHelper {

    public static final int MODE_STANDARD = 1;
    public static final int MODE_BATCH = 2;
    public static final int MODE_INITIAL = 0;
    /**
     * Static, so a mode set through one helper is also what another helper's next
     * updateVisibilities reads.
     */
    private static int mode = MODE_INITIAL;

    private Toolbar mStandardToolbar;
    private TextView mStandardToolbarTitle;
    private Toolbar mBatchToolbar;
    private TextView mBatchToolbarTitle;
    private Toolbar mInitialToolbar;
    private TextView mSelectAction;
    private TextView mCancelAction;

    /**
     * Every view is resolved here once, so rootView must contain all of these ids; later calls use
     * these references directly.
     */
    public ToolbarHelper(View rootView){

        mInitialToolbar = (Toolbar) rootView.findViewById(R.id.mail_toolbar_initial_mode);
        mStandardToolbar = (Toolbar) rootView.findViewById(R.id.mail_toolbar);
        mStandardToolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        mBatchToolbar = (Toolbar) rootView.findViewById(R.id.mail_toolbar_batch_mode);
        mBatchToolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_batch_mode_title);
        mSelectAction = (TextView) rootView.findViewById(R.id.action_select);
        mCancelAction = (TextView) rootView.findViewById(R.id.action_cancel);
    }

    public void setTitle(String title){
        mStandardToolbarTitle.setText(title);
        mBatchToolbarTitle.setText(title);
    }


    public void setTitle(int titleResId){
        mStandardToolbarTitle.setText(titleResId);
        mBatchToolbarTitle.setText(titleResId);
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener){
        mStandardToolbar.setOnMenuItemClickListener(listener);
    }

    public void enableBatchMode(){
        mode = MODE_BATCH;
        updateVisibilities();
    }

    public void enableInitialMode(){
        mode = MODE_INITIAL;
        updateVisibilities();
    }

    public void enableStandardMode(){
        mode = MODE_STANDARD;
        updateVisibilities();
    }

    public void inflateMenu(int menuResId){
        mStandardToolbar.inflateMenu(menuResId);
    }

    /**
     * mode chooses which title gets the listener; MODE_INITIAL or any other value matches no case
     * and leaves both titles untouched.
     */
    public void setTitleClickListener(int mode, View.OnClickListener listener){
        switch (mode){
            case MODE_BATCH:
                mBatchToolbarTitle.setOnClickListener(listener);
                break;
            case MODE_STANDARD:
                mStandardToolbarTitle.setOnClickListener(listener);
                break;
        }

    }

    public Toolbar getStandardToolbar(){
        return mStandardToolbar;
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are first set to its minimum
     * size (a 24x24 minimum gives 0,0,24,24) before it is placed to the right of the title.
     */
    public void setTitleIcon(Drawable drawable){
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mStandardToolbarTitle.setCompoundDrawables(null, null, drawable, null);
    }

    public void setBatchModeLeftText(int stringResId){
        mSelectAction.setText(stringResId);
    }

    public void setBatchModeLeftListener(View.OnClickListener listener){
        mSelectAction.setOnClickListener(listener);
    }

    public void setBatchModeRightText(int stringResId){
        mCancelAction.setText(stringResId);
    }

    public void setBatchModeRightListener(View.OnClickListener listener){
        mCancelAction.setOnClickListener(listener);
    }

    /**
     * Enables or disables the standard title's clicks together with the compose item; the menu
     * must already be inflated with an item of id compose_email.
     */
    public void setAllActionsEnabled(boolean enable){
        mStandardToolbarTitle.setEnabled(enable);
        setMenuItemsEnable(enable);
    }

    public void setMenuItemsEnable(boolean enable){
        mStandardToolbar.getMenu().findItem(R.id.compose_email).setEnabled(enable);
    }

    public void setComposeEmailEnable(boolean enable){
        mStandardToolbar.getMenu().findItem(R.id.compose_email).setEnabled(enable);
    }

    /**
     * Gives the same result as enableStandardMode.
     */
    public void resetMode(){
        mode = MODE_STANDARD;
        updateVisibilities();
    }

    /**
     * A mode value other than the three constants leaves every visibility as it was.
     */
    private void updateVisibilities(){
        if (mode == MODE_STANDARD){
            mStandardToolbar.setVisibility(View.VISIBLE);
            mBatchToolbar.setVisibility(View.GONE);
            mInitialToolbar.setVisibility(View.GONE);
        }else if (mode == MODE_BATCH){
            mStandardToolbar.setVisibility(View.GONE);
            mBatchToolbar.setVisibility(View.VISIBLE);
            mInitialToolbar.setVisibility(View.GONE);
        }else if (mode == MODE_INITIAL){
            mInitialToolbar.setVisibility(View.VISIBLE);
            mStandardToolbar.setVisibility(View.GONE);
            mBatchToolbar.setVisibility(View.GONE);
        }
    }
}
