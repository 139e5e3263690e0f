package com.obvivex.tordara.bemail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivex.bemail.account.SettingsImpl;
import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.R;

import java.util.Arrays;

/**
 * Mail settings: the signature, the sync window (Exchange mailboxes) and removing the mailbox.
 */
public class NSEmailSettingsActivity extends Activity {
    private EditText mSignature;
    private Spinner mSyncWindow;
    private CharSequence[] mWindowValues;

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_bemail_activity_settings);
        final String address = BmAccountManager.getEmailAddress();
        ((TextView) findViewById(R.id.ns_bemail_settings_account)).setText(address != null ? address
                : getString(R.string.ns_bemail_calendar_no_mailbox));
        mSignature = findViewById(R.id.ns_bemail_settings_signature);
        mSyncWindow = findViewById(R.id.ns_bemail_settings_sync_window);
        findViewById(R.id.ns_bemail_settings_back).setOnClickListener(v -> finish());
        findViewById(R.id.ns_bemail_settings_save).setOnClickListener(v -> save());
        findViewById(R.id.ns_bemail_settings_remove).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.ns_bemail_settings_remove_confirm)
                .setPositiveButton(R.string.delete, (d, which) -> {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> BmAccountManager.deleteAccount(address));
                    finish();
                })
                .setNegativeButton(R.string.cancel, null)
                .show());
        boolean hasAccount = address != null;
        findViewById(R.id.ns_bemail_settings_save).setEnabled(hasAccount);
        findViewById(R.id.ns_bemail_settings_remove).setEnabled(hasAccount);
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                return new Object[]{SettingsImpl.getSignature(), SettingsImpl.getSyncWindowEntries(),
                        SettingsImpl.getSyncWindowEntryValues(), SettingsImpl.getSyncWindow()};
            }

            @Override
            protected void onPostExecute(Object[] r) {
                mSignature.setText((String) r[0]);
                CharSequence[] entries = (CharSequence[]) r[1];
                mWindowValues = (CharSequence[]) r[2];
                // only Exchange mailboxes have a sync window to choose
                View group = findViewById(R.id.ns_bemail_settings_sync_window_group);
                group.setVisibility(entries == null ? View.GONE : View.VISIBLE);
                if (entries != null) {
                    mSyncWindow.setAdapter(new ArrayAdapter<>(NSEmailSettingsActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, entries));
                    int selected = Arrays.asList(mWindowValues).indexOf(r[3]);
                    if (selected >= 0) {
                        mSyncWindow.setSelection(selected);
                    }
                }
            }
        }.execute();
    }

    private void save() {
        final String signature = mSignature.getText().toString();
        final String window = mWindowValues == null || mSyncWindow.getSelectedItemPosition() < 0 ? null
                : mWindowValues[mSyncWindow.getSelectedItemPosition()].toString();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            SettingsImpl.setSignature(signature);
            if (window != null) {
                SettingsImpl.setSyncWindow(window);
            }
        });
        Toast.makeText(this, R.string.ns_bemail_settings_saved, Toast.LENGTH_SHORT).show();
    }
}
