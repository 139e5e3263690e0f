package com.obvivex.mail.ui;

import com.obvivex.mail.providers.Account;

/**
 * An activity that hosts the mail lists and their item views.
 */
public interface ControllableActivity {
    /** The account whose mail is shown. */
    Account getAccount();
}
