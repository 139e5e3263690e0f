package com.obvivex.email2.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvivex.bemail.account.setup.AccountSetupLogic;
import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.BmAccountManager.BmAccountSetup;
import com.obvivex.bmcasdk.BmAccountManager.BmAccountType;
import com.obvivex.bmcasdk.BmAccountManager.BmSecurityType;
import com.obvivex.bmcasdk.R;

/**
 * Signs in to the mailbox: the password, with the servers taken from the BMNS mailbox profile
 * or entered by hand. Sets up a new account, or updates the one set up.
 */
public class EmailLoginDialogFragment extends DialogFragment {
    private static final String ARG_SETUP = "setup";
    private static final String ARG_EMAIL_ADDRESS = "emailAddress";

    /** Told how the sign-in ended. */
    public interface OnEmailLoginListener {
        void onLoginSuccess();

        void onLoginFail();
    }

    private OnEmailLoginListener mListener;
    private String mEmailAddress;

    private EditText mPassword;
    private CheckBox mManual;
    private View mManualGroup;
    private RadioButton mProtocolEas;
    private EditText mUsername;
    private EditText mIncomingHost;
    private EditText mIncomingPort;
    private Spinner mIncomingSecurity;
    private EditText mOutgoingHost;
    private EditText mOutgoingPort;
    private Spinner mOutgoingSecurity;
    private TextView mMessage;
    private View mProgress;
    private boolean mWorking;

    /** setup: true to create the account, false to update the one set up. */
    public static EmailLoginDialogFragment newInstance(boolean setup) {
        EmailLoginDialogFragment fragment = new EmailLoginDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SETUP, setup);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnEmailLoginListener(OnEmailLoginListener listener) {
        mListener = listener;
    }

    /** Kept in the arguments, so the dialog made again (after a rotation) has it too. */
    public void setEmailAddress(String emailAddress) {
        getArguments().putString(ARG_EMAIL_ADDRESS, emailAddress);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mEmailAddress = getArguments().getString(ARG_EMAIL_ADDRESS);
        View view = View.inflate(getActivity(), R.layout.email_login_dialog, null);
        ((TextView) view.findViewById(R.id.login_email)).setText(mEmailAddress);
        mPassword = view.findViewById(R.id.login_password);
        mManual = view.findViewById(R.id.login_manual);
        mManualGroup = view.findViewById(R.id.login_manual_group);
        mProtocolEas = view.findViewById(R.id.login_protocol_eas);
        mUsername = view.findViewById(R.id.login_username);
        mIncomingHost = view.findViewById(R.id.login_incoming_host);
        mIncomingPort = view.findViewById(R.id.login_incoming_port);
        mIncomingSecurity = view.findViewById(R.id.login_incoming_security);
        mOutgoingHost = view.findViewById(R.id.login_outgoing_host);
        mOutgoingPort = view.findViewById(R.id.login_outgoing_port);
        mOutgoingSecurity = view.findViewById(R.id.login_outgoing_security);
        mMessage = view.findViewById(R.id.login_message);
        mProgress = view.findViewById(R.id.login_progress);
        mManual.setOnCheckedChangeListener((button, checked) ->
                mManualGroup.setVisibility(checked ? View.VISIBLE : View.GONE));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.BMCAlertDialogStyle)
                .setTitle(R.string.email_login_title)
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // the dialog stays open while the servers are checked
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> signIn()));
        return dialog;
    }

    private static int port(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The spinner entries are in BmSecurityType order. */
    private static BmSecurityType security(Spinner spinner) {
        return BmSecurityType.values()[Math.max(0, spinner.getSelectedItemPosition())];
    }

    private BmAccountSetup manualSetup(String password) {
        String user = mUsername.getText().toString().trim();
        if (user.isEmpty()) {
            user = mEmailAddress;
        }
        String inHost = mIncomingHost.getText().toString().trim();
        if (mProtocolEas.isChecked()) {
            return new BmAccountSetup(BmAccountType.EAS, mEmailAddress, inHost, port(mIncomingPort), user,
                    password, security(mIncomingSecurity), null, -1, null, null, null, null, -1, null, null, null);
        }
        return new BmAccountSetup(BmAccountType.IMAP, mEmailAddress, null, -1, null, null, null,
                inHost, port(mIncomingPort), user, password, security(mIncomingSecurity),
                mOutgoingHost.getText().toString().trim(), port(mOutgoingPort), user, password,
                security(mOutgoingSecurity));
    }

    @SuppressLint("StaticFieldLeak")
    private void signIn() {
        final String password = mPassword.getText().toString();
        if (mWorking || TextUtils.isEmpty(password)) {
            mMessage.setText(R.string.email_login_password_required);
            return;
        }
        final boolean manual = mManual.isChecked();
        final BmAccountSetup manualSetup = manual ? manualSetup(password) : null;
        final boolean setup = getArguments() == null || getArguments().getBoolean(ARG_SETUP, true);
        mWorking = true;
        mProgress.setVisibility(View.VISIBLE);
        mMessage.setText(R.string.email_login_checking);
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                BmAccountSetup account = manual ? manualSetup
                        : BmAccountManager.getMailboxProfile(mEmailAddress, password);
                if (account == null) {
                    return null;
                }
                return setup ? BmAccountManager.setupAccount(account) : BmAccountManager.updateAccount(account);
            }

            @Override
            protected void onPostExecute(Integer result) {
                mWorking = false;
                if (!isAdded()) {
                    return;
                }
                mProgress.setVisibility(View.GONE);
                if (result != null && result == AccountSetupLogic.RESULT_SUCCESS) {
                    if (mListener != null) {
                        mListener.onLoginSuccess();
                    }
                    dismissAllowingStateLoss();
                    return;
                }
                if (result == null) {
                    // no profile from the server: the servers have to be entered by hand
                    mMessage.setText(R.string.email_login_no_profile);
                    mManual.setChecked(true);
                } else if (result == AccountSetupLogic.RESULT_AUTHENTICATION) {
                    mMessage.setText(R.string.email_login_auth_failed);
                } else if (result == AccountSetupLogic.RESULT_NETWORK) {
                    mMessage.setText(R.string.email_login_network_failed);
                } else if (result == AccountSetupLogic.RESULT_TOO_MANY_PARTNERSHIP) {
                    mMessage.setText(R.string.email_login_too_many_devices);
                } else {
                    mMessage.setText(R.string.email_login_failed);
                }
                if (mListener != null) {
                    mListener.onLoginFail();
                }
            }
        }.execute();
    }
}
