/*
 * Lets the user pick Chinese or English, marks the chosen row with a check box, and on Save
 * applies the choice to the app's locale, stores it and reloads the app. initView reads the stored
 * language code to set the starting choice. The two row handlers change only the in-memory choice,
 * and nothing is applied until the title bar's Save text runs onRightButtonClick. If the choice
 * equals the stored one, Save just closes the page.
 */
package com.obvivex.tordara.more.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;

import java.util.Locale;

@Route(path = "/more/tordara/more/language/fragment")
public class NSLanguageFragment extends NSBaseBackFragment {
    @BindView(R2.id.ns_more_language_fragment_cn_checkbox)
    CheckBox nsMoreLanguageFragmentCnCheckbox;
    @BindView(R2.id.ns_more_language_fragment_en_checkbox)
    CheckBox nsMoreLanguageFragmentEnCheckbox;
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_more_language_fragment_cn_layout)
    RelativeLayout nsMoreLanguageFragmentCnLayout;
    @BindView(R2.id.ns_more_language_fragment_en_layout)
    RelativeLayout nsMoreLanguageFragmentEnLayout;

    /**
     * These integer codes hold the in-memory choice, while the stored preference uses "cn" and
     * "en"; each method maps between the two.
     */
    private static int CHINESS = 0;
    private static int ENGLISH = 1;
    /**
     * Starts at 0, which equals CHINESS. A stored code other than "cn" or "en" therefore leaves
     * Chinese chosen in memory while both check boxes keep their layout visibility.
     */
    private int language;

    Unbinder unbinder;

    /**
     * The arguments bundle is empty, so the page takes no input.
     */
    public static NSLanguageFragment newInstance() {
        Bundle args = new Bundle();
        NSLanguageFragment fragment = new NSLanguageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_language_fragment, container, false);
        initView(view);

        return attachToSwipeBack(view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    public void setModuleInfo(NSModuleInfo moduleInfo) {
        mModuleInfo = moduleInfo;
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);

        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_language_title);
        nsTitleBar.rightText.setText(R.string.ns_more_language_save);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightButtonClick();
            }
        });

        // The default "cn" applies when no language is stored, so the page then starts with
        // Chinese checked.
        String savedLanguage = NSAppPreferences.getInstance().getLanguage("cn");
        if (savedLanguage.equals("cn")) {
            nsMoreLanguageFragmentCnCheckbox.setVisibility(View.VISIBLE);
            nsMoreLanguageFragmentEnCheckbox.setVisibility(View.GONE);
            language = CHINESS;
        } else if (savedLanguage.equals("en")) {
            nsMoreLanguageFragmentCnCheckbox.setVisibility(View.GONE);
            nsMoreLanguageFragmentEnCheckbox.setVisibility(View.VISIBLE);
            language = ENGLISH;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in initView, which onCreateView calls.
        unbinder.unbind();
    }

    @OnClick(R2.id.ns_more_language_fragment_cn_layout)
    public void onNsMoreLanguageFragmentCnLayoutClicked() {
        nsMoreLanguageFragmentCnCheckbox.setVisibility(View.VISIBLE);
        nsMoreLanguageFragmentEnCheckbox.setVisibility(View.GONE);
        language = CHINESS;
    }

    @OnClick(R2.id.ns_more_language_fragment_en_layout)
    public void onNsMoreLanguageFragmentEnLayoutClicked() {
        nsMoreLanguageFragmentCnCheckbox.setVisibility(View.GONE);
        nsMoreLanguageFragmentEnCheckbox.setVisibility(View.VISIBLE);
        language = ENGLISH;
    }

    private void onRightButtonClick() {
        // The stored code is mapped again here, so the comparison is with what is saved now. An
        // unknown code counts as Chinese.
        String savedLanguage = NSAppPreferences.getInstance().getLanguage("cn");
        int currentLanguage = CHINESS;
        if (savedLanguage.equals("cn")) {
            currentLanguage = CHINESS;
        } else if (savedLanguage.equals("en")) {
            currentLanguage = ENGLISH;
        }
        if (currentLanguage == language) {
            closeFragment();
            return;
        }
        // The Configuration object from the resources is edited in place and then passed to
        // updateConfiguration below.
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();

        if (language == CHINESS) {
            Locale locale = Locale.SIMPLIFIED_CHINESE;
            config.locale = locale;
            // On API 24 and later the locale is also set as the default LocaleList, as the
            // configuration's locale list and as the JVM default. Older versions rely on
            // config.locale alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                getContext().getApplicationContext().createConfigurationContext(config);
                Locale.setDefault(locale);
            }
            // The code is saved after the configuration is edited, and the settings step below
            // reads it back.
            NSAppPreferences.getInstance().saveLanguage("cn");
        } else if (language == ENGLISH) {
            Locale locale = Locale.ENGLISH;
            config.locale = locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                getContext().getApplicationContext().createConfigurationContext(config);
                Locale.setDefault(locale);
            }
            NSAppPreferences.getInstance().saveLanguage("en");
        }
        // Only this call applies the edited configuration to these resources.
        getResources().updateConfiguration(config, dm);

        // 保存语言设置
        NSOaSetInfo oaSet = NSGlobal.getInstance().getOaSetInfo();
        oaSet.setLanguage(NSAppPreferences.getInstance().getLanguage("cn"));
        NSGlobal.getInstance().saveSettingInfo(oaSet);
        NSSDKApplication.appReload = true;
        NSSDKApplication.reloadApp(mActivity);
    }

    @Override
    protected String getPageName() {
        // The page name comes from a string resource, so it follows the language in effect.
        return NSUtils.getString(R.string.ns_sdk_event_language_setting);
    }

}
