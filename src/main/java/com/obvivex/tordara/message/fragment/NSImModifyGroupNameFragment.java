/*
 * Lets the user rename a group from a screen with one text field and a confirm button in the title
 * bar. On view creation it binds views, takes the group data passed in as bundle info, fills the
 * field with the current name and opens the keyboard. A text watcher then enables confirm only for
 * a non-empty name that differs from the group's display name. Confirming posts a name-change
 * event on the default EventBus and closes the screen, leaving the rename to whichever subscriber
 * handles that event.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.imsdk.event.NSModifyGroupInfoEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/message/tordara/modify/groupname/fragment")
public class NSImModifyGroupNameFragment extends NSBaseBackFragment {

    Unbinder unbinder;
    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_im_modify_group_name)
    TextView nsImModifyGroupName;
    @BindView(R.id.ns_im_modify_group_value)
    EditText nsImModifyGroupValue;

    /**
     * The screen expects this to be present: initView, the watcher and the confirm handler all
     * read the group info from it.
     */
    NSGroupBundleInfo mGroupInfo;

    /**
     * Keeps the confirm button's enabled state in step with the typed name. Example: with display
     * name "Team", typing " Team " trims to "Team" and disables confirm, while "Team 2" enables
     * it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    nsTitleBar.rightText.setEnabled(false);
                } else {
                    String name = mGroupInfo.getGroupInfo().getDisplayName();
                    if (text.equals(name)) {
                        nsTitleBar.rightText.setEnabled(false);
                    } else {
                        nsTitleBar.rightText.setEnabled(true);
                    }
                }
            }
        }
    };

    /**
     * Creates the fragment with an empty argument bundle. The group data is read from the base
     * fragment's bundle info, not from these arguments.
     */
    public static NSImModifyGroupNameFragment newInstance() {

        Bundle args = new Bundle();

        NSImModifyGroupNameFragment fragment = new NSImModifyGroupNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_modify_group_name_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    /**
     * Order matters: views must be bound before the title bar is configured, and confirm starts
     * disabled. The watcher is attached only after the current name is set, so prefilling the
     * field does not run it.
     */
    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        if (mNSBaseBundleInfo != null) {
            mGroupInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }
        nsTitleBar.title.setText(R.string.ns_im_tempgroup_chat_setting_modify_name_group_title);
        nsTitleBar.rightText.setText(R.string.ns_im_tempgroup_chat_setting_modify_name_confirm);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
        nsTitleBar.rightText.setEnabled(false);

        nsImModifyGroupName.setText(getResources().getString(R.string.ns_im_tempgroup_chat_setting_modify_name_group_name));
        nsImModifyGroupValue.setHint(getResources().getString(R.string.ns_im_tempgroup_chat_setting_modify_name_group_hint));
        // The field is prefilled from the group's name only when that name is non-empty; otherwise
        // the hint shows.
        String name = mGroupInfo.getGroupInfo().getName();
        if (NSIMStringUtils.areNotEmpty(name)) {
            nsImModifyGroupValue.setText(name);
        }
        nsImModifyGroupValue.addTextChangedListener(mTextWatcher);
        NSKeyboardUtil.openKeyboard(mActivity, nsImModifyGroupValue);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the base teardown, then hides the soft keyboard opened in
        // initView.
        unbinder.unbind();
        hideSoftInput();
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
    }

    private void onConfirmClicked() {
        // Checks again at click time: an empty text, or one equal to the group's name, posts
        // nothing and leaves the screen open.
        String newName = nsImModifyGroupValue.getText().toString();
        String name = mGroupInfo.getGroupInfo().getName();
        if (!TextUtils.isEmpty(newName) && !newName.equals(name)) {
            // The rename itself is handled by the subscriber of this event
            NSModifyGroupInfoEvent modifyGroupInfoEvent = new NSModifyGroupInfoEvent();
            modifyGroupInfoEvent.setName(nsImModifyGroupValue.getText().toString());
            modifyGroupInfoEvent.setType(NSGroupManager.MODIFY_GROUPINFO_NAME);
            EventBus.getDefault().post(modifyGroupInfoEvent);
            closeFragment();
        }

    }
}
