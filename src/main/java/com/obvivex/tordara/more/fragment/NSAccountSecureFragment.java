/*
 * Drives the account and security settings screen. It shows the login id and bound phone number
 * from NSGlobalSet's login info, shows or hides the password section based on a login policy, and
 * runs the fingerprint and pattern lock switches. initView binds the views and sets their starting
 * state. Taps on a switch either save the "off" state at once or open the fingerprint dialog or
 * the set-pattern screen. Those screens report back through EventBus events, and the handlers roll
 * a switch back if setup did not succeed. Registration with EventBus is tied to the view's
 * lifetime: onCreateView registers and onDestroyView unregisters, so events only reach the
 * handlers while the bound views exist.
 */
package com.obvivex.tordara.more.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.event.pwd.NSSwitchFingerprintEvent;
import com.obvivex.tordara.base.event.pwd.NSSwitchPatternEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeBundleInfo;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.pwd.common.NSFingerprintUtil;
import com.obvivex.tordara.pwd.common.NSPatternUtil;
import com.obvivex.tordara.pwd.verification.dialog.NSFingerprintVerificationDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The ARouter annotation registers this fragment under the path string, so it can be opened by
 * path instead of by class.
 */
@Route(path = "/more/tordara/more/account/and/secure/fragment")
public class NSAccountSecureFragment extends NSBaseBackFragment {
    /**
     * onCreate hands this value to setFragmentTag.
     */
    public static String FRAGMENT_TAG = "NSAccountSecureFragment";
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_more_account_and_secure_account_value)
    TextView nsMoreAccountAndSecureAccountValue;
    @BindView(R2.id.ns_more_account_and_secure_phone_mark)
    ImageView nsMoreAccountAndSecurePhoneMark;
    @BindView(R2.id.ns_more_account_and_secure_phone_value)
    TextView nsMoreAccountAndSecurePhoneValue;
    @BindView(R2.id.ns_more_account_and_secure_phone_arrow)
    ImageView nsMoreAccountAndSecurePhoneArrow;
    @BindView(R2.id.ns_more_account_and_secure_phone_rl)
    RelativeLayout nsMoreAccountAndSecurePhoneRl;
    @BindView(R2.id.fingerprint_switch)
    ToggleButton fingerprintSwitch;
    @BindView(R2.id.pattern_switch)
    ToggleButton patternSwitch;
    @BindView(R2.id.modify_pattern_layout)
    RelativeLayout modifyPatternLayout;
    @BindView(R2.id.ns_more_account_and_secure_part2_ll)
    LinearLayout nsMoreAccountAndSecurePart2Ll;
    @BindView(R2.id.divider)
    View divider;
    @BindView(R2.id.first_divider)
    View firstDivider;
    @BindView(R2.id.fingerprint_layout)
    RelativeLayout fingerprintLayout;
    /**
     * Set by ButterKnife.bind in initView; onDestroyView uses it to release the views.
     */
    Unbinder unbinder;

    /**
     * Gives the fragment an empty arguments Bundle; the screen reads nothing from it and gets all
     * its data from NSGlobalSet.
     */
    public static NSAccountSecureFragment newInstance() {
        Bundle args = new Bundle();
        NSAccountSecureFragment fragment = new NSAccountSecureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentTag(FRAGMENT_TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the view returned
        // below is the swipe-back wrapper around it, not the layout itself.
        View view = inflater.inflate(R.layout.ns_more_account_and_secure_fragment, container, false);
        initView(view);
        // Registration comes after initView so that an event arriving right away finds the
        // switches already bound; it pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_account_safe);
    }

    /**
     * When the fragment becomes visible again, this re-reads the bound phone number and applies
     * the same empty-number fallback as setBindPhone. The row's visibility, layout and clickable
     * state are left as setBindPhone set them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            String bindphonenumber = NSGlobalSet.getLoginInfo().getBindphonenumber();
            nsMoreAccountAndSecurePhoneValue.setText(bindphonenumber);
            // Runs when NSStringUtils.areNotEmpty reports the number as empty: the mark icon is
            // hidden and the "unbound" text replaces the raw value.
            if (!NSStringUtils.areNotEmpty(bindphonenumber)) {
                // 未绑定
                nsMoreAccountAndSecurePhoneMark.setVisibility(View.GONE);
                nsMoreAccountAndSecurePhoneValue.setText(getResources().getString(R.string.ns_more_account_setting_unbind));
            }
        }
    }

    private void initView(View view) {
        // Binding must happen first, because every view field used below stays null until
        // ButterKnife fills it.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_account_setting_title);

        nsMoreAccountAndSecureAccountValue.setText(NSGlobalSet.getLoginInfo().getLoginid());

        setBindPhone();

        // Only the value 0 hides the password section; 1 and any other value show it. For example,
        // a policy value of 2 falls through to the last branch and stays visible.
        int isallowmodifypwd = NSGlobalSet.getLoginInfo().getPolicies().getIsallowmodifypwd();
        if (isallowmodifypwd == 1) {
            nsMoreAccountAndSecurePart2Ll.setVisibility(View.VISIBLE);
        } else if (isallowmodifypwd == 0) {
            nsMoreAccountAndSecurePart2Ll.setVisibility(View.GONE);
        } else {//值大于1或者或者异常
            nsMoreAccountAndSecurePart2Ll.setVisibility(View.VISIBLE);
        }

        // Both stored flags are read before the branches below, so the switches reflect the saved
        // state at the moment the screen is built.
        boolean useFingerprint = NSFingerprintUtil.getPreference(mActivity, "fingerprint", false);// 是否使用指纹
        boolean isSetPattern = NSPatternUtil.isPatternOn(mActivity);// 是否设置了密码

        //判断有没有指纹
        if (NSFingerprintUtil.checkFingerprint(mActivity, false)) {
            // The fingerprint row and its divider appear only when the device check passes, and
            // the switch then mirrors the saved "fingerprint" preference.
            fingerprintLayout.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
            if (useFingerprint) {
                fingerprintSwitch.setChecked(true);
            } else {
                fingerprintSwitch.setChecked(false);
            }
        } else {
            // When the check fails, the row is hidden and the stored flag is forced to false, so a
            // flag saved earlier cannot stay on while its switch is not shown.
            fingerprintLayout.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
            // 改为无指纹后应自动关闭应用锁的指纹使用标志位
            NSFingerprintUtil.savePreference(mActivity, "fingerprint", false);
        }

        //判断锁的设置
        if (!isSetPattern) {// 锁未开启
            // Only the switch is set here; modifyPatternLayout keeps whatever visibility the
            // layout gives it.
            patternSwitch.setChecked(false);
        } else {
            // The modify-pattern row is made visible only when a pattern is already on.
            patternSwitch.setChecked(true);
            modifyPatternLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released, then the fragment unregisters, so later events can't reach
        // handlers whose view fields unbind has just set to null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R2.id.ns_more_account_and_secure_phone_rl)
    public void onNsMoreAccountAndSecurePhoneRlClicked() {
        // The action depends on bindstatus. 0 does nothing, and setBindPhone has already hidden
        // the row in that case. 1 and 2 both open the bind-new page with type SETTING_BIND_NEW. 3
        // opens the change page with no bundle. Any other value does nothing.
        int bindstatus = NSGlobalSet.getLoginInfo().getBindstatus();

        if (bindstatus == 0) {
            // 不允许绑定
            return;
        } else if (bindstatus == 1) {
            NSGetIdentifyCodeBundleInfo nsGetIdentifyCodeBundleInfo = new NSGetIdentifyCodeBundleInfo();
            nsGetIdentifyCodeBundleInfo.setType(NSGetIdentifyCodeBundleInfo.SETTING_BIND_NEW);

            NSRouter.navigateToFragment("/more/tordara/more/bind/new/fragment", nsGetIdentifyCodeBundleInfo);

        } else if (bindstatus == 2) {
            NSGetIdentifyCodeBundleInfo nsGetIdentifyCodeBundleInfo = new NSGetIdentifyCodeBundleInfo();
            nsGetIdentifyCodeBundleInfo.setType(NSGetIdentifyCodeBundleInfo.SETTING_BIND_NEW);

            NSRouter.navigateToFragment("/more/tordara/more/bind/new/fragment", nsGetIdentifyCodeBundleInfo);
        } else if (bindstatus == 3) {
            NSRouter.navigateToFragment("/more/tordara/more/bind/change/fragment", null);
        }
    }

    @OnClick(R2.id.ns_more_account_and_secure_modifypwd_rl)
    public void onNsMoreAccountAndSecureModifypwdRlClicked() {
        // Opens the password-change activity by its router path; this row has no field and is
        // bound only for its click.
        NSRouter.navigateToActivity(mActivity, "/more/tordara/more/modifypwd/activity");
    }

    /**
     * Called once from initView, after binding, to set the phone row's text, visibility and
     * clickability from the login info.
     */
    private void setBindPhone() {
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        String bindphonenumber = loginInfo.getBindphonenumber();
        nsMoreAccountAndSecurePhoneValue.setText(bindphonenumber);
        if (!NSStringUtils.areNotEmpty(bindphonenumber)) {
            // 未绑定
            nsMoreAccountAndSecurePhoneMark.setVisibility(View.GONE);
            nsMoreAccountAndSecurePhoneValue.setText(getResources().getString(R.string.ns_more_account_setting_unbind));
        }

        // If bindstatus is 0, the whole row is hidden. Otherwise, if bindtype is 0, the row
        // becomes read-only: the value moves to the right edge where the arrow was, the arrow is
        // hidden, the background turns plain white and clicks are turned off.
        int bindstatus = loginInfo.getBindstatus();
        if (bindstatus == 0) {
            nsMoreAccountAndSecurePhoneRl.setVisibility(View.GONE);
        } else if (loginInfo.getBindtype() == 0) {
            // 不允许解绑
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nsMoreAccountAndSecurePhoneValue.getLayoutParams());

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            nsMoreAccountAndSecurePhoneValue.setLayoutParams(layoutParams);

            nsMoreAccountAndSecurePhoneArrow.setVisibility(View.GONE);
            nsMoreAccountAndSecurePhoneRl.setBackgroundResource(R.color.ns_sdk_white);
            // This works because binding already ran in initView: View.setOnClickListener makes a
            // view clickable, and a setClickable(false) made before it would have been overridden.
            nsMoreAccountAndSecurePhoneRl.setClickable(false);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }

    @OnClick(R2.id.fingerprint_switch)
    public void onFingerprintSwitchClicked() {
        // The ToggleButton has already flipped itself when this runs, so the handler sets the
        // checked state explicitly from the saved preference instead of trusting the flip.
        boolean useFingerprint = NSFingerprintUtil.getPreference(mActivity, "fingerprint", false);// 是否使用指纹
        if (NSFingerprintUtil.checkFingerprint(mActivity, true)) {
            // Turning fingerprint off takes effect at once. Turning it on only checks the switch
            // and opens the verification dialog; this method never saves true, and a failed dialog
            // is undone by onReceiveSwitchFingerprintEvent.
            if (useFingerprint) {
                //关闭
                fingerprintSwitch.setChecked(false);
                NSFingerprintUtil.savePreference(mActivity, "fingerprint", false);
            } else {
                fingerprintSwitch.setChecked(true);
                //打开指纹认证界面
                NSFingerprintVerificationDialogFragment.newInstance(false).show(getChildFragmentManager(), NSFingerprintVerificationDialogFragment.class.getSimpleName());
            }
        } else {
            // If the device check fails, the switch is unchecked and the stored flag is cleared,
            // whatever the flag was before.
            fingerprintSwitch.setChecked(false);
            NSFingerprintUtil.savePreference(mActivity, "fingerprint", false);
        }
    }

    @OnClick(R2.id.pattern_switch)
    public void onPatternSwitchClicked() {
        // Turning the pattern off happens right here: the stored pattern state is written as off
        // with an empty value and the modify row is hidden. Turning it on only checks the switch
        // and launches the set-pattern activity; the outcome arrives later as
        // NSSwitchPatternEvent.
        if (NSPatternUtil.isPatternOn(mActivity)) {
            patternSwitch.setChecked(false);
            modifyPatternLayout.setVisibility(View.GONE);
            NSPatternUtil.writeData(mActivity, false, "");
        } else {
            patternSwitch.setChecked(true);
            NSRouter.navigateToActivity(mActivity, "/pwd/set_pattern/activity");
        }
    }

    @OnClick(R2.id.modify_pattern_layout)
    public void onModifyPatternLayoutClicked() {
        // Opens the modify-pattern fragment by router path with no bundle.
        NSRouter.navigateToFragment("/pwd/modify_pattern/fragment", null);
    }

    @Subscribe
    public void onReceiveSwitchFingerprintEvent(NSSwitchFingerprintEvent event) {
        // The preference is read before the null check, so it is read even for a null event.
        boolean useFingerprint = NSFingerprintUtil.getPreference(mActivity, "fingerprint", false);// 是否使用指纹
        if (event == null) return;
        // Only a failed result changes anything. The switch is unchecked when the saved flag is
        // still false, so a failed dialog reverts the optimistic check from
        // onFingerprintSwitchClicked, while a success leaves the switch checked.
        if (!event.isResult()) {
            if (!useFingerprint) {
                fingerprintSwitch.setChecked(false);
            }
        }
    }

    @Subscribe
    public void onReceiveSwitchPatternEvent(NSSwitchPatternEvent event) {
        if (event == null) return;
        // A successful result shows the modify row. A failed one unchecks the switch only if
        // NSPatternUtil still reports no pattern, so a failed attempt does not undo a pattern that
        // is already on.
        if (event.isResult()) {
            modifyPatternLayout.setVisibility(View.VISIBLE);
        } else {
            if (!NSPatternUtil.isPatternOn(mActivity)) {
                patternSwitch.setChecked(false);
                modifyPatternLayout.setVisibility(View.GONE);
            }
        }
    }
}
