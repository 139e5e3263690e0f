package com.obvivex.tordara.more.listener;

/**
 * 个人信息设置的回调   界面刷新
 */
public interface NSPersonInfoSettingCallback {
    /**
     * 当头像切换
     */
    void onAvatarClicked();

    /**
     * 切换值时候调用
     */
    void onSettingChanged();
}
