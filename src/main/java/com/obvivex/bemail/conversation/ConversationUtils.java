/*
 * Opens the view screen for a conversation once the current account is known. Each overload asks
 * AccountHelper to load the account through either a framework or a support LoaderManager, then
 * builds a view intent from the conversation, folder URI and account and starts it from the given
 * context.
 */
package com.obvivex.bemail.conversation;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvivex.bemail.account.loader.AccountHelper;
import com.obvivex.bemail.loaders.callbacks.AccountLoaderCallbacks;
import com.obvivex.bemail.loaders.callbacks.AccountSupportLoaderCallbacks;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.providers.Conversation;
import com.obvivex.mail.utils.Utils;

public class ConversationUtils {

    /**
     * The intent is started later, inside the account callback, so the context must still be able
     * to start an activity when the account arrives.
     */
    public static void openConversation(final Context context, final LoaderManager loaderManager, final Uri folderUri, final Conversation conversation) {
        AccountHelper.initAccountLoader(loaderManager, new AccountLoaderCallbacks.Callbacks() {
            @Override
            public void onLoadFinished(Account account) {
                // With no account no activity is started and no error is reported.
                if (null == account) {
                    return;
                }

                Intent intent = Utils.createViewConversationIntent(context, conversation, folderUri, account);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The same flow as the framework overload, with the account obtained through the
     * support-library loader.
     */
    public static void openConversation(final Context context, final android.support.v4.app.LoaderManager supportLoaderManager, final Uri folderUri, final Conversation conversation) {
        AccountHelper.initAccountSupportLoader(supportLoaderManager, new AccountSupportLoaderCallbacks.Callbacks() {
            @Override
            public void onLoadFinished(Account account) {
                if (null == account) {
                    return;
                }

                Intent intent = Utils.createViewConversationIntent(context, conversation, folderUri, account);
                context.startActivity(intent);
            }
        });
    }

}
