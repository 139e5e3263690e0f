package com.obvivex.mail.providers;

import android.net.Uri;

import com.obvivex.emailcommon.provider.EmailContent;

/**
 * Where the mail screens find the accounts: the list of the mail provider.
 */
public final class MailAppProvider {
    private MailAppProvider() {
    }

    public static Uri getAccountsUri() {
        return Uri.parse(EmailContent.CONTENT_URI + "/uiaccts");
    }
}
