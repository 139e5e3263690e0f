/*
 * Secret-chat version of the message chat screen. It sets isSecretChat before the parent builds
 * its view, shows an icon in place of the title text, and hides the first right-hand title button.
 * On leaving, it saves the draft and finishes the activity. Its view teardown also calls
 * processOnClickSecretChatMaxUnReadMsgId(3).
 */
package com.obvivex.tordara.message.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.imsdk.event.NSRefreshGroupInfoEvent;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSGoMessageChatActivityInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NSSecretMessageChatFragment extends NSMessageChatFragment {

    public static NSSecretMessageChatFragment newInstance() {
        return new NSSecretMessageChatFragment();
    }

    @Override
    protected void setTitle() {
        nsTitleBar.title.setVisibility(View.GONE);
        nsTitleBar.titleSuffixImg.setVisibility(View.VISIBLE);
        nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_im_secret_talk_name);
    }

    @Override
    public void setNSGoMessageChatActivityInfo(NSGoMessageChatActivityInfo goMessageChatActivityInfo) {
        super.setNSGoMessageChatActivityInfo(goMessageChatActivityInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the parent's onCreateView so that the parent's view setup already sees the
        // secret-chat flag.
        isSecretChat = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        nsTitleBar.rightImage1.setVisibility(View.GONE);
    }

    @Override
    public void onLeftButtonClick() {
        // Back first closes the more panel if it is open; only a second press saves the draft and
        // finishes the activity.
        if (isMoreChose) {
            hideMoreView();
            return;
        }
        processDraft();
        mActivity.finish();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the parent's teardown, each time this chat's view is destroyed.
        NSSecretIMessageSqlManager.getInstance().processOnClickSecretChatMaxUnReadMsgId(3);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViewOnClick() {
        super.initViewOnClick();

        addOnMoreItemClick();
    }

    @Override
    protected void addOnMoreItemClick() {
        // Keeps only the base more-item handling; the parent's addOnMoreItemClick is not called.
        baseMoreItemClick();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSRefreshGroupInfoEvent nsRefreshGroupInfoEvent) {
    }

}
