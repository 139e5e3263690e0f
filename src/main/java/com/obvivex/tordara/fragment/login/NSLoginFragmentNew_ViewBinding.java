/*
 * Wires the login fragment's views to its fields and its click handling using Butter Knife
 * helpers. The constructor looks up each view inside the inflated source view and stores it on the
 * fragment. For eight clickable views it also installs a debounced listener that forwards every
 * click to the fragment's single onViewClicked method. Those clickable views are kept in this
 * object so that unbind can detach their listeners later. unbind may run only once, and afterwards
 * both the fragment's fields and these references are null.
 */
package com.obvivex.tordara.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.R;

public class NSLoginFragmentNew_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and that null is how a second unbind call
     * is detected.
     */
    private NSLoginFragmentNew target;

    /**
     * Only views that received a click listener are kept here, so that unbind can remove those
     * listeners. The edit texts and layouts need no such reference.
     */
    private View nsImgSettingView;
    private View nsLoginButtonView;
    private View nsLoginForgetView;
    private View nsLoginTypeView;
    private View nsLoginSmsCodeTimeView;
    private View nsImgBackView;
    private View scanView;
    private View nsLoginRegisterView;

    /**
     * Must run on the UI thread, with source already holding the inflated layout. Any missing id
     * makes the lookup throw, and the quoted field description goes into that error message.
     */
    @UiThread
    public NSLoginFragmentNew_ViewBinding(final NSLoginFragmentNew target, View source) {
        this.target = target;

        // The text inputs for the account/password form and the SMS phone/code form, checked
        // against EditText.
        target.nsLoginEtAccount = Utils.findRequiredViewAsType(source, R.id.ns_login_et_account, "field 'nsLoginEtAccount'", EditText.class);
        target.nsLoginEtPassword = Utils.findRequiredViewAsType(source, R.id.ns_login_et_password, "field 'nsLoginEtPassword'", EditText.class);
        target.nsLoginSmsPhoneValue = Utils.findRequiredViewAsType(source, R.id.ns_login_sms_phone_value, "field 'nsLoginSmsPhoneValue'", EditText.class);
        target.nsLoginSmsCodeValue = Utils.findRequiredViewAsType(source, R.id.ns_login_sms_code_value, "field 'nsLoginSmsCodeValue'", EditText.class);
        // Each clickable view is first fetched as a plain View, so the same reference can receive
        // the listener and also be cast to the field's type. castView fails if the widget is not a
        // TextView.
        View nsImgSettingView = Utils.findRequiredView(source, R.id.ns_img_setting, "field 'nsImgSetting' and method 'onViewClicked'");
        target.nsImgSetting = Utils.castView(nsImgSettingView, R.id.ns_img_setting, "field 'nsImgSetting'", TextView.class);
        this.nsImgSettingView = nsImgSettingView;
        // Every click, whatever the view, reaches onViewClicked, so that method must tell the
        // views apart itself, for example by the passed view's id. The debouncing listener drops
        // rapid repeat taps before doClick runs.
        nsImgSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {

                target.onViewClicked(view);

            }
        });
        View nsLoginButtonView = Utils.findRequiredView(source, R.id.ns_login_button, "field 'nsLoginButton' and method 'onViewClicked'");
        target.nsLoginButton = Utils.castView(nsLoginButtonView, R.id.ns_login_button, "field 'nsLoginButton'", TextView.class);
        this.nsLoginButtonView = nsLoginButtonView;
        nsLoginButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {

                target.onViewClicked(view);

            }
        });
        View nsLoginForgetView = Utils.findRequiredView(source, R.id.ns_login_forget, "field 'nsLoginForget' and method 'onViewClicked'");
        target.nsLoginForget = Utils.castView(nsLoginForgetView, R.id.ns_login_forget, "field 'nsLoginForget'", TextView.class);
        this.nsLoginForgetView = nsLoginForgetView;
        nsLoginForgetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {

                target.onViewClicked(view);

            }
        });
        View nsLoginTypeView = Utils.findRequiredView(source, R.id.ns_login_type, "field 'nsLoginType' and method 'onViewClicked'");
        target.nsLoginType = Utils.castView(nsLoginTypeView, R.id.ns_login_type, "field 'nsLoginType'", TextView.class);
        this.nsLoginTypeView = nsLoginTypeView;
        nsLoginTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {

                target.onViewClicked(view);

            }
        });
        View nsLoginSmsCodeTimeView = Utils.findRequiredView(source, R.id.ns_login_sms_code_time, "field 'nsLoginSmsCodeTime' and method 'onViewClicked'");
        target.nsLoginSmsCodeTime = Utils.castView(nsLoginSmsCodeTimeView, R.id.ns_login_sms_code_time, "field 'nsLoginSmsCodeTime'", TextView.class);
        this.nsLoginSmsCodeTimeView = nsLoginSmsCodeTimeView;
        nsLoginSmsCodeTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {

                target.onViewClicked(view);

            }
        });
        // The containers for the password form and the SMS form, bound without listeners.
        target.nsLoginPasswordLl = Utils.findRequiredViewAsType(source, R.id.ns_login_password_ll, "field 'nsLoginPasswordLl'", LinearLayout.class);
        target.nsLoginSmsLl = Utils.findRequiredViewAsType(source, R.id.ns_login_sms_ll, "field 'nsLoginSmsLl'", LinearLayout.class);
        View nsImgBackView = Utils.findRequiredView(source, R.id.ns_img_back, "field 'nsImgBack' and method 'onViewClicked'");
        target.nsImgBack = Utils.castView(nsImgBackView, R.id.ns_img_back, "field 'nsImgBack'", TextView.class);
        this.nsImgBackView = nsImgBackView;
        nsImgBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {

                target.onViewClicked(view);

            }
        });
        View scanView = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'onViewClicked'");
        // scan is the only clickable view declared as an ImageView, so its layout widget must be
        // one for the cast to succeed.
        target.scan = Utils.castView(scanView, R.id.scan, "field 'scan'", ImageView.class);
        this.scanView = scanView;
        scanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {

                target.onViewClicked(view);

            }
        });
        View nsLoginRegisterView = Utils.findRequiredView(source, R.id.ns_login_register, "field 'nsLoginRegister' and method 'onViewClicked'");
        target.nsLoginRegister = Utils.castView(nsLoginRegisterView, R.id.ns_login_register, "field 'nsLoginRegister'", TextView.class);
        this.nsLoginRegisterView = nsLoginRegisterView;
        nsLoginRegisterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {

                target.onViewClicked(view);

            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        NSLoginFragmentNew target = this.target;
        // A second call finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, because this null is the marker the check above relies on for any later
        // call.
        this.target = null;

        // After this the fragment holds none of its views, so fragment code that touches these
        // fields later sees null.
        target.nsLoginEtAccount = null;
        target.nsLoginEtPassword = null;
        target.nsLoginSmsPhoneValue = null;
        target.nsLoginSmsCodeValue = null;
        target.nsImgSetting = null;
        target.nsLoginButton = null;
        target.nsLoginForget = null;
        target.nsLoginType = null;
        target.nsLoginSmsCodeTime = null;
        target.nsLoginPasswordLl = null;
        target.nsLoginSmsLl = null;
        target.nsImgBack = null;
        target.scan = null;
        target.nsLoginRegister = null;

        // Each anonymous listener captures the final target parameter. Removing the listener
        // therefore breaks the link from the view to the fragment before the stored reference is
        // dropped.
        nsImgSettingView.setOnClickListener(null);
        nsImgSettingView = null;
        nsLoginButtonView.setOnClickListener(null);
        nsLoginButtonView = null;
        nsLoginForgetView.setOnClickListener(null);
        nsLoginForgetView = null;
        nsLoginTypeView.setOnClickListener(null);
        nsLoginTypeView = null;
        nsLoginSmsCodeTimeView.setOnClickListener(null);
        nsLoginSmsCodeTimeView = null;
        nsImgBackView.setOnClickListener(null);
        nsImgBackView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        nsLoginRegisterView.setOnClickListener(null);
        nsLoginRegisterView = null;


    }
}
