/*
 * Starts, restarts and stops a folder-list loader for the current account, using either a
 * framework or a support LoaderManager. Each start or restart first waits for AccountHelper to
 * deliver an Account, then builds the loader arguments from that account's default folder-list URI
 * and a refresh throttle read from SDK resources. The caller's BmFolderManager.LoaderCallbacks are
 * wrapped in FolderLoaderCallbacks or FolderSupportLoaderCallbacks. Every method uses loader id
 * 10, so init, restart and destroy on one manager act on the same loader.
 */
package com.obvivex.bemail.folder;

import android.app.LoaderManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.obvivex.bemail.account.loader.AccountHelper;
import com.obvivex.bemail.loaders.callbacks.AccountLoaderCallbacks;
import com.obvivex.bemail.loaders.callbacks.AccountSupportLoaderCallbacks;
import com.obvivex.bemail.loaders.callbacks.FolderLoaderCallbacks;
import com.obvivex.bemail.loaders.callbacks.FolderSupportLoaderCallbacks;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.BmFolderManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.mail.providers.Account;

public class FolderManagerImpl {

    /**
     * If a loader with id 10 already exists, initLoader keeps it and its data, so a changed
     * account folder URI is only picked up through restartFolderLoader.
     */
    public static void initDefaultFolderLoader(final LoaderManager loaderManager, final BmFolderManager.LoaderCallbacks callbacks) {
        AccountHelper.initAccountLoader(loaderManager, new AccountLoaderCallbacks.Callbacks() {
            @Override
            public void onLoadFinished(Account account) {
                // A null account skips loader creation entirely, and the caller's callbacks
                // receive nothing.
                if (null != account) {
                    FolderLoaderCallbacks folderLoaderCallbacks = new FolderLoaderCallbacks(callbacks);
                    // The bundle's resources come from the application context held by
                    // BmApplicationManager, not from a caller-supplied context, so the throttle is
                    // read even when no Context is passed in.
                    Bundle data = getBundle(account, getSdkContext());
                    loaderManager.initLoader(10, data, folderLoaderCallbacks);
                }
            }
        });
    }

    /**
     * Like initDefaultFolderLoader, but it replaces any existing loader under id 10 so that a
     * changed default folder URI takes effect.
     */
    public static void restartFolderLoader(final LoaderManager loaderManager, final BmFolderManager.LoaderCallbacks callbacks) {
        AccountHelper.initAccountLoader(loaderManager, new AccountLoaderCallbacks.Callbacks() {
            @Override
            public void onLoadFinished(Account account) {
                if (null != account) {
                    FolderLoaderCallbacks folderLoaderCallbacks = new FolderLoaderCallbacks(callbacks);
                    Bundle data = getBundle(account, getSdkContext());
                    loaderManager.restartLoader(10, data, folderLoaderCallbacks);
                }
            }
        });
    }

    /**
     * This only affects a loader created through this framework manager; the support variant needs
     * destroyFolderSupportLoader.
     */
    public static void destroyFolderLoader(final LoaderManager loaderManager) {
        loaderManager.destroyLoader(10);
    }

    /**
     * The support-library version of initDefaultFolderLoader, with the same id 10 and the same
     * bundle.
     */
    public static void initDefaultFolderSupportLoader(final android.support.v4.app.LoaderManager supportLoaderManager, final BmFolderManager.LoaderCallbacks callbacks) {
        AccountHelper.initAccountSupportLoader(supportLoaderManager, new AccountSupportLoaderCallbacks.Callbacks() {
            @Override
            public void onLoadFinished(Account account) {
                if (null != account) {
                    FolderSupportLoaderCallbacks folderLoaderCallbacks = new FolderSupportLoaderCallbacks(callbacks);
                    Bundle data = getBundle(account, getSdkContext());
                    supportLoaderManager.initLoader(10, data, folderLoaderCallbacks);
                }
            }
        });
    }

    /**
     * The support-library version of restartFolderLoader, replacing any support loader with id 10.
     */
    public static void restartFolderSupportLoader(final android.support.v4.app.LoaderManager supportLoaderManager, final BmFolderManager.LoaderCallbacks callbacks) {
        AccountHelper.initAccountSupportLoader(supportLoaderManager, new AccountSupportLoaderCallbacks.Callbacks() {
            @Override
            public void onLoadFinished(Account account) {
                if (null != account) {
                    FolderSupportLoaderCallbacks folderLoaderCallbacks = new FolderSupportLoaderCallbacks(callbacks);
                    Bundle data = getBundle(account, getSdkContext());
                    supportLoaderManager.restartLoader(10, data, folderLoaderCallbacks);
                }
            }
        });
    }

    /**
     * This works only on the support manager's loader table, so a framework loader with id 10
     * stays alive.
     */
    public static void destroyFolderSupportLoader(final android.support.v4.app.LoaderManager supportLoaderManager) {
        supportLoaderManager.destroyLoader(10);
    }

    /**
     * The keys "bundle_folder_uri" and "bundle_folder_update_throttle" are the contract with the
     * folder loader callbacks that read them. The throttle is an int resource in milliseconds,
     * stored with putLong, so the reader must use getLong, since getInt would not find it.
     */
    @NonNull
    private static Bundle getBundle(Account account, Context context) {
        Bundle data = new Bundle(2);
        data.putParcelable("bundle_folder_uri", account.defaultFolderListUri);
        int updateThrottle = context.getResources().getInteger(R.integer.folder_item_refresh_delay_ms);
        data.putLong("bundle_folder_update_throttle", updateThrottle);
        return data;
    }

    /**
     * This depends on BmApplicationManager already holding an application context; a null result
     * makes getBundle fail when it reads resources.
     */
    private static Context getSdkContext() {
        return BmApplicationManager.getInstance().getAppContext();
    }

}
