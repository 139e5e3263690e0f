package com.obvivex.email2.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.obvivex.bmcasdk.BmEmailManager;
import com.obvivex.bmcasdk.R;

/**
 * The mail screen of the mail module: the mailbox list with a back button that closes it.
 */
public class MailActivityEmail extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_activity_email);
        if (savedInstanceState == null) {
            Fragment fragment = BmEmailManager.createEmailFragment(new BmEmailManager.OnBackClickListener() {
                @Override
                public void onBackClicked() {
                    finish();
                }
            });
            getSupportFragmentManager().beginTransaction().add(R.id.mail_container, fragment).commit();
        }
    }
}
