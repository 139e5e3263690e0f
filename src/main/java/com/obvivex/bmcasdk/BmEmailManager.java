/*
 * Creates the email list fragment that serves as the mail module's entry point, in three variants:
 * plain, with an edit-mode listener, or with a back-click listener. Each variant calls
 * EmailFragment.newInstance, and any listener is set on the fragment before it is returned.
 */
package com.obvivex.bmcasdk;

import android.support.v4.app.Fragment;

import com.obvivex.email2.ui.fragment.EmailFragment;

/**
 * 整个邮件模块进入口管理类. <br/>
 * 
 */
public final class BmEmailManager {

    /**
     * 编辑状态监听器，进入或者退出编辑状态时回调相应方法
     */
    public interface EditModeListener {

        /**
         * 进入编辑状态 <br>
         * <p>
         * 
         */
        void onEntered();

        /**
         * 退出编辑状态<br>
         * <p>
         */
        void onExited();
    }

    /**
     * 按返回键监听器
     */
    public interface OnBackClickListener {

        /**
         * <b>Description</b><br>
         * 按返回键之后做的事情
         * <p>
         */
        void onBackClicked();
    }

    /**
     * 创建邮件列表界面，不带列表页面默认返回键监听器
     * 
     * @return
     */
    public static Fragment createEmailFragment() {
        // No listener is attached, and the flag passed is false, the same value the edit-mode
        // variant uses.
        return EmailFragment.newInstance(false);
    }

    /**
     * 创建邮件列表界面，不带列表页面默认返回键监听器
     * 
     * @param mEditModeListener
     * @return
     */
    public static Fragment createEmailFragment(EditModeListener mEditModeListener) {
        EmailFragment fragment = EmailFragment.newInstance(false);
        // The listener is set before the fragment is returned, so it is already in place when the
        // caller can attach the fragment; a null listener is not checked here and is passed on as
        // is.
        fragment.setEditModeListener(mEditModeListener);
        return fragment;
    }

    /**
     * 创建邮件列表界面，带列表页面默认返回键监听器
     * 
     * @param mBackClickListener
     * @return
     */
    public static Fragment createEmailFragment(OnBackClickListener mBackClickListener) {
        // This is the only variant that passes true, so this fragment's behaviour is chosen at
        // creation, not by the listener alone.
        EmailFragment fragment = EmailFragment.newInstance(true);
        fragment.setOnBackClickListener(mBackClickListener);
        return fragment;
    }
}
