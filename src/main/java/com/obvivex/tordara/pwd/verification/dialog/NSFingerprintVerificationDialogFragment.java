/*
 * Shows a non-cancelable dialog that asks for a fingerprint and reports the outcome through
 * toasts, EventBus events and dismissal. newInstance stores a mode flag in the arguments, and the
 * view reads it back when the layout is created. onResume starts listening through the presenter
 * and onPause stops it, so the sensor is only watched while the dialog is in front. The presenter
 * calls back into the view methods below: success closes the dialog, and in verification mode it
 * also pops the top activity. An authentication error posts a switch-off event and closes the
 * dialog, while a plain error only shows a toast.
 */
package com.obvivex.tordara.pwd.verification.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvivex.tordara.base.event.pwd.NSSwitchFingerprintEvent;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.pwd.R;
import com.obvivex.tordara.pwd.R2;
import com.obvivex.tordara.pwd.common.NSToLoginPageEvent;

import org.greenrobot.eventbus.EventBus;

public class NSFingerprintVerificationDialogFragment extends DialogFragment implements NSFingerprintVerificationDialogView {

    /**
     * Argument key for the mode flag: true when verifying an existing fingerprint lock, false when
     * switching fingerprint on.
     */
    public static final String EXTRA_VERIFICATION = "verification";

    @BindView(R2.id.fingerprint_title)
    TextView mFingerprintTitle;

    /**
     * Created and attached in onCreate; because the instance is retained, it survives
     * configuration changes together with the fragment.
     */
    private NSFingerprintVerificationDialogPresenter mPresenter;

    /**
     * Read only in initView, so it stays false until onCreateView has run, for example when the
     * key is missing from the arguments.
     */
    private boolean mVerification;

    /**
     * The flag goes into the arguments Bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static NSFingerprintVerificationDialogFragment newInstance(boolean verification) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_VERIFICATION, verification);
        NSFingerprintVerificationDialogFragment instance = new NSFingerprintVerificationDialogFragment();
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter must exist before onResume calls startListening on it; creating it here
        // covers every later lifecycle callback.
        mPresenter = initInjector();
        super.onCreate(savedInstanceState);
        mPresenter.attachView(this);
        // Keeps this instance, and with it mPresenter and its listener, across activity recreation
        // instead of building a new one.
        setRetainInstance(true);
    }

    private NSFingerprintVerificationDialogPresenter initInjector() {
        mPresenter = new NSFingerprintVerificationDialogPresenterImpl();
        return mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_pwd_fragment_fingerprint_verification_dialog, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @SuppressLint({"NewApi", "LocalSuppress", "StringFormatInvalid"})
    private void initView() {
        Context context = getContext();
        if (context != null) {
            String title = getString(R.string.fingerprint_verification_title, NSUtils.getApplicationName(context));
            mFingerprintTitle.setText(title);
        }
        // With cancel disabled, back press and outside touches do nothing, so the dialog closes
        // only through the cancel button or a presenter callback.
        setCancelable(false);

        Bundle bundle = this.getArguments();
        if (null != bundle) {
            if (bundle.containsKey(EXTRA_VERIFICATION)) {
                mVerification = bundle.getBoolean(EXTRA_VERIFICATION);
            }
        }
    }

    @OnClick(R2.id.cancel)
    public void onCancelClicked() {
        // In enable mode, cancelling counts as a failed switch-on: the user is told, and
        // subscribers get NSSwitchFingerprintEvent(false). In verification mode the dialog just
        // closes.
        if (!mVerification) {
            showToast(getContext(), getString(R.string.switch_on_fingerprint_failure));
            EventBus.getDefault().post(new NSSwitchFingerprintEvent(false));
        }
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        // FingerprintManager exists only from API 23 (M). Below that, or when the fragment is
        // detached, nothing listens and only cancel can close the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != context) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            // A null CryptoObject means the authentication result is not tied to any key.
            mPresenter.startListening(fingerprintManager, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so each resume starts exactly one listening session and each pause
        // ends it.
        mPresenter.stopListening();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void successHide() {
        if (!mVerification) {
            showToast(getContext(), getString(R.string.fingerprint_verification_success));
        }
        dismiss();
        // In verification mode a successful scan also removes whichever activity NSActivityManager
        // reports as current, such as the screen behind this dialog.
        if (mVerification) {
            Activity topActivity = NSActivityManager.getScreenManager().currentActivity();
            NSActivityManager.getScreenManager().popActivity(topActivity);
        }
    }

    @Override
    public void toLoginPage() {
        EventBus.getDefault().post(new NSToLoginPageEvent());
        dismiss();
    }

    @Override
    public void showError(String msg) {
        showToast(getContext(), msg);
    }

    @Override
    public void showFingerprintAuthenticationError(String msg) {
        showToast(getContext(), msg);
        // The switch-off event is posted in both modes, not only when enabling.
        EventBus.getDefault().post(new NSSwitchFingerprintEvent(false));
        dismiss();
    }

    /**
     * Messages that NSStringUtils.isNotEmpty rejects are dropped, so callers can pass a possibly
     * empty string without a blank toast.
     */
    public void showToast(Context context, String msg) {
        if (NSStringUtils.isNotEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
