/*
 * Shows the signed-in email account's folders and the conversations in the selected folder, with
 * pull-to-refresh, paging at the list's end, and a batch-selection mode. Loading is chained:
 * onStart starts the account loader, a found account calls initFolders, the folder callback picks
 * the row at mCurrentFolder and calls changeFolder and updateConversationList, and the
 * conversation callback feeds EmailAdapter's cursor. mFolder, mHasMore and mFooterView are shared
 * by the refresh, sync, scroll and loader callbacks. A long click enters edit mode; each batch
 * action acts on the adapter's selection and then leaves edit mode. Network state and the
 * account's auth flag drive a hint bar above the list.
 */
package com.obvivex.email2.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.bemail.loaders.IDs;
import com.obvivex.bemail.loaders.callbacks.AccountSupportLoaderCallbacks;
import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.BmConversationManager;
import com.obvivex.bmcasdk.BmConversationManager.BmConversation;
import com.obvivex.bmcasdk.BmEmailManager;
import com.obvivex.bmcasdk.BmFolderManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.email2.ui.adapter.EmailAdapter;
import com.obvivex.email2.ui.utils.FolderUtils;
import com.obvivex.email2.ui.utils.NetWorkUtil;
import com.obvivex.email2.ui.utils.NetworkConnectivityListener;
import com.obvivex.email2.ui.utils.ToolbarHelper;
import com.obvivex.email2.ui.view.SwipeLayoutManager;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.utils.LogUtils;

import java.util.List;

/**
 * The fragment is its own listener for the adapter's item actions, clicks, long clicks and swipe
 * locking, for the login dialog, for list scrolling and for the back button; initViews and
 * onCreateView register it in each of those roles.
 */
public class EmailFragment extends Fragment implements EmailAdapter.ConversationActionListener,
        EmailAdapter.ConversationClickListener, EmailAdapter.ConversationLongClickListener,
        EmailLoginDialogFragment.OnEmailLoginListener, EmailAdapter.ConversationItemSwipeStateListener,
        AbsListView.OnScrollListener, View.OnClickListener {
    private static final Log log = LogFactory.getLog(EmailFragment.class);

    /**
     * Bundle key for whether the back arrow is shown; when arguments exist but lack the key, the
     * arrow is hidden.
     */
    private static final String ARG_SHOW_BACK = "ARG_SHOW_BACK";

    /**
     * Both are set only in onActivityCreated and stay null if that method returns early; mContext
     * is the application context, used for the adapters, the popup and the network listener.
     */
    private Activity mActivity;
    private Context mContext;

    private LinearLayout mEmptyView;
    private TextView mEmptyText;

    /**
     * False until the first conversation-list load; after that, updateConversationList restarts
     * the loader so a new folder URI replaces the old query.
     */
    private boolean mConversationLoaderInited = false;
    // Used to check if we got a different cursor in onLoadFinished.
    private int mConversationCursorHash = 0;
    /**
     * Loader id for the account loader; it is created in onStart and destroyed in onStop.
     */
    public static final int LOADER_ACCOUNT_CURSOR = 100;
    private EmailAdapter mEmailAdapter;
    private FolderListAdapter mFolderListAdapter;
    /**
     * Null until the folder loader delivers a row; the refresh, sync, load-more and action-bar
     * code all read it.
     */
    private BmFolderManager.BmFolder mFolder;
    private Account mAccount;

    /** UI elements **/
    private SwipeRefreshLayout mRefreshLayout;
    private ToolbarHelper mToolbarHelper;

    private ListView mConversationListView;

    private TextView mGetEmailTV;
    private TextView mNoAccountTV;
    private TextView mHintView;

    /**
     * Built on the first title click and reused for later ones.
     */
    private PopupWindow mFolderListPopupWindow;

    private View mMultiModeActionView;
    private View mActionDelete;
    private View mActionFlag;
    private View mActionCancelFlag;
    private View mActionRead;
    private View mActionUnread;
    private View mActionResend;

    // folder list popup window
    private int mCurrentFolder;
    /**
     * Overlay shown behind the folder popup while it is open.
     */
    private View mDimView;

    /**
     * Message code passed to registerHandler; the handler ignores the code and always refreshes
     * the hint view.
     */
    private static final int MSG_NETWORK_CONNECTIVITY = 1;

    /**
     * Factory that stores showBack in the arguments, so the setting survives the fragment being
     * recreated by the system.
     */
    public static EmailFragment newInstance(boolean showBack) {
        EmailFragment fragment = new EmailFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the options menu; the toolbar menu itself is inflated in
        // initToolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_fragment_layout, container, false);

        mToolbarHelper = new ToolbarHelper(view);

        ImageView backView = view.findViewById(R.id.back);
        backView.setOnClickListener(this);
        // Without arguments the back arrow keeps the visibility set in the layout.
        if (getArguments() != null) {
            boolean showBack = getArguments().getBoolean(ARG_SHOW_BACK, false);
            backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
        // SwipeRefreshLayout
        mRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // Save the empty views so we can show and hide them later
        mEmptyView = view.findViewById(R.id.email_empty_view);
        mEmptyText = view.findViewById(R.id.email_empty_text);

        // Conversation list
        mConversationListView = view.findViewById(R.id.conversation_list);

        mGetEmailTV = view.findViewById(R.id.tv_get_email);
        mGetEmailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts when no account is set up; setupAccount also returns unless the host
                // config supplies an email address.
                if (!BmAccountManager.isSetup()) {
                    setupAccount();
                }
            }
        });
        mNoAccountTV = view.findViewById(R.id.tv_no_account);
        mHintView = view.findViewById(R.id.setting_hint_view);
        // 多选模式下的操作栏
        mMultiModeActionView = view.findViewById(R.id.conversation_action_view);
        mActionDelete = view.findViewById(R.id.conversation_action_delete);
        mActionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the trash folder the prompt warns that deletion is permanent; any other
                // folder gets the plain prompt.
                int resId = FolderUtils.isTrash(mFolder) ?
                        R.string.confirm_delete_more_conversation_permanently
                        : R.string.confirm_delete_more_conversation;

                // The positive button runs mDeleteConfirmListener, which reads the selection when
                // pressed, not when the dialog opens.
                createAlertDialog(mActivity, resId)
                        .setPositiveButton(R.string.delete, mDeleteConfirmListener)
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
        mActionFlag = view.findViewById(R.id.conversation_action_flag);
        mActionFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each batch button applies its action to the current selection and then leaves
                // edit mode, which also clears the selection.
                onConversationFlag(getSelectedConversations());
                exitEditMode();
            }
        });
        mActionCancelFlag = view.findViewById(R.id.conversation_action_cancel_flag);
        mActionCancelFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConversationCancelFlag(getSelectedConversations());
                exitEditMode();
            }
        });
        mActionRead = view.findViewById(R.id.conversation_action_read);
        mActionRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConversationRead(getSelectedConversations());
                exitEditMode();
            }
        });
        mActionUnread = view.findViewById(R.id.conversation_action_unread);
        mActionUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConversationUnread(getSelectedConversations());
                exitEditMode();
            }
        });
        mActionResend = view.findViewById(R.id.conversation_action_resend);
        mActionResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConversationResend(getSelectedConversations());
                exitEditMode();
            }
        });

        mDimView = view.findViewById(R.id.dim_view);
        
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // When this guard returns, mEmailAdapter and the other adapters are never created, and
        // later callbacks dereference them.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        mActivity = activity;

        mContext = mActivity.getApplicationContext();

        initToolbar();

        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When an account arrives, the toolbar mode follows the adapter's edit state and the
        // folder loader starts; a null account switches to the initial toolbar, hides the list and
        // shows one of two prompts.
        getLoaderManager().initLoader(LOADER_ACCOUNT_CURSOR, Bundle.EMPTY,
                new AccountSupportLoaderCallbacks(LOADER_ACCOUNT_CURSOR, new AccountSupportLoaderCallbacks.Callbacks() {
                    @Override
                    public void onLoadFinished(Account account) {
                        if (account != null) {
                            if (mEmailAdapter.isEditMode()) {
                                mToolbarHelper.enableBatchMode();
                            } else {
                                mToolbarHelper.enableStandardMode();
                            }
                            mAccount = account;
                            updateHintView();
                            initFolders();
                        } else {
                            mToolbarHelper.enableInitialMode();
                            BmApplicationManager.ConfigCallback configCallback =
                                    BmApplicationManager.getInstance().getConfigCallback();
                            // If the host config carries an email address, the "get email" prompt
                            // is offered so setupAccount can open the login dialog; otherwise only
                            // the no-account text shows.
                            if (configCallback != null && !TextUtils.isEmpty(configCallback.getEmailAccount())) {
                                mNoAccountTV.setVisibility(View.GONE);
                                mGetEmailTV.setVisibility(View.VISIBLE);
                            } else {
                                mNoAccountTV.setVisibility(View.VISIBLE);
                                mGetEmailTV.setVisibility(View.GONE);
                            }
                            mRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                }));

        // Registered here and released in onStop, so hint updates arrive only while the fragment
        // is started.
        registerNetworkConnectivityListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterNetworkConnectivityListener();
        // Destroying the loader means the next onStart's initLoader creates a new load instead of
        // reusing the previous result.
        getLoaderManager().destroyLoader(LOADER_ACCOUNT_CURSOR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any swiped-open row and drops the folder and conversation loaders along with the
        // view.
        SwipeLayoutManager.getInstance().closeOpenInstance();
        BmFolderManager.destroyFolderSupportLoader(getLoaderManager());
        BmConversationManager.destroyConversationListSupportLoader(getLoaderManager());
    }

    public void onBackPressed() {
        if (mEmailAdapter.isEditMode()) {
            exitEditMode();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, clearing notifications for whatever conversations the
        // adapter currently holds.
        if (mEmailAdapter != null && mEmailAdapter.getCursor() != null) {
            BmConversationManager.clearNotificationsForCursor(mEmailAdapter.getCursor());
        }
    }

    @Override
    public void onConversationDelete(final List<BmConversation> conversations) {
        // Drafts and outbox items are deleted only after a confirm dialog, trash items after a
        // "permanently" confirm, and any other folder deletes at once without asking.
        int folderType = mFolder.getType();
        if (folderType == BmFolderManager.FolderType.DRAFT || folderType == BmFolderManager.FolderType.OUTBOX) {
            createAlertDialog(mActivity, R.string.confirm_delete_one_conversation)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BmConversationManager.delete(conversations, mEmailAdapter.getCursor());
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (folderType == BmFolderManager.FolderType.TRASH) {
            createAlertDialog(mActivity, R.string.confirm_delete_one_conversation_permanently)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BmConversationManager.delete(conversations, mEmailAdapter.getCursor());
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else{
            BmConversationManager.delete(conversations, mEmailAdapter.getCursor());
        }
    }

    @Override
    public void onConversationFlag(List<BmConversation> conversations) {
        // Like the other single-item actions, this passes the adapter's current cursor along with
        // the conversation list.
        BmConversationManager.flag(conversations, mEmailAdapter.getCursor());
    }

    @Override
    public void onConversationCancelFlag(List<BmConversation> conversations) {
        BmConversationManager.unflag(conversations, mEmailAdapter.getCursor());
    }

    @Override
    public void onConversationRead(List<BmConversation> conversations) {
        BmConversationManager.markRead(conversations, mEmailAdapter.getCursor());
    }

    @Override
    public void onConversationUnread(List<BmConversation> conversations) {
        BmConversationManager.markUnread(conversations, mEmailAdapter.getCursor());
    }

    @Override
    public void onConversationResend(List<BmConversation> conversations) {
        BmConversationManager.resend(conversations, mEmailAdapter.getCursor());
    }

    @Override
    public void onConversationClick(BmConversation conversation) {
        // In edit mode a tap toggles selection; otherwise drafts open in the editor, outbox items
        // are moved to drafts and then opened for editing, and any other folder opens the
        // conversation.
        if (mEmailAdapter.isEditMode()) {
            performConversationClick(conversation);
        } else {
            if (FolderUtils.isDraft(mFolder)) {
                BmConversationManager.editDraft(mActivity, conversation);
            } else if (FolderUtils.isOutbox(mFolder)) {
                // An outbox message that is still sending is left alone, so the tap does nothing.
                if (conversation.isSending()) {
                    return;
                }
                BmConversationManager.moveOutboxMessageToDrafts(
                        mEmailAdapter.makeList(conversation), mEmailAdapter.getCursor());
                BmConversationManager.editDraft(mActivity, conversation);
            }  else {
                BmConversationManager.openConversation(mActivity,
                        getLoaderManager(), mFolder, conversation);
            }
        }
    }

    @Override
    public void onConversationLongClick(BmConversation conversation) {
        if (mEmailAdapter.isEditMode()) {
            performConversationClick(conversation);
        } else {
            // Enter edit mode & select the first email
            mEmailAdapter.select(conversation.getUri(), conversation);
            enterEditMode();
        }
    }

    private void performConversationClick(BmConversation conversation) {
        // Toggles by URI, then redraws rows and recomputes which batch buttons show and are
        // enabled.
        if (mEmailAdapter.isSelected(conversation.getUri())) {
            mEmailAdapter.unSelect(conversation.getUri());
        } else {
            mEmailAdapter.select(conversation.getUri(), conversation);
        }
        mEmailAdapter.notifyDataSetChanged();
        modifyActionViews();
    }

    @Override
    public void onLoginSuccess() {
        // After login, the default signature is written in the background and the folder loader
        // starts, which leads on to the conversation list.
        setDefaultSignature();
        initFolders();
    }

    @Override
    public void onLoginFail() {

    }

    @SuppressLint("StaticFieldLeak")
    private void setDefaultSignature() {
        // The signature is stored off the main thread; the task keeps a reference to the fragment
        // until it finishes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                BmAccountManager.setSignature(getString(R.string.default_bemail_signature));
                return null;
            }
        }.execute();
    }

    @Override
    public void onSwipeState(boolean locked) {
        // While a row swipe is locked, pull-to-refresh is off; otherwise it is on only for folders
        // that allow refreshing.
        boolean refresh = FolderUtils.canRefresh(mFolder);
        mRefreshLayout.setEnabled(refresh && !locked);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onClick(View v) {
        // The back arrow does nothing unless the host has set a listener.
        if(v.getId() == R.id.back) {
            if (backClickListener != null) {
                backClickListener.onBackClicked();
            }
        }
    }

    private void initToolbar() {
        mToolbarHelper.inflateMenu(R.menu.conversation_menu_actions);

        // Tapping the toolbar title opens the folder popup.
        mToolbarHelper.setTitleClickListener(1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFolderListPopupWindow();
                    }
                });

        mToolbarHelper.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the compose item is handled; returning false leaves the event unconsumed.
                if(item.getItemId() == R.id.compose_email) {
                    BmConversationManager.compose(getContext());
                }
                return false;
            }
        });

        mToolbarHelper.setBatchModeLeftText(R.string.title_select_all);
        mToolbarHelper.setBatchModeLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left batch button toggles between selecting every row and clearing the
                // selection, then updates the buttons and redraws.
                setAllSelected(!mEmailAdapter.isAllSelected());
                modifyActionViews();
                mEmailAdapter.notifyDataSetChanged();
            }
        });

        mToolbarHelper.setBatchModeRightText(R.string.title_cancel_action);
        mToolbarHelper.setBatchModeRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });
    }

    private void initViews() {
        mFolderListAdapter = new FolderListAdapter(mContext);
        mEmailAdapter = new EmailAdapter(mContext, null);
        mEmailAdapter.setConversationActionListener(this);
        mEmailAdapter.setConversationClickListener(this);
        mEmailAdapter.setConversationLongClickListener(this);
        mEmailAdapter.setConversationItemSwipeStateListener(this);

        mConversationListView.setAdapter(mEmailAdapter);
        mConversationListView.setEmptyView(mEmptyView);
        mConversationListView.setOnScrollListener(this);

        // Tells the refresh layout whether the list can still scroll up, so a downward pull
        // scrolls the list instead of refreshing until the top is reached.
        mRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // The list counts as scrolled when the first visible row is not row 0, or when row
                // 0 is partly above the top (&& binds before ||); for example, position 0 with a
                // top of -12 returns true.
                return mConversationListView.getFirstVisiblePosition() != 0
                        || mConversationListView.getChildCount() > 0
                        && mConversationListView.getChildAt(0).getTop() < 0;
            }
        });
    }

    private void initFolders() {
        // Starts or reuses the default folder loader; every account reload calls this again with
        // the same callbacks.
        BmFolderManager.initDefaultFolderSupportLoader(getLoaderManager(), mFolderLoaderCallbacks);
    }

    private BmFolderManager.LoaderCallbacks mFolderLoaderCallbacks = new BmFolderManager.LoaderCallbacks() {
        @Override
        public void onLoadFinished(Cursor cursor) {
            // mCurrentFolder is a row index into the folder cursor, 0 until a folder is picked in
            // the popup; if the cursor has fewer rows than that index, only the adapter is
            // updated.
            mFolderListAdapter.changeCursor(cursor);
            if (cursor != null && cursor.moveToPosition(mCurrentFolder)) {
                BmFolderManager.BmFolder folder = new BmFolderManager.BmFolder(cursor);
                // The title is reset on each load so its count stays current even when the folder
                // itself has not changed.
                mToolbarHelper.setTitle(getFolderName(folder));
                // A different folder (by equals) resets the screen and points the list at the new
                // folder's URI.
                if (!folder.equals(mFolder)) {
                    changeFolder(folder);
                    updateConversationList();
                } else if (getLoaderManager().getLoader(IDs.LOADER_CONVERSATION_LIST) == null) {
                    // The list starts once the shared account loader (id 0) reports back. An
                    // initFolders meanwhile (each account reload) takes that callback over, so
                    // the list is started again here.
                    updateConversationList();
                }
            }
        }

        @Override
        public void onLoaderReset() {
            // Drops the folder rows so the popup list no longer reads from a cursor that is being
            // closed.
            mFolderListAdapter.changeCursor(null);
        }
    };

    /**
     * Makes folder the current one and resets the screen for it: refresh setup, hidden prompts, a
     * matching empty text, no edit mode and no open swipe.
     */
    private void changeFolder(BmFolderManager.BmFolder folder) {
        mFolder = folder;
        mEmailAdapter.changeFolder(mFolder);

        boolean refresh = FolderUtils.canRefresh(mFolder);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mRefreshLayout.setEnabled(refresh);
        // Folders that cannot refresh get no listener, and the layout is disabled as well.
        mRefreshLayout.setOnRefreshListener(refresh ? mOnRefreshListener : null);
        mNoAccountTV.setVisibility(View.GONE);
        mGetEmailTV.setVisibility(View.GONE);
        mToolbarHelper.setAllActionsEnabled(true);

        mEmptyText.setText(FolderUtils.isDraft(mFolder) ? R.string.no_draft
                : FolderUtils.isOutbox(mFolder) ? R.string.no_outbox_email  : R.string.no_email);

        // Selections from the old folder are invalid, so edit mode ends; this runs, and fires
        // onExited, even when edit mode was not on.
        exitEditMode();

        SwipeLayoutManager.getInstance().closeOpenInstance();
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Syncs the current folder; completion arrives in mSyncStatusListener, which stops the
            // spinner and reloads the list.
            BmFolderManager.startSync(mContext, mFolder.getRefreshUri(), mSyncStatusListener);
        }
    };

    private void updateConversationList() {
        // The first call uses init and later calls use restart, so a second folder's URI replaces
        // the loader's query instead of reusing the first result.
        if (!mConversationLoaderInited) {
            BmConversationManager.initConversationListSupportLoader(getLoaderManager(), mFolder.getConversationListUri(),
                    mConversationLoaderCallbacks);
            mConversationLoaderInited = true;
        } else {
            BmConversationManager.restartConversationListSupportLoader(getLoaderManager(), mFolder.getConversationListUri(),
                    mConversationLoaderCallbacks);
        }
    }

    private BmConversationManager.LoaderCallbacks mConversationLoaderCallbacks =
            new BmConversationManager.LoaderCallbacks() {
                @Override
                public void onLoadFinished(Cursor cursor) {
                    // A null cursor while the adapter still holds rows marks a reload; the scroll
                    // state is stored under the current mFolder's list URI.
                    if (cursor == null && mEmailAdapter.getCursor() != null) {
                        // change folder时需要保存当前屏ListView状态
                        saveListViewScrollPosition();
                    }
                    mEmailAdapter.changeCursor(cursor);
                    // A hash of 0 stands for no cursor. If the same cursor object is delivered
                    // again (equal, nonzero hash), swapping it in may not notify the list, so a
                    // redraw is forced; for example, H, then H again, calls notifyDataSetChanged.
                    int currentCursorHash = cursor == null ? 0 : cursor.hashCode();
                    if (mConversationCursorHash == currentCursorHash && mConversationCursorHash != 0) {
                        mEmailAdapter.notifyDataSetChanged();
                    }
                    mConversationCursorHash = currentCursorHash;
                    // Scroll position is restored only when there are rows, and only if one was
                    // saved for this folder's URI.
                    if (cursor != null && cursor.getCount() > 0) {
                        restoreListViewScrollPosition();
                    }
                    if (cursor != null && BmFolderManager.hasLoadMore(mFolder)) {
                        // With 20 rows loaded of 50 in total, mHasMore is true and the footer is
                        // removed so a scroll to the end can page; with 50 of 50, the footer is
                        // added in its "no more" text form.
                        mHasMore = cursor.getCount() < BmConversationManager.getTotalCount(cursor);
                        if (mHasMore) {
                            mConversationListView.removeFooterView(mFooterView);
                        } else {
                            addFooterView(mHasMore);
                        }
                    }
                    // An empty result ends edit mode; otherwise the adapter refreshes its selected
                    // items from the new rows and the buttons are recomputed.
                    if (mEmailAdapter.isEditMode()) {
                        if (cursor != null && cursor.getCount() == 0) {
                            exitEditMode();
                        } else {
                            mEmailAdapter.updateSelectedConversations();
                            modifyActionViews();
                        }
                    }
                    // Notifications are cleared only while the fragment is visible;
                    // onHiddenChanged covers the case where it is shown later.
                    if (isVisible()) {
                        BmConversationManager.clearNotificationsForCursor(cursor);
                    }
                }

                @Override
                public void onLoaderReset() {
                    // Paging stops until a new load reports that more rows remain.
                    mHasMore = false;
                    mEmailAdapter.changeCursor(null);
                }
            };

    private BmFolderManager.SyncStatusListener mSyncStatusListener = new BmFolderManager.SyncStatusListener() {
        @Override
        public void onCompleted(final Uri uri, final int result) {
            // The check uses ==, so it matches only when the sync hands back the same Uri instance
            // that mFolder returns.
            if (mFolder.getRefreshUri() == uri) {
                // The callback can arrive on another thread, so UI work is moved to the main
                // thread, and it is skipped if the fragment has been detached by then.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        dismissSwipeRefresh();
                        // A result of 0 reloads the list; any other value is only logged, and the
                        // spinner has already been stopped.
                        if (result == 0) {
                            updateConversationList();
                        } else {
                            LogUtils.w(log, "bemail_sdk", "folder uri=" + uri.toString()
                                    + ", sync result = " + result);
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs when the last visible item is the last one, for example first 10 plus 8 visible
        // equals a total of 18, and only while a network connection is present.
        if ((firstVisibleItem + visibleItemCount == totalItemCount)
                && NetWorkUtil.isNetworkConnected(mContext)) {
            BmFolderManager.BmFolder folder = mFolder;
            if (folder != null && BmFolderManager.hasLoadMore(folder) && mHasMore) {
                // mHasMore is cleared before the request, so repeated scroll callbacks at the
                // bottom start only one load; the spinner footer shows while it runs.
                mHasMore = false;
                addFooterView(true);
                BmFolderManager.loadMore(mContext, mFolder, mLoadMoreListener);
            }
        }
    }

    private DialogInterface.OnClickListener mDeleteConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deletes whatever is selected when the button is pressed, then leaves edit mode.
            BmConversationManager.delete(getSelectedConversations(), mEmailAdapter.getCursor());
            exitEditMode();
        }
    };

    private BmFolderManager.SyncStatusListener mLoadMoreListener = new BmFolderManager.SyncStatusListener() {
        @Override
        public void onCompleted(final Uri uri, final int result) {
            // On success the list reloads, and the new count decides mHasMore again; on failure
            // mHasMore is restored and the spinner removed, so the next scroll to the end retries.
            if (isAdded() && mFolder.getLoadMoreUri() == uri) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            updateConversationList();
                        } else {
                            mHasMore = true;
                            mConversationListView.removeFooterView(mFooterView);
                            LogUtils.w(log, "bemail_sdk", "folder uri=" + uri.toString()
                                    + ", sync result = " + result);
                        }
                    }
                });
            }
        }
    };

    /**
     * True only after a load shows fewer rows than the folder's total; cleared while a load-more
     * is running and when the loader is reset.
     */
    private boolean mHasMore;
    private View mFooterView;
    /**
     * Swaps any previous footer for a new one: a spinner when hasMore is true, the end-of-list
     * text otherwise; it is added with isSelectable false so taps on it are ignored.
     */
    private void addFooterView(boolean hasMore) {
        if (mFooterView != null) {
            mConversationListView.removeFooterView(mFooterView);
        }
        mFooterView = View.inflate(mActivity, R.layout.list_footer_layout, null);
        View tv = mFooterView.findViewById(R.id.footer_text);
        View progressBar = mFooterView.findViewById(R.id.footer_progress);
        if (hasMore) {
            tv.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        mConversationListView.addFooterView(mFooterView, null, false);
    }

    /**
     * Stops the pull-to-refresh spinner if it is showing; used after a sync and when another
     * folder is picked.
     */
    private void dismissSwipeRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Caches the name and icon views of a folder row in the view's tag, so bindView does not look
     * them up again.
     */
    static class FolderListViewHolder {
        TextView textView;
        ImageView imageView;

        FolderListViewHolder(View itemView) {
            textView = itemView.findViewById(R.id.folder_item_name);
            imageView = itemView.findViewById(R.id.folder_item_icon);
        }
    }

    private void showFolderListPopupWindow() {
        View contentView = View.inflate(mContext, R.layout.folder_list_popup_layout, null);
        // The popup is focusable and dismisses on an outside touch; its transparent background
        // lets that dismissal work, and the dismiss listener turns the title arrow and dim view
        // back.
        if (mFolderListPopupWindow == null) {
            mFolderListPopupWindow = new PopupWindow(mContext);
            mFolderListPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mFolderListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mFolderListPopupWindow.setFocusable(true);
            mFolderListPopupWindow.setOutsideTouchable(true);
            mFolderListPopupWindow.setContentView(contentView);
            mFolderListPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            mFolderListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    enableFolderMode(false);
                }
            });

            ListView listView = contentView.findViewById(R.id.folder_list_view);
            listView.setAdapter(mFolderListAdapter);
            listView.setItemChecked(mCurrentFolder, true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
                    mFolderListPopupWindow.dismiss();
                    dismissSwipeRefresh();
                    // Tapping the folder already shown only closes the popup; another row updates
                    // mCurrentFolder and the title, and reloads if the folder really differs.
                    if (mCurrentFolder != position) {
                        Object obj = mFolderListAdapter.getItem(position);
                        // CursorAdapter.getItem returns the shared cursor moved to that row, so
                        // the BmFolder is read from the tapped position.
                        if (obj instanceof Cursor) {
                            mCurrentFolder = position;
                            BmFolderManager.BmFolder folder = new BmFolderManager.BmFolder((Cursor) obj);
                            mToolbarHelper.setTitle(getFolderName(folder));
                            if (!folder.equals(mFolder)) {
                                changeFolder(folder);
                                updateConversationList();
                            }
                        }
                    }
                }
            });
        }

        // Drops the popup under the standard toolbar, then switches the title arrow, dim view and
        // menu state.
        mFolderListPopupWindow.showAsDropDown(mToolbarHelper.getStandardToolbar());
        enableFolderMode(true);
    }

    /**
     * While the popup is open, the title arrow points up, the dim view shows and the menu items
     * are disabled; closing reverses all three.
     */
    private void enableFolderMode(boolean enable) {
        Drawable drawable = mContext.getResources()
                .getDrawable(enable ? R.drawable.icon_arrow_up_light : R.drawable.icon_arrow_down_light);
        mToolbarHelper.setTitleIcon(drawable);
        mDimView.setVisibility(enable ? View.VISIBLE : View.GONE);
        mToolbarHelper.setMenuItemsEnable(!enable);
    }

    /**
     * Cursor adapter for the folder popup; it starts with no cursor and receives rows from the
     * folder loader's callbacks.
     */
    private static class FolderListAdapter extends CursorAdapter {

        FolderListAdapter(Context context) {
            super(context, null, true);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.folder_list_item_layout, viewGroup, false);
            view.setTag(new FolderListViewHolder(view));
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
           FolderListViewHolder holder = (FolderListViewHolder) view.getTag();
            BmFolderManager.BmFolder folder = new BmFolderManager.BmFolder(cursor);
            holder.textView.setText(getFolderName(folder));
            holder.imageView.setImageResource(getFolderIcon(folder));
        }
    }

    /**
     * Drafts and outbox show their total count and other folders their unread count, for example
     * "Inbox(3)" with three unread, or just "Inbox" with none.
     */
    private static String getFolderName(BmFolderManager.BmFolder folder) {
        int folderType = folder.getType();
        int unreadCount = folderType == BmFolderManager.FolderType.DRAFT
                || folderType == BmFolderManager.FolderType.OUTBOX ?
                folder.getTotalCount()
                : folder.getUnreadCount();
        return unreadCount == 0 ? folder.getName()
                : folder.getName() + "(" + unreadCount + ")";
    }

    /**
     * Maps the five known folder types to selector icons; any other type gets -1.
     */
    private static int getFolderIcon(BmFolderManager.BmFolder folder) {
        switch (folder.getType()) {
            case BmFolderManager.FolderType.INBOX:
                return R.drawable.icon_folder_inbox_selector;
            case BmFolderManager.FolderType.DRAFT:
                return R.drawable.icon_folder_draft_selector;
            case BmFolderManager.FolderType.OUTBOX:
                return R.drawable.icon_folder_outbox_selector;
            case BmFolderManager.FolderType.SENT:
                return R.drawable.icon_folder_sent_selector;
            case BmFolderManager.FolderType.TRASH:
                return R.drawable.icon_folder_trash_selector;
            default:
                return -1;
        }
    }

    /**
     * Recomputes the batch bar from the current selection and folder: flag or unflag, read or
     * unread, resend, and whether each button is enabled.
     */
    private void modifyActionViews() {
        List<BmConversation> selectCons = getSelectedConversations();
        boolean selectSome = selectCons.size() != 0;
        boolean selectAll = mEmailAdapter.isAllSelected();
        boolean selectFlag = isAllFlagged(selectCons);
        boolean selectSendFailed = isAllSendFailed(selectCons);
        boolean selectNotSending = isAllNotSending(selectCons);
        boolean selectUnRead = hasUnread(selectCons);
        boolean selectRead = hasRead(selectCons);

        modifyMultiTitle(selectAll);

        // Flag shows unless every selected item is flagged, and neither flag button appears in
        // outbox or drafts; with one flagged and one unflagged item selected, Flag shows and
        // Cancel Flag hides.
        mActionFlag.setVisibility(
                !selectFlag && !FolderUtils.isOutbox(mFolder) && !FolderUtils.isDraft(mFolder) ? View.VISIBLE : View.GONE);
        mActionCancelFlag.setVisibility(
                selectFlag && !FolderUtils.isOutbox(mFolder) && !FolderUtils.isDraft(mFolder) ? View.VISIBLE : View.GONE);
        // Read shows when any selected item is unread and Unread when any is read, so both can
        // show at once; with nothing selected, both are hidden.
        mActionRead.setVisibility(
                (!FolderUtils.isOutbox(mFolder) && !FolderUtils.isDraft(mFolder)) && selectUnRead
                        ? View.VISIBLE : View.GONE);
        mActionUnread.setVisibility(
                (!FolderUtils.isOutbox(mFolder) && !FolderUtils.isDraft(mFolder)) && selectRead
                        ? View.VISIBLE : View.GONE);
        mActionResend.setVisibility(FolderUtils.isOutbox(mFolder) ? View.VISIBLE : View.GONE);

        // In the outbox, delete also needs every selected item to be not sending.
        if (FolderUtils.isOutbox(mFolder)) {
            mActionDelete.setEnabled(selectSome && selectNotSending);
        } else {
            mActionDelete.setEnabled(selectSome);
        }
        mActionFlag.setEnabled(selectSome);
        mActionCancelFlag.setEnabled(selectSome);
        mActionRead.setEnabled(selectSome);
        mActionUnread.setEnabled(selectSome);
        // Resend exists only in the outbox and is enabled only when every selected item failed to
        // send.
        if (FolderUtils.isOutbox(mFolder)) {
            mActionResend.setEnabled(selectSendFailed);
        }

    }

    /**
     * The left batch button reads "deselect all" once every row is selected, and "select all"
     * otherwise.
     */
    private void modifyMultiTitle(boolean isSelectAll) {
        mToolbarHelper.setBatchModeLeftText(
                isSelectAll ? R.string.title_deselect_all : R.string.title_select_all);
    }

    /**
     * An empty selection gives false, so Resend stays disabled when nothing is chosen.
     */
    private static boolean isAllSendFailed(List<BmConversation> selectConversations) {
        if (selectConversations.size() == 0) {
            return false;
        }
        for (BmConversation selectConversation : selectConversations) {
            // -1: send failed
            if (selectConversation.getSendingState() != BmConversationManager.ConversationSendingState.SEND_ERROR) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for an empty selection and true only if no selected item is in the SENDING
     * state.
     */
    private static boolean isAllNotSending(List<BmConversation> selectConversations) {
        if (selectConversations.size() == 0) {
            return false;
        }
        for (BmConversation selectConversation : selectConversations) {
            int sendingState = selectConversation.getSendingState();
            // 2: sending
            if (sendingState == BmConversationManager.ConversationSendingState.SENDING) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty selection gives false, which keeps Flag rather than Cancel Flag on screen.
     */
    private static boolean isAllFlagged(List<BmConversation> selectConversations) {
        if (selectConversations.size() == 0) {
            return false;
        }
        for (BmConversation selectConversation : selectConversations) {
            if (!selectConversation.isFlagged()) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty list gives false here and in hasRead, so neither the Read nor the Unread button
     * shows.
     */
    private boolean hasUnread(List<BmConversation> selectConversations) {
        for (BmConversation selectConversation : selectConversations) {
            if (!selectConversation.isRead()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRead(List<BmConversation> selectConversations) {
        for (BmConversation selectConversation : selectConversations) {
            if (selectConversation.isRead()) {
                return true;
            }
        }
        return false;
    }

    private void setAllSelected(boolean selected) {
        mEmailAdapter.setAllSelected(selected);
    }

    private List<BmConversation> getSelectedConversations() {
        return mEmailAdapter.getSelectedConversations();
    }

    /**
     * The action bar is computed before the adapter switches to edit mode, and the host listener
     * is told last.
     */
    private void enterEditMode() {
        mToolbarHelper.enableBatchMode();
        mMultiModeActionView.setVisibility(View.VISIBLE);
        modifyActionViews();
        mEmailAdapter.enterEditMode();
        if (editModeListener != null) {
            editModeListener.onEntered();
        }
    }

    /**
     * The selection is cleared first, so the next enterEditMode starts from only the long-pressed
     * item; the host listener is told last.
     */
    private void exitEditMode() {
        setAllSelected(false);
        mToolbarHelper.resetMode();
        mMultiModeActionView.setVisibility(View.GONE);
        mEmailAdapter.exitEditMode();
        if (editModeListener != null) {
            editModeListener.onExited();
        }
    }

    /**
     * Holds ListView states keyed by each folder's conversation-list URI string, in memory only,
     * for this fragment instance.
     */
    private Bundle mListViewSavedState;

    private void saveListViewScrollPosition() {
        if (mListViewSavedState == null) {
            mListViewSavedState = new Bundle();
        }
        mListViewSavedState.putParcelable(
                mFolder.getConversationListUri().toString(),
                mConversationListView.onSaveInstanceState());
    }

    /**
     * Does nothing if no state was ever saved, or none was saved for the current folder's URI.
     */
    private void restoreListViewScrollPosition() {
        if (mListViewSavedState == null) {
            return;
        }

        Parcelable saved = mListViewSavedState.getParcelable(
                mFolder.getConversationListUri().toString());

        if (saved == null) {
            return;
        }

        mConversationListView.onRestoreInstanceState(saved);
    }

    /**
     * Opens the login dialog prefilled with the host config's address; its listener is this
     * fragment, so success runs onLoginSuccess.
     */
    private void setupAccount() {
        BmApplicationManager.ConfigCallback callback = BmApplicationManager.getInstance().getConfigCallback();
        if (callback == null || TextUtils.isEmpty(callback.getEmailAccount())) {
            return;
        }

        EmailLoginDialogFragment fragment = EmailLoginDialogFragment.newInstance(true);
        fragment.setOnEmailLoginListener(this);
        fragment.setEmailAddress(callback.getEmailAccount());
        fragment.show(getFragmentManager(), "email_login_dialog");
    }

    /**
     * Re-login dialog for an account that needs auth again, prefilled with the account's address;
     * no login listener is attached to it.
     */
    private void updateAccount() {
        EmailLoginDialogFragment fragment = EmailLoginDialogFragment.newInstance(false);
        fragment.setEmailAddress(mAccount.getEmailAddress());
        fragment.show(getFragmentManager(), "email_login_dialog");
    }

    /**
     * Set by the host; onClick calls it when the back arrow is tapped.
     */
    private BmEmailManager.OnBackClickListener backClickListener;
    public void setOnBackClickListener(BmEmailManager.OnBackClickListener listener) {
        backClickListener = listener;
    }

    /**
     * Set by the host; enterEditMode and exitEditMode report to it.
     */
    private BmEmailManager.EditModeListener editModeListener;
    public void setEditModeListener(BmEmailManager.EditModeListener listener) {
        editModeListener = listener;
    }

    /**
     * The hint is refreshed right after registering, so the current network state shows before any
     * change is reported.
     */
    private void registerNetworkConnectivityListener() {
        NetworkConnectivityListener.getInstance(mContext).registerHandler(mNetworkStateHandler,
                MSG_NETWORK_CONNECTIVITY);
        updateHintView();
    }

    private void unregisterNetworkConnectivityListener() {
        NetworkConnectivityListener.getInstance(getContext()).unregisterHandler(mNetworkStateHandler);
    }

    /**
     * A lost connection takes priority over an auth request: it shows the offline text with a tap
     * that opens system Settings, and otherwise an auth request shows text whose tap opens the
     * re-login dialog.
     */
    private void updateHintView() {
        boolean networkDisconnected = NetworkConnectivityListener.getInstance(mContext)
                .getState() == NetworkConnectivityListener.State.NOT_CONNECTED;
        boolean authRequired = mAccount != null && mAccount.isAuthRequired();
        if (networkDisconnected || authRequired) {
            mHintView.setVisibility(View.VISIBLE);
            if (networkDisconnected) {
                mHintView.setText(R.string.not_connected_hint_msg);
                mHintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        // The intent is started only if some activity resolves it; otherwise the
                        // tap is just logged.
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            LogUtils.i(log, "bemail_sdk",
                                    "Can't find Settings.");
                        }
                    }
                });
            } else {
                mHintView.setText(R.string.auth_required_hint_msg);
                mHintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateAccount();
                    }
                });
            }
        } else {
            mHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Built with the Looper of the thread that creates the fragment; every message refreshes the
     * hint, and returning true marks it handled.
     */
    private Handler mNetworkStateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            updateHintView();
            return true;
        }
    });

    /**
     * Dialogs are not cancelable, so the user must press a button rather than tap outside or press
     * back.
     */
    private AlertDialog.Builder createAlertDialog(Context context,
                                                  @StringRes int messageId) {
        return new AlertDialog.Builder(context, R.style.BMCAlertDialogStyle)
                .setCancelable(false)
                .setMessage(getText(messageId));
    }
}
