/*
 * Base fragment that sets the swipe-back parallax, hides the keyboard when it closes, and can
 * apply a stored language choice to its resources. languageSet writes "cn" when no language is
 * stored, then switches the locale only for "en" or "cn".
 */
package com.obvivex.tordara.base.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSKeyboardUtil;

import java.util.Locale;

public class NSBaseBackFragment extends NSSwipeBackFragment {
    private static final String TAG = "NSFragmentation";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setParallaxOffset(0.5f);
    }

    /**
     * Pops the fragment first, then closes the keyboard through mActivity.
     */
    public void closeFragment() {
        pop();
        NSKeyboardUtil.closeKeyboard(mActivity);
    }

    @Override
    public void onLeftButtonClick() {
        // The base handling runs before closeFragment pops this fragment.
        super.onLeftButtonClick();
        closeFragment();
    }

    /** A comment or reply typed on the page; pages with comments send it. */
    public void sendReplyInfo(String content, boolean isReply, String replyId, boolean isPrivacy, String articleId) {
    }

    /**
     * A missing preference is saved as "cn", so later calls take the same Chinese branch. Any
     * stored value other than "en" or "cn" leaves the configuration as it is.
     */
    protected void languageSet() {
        String lan = NSAppPreferences.getInstance().getLanguage("");
        if (TextUtils.isEmpty(lan)) {
            NSAppPreferences.getInstance().saveLanguage("cn");
            lan = "cn";
        }
        // Both branches change the Configuration taken from getResources, then apply it with
        // updateConfiguration, which runs on every API level.
        if ("en".equals(lan)) {
            // 设置英文
            Resources resources = getResources();// 获得res资源对象
            Configuration config = resources.getConfiguration();// 获得设置对象
            DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
            config.setLocale(Locale.ENGLISH);

            // LocaleList exists only from API 24, so the process-wide default LocaleList and
            // Locale are set only there; older devices rely on setLocale alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList enLocale = new LocaleList(Locale.ENGLISH);
                LocaleList.setDefault(enLocale);
                config.setLocales(enLocale);
                getContext().getApplicationContext().createConfigurationContext(config);
                Locale.setDefault(Locale.ENGLISH);
            }
            resources.updateConfiguration(config, dm);
        } else if ("cn".equals(lan)) {
            Resources resources2 = getResources();// 获得res资源对象
            Configuration config2 = resources2.getConfiguration();// 获得设置对象
            DisplayMetrics dm2 = resources2.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
            config2.setLocale(Locale.SIMPLIFIED_CHINESE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList zhLocale = new LocaleList(Locale.SIMPLIFIED_CHINESE);
                LocaleList.setDefault(zhLocale);
                config2.setLocales(zhLocale);
                getContext().getApplicationContext().createConfigurationContext(config2);
                Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            }
            resources2.updateConfiguration(config2, dm2);
        }
    }

}
