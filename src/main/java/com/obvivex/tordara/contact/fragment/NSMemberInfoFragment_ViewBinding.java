/*
 * Connects NSMemberInfoFragment to its inflated layout. The constructor looks up each view by id,
 * assigns it to the fragment's fields, and attaches click listeners that call the fragment's chat,
 * save-contact, star and secret-chat methods. The clickable views are also kept here so that
 * unbind can detach their listeners. unbind must be called at most once: it clears every field it
 * set on the fragment, drops the listeners, and throws if the bindings were already cleared.
 */
package com.obvivex.tordara.contact.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.contact.R;

public class NSMemberInfoFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It is set to null by unbind, which is how a second unbind is detected.
     */
    private NSMemberInfoFragment target;

    /**
     * The four clickable views are kept only so that unbind can remove their click listeners.
     */
    private View sendMessageView;
    private View saveContactView;
    private View starView;
    private View secretChatView;

    @UiThread
    public NSMemberInfoFragment_ViewBinding(final NSMemberInfoFragment target, View source) {
        this.target = target;

        // Each findRequiredView lookup fails with an exception that names the field when the id is
        // missing from the layout, so a layout change that drops a view is caught at bind time.
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
        target.mContactNameView = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'mContactNameView'", TextView.class);
        target.mSignatureView = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mSignatureView'", TextView.class);
        target.mRvPersonInfo = Utils.findRequiredViewAsType(source, R.id.rv_person_info, "field 'mRvPersonInfo'", RecyclerView.class);
        target.mActionLayout = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'mActionLayout'", LinearLayout.class);

        // Each clickable row is found once as a plain View. It is then cast for the fragment's
        // field and reused for the listener, so the error text names both the field and the
        // handler.
        View view = Utils.findRequiredView(source, R.id.send_message_layout, "field 'mSendMessageLayout' and method 'chat'");
        target.mSendMessageLayout = Utils.castView(view, R.id.send_message_layout, "field 'mSendMessageLayout'", LinearLayout.class);
        this.sendMessageView = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
        // fast double tap starts chat only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chat();
            }
        });

        view = Utils.findRequiredView(source, R.id.save_contact_layout, "field 'mSaveContactLayout' and method 'saveContactLayoutClicked'");
        target.mSaveContactLayout = Utils.castView(view, R.id.save_contact_layout, "field 'mSaveContactLayout'", LinearLayout.class);
        this.saveContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveContactLayoutClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.star_layout, "field 'mStarLayout' and method 'starLayoutClicked'");
        target.mStarLayout = Utils.castView(view, R.id.star_layout, "field 'mStarLayout'", LinearLayout.class);
        this.starView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starLayoutClicked();
            }
        });

        target.mStarTextView = Utils.findRequiredViewAsType(source, R.id.star_text_view, "field 'mStarTextView'", TextView.class);
        target.mStarImageView = Utils.findRequiredViewAsType(source, R.id.star_image_view, "field 'mStarImageView'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.secret_chat_layout, "field 'mSecretChatLayout' and method 'toSecretChatPage'");
        target.mSecretChatLayout = Utils.castView(view, R.id.secret_chat_layout, "field 'mSecretChatLayout'", LinearLayout.class);
        this.secretChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSecretChatPage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NSMemberInfoFragment target = this.target;
        // Clearing target before anything else makes a repeated unbind throw instead of working on
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is set back to null, so the fragment no longer holds
        // on to views from a destroyed layout.
        target.mCollapsingToolbarLayout = null;
        target.mToolbar = null;
        target.nsTitleBar = null;
        target.mAppBarLayout = null;
        target.mPortraitLayout = null;
        target.mContactNameView = null;
        target.mSignatureView = null;
        target.mRvPersonInfo = null;
        target.mActionLayout = null;
        target.mSendMessageLayout = null;
        target.mSaveContactLayout = null;
        target.mStarLayout = null;
        target.mStarTextView = null;
        target.mStarImageView = null;
        target.mSecretChatLayout = null;

        // Listeners are removed before the references are dropped, because each listener captures
        // the fragment and would otherwise keep it reachable through the view.
        this.sendMessageView.setOnClickListener(null);
        this.sendMessageView = null;
        this.saveContactView.setOnClickListener(null);
        this.saveContactView = null;
        this.starView.setOnClickListener(null);
        this.starView = null;
        this.secretChatView.setOnClickListener(null);
        this.secretChatView = null;
    }
}
