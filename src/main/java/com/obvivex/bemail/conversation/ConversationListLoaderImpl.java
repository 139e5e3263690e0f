/*
 * Turns a conversation-list URI into a running cursor loader for whichever account the account
 * loader reports. Each public method first asks AccountHelper for the account and, only once an
 * Account arrives, builds the argument Bundle and hands it to the framework or support
 * LoaderManager. The results and resets that the loader reports are passed on to the caller's
 * BmConversationManager.LoaderCallbacks. Init, restart and destroy all use loader id 20, so they
 * act on one shared conversation-list loader per manager.
 */
package com.obvivex.bemail.conversation;

import android.app.LoaderManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.obvivex.bemail.account.loader.AccountHelper;
import com.obvivex.bemail.loaders.callbacks.AccountLoaderCallbacks;
import com.obvivex.bemail.loaders.callbacks.AccountSupportLoaderCallbacks;
import com.obvivex.bemail.loaders.callbacks.ConversationListLoaderCallbacks;
import com.obvivex.bemail.loaders.callbacks.ConversationListSupportLoaderCallbacks;
import com.obvivex.bmcasdk.BmConversationManager;
import com.obvivex.mail.providers.Account;

/**
 * Loader id 20 is written out in each method rather than kept in a constant, so changing it means
 * changing all six call sites together or destroy will stop matching the loader that init and
 * restart created.
 */
public final class ConversationListLoaderImpl {

    /**
     * Nothing is loaded synchronously. The conversation loader is only registered inside the
     * account callback, so if the account loader never delivers a non-null Account, the caller's
     * callbacks are never invoked.
     */
    public static void initLoader(final LoaderManager loaderManager, final Uri conversationListUri, final BmConversationManager.LoaderCallbacks callbacks) {
        AccountHelper.initAccountLoader(loaderManager, new AccountLoaderCallbacks.Callbacks() {
            @Override
            public void onLoadFinished(Account account) {
                // A null account ends the chain quietly, with no loader started and no call to
                // onLoaderReset, so callers cannot tell "no account" apart from "still loading".
                if (null == account) {
                    return;
                }
                // The keys "account" and "convlisturi" must match what
                // ConversationListLoaderCallbacks reads when it creates the loader; renaming one
                // side alone breaks loader creation.
                Bundle bundle = new Bundle();
                bundle.putParcelable("account", account);
                bundle.putParcelable("convlisturi", conversationListUri);
                ConversationListLoaderCallbacks convListLoaderCallbacks = new ConversationListLoaderCallbacks(new ConversationListLoaderCallbacks.Callbacks() {
                    @Override
                    public void onLoadFinished(Cursor data) {
                        // The caller's callbacks may be null, in which case the loader still runs
                        // and its cursor is simply not delivered anywhere.
                        if (callbacks != null) {
                            callbacks.onLoadFinished(data);
                        }
                    }

                    @Override
                    public void onLoaderReset() {
                        if (callbacks != null) {
                            callbacks.onLoaderReset();
                        }
                    }
                });
                // With initLoader, an existing loader with id 20 is reused with its current data
                // and only gets the new callbacks, so a different conversationListUri passed here
                // is ignored until restartLoader is used.
                loaderManager.initLoader(20, bundle, convListLoaderCallbacks);
            }
        });
    }

    /**
     * Same account-then-loader chain as initLoader, but it ends in restartLoader so that a changed
     * URI or account takes effect.
     */
    public static void restartLoader(final LoaderManager loaderManager, final Uri conversationListUri, final BmConversationManager.LoaderCallbacks callbacks) {
        AccountHelper.initAccountLoader(loaderManager, new AccountLoaderCallbacks.Callbacks() {
            @Override
            public void onLoadFinished(Account account) {
                if (null == account) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("account", account);
                bundle.putParcelable("convlisturi", conversationListUri);
                ConversationListLoaderCallbacks convListLoaderCallbacks = new ConversationListLoaderCallbacks(new ConversationListLoaderCallbacks.Callbacks() {
                    @Override
                    public void onLoadFinished(Cursor data) {
                        if (callbacks != null) {
                            callbacks.onLoadFinished(data);
                        }
                    }

                    @Override
                    public void onLoaderReset() {
                        if (callbacks != null) {
                            callbacks.onLoaderReset();
                        }
                    }
                });
                // restartLoader drops any loader already under id 20 and creates a fresh one from
                // this bundle, so the new conversationListUri is actually queried.
                loaderManager.restartLoader(20, bundle, convListLoaderCallbacks);
            }
        });
    }

    /**
     * It needs the same manager that created the loader; the framework and support managers keep
     * separate loader tables, so destroying here does not touch a support loader with id 20.
     */
    public static void destroyLoader(final LoaderManager loaderManager) {
        loaderManager.destroyLoader(20);
    }

    /**
     * Support-library twin of initLoader. It uses the support LoaderManager, the support account
     * loader and ConversationListSupportLoaderCallbacks, but keeps the same bundle keys and the
     * same id 20.
     */
    public static void initSupportLoader(final android.support.v4.app.LoaderManager supportLoaderManager, final Uri conversationListUri, final BmConversationManager.LoaderCallbacks callbacks) {
        AccountHelper.initAccountSupportLoader(supportLoaderManager, new AccountSupportLoaderCallbacks.Callbacks() {
            @Override
            public void onLoadFinished(Account account) {
                if (null == account) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("account", account);
                bundle.putParcelable("convlisturi", conversationListUri);
                ConversationListSupportLoaderCallbacks convListLoaderCallbacks = new ConversationListSupportLoaderCallbacks(new ConversationListSupportLoaderCallbacks.Callbacks() {
                    @Override
                    public void onLoadFinished(Cursor data) {
                        if (callbacks != null) {
                            callbacks.onLoadFinished(data);
                        }
                    }

                    @Override
                    public void onLoaderReset() {
                        if (callbacks != null) {
                            callbacks.onLoaderReset();
                        }
                    }
                });
                supportLoaderManager.initLoader(20, bundle, convListLoaderCallbacks);
            }
        });
    }

    /**
     * Support-library twin of restartLoader, following the same rule that nothing happens until a
     * non-null Account arrives.
     */
    public static void restartSupportLoader(final android.support.v4.app.LoaderManager supportLoaderManager, final Uri conversationListUri, final BmConversationManager.LoaderCallbacks callbacks) {
        AccountHelper.initAccountSupportLoader(supportLoaderManager, new AccountSupportLoaderCallbacks.Callbacks() {
            @Override
            public void onLoadFinished(Account account) {
                if (null == account) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("account", account);
                bundle.putParcelable("convlisturi", conversationListUri);
                ConversationListSupportLoaderCallbacks convListLoaderCallbacks = new ConversationListSupportLoaderCallbacks(new ConversationListSupportLoaderCallbacks.Callbacks() {
                    @Override
                    public void onLoadFinished(Cursor data) {
                        if (callbacks != null) {
                            callbacks.onLoadFinished(data);
                        }
                    }

                    @Override
                    public void onLoaderReset() {
                        if (callbacks != null) {
                            callbacks.onLoaderReset();
                        }
                    }
                });
                // The old loader under id 20 in the support manager is replaced, so data from the
                // previous URI is not delivered again.
                supportLoaderManager.restartLoader(20, bundle, convListLoaderCallbacks);
            }
        });
    }

    /**
     * This destroys only a loader created through the support manager passed in here.
     */
    public static void destroySupportLoader(final android.support.v4.app.LoaderManager supportLoaderManager) {
        supportLoaderManager.destroyLoader(20);
    }


}
