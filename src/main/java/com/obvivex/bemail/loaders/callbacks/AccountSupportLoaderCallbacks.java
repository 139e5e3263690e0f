/*
 * Does the same account lookup as the framework version, but for the support-library LoaderManager
 * and with a loader id the caller chooses. The cursor comes from an ObjectCursorSupportLoader over
 * the accounts URI. Callbacks receives the account whose id matches the configured e-mail address,
 * or null. onCreateLoader and onLoadFinished both compare against the same mLoaderId, so an
 * instance serves exactly one loader id.
 */
package com.obvivex.bemail.loaders.callbacks;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmccommon.account.AccountSharedPreferences;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.mail.content.CursorCreator;
import com.obvivex.mail.content.ObjectCursor;
import com.obvivex.mail.content.ObjectCursorSupportLoader;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.providers.MailAppProvider;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.utils.LogUtils;

/**
 * 邮箱 初始化时调用
 */
public class AccountSupportLoaderCallbacks implements LoaderManager.LoaderCallbacks<ObjectCursor<Account>> {

    private final Callbacks mCallbacks;

    /**
     * This is the only id the instance will create loaders for or accept results from; it is fixed
     * at construction.
     */
    final int mLoaderId;

    private static final Log log = LogFactory.getLog(AccountSupportLoaderCallbacks.class);

    @Override
    public Loader<ObjectCursor<Account>> onCreateLoader(int id, Bundle args) {
        if (id != mLoaderId) {
            LogUtils.wtf(log, "bemail_sdk", "Got an id  (%d) that I cannot create!",
                    id);
            return null;
        }
        LogUtils.d(log, "bemail_sdk", "Account loader created");
        return new ObjectCursorSupportLoader<Account>(BmApplicationManager.getInstance().getAppContext(),
                MailAppProvider.getAccountsUri(), mProjection, mFactory);
    }

    final String[] mProjection = UIProvider.ACCOUNTS_PROJECTION;

    final CursorCreator<Account> mFactory = Account.FACTORY;

    /**
     * Use this constructor when the hosting LoaderManager registers the account loader under an id
     * other than 0.
     */
    public AccountSupportLoaderCallbacks(int loaderId, Callbacks cb) {
        mLoaderId = loaderId;
        mCallbacks = cb;
    }

    /**
     * The default id 0 equals IDs.LOADER_ACCOUNT_CURSOR, so this matches the framework callbacks.
     */
    public AccountSupportLoaderCallbacks(Callbacks cb) {
        mLoaderId = 0;
        mCallbacks = cb;
    }

    @Override
    public void onLoadFinished(Loader<ObjectCursor<Account>> loader,
                               ObjectCursor<Account> data) {
        // A result from a loader with another id is logged and dropped before the cursor is read.
        if (loader.getId() != mLoaderId) {
            LogUtils.wtf(log, "bemail_sdk", "Got an id  (%d) that I don't know!",
                    loader.getId());
            return;
        }
        if (data == null) {
            LogUtils.e(log, "bemail_sdk", "Received null cursor from loader id: %d",
                    loader.getId());
        } else {
            if (data.getCount() == 0) {
                // An empty cursor is reported as null only when the accounts_loaded extra is
                // non-zero; otherwise this load produces no callback at all.
                boolean cursorLoaded = data.getExtras().getInt("accounts_loaded") != 0;
                if (cursorLoaded) {
                    LogUtils.e(log, "bemail_sdk", "No account setup");
                    mCallbacks.onLoadFinished(null);
                }
            } else {
                // Only the account matching the configured e-mail address is reported
                Account account = null;
                if (data.moveToFirst()) {
                    do {
                        Account model = data.getModel();
                        // Matching is case-insensitive on the account id. A null configured
                        // address leaves account null.
                        String configuredEmailAddress = AccountSharedPreferences.getEmailAddress();
                        if (configuredEmailAddress != null
                                && model != null
                                && (configuredEmailAddress.equalsIgnoreCase(model.getAccountId()))) {
                            account = model;
                            break;
                        }
                    } while (data.moveToNext());

                }
                // If rows exist but none match, the callback still fires, with null.
                mCallbacks.onLoadFinished(account);
            }
        }
    }

    /**
     * No cursor is kept by this object, so reset has nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<ObjectCursor<Account>> loader) {
    }

    public interface Callbacks {
        void onLoadFinished(Account account);
    }

}
