/*
 * Finds the account and security screen's views inside the inflated layout, stores them on an
 * NSAccountSecureFragment and routes five click sources to its handler methods. The phone row,
 * both switches and the modify-pattern row are stored twice: as fragment fields and as local
 * fields in this object, so their listeners can be detached later. The password-change row is kept
 * only locally. unbind sets every fragment field back to null and removes every listener, and may
 * run only once.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSAccountSecureFragment_ViewBinding implements Unbinder {
    private NSAccountSecureFragment target;
    /**
     * These fields exist so unbind can detach the listeners; the fragment reaches the same views
     * through its own fields.
     */
    private View view2131427717;
    private View view2131427450;
    private View view2131428060;
    private View view2131427576;
    private View view2131427711;

    /**
     * NSAccountSecureFragment.initView creates this through ButterKnife.bind; every id is
     * required, so a layout missing any of them throws here.
     */
    @UiThread
    public NSAccountSecureFragment_ViewBinding(final NSAccountSecureFragment target, View source) {
        this.target = target;

        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsMoreAccountAndSecureAccountValue = Utils.findRequiredViewAsType(source, R.id.ns_more_account_and_secure_account_value, "field 'nsMoreAccountAndSecureAccountValue'", TextView.class);
        target.nsMoreAccountAndSecurePhoneMark = Utils.findRequiredViewAsType(source, R.id.ns_more_account_and_secure_phone_mark, "field 'nsMoreAccountAndSecurePhoneMark'", ImageView.class);
        target.nsMoreAccountAndSecurePhoneValue = Utils.findRequiredViewAsType(source, R.id.ns_more_account_and_secure_phone_value, "field 'nsMoreAccountAndSecurePhoneValue'", TextView.class);
        target.nsMoreAccountAndSecurePhoneArrow = Utils.findRequiredViewAsType(source, R.id.ns_more_account_and_secure_phone_arrow, "field 'nsMoreAccountAndSecurePhoneArrow'", ImageView.class);
        // The row is stored as a fragment field as well as a click source, because setBindPhone
        // later changes its visibility, background and clickability.
        view2131427717 = Utils.findRequiredView(source, R.id.ns_more_account_and_secure_phone_rl, "field 'nsMoreAccountAndSecurePhoneRl' and method 'onNsMoreAccountAndSecurePhoneRlClicked'");
        target.nsMoreAccountAndSecurePhoneRl = Utils.castView(view2131427717, R.id.ns_more_account_and_secure_phone_rl, "field 'nsMoreAccountAndSecurePhoneRl'", RelativeLayout.class);
        view2131427717.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNsMoreAccountAndSecurePhoneRlClicked();
            }
        });
        // The switch gets a plain click listener, not a checked-change listener. ToggleButton
        // flips its state before the click listener runs, so the fragment's handler sees the new
        // state and overwrites it as needed.
        view2131427450 = Utils.findRequiredView(source, R.id.fingerprint_switch, "field 'fingerprintSwitch' and method 'onFingerprintSwitchClicked'");
        target.fingerprintSwitch = Utils.castView(view2131427450, R.id.fingerprint_switch, "field 'fingerprintSwitch'", ToggleButton.class);
        view2131427450.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFingerprintSwitchClicked();
            }
        });
        // Works the same way as the fingerprint switch: the flip happens first, then
        // onPatternSwitchClicked decides the final checked state.
        view2131428060 = Utils.findRequiredView(source, R.id.pattern_switch, "field 'patternSwitch' and method 'onPatternSwitchClicked'");
        target.patternSwitch = Utils.castView(view2131428060, R.id.pattern_switch, "field 'patternSwitch'", ToggleButton.class);
        view2131428060.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPatternSwitchClicked();
            }
        });
        view2131427576 = Utils.findRequiredView(source, R.id.modify_pattern_layout, "field 'modifyPatternLayout' and method 'onModifyPatternLayoutClicked'");
        target.modifyPatternLayout = Utils.castView(view2131427576, R.id.modify_pattern_layout, "field 'modifyPatternLayout'", RelativeLayout.class);
        view2131427576.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModifyPatternLayoutClicked();
            }
        });
        target.nsMoreAccountAndSecurePart2Ll = Utils.findRequiredViewAsType(source, R.id.ns_more_account_and_secure_part2_ll, "field 'nsMoreAccountAndSecurePart2Ll'", LinearLayout.class);
        // The two dividers are plain Views with no cast and no listener; only their visibility is
        // changed by the fragment.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.firstDivider = Utils.findRequiredView(source, R.id.first_divider, "field 'firstDivider'");
        target.fingerprintLayout = Utils.findRequiredViewAsType(source, R.id.fingerprint_layout, "field 'fingerprintLayout'", RelativeLayout.class);
        // The password-change row is not exposed to the fragment; the fragment only receives its
        // clicks through the no-argument handler.
        view2131427711 = Utils.findRequiredView(source, R.id.ns_more_account_and_secure_modifypwd_rl, "method 'onNsMoreAccountAndSecureModifypwdRlClicked'");
        view2131427711.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNsMoreAccountAndSecureModifypwdRlClicked();
            }
        });
    }

    /**
     * Called from the fragment's onDestroyView; a second call finds the target already null and
     * throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        NSAccountSecureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so even a failure below leaves this object
        // marked as unbound.
        this.target = null;

        target.nsTitleBar = null;
        target.nsMoreAccountAndSecureAccountValue = null;
        target.nsMoreAccountAndSecurePhoneMark = null;
        target.nsMoreAccountAndSecurePhoneValue = null;
        target.nsMoreAccountAndSecurePhoneArrow = null;
        target.nsMoreAccountAndSecurePhoneRl = null;
        target.fingerprintSwitch = null;
        target.patternSwitch = null;
        target.modifyPatternLayout = null;
        target.nsMoreAccountAndSecurePart2Ll = null;
        target.divider = null;
        target.firstDivider = null;
        target.fingerprintLayout = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners capture the fragment and would keep it reachable through the views.
        view2131427717.setOnClickListener(null);
        view2131427717 = null;
        view2131427450.setOnClickListener(null);
        view2131427450 = null;
        view2131428060.setOnClickListener(null);
        view2131428060 = null;
        view2131427576.setOnClickListener(null);
        view2131427576 = null;
        view2131427711.setOnClickListener(null);
        view2131427711 = null;
    }
}
