/*
 * Provides a keyword search over applications: text typed into the search box is debounced, sent
 * as a keyword request through the fragment's handler, and the matching applications are shown in
 * a list whose rows open an application detail page. The text watcher, searchRunnable and
 * handleMessage form one pipeline: each edit stores the trimmed text, resets mPendingRsp and
 * reschedules the runnable; the runnable posts a message; handleMessage sends the request and
 * later accepts only the response object it created last. When opened with an NSAppCategory as
 * bundle info, the search is limited to that category.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.R2;
import com.obvivex.tordara.worktable.entity.NotifyAppChangeEvent;
import com.obvivex.tordara.worktable.net.NSGetAppListForKeywordReqEvent;
import com.obvivex.tordara.worktable.net.NSGetAppListForKeywordReqInfo;
import com.obvivex.tordara.worktable.net.NSGetAppListForKeywordRsp;
import com.obvivex.tordara.worktable.net.NSGetAppListForKeywordRspInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/worktable/tordara/worktable/appsearch/fragment")
public class NSWorktableAppSearchFragment extends NSBaseBackFragment {


    @BindView(R2.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;

    @BindView(R2.id.et_search)
    NSSearchEditText etSearch;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; after that the
     * bound view fields are null.
     */
    Unbinder unbinder;
    @BindView(R2.id.listView_searckapp)
    ListView listViewSearckapp;
    /**
     * Trimmed text from the last edit, read by searchRunnable when it fires, so a delayed search
     * uses the latest text rather than the text at scheduling time.
     */
    private String mTextSearched;
    private NSWorktableApplistAdapter nsWorktableApplistAdapter;
    /**
     * Stays null unless the bundle info is an NSAppCategory; when set, its categoryid is added to
     * every keyword request.
     */
    private NSAppCategory nsAppCategory;//若是点击的分类
    /**
     * Identity token for the request in flight: a response is shown only if it is this exact
     * object. It is nulled on every edit, so a reply for "ab" arriving after the user typed "abc"
     * is dropped.
     */
    private NSGetAppListForKeywordRsp mPendingRsp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //directly open the soft input
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
            etSearch.requestFocus();
            showSoftInput(etSearch);
        }


    }


    /**
     * 处理应用变更的消息
     */
    @Subscribe
    public void notifyAppChanged(NotifyAppChangeEvent notifyAppChangeEvent) {
        // Redraws the current rows without replacing the result list.
        nsWorktableApplistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.ns_worktable_fragment_searchapp, container, false);
        // Binding must come before initView, initClickEvent and initData, which all use the bound
        // views.
        unbinder = ButterKnife.bind(this, main);
        // Paired with the unregister call in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
        initView(main);
        initClickEvent();
        initData();
        return attachToSwipeBack(main);
    }

    private void initView(View contentView) {
        ivClearText.setVisibility(View.GONE);
        etSearch.setTipString(getString(R.string.ns_worktable_string_searchapp));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and is consumed; searching is driven by
                // the text watcher, so pressing it sends no extra request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    NSKeyboardUtil.closeKeyboard(getActivity());

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void initClickEvent() {
        etSearch.addTextChangedListener(mTextWatcher);
        listViewSearckapp.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including the start of a scroll, hides the keyboard.
                NSKeyboardUtil.closeKeyboard(mActivity);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    protected void initData() {
        nsWorktableApplistAdapter = new NSWorktableApplistAdapter(getContext());
        nsWorktableApplistAdapter.isSearchAdapter = true;
        // Category context comes only from NSAppCategory bundle info; any other bundle info leaves
        // the search unscoped and the adapter without a category name.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSAppCategory) {
            nsAppCategory = (NSAppCategory) mNSBaseBundleInfo;
            nsWorktableApplistAdapter.appcategoryname = nsAppCategory.categoryname;
        }
        listViewSearckapp.setAdapter(nsWorktableApplistAdapter);
        listViewSearckapp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the adapter's data, so the detail page receives the
                // application shown in that row.
                NSRouter.navigateToFragment("/worktable/tordara/worktable/appdetail/fragment", nsWorktableApplistAdapter.getApplication(position));
            }
        });
    }

    private void refreshSearchData(NSGetAppListForKeywordRspInfo nsGetAppListForKeywordRspInfo) {
        // Null means nothing to show: an empty list replaces the previous results instead of
        // leaving them on screen.
        if (nsGetAppListForKeywordRspInfo == null) {
            nsWorktableApplistAdapter.setData(new ArrayList<>());
            nsWorktableApplistAdapter.notifyDataSetChanged();
            return;
        }

        nsWorktableApplistAdapter.setData(nsGetAppListForKeywordRspInfo.applicationinfos);
        nsWorktableApplistAdapter.notifyDataSetChanged();

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NSKeyboardUtil.closeKeyboard(getActivity());
        // Unregistering before unbind means no app-change event reaches the fragment once its view
        // fields are null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            // Trimming makes whitespace-only input count as empty, so "  " clears the results
            // instead of searching.
            mTextSearched = s.toString().trim();
            // Invalidates any request already sent, since its reply no longer matches the text.
            mPendingRsp = null;
            if (TextUtils.isEmpty(mTextSearched)) {
                ivClearText.setVisibility(View.GONE);
                refreshSearchData(null);//查询关键字为空，则不展示搜索结果
            } else {
                ivClearText.setVisibility(View.VISIBLE);


            }
            // Removing and reposting means a search starts only after 500 ms without further
            // edits; typing "a", "ab", "abc" quickly yields one search for "abc". Empty text also
            // reschedules the runnable, which then does nothing.
            if (getHandler() != null) {
                getHandler().removeCallbacks(searchRunnable);
                getHandler().postDelayed(searchRunnable, 500);
            }
        }
    };

    /**
     * a runnable to search with keyword
     */
    private Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            if (getHandler() == null) {
                return;
            }
            // Needed because empty edits schedule the runnable too.
            if (!TextUtils.isEmpty(mTextSearched)) {
                Message msg = new Message();
                msg.what = GETAPPLISTFORKEYWORD;

                Bundle data = new Bundle();
                // The keyword travels in the message bundle under "keyword", the key handleMessage
                // reads back.
                data.putString("keyword", mTextSearched);
                msg.setData(data);
                sendHandlerMessage(msg);
            }
        }
    };

    /**
     * Message GETAPPLISTFORKEYWORD starts a keyword request and Command_GETAPPLISTFORKEYWORD
     * carries its response; both return early, and only other codes reach the superclass.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GETAPPLISTFORKEYWORD:
                Bundle data = msg.getData();
                if (data != null) {
                    String keyword = data.getString("keyword");
                    // The adapter receives the keyword before the emptiness check, so it is
                    // updated even when no request is sent.
                    nsWorktableApplistAdapter.searchData = keyword;
                    if (NSStringUtils.areNotEmpty(keyword)) {

                        NSGetAppListForKeywordReqInfo nsGetAppListForKeywordReqInfo = new NSGetAppListForKeywordReqInfo();
                        nsGetAppListForKeywordReqInfo.keyword = keyword;
                        if (nsAppCategory != null) {
                            nsGetAppListForKeywordReqInfo.categoryid = nsAppCategory.categoryid;
                        }
                        NSGetAppListForKeywordReqEvent nsGetAppListForKeywordReqEvent = new NSGetAppListForKeywordReqEvent(nsGetAppListForKeywordReqInfo);
                        // A fresh response object per request becomes the new token; the reply to
                        // any earlier request no longer matches and is ignored.
                        mPendingRsp = new NSGetAppListForKeywordRsp();
                        sendHttpMsg(nsGetAppListForKeywordReqEvent, mPendingRsp);
                    }
                }

                return;
            case NSResponseMsg.Command_GETAPPLISTFORKEYWORD:

                Object object = msg.obj;
                // Drops responses of other types and any reply other than the latest request's,
                // including all replies after an edit nulled mPendingRsp.
                if (object instanceof NSGetAppListForKeywordRsp && object == mPendingRsp) {
                    NSGetAppListForKeywordRsp keywordRsp = ((NSGetAppListForKeywordRsp) object);
                    if (keywordRsp.isOK()) {
                        refreshSearchData(keywordRsp.nsGetAppListForKeywordRspInfo);

                    } else {
                        // On failure the server's result message is shown as a toast when it is
                        // not empty.
                        String resultMessage = keywordRsp.getResultMessage();
                        if (!NSStringUtils.isEmpty(resultMessage)) {
                            NSToast.show(resultMessage);

                        } else {
                            NSToast.show("");

                        }

                    }
                }

                return;
            default:
        }
        super.handleMessage(msg);
    }


    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }


    @OnClick(R2.id.tv_cancel)
    public void cancelSearch(View view) {
        closeFragment();

    }

    @OnClick(R2.id.iv_clear_text)
    public void clearText(View view) {
        // Clearing goes through the text watcher like any edit: it hides this button, empties the
        // results and invalidates the pending request.
        etSearch.setText("");
    }
}
