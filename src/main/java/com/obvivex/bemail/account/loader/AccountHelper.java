/*
 * Runs a one-shot account load on either a platform or a support LoaderManager, using loader id 0
 * and an empty bundle. The caller's callback is wrapped so the loader is destroyed as soon as the
 * first account arrives, before the result is forwarded. The caller's callback may be null.
 */
package com.obvivex.bemail.account.loader;

import android.app.LoaderManager;
import android.os.Bundle;

import com.obvivex.bemail.loaders.callbacks.AccountLoaderCallbacks;
import com.obvivex.bemail.loaders.callbacks.AccountSupportLoaderCallbacks;
import com.obvivex.mail.providers.Account;

/**
 * Account Helper
 */
public final class AccountHelper {

    /**
     * init account loader
     * @param loaderManager loaderManager
     * @param callbacks callback
     */
    public static void initAccountLoader(final LoaderManager loaderManager,
                                         final AccountLoaderCallbacks.Callbacks callbacks) {
        // initLoader reuses an existing loader with id 0 on this manager instead of starting a new
        // one, so id 0 must not be used for any other loader here.
        loaderManager.initLoader(0, Bundle.EMPTY, new AccountLoaderCallbacks(
                new AccountLoaderCallbacks.Callbacks() {
                    @Override
                    public void onLoadFinished(Account account) {
                        // The loader is destroyed first, even when callbacks is null, so later
                        // data changes deliver nothing more; the next init call starts a fresh
                        // load.
                        loaderManager.destroyLoader(0);
                        if (callbacks != null) {
                            callbacks.onLoadFinished(account);
                        }
                    }
                }
        ));
    }

    /**
     * init account support loader
     * @param loaderManager loaderManager
     * @param callbacks callback
     */
    public static void initAccountSupportLoader(final android.support.v4.app.LoaderManager loaderManager,
                                                final AccountSupportLoaderCallbacks.Callbacks callbacks) {
        // Support-library twin of initAccountLoader, with the same id 0 and the same
        // destroy-then-forward order.
        loaderManager.initLoader(0, Bundle.EMPTY, new AccountSupportLoaderCallbacks(
                new AccountSupportLoaderCallbacks.Callbacks() {
                    @Override
                    public void onLoadFinished(Account account) {
                        loaderManager.destroyLoader(0);
                        if (callbacks != null) {
                            callbacks.onLoadFinished(account);
                        }
                    }
                }
        ));
    }

}
