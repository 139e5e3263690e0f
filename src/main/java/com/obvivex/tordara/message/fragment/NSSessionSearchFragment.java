/*
 * Lets the user search their chat sessions by keyword and, in multi mode, pick up to nine of them.
 * Each edit to the search box restarts a 400 ms delay, and only then does loadSessions run. It
 * reads sessions and group data on an IO thread, keeps the sessions whose name or group members
 * match, and hands the highlighted rows to the adapter on the main thread. The set of chosen ids
 * comes from the fragment arguments, changes on each tap and on handleUnselection, and is
 * reapplied to every fresh result list. Each tap is reported to the parent fragment through
 * SessionSearchListener.
 */
package com.obvivex.tordara.message.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.rx.NSSingleObserver;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSSessionSearchAdapter;
import com.obvivex.tordara.message.adapter.NSSessionSelectAdapter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NSSessionSearchFragment extends NSBaseBackFragment {
    private static final String KEY_MULTI_MODE = "MULTI_MODE";
    private static final String KEY_ID_ARRAY = "ID_ARRAY";
    /**
     * Ids of the sessions currently chosen. Seeded in onCreate, changed by taps and
     * handleUnselection, and also read inside the mapping step of loadSessions, which runs on an
     * IO thread.
     */
    private Set<Long> selected = new HashSet<>();

    /**
     * Stores the mode flag and the already chosen ids in the arguments bundle, so onCreate can
     * rebuild them when the fragment is recreated. A null array is allowed and leaves the
     * selection empty.
     */
    public static NSSessionSearchFragment newInstance(boolean multiMode, long[] selected) {
        NSSessionSearchFragment fragment = new NSSessionSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_MULTI_MODE, multiMode);
        bundle.putLongArray(KEY_ID_ARRAY, selected);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean multiMode;
    private NSSessionSearchAdapter adapter;
    private SessionSearchListener sessionSearchListener;
    /**
     * Latest trimmed search text, written by the watcher and read by mRunnable when it fires.
     */
    private String keyword;
    private EditText editText;
    private View clearText;
    private View noContent;
    private RecyclerView recyclerView;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Debounces the search. Each edit cancels the pending runnable and posts it again for 400
        // ms later. Typing "ab" quickly therefore runs only one search, for "ab".
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                keyword = editable.toString().trim();
                // Whitespace-only input trims to empty, so the clear button and the empty-state
                // view are hidden.
                if (TextUtils.isEmpty(keyword)) {
                    clearText.setVisibility(View.GONE);
                    noContent.setVisibility(View.GONE);
                } else {
                    clearText.setVisibility(View.VISIBLE);
                }
                if (getHandler() != null) {
                    getHandler().removeCallbacks(mRunnable);
                    getHandler().postDelayed(mRunnable, 400);
                }
            }
        }
    };
    /**
     * Reads keyword when it runs rather than when it was posted, so the search always uses the
     * text from the last edit.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (getHandler() == null) {
                return;
            }
            loadSessions(keyword);
        }
    };

    public interface SessionSearchListener {
        void onSelectionChanged(NSSessionSelectAdapter.SessionItem item);
    }

    /**
     * The listener is looked up only when the fragment is nested. A parent that does not implement
     * the interface fails right away with an exception.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof SessionSearchListener) {
                this.sessionSearchListener = (SessionSearchListener) getParentFragment();
            } else {
                throw new RuntimeException("Parent fragment must implement SessionSearchListener");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            multiMode = getArguments().getBoolean(KEY_MULTI_MODE);
            long[] array = getArguments().getLongArray(KEY_ID_ARRAY);
            if (array != null) {
                // Duplicate ids in the argument array collapse into one entry, because selected is
                // a set.
                for (long i : array) {
                    selected.add(i);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ns_im_session_search_fragment, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        editText = root.findViewById(R.id.et_search);
        clearText = root.findViewById(R.id.iv_clear_text);
        noContent = root.findViewById(R.id.ns_no_content);
        return root;
    }

    /**
     * The adapter is built here, not in onCreateView, and uses the multiMode value read in
     * onCreate.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new NSSessionSearchAdapter(multiMode);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.ns_sdk_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        editText.addTextChangedListener(textWatcher);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        // getView() is non-null here because onCreateView returned the inflated root.
        getView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment();
            }
        });
        adapter.setOnSelectListener(new NSSessionSearchAdapter.OnSessionSelectedListener() {
            @Override
            public void onSelected(NSSessionSearchAdapter.SessionInfo item) {
                if (multiMode) {
                    // The cap of nine blocks only adding a session, never removing one. With nine
                    // chosen, tapping an unchosen row shows a toast and returns before the
                    // listener is called. Tapping a chosen row drops the count to eight.
                    if (!item.isSelected() && selected.size() >= 9) {
                        NSToast.show(R.string.ns_im_max_session_select_tips);
                        return;
                    }
                    item.setSelected(!item.isSelected());
                    if (item.isSelected()) {
                        selected.add(item.sessionId);
                    } else {
                        selected.remove(item.sessionId);
                    }
                    // The whole list is redrawn so the toggled row shows its new state.
                    adapter.notifyDataSetChanged();
                }
                sessionSearchListener.onSelectionChanged(item);
            }
        });
        clearText.setVisibility(View.GONE);
        editText.requestFocus();
        showSoftInput(editText);
    }

    /**
     * Removes the id from the local selection and passes it to the adapter's remvoe, so a choice
     * undone elsewhere also shows up here.
     */
    public void handleUnselection(NSIThreadInfo info) {
        selected.remove(info.getThread_sessionId());
        adapter.remvoe(info.getThread_sessionId());
    }

    /**
     * Runs the search in a Single. The mapping step queries the database and builds the rows on
     * Schedulers.io(). The result is delivered on the main thread, where the adapter and the
     * empty-state view are updated.
     */
    private void loadSessions(final String keyword) {
        Single.just(keyword).map(new Function<String, List<NSSessionSearchAdapter.SessionInfo>>() {
                    @Override
                    public List<NSSessionSearchAdapter.SessionInfo> apply(String k) throws Exception {
                        List<NSSessionSearchAdapter.SessionInfo> result = new ArrayList<>();
                        // An empty keyword gives an empty list, which clears the adapter's data.
                        if (TextUtils.isEmpty(k)) {
                            return result;
                        }
                        List<NSIThreadInfo> sessions = NSConversationSqlManager
                                .getInstance().getAllChatSessionList();
                        if (sessions != null) {
                            // Make sure the file upload assistant session is always searchable
                            boolean has9999 = false;
                            // Stops at the first session with id 9999.
                            for (NSIThreadInfo info : sessions) {
                                if (info.getThread_sessionId() == 9999) {
                                    has9999 = true;
                                    break;
                                }
                            }
                            // When that id is absent, a single-chat entry with a name from a
                            // string resource is inserted at index 0. This puts it first among the
                            // single-chat matches. It is added to the list returned by the
                            // manager.
                            if (!has9999) {
                                NSIThreadInfo assistant = new NSIThreadInfo();
                                assistant.setSessionName(NSIMUtil.getString(
                                        R.string.ns_im_pc_fileupload_assistant_str));
                                assistant.setThread_sessionId(9999);
                                assistant.setSessionType(NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT);
                                sessions.add(0, assistant);
                            }
                            // Groups matched by searchGroupInfo, keyed by group id, so each group
                            // session below can be checked without another query.
                            LongSparseArray<NSGroupInfo> searchResult = new LongSparseArray<>();
                            List<NSGroupInfo> groupInfos = NSGroupSqlManager.getInstance().
                                    searchGroupInfo(keyword);
                            if (groupInfos != null) {
                                for (NSGroupInfo info : groupInfos) {
                                    searchResult.append(info.getGroupid(), info);
                                }
                            }
                            for (NSIThreadInfo info : sessions) {
                                NSSessionSearchAdapter.SessionInfo sessionInfo = new NSSessionSearchAdapter.SessionInfo(info);
                                sessionInfo.sessionType = info.getSessionType();
                                sessionInfo.sessionId = info.getThread_sessionId();
                                // A single chat matches only by its name, using
                                // NSPinYinUtil.search. A null result means no match. Sessions with
                                // an empty name are skipped.
                                if (info.getSessionType() == NSIThreadInfo.SESSION_TYPE_SINGLE_CHAT) {
                                    String sessionName = info.getSessionName();
                                    if (!TextUtils.isEmpty(sessionName)) {
                                        int[] pair = NSPinYinUtil.search(keyword, sessionName);
                                        if (pair != null) {
                                            sessionInfo.sessionName = info.getSessionName();
                                            sessionInfo.highlightSessionName =
                                                    NSColorUtils.createHighlightText(sessionName,
                                                            NSColorUtils.getHighlightColor(mActivity),
                                                            pair[0], pair[1]);
                                            result.add(sessionInfo);
                                        }
                                    }
                                } else {
                                    // A group session with no stored name falls back to the
                                    // display name of the group with the same id. The name stays
                                    // empty if no such group is found.
                                    String sessionName = info.getSessionName();
                                    if (TextUtils.isEmpty(sessionName)) {
                                        NSGroupInfo groupInfo = NSGroupSqlManager.getInstance()
                                                .getGroupInfoById(info.getThread_sessionId());
                                        if (groupInfo != null) {
                                            sessionName = groupInfo.getDisplayName();
                                        }
                                    }
                                    sessionInfo.sessionName = sessionName;
                                    sessionInfo.highlightSessionName = sessionName;
                                    // A group session is kept when its name matches, or when its
                                    // id is among the groups matched by searchGroupInfo, or both.
                                    // A member match also fills highlightMemberName. A session
                                    // matching only by name keeps the plain-name fallback set
                                    // above.
                                    boolean success = false;
                                    int[] pair = NSPinYinUtil.search(keyword, sessionName);
                                    if (pair != null) {
                                        success = true;
                                        sessionInfo.highlightSessionName =
                                                NSColorUtils.createHighlightText(sessionName,
                                                        NSColorUtils.getHighlightColor(mActivity),
                                                        pair[0], pair[1]);
                                    }
                                    NSGroupInfo groupInfo = searchResult.get(info.getThread_sessionId());
                                    if (groupInfo != null) {
                                        success = true;
                                        sessionInfo.highlightMemberName = highlightGroupMembers(groupInfo.getSearchGroupMemberList(),
                                                keyword);
                                    }
                                    if (success) {
                                        result.add(sessionInfo);
                                    }
                                }
                            }
                        }

                        // The rows are new objects on each search, so the chosen state is copied
                        // back from selected. An id such as 42 marks the one row with sessionId
                        // 42; ids with no row in the result are ignored.
                        if (multiMode && selected.size() > 0) {
                            for (long i : selected) {
                                for (NSSessionSearchAdapter.SessionInfo info : result) {
                                    if (i == info.sessionId) {
                                        info.setSelected(i == info.sessionId);
                                        break;
                                    }
                                }
                            }
                        }

                        return result;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<NSSessionSearchAdapter.SessionInfo>>bindToDestroy())
                .subscribe(new NSSingleObserver<List<NSSessionSearchAdapter.SessionInfo>>() {
                    @Override
                    public void onSuccess(List<NSSessionSearchAdapter.SessionInfo> items) {
                        // The new list replaces the adapter's data. An empty list shows the
                        // empty-state view and any other list hides it.
                        adapter.setData(items);
                        if (items.size() == 0) {
                            noContent.setVisibility(View.VISIBLE);
                        } else {
                            noContent.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds the text as a prefix string followed by each member's highlighted name, joined with
     * "、". Two members A and B give prefix + A + "、" + B, with no separator after the last name. A
     * null or empty list gives an empty string.
     */
    private CharSequence highlightGroupMembers(List<NSGroupMembersInfo> list, String keyword) {
        if (list != null && list.size() > 0) {
            String prefix = NSIMUtil.getString(R.string.ns_im_group_members_search);
            SpannableStringBuilder ssb = new SpannableStringBuilder(prefix);
            for (int i = 0; i < list.size(); i++) {
                NSGroupMembersInfo memberInfo = list.get(i);
                // Username, short name, full name and pinyin description are all passed in, so the
                // highlight can come from whichever of them matches the keyword.
                ssb.append(
                        NSColorUtils.createHighlightTextWithPinyin(keyword, memberInfo.getUsername(),
                                memberInfo.getShortName(), memberInfo.getFullName(),
                                memberInfo.getPinyinDesc(), NSColorUtils.getHighlightColor(mActivity)));
                if (i < list.size() - 1) {
                    ssb.append("、");
                }
            }
            return ssb;
        }
        return "";
    }
}
