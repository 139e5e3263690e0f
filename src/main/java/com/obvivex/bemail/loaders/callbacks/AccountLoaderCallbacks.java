/*
 * Turns an account-list load from the framework LoaderManager into a single Account result.
 * onCreateLoader builds an ObjectCursorLoader that reads the mail provider's accounts URI.
 * onLoadFinished walks the returned cursor and passes the caller's Callbacks either the account
 * whose id matches the configured e-mail address, or null. Both methods accept only
 * IDs.LOADER_ACCOUNT_CURSOR (0).
 */
package com.obvivex.bemail.loaders.callbacks;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.obvivex.bemail.loaders.IDs;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmccommon.account.AccountSharedPreferences;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.mail.content.CursorCreator;
import com.obvivex.mail.content.ObjectCursor;
import com.obvivex.mail.content.ObjectCursorLoader;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.providers.MailAppProvider;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.utils.LogUtils;

/**
 * 邮箱 初始化时调用
 */
public class AccountLoaderCallbacks implements LoaderManager.LoaderCallbacks<ObjectCursor<Account>> {

    private final Callbacks mCallbacks;

    private static final Log log = LogFactory.getLog(AccountLoaderCallbacks.class);
    @Override
    public Loader<ObjectCursor<Account>> onCreateLoader(int id, Bundle args) {
        // Any id other than the account loader's id gets no loader; onLoadFinished repeats the
        // same check.
        if (id != IDs.LOADER_ACCOUNT_CURSOR) {
            LogUtils.wtf(log, "bemail_sdk", "Got an id  (%d) that I cannot create!",
                    id);
            return null;
        }
        LogUtils.d(log, "bemail_sdk", "LOADER_ACCOUNT_CURSOR created");
        return new ObjectCursorLoader<Account>(BmApplicationManager.getInstance().getAppContext(),
                MailAppProvider.getAccountsUri(), mProjection, mFactory);
    }

    final String[] mProjection = UIProvider.ACCOUNTS_PROJECTION;

    final CursorCreator<Account> mFactory = Account.FACTORY;

    public AccountLoaderCallbacks(Callbacks cb) {
        mCallbacks = cb;
    }

    @Override
    public void onLoadFinished(Loader<ObjectCursor<Account>> loader,
                               ObjectCursor<Account> data) {
        if (loader.getId() != IDs.LOADER_ACCOUNT_CURSOR) {
            LogUtils.wtf(log, "bemail_sdk", "Got an id  (%d) that I don't know!",
                    loader.getId());
            return;
        }
        if (data == null) {
            LogUtils.e(log, "bemail_sdk", "Received null cursor from loader id: %d",
                    loader.getId());
        } else {
            if (data.getCount() == 0) {
                // An empty cursor counts as "no account" only once the cursor extras mark
                // accounts_loaded as non-zero; while the flag is zero the caller gets no callback
                // for this load.
                boolean cursorLoaded = data.getExtras().getInt("accounts_loaded") != 0;
                if (cursorLoaded) {
                    LogUtils.e(log, "bemail_sdk", "No account setup");
                    mCallbacks.onLoadFinished(null);
                }
            } else {
                // Only the account matching the configured e-mail address is reported
                Account account = null;
                if(data.moveToFirst()) {
                    do {
                        Account model = data.getModel();
                        String configuredEmailAddress = AccountSharedPreferences.getEmailAddress();
                        if (configuredEmailAddress != null
                                && model != null
                                && (configuredEmailAddress.equalsIgnoreCase(model.getAccountId()))) {
                            account = model;
                            break;
                        }
                    } while(data.moveToNext());

                }
                // This is reached whether or not a row matched, so a non-empty cursor with no
                // matching row still delivers null.
                mCallbacks.onLoadFinished(account);
            }
        }
    }

    /**
     * The cursor is never stored here, so there is nothing to drop on reset.
     */
    @Override
    public void onLoaderReset(Loader<ObjectCursor<Account>> loader) {
    }

    /**
     * The callback is skipped entirely for a null cursor.
     */
    public interface Callbacks {
        void onLoadFinished(Account account);
    }

}
