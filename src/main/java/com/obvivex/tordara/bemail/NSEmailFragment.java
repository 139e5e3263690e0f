package com.obvivex.tordara.bemail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.BmEmailManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.tordara.base.fragment.NSBaseMainFragment;

/**
 * The mail tab: the mail module's mailbox list, with the mail settings added to its toolbar.
 * Opened by NSEmailActivity it also has a back button.
 */
@Route(path = "/bemail/tordara/bemail/email_display/fragment")
public class NSEmailFragment extends NSBaseMainFragment {
    private static final String ARG_SHOW_BACK = "showBack";
    private static final String TAG_MAIL = "mail";

    public static NSEmailFragment newInstance(boolean showBack) {
        NSEmailFragment fragment = new NSEmailFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ns_bemail_fragment_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentByTag(TAG_MAIL) == null) {
            boolean showBack = getArguments() != null && getArguments().getBoolean(ARG_SHOW_BACK, false);
            Fragment mail = showBack ? BmEmailManager.createEmailFragment(new BmEmailManager.OnBackClickListener() {
                @Override
                public void onBackClicked() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }) : BmEmailManager.createEmailFragment();
            getChildFragmentManager().beginTransaction().add(R.id.ns_bemail_container, mail, TAG_MAIL).commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        addSettingsItem();
    }

    /** The host's mail settings, as an item of the mail toolbar. */
    private void addSettingsItem() {
        Toolbar toolbar = getView() == null ? null : (Toolbar) getView().findViewById(R.id.mail_toolbar);
        if (toolbar == null || toolbar.getMenu().findItem(R.id.mail_settings) != null) {
            return;
        }
        toolbar.getMenu().add(Menu.NONE, R.id.mail_settings, Menu.NONE, R.string.mail_settings)
                .setOnMenuItemClickListener(item -> {
                    BmApplicationManager.SettingsCallback settings =
                            BmApplicationManager.getInstance().getSettingsCallback();
                    Intent intent = settings == null ? null : settings.getShowBeMailSettingsIntent();
                    if (intent != null) {
                        startActivity(intent);
                    }
                    return true;
                });
    }
}
